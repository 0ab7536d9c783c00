/*
 * Slices start at rotationAngle and sweep 360 degrees times their share of the total, each drawn
 * sliceSpace degrees narrower. Entries 1, 1 and 2 give 90, 90 and 180 degrees, and a total of zero
 * or less draws nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

/*
 * Stand-in for the chart library that the opinion poll results call (see README): only the
 * members called, drawn on a Canvas from the entries given.
 */
/** A pie chart: one slice an entry, its angle in proportion to its share of the total. */
public class PieChart extends Chart {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean holeTransparent;
    private float holeRadiusPercent = 50f;
    private float rotationAngle = 270f;
    private String centerText = "";
    private boolean drawSliceText = true;

    public PieChart(Context context) {
        super(context);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColorTransparent(boolean enabled) {
        holeTransparent = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setRotationAngle(float degrees) {
        rotationAngle = degrees;
    }

    public void setCenterText(String text) {
        centerText = text;
    }

    /**
     * Ignored here; in MPAndroidChart it lets the user turn the pie by touch.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * Ignored here; the library otherwise highlights a tapped slice.
     */
    public void setHighlightEnabled(boolean enabled) {
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    /** Animates the slices opening; here they are drawn at once. */
    public void animateXY(int xMillis, int yMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.dataSet.entries.isEmpty()) {
            return;
        }
        float total = 0;
        for (Entry entry : data.dataSet.entries) {
            total += entry.value;
        }
        if (total <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextSize(data.textSize * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        float start = rotationAngle;
        for (int index = 0; index < data.dataSet.entries.size(); index++) {
            Entry entry = data.dataSet.entries.get(index);
            float sweep = 360f * entry.value / total;
            paint.setColor(data.dataSet.colors.isEmpty() ? 0xFF23A2B3
                    : data.dataSet.colors.get(index % data.dataSet.colors.size()));
            canvas.drawArc(oval, start + data.dataSet.sliceSpace / 2, Math.max(0, sweep - data.dataSet.sliceSpace), true, paint);
            if (entry.value > 0) {
                double middle = Math.toRadians(start + sweep / 2);
                float tx = cx + (float) Math.cos(middle) * radius * 0.65f;
                float ty = cy + (float) Math.sin(middle) * radius * 0.65f;
                String text = usePercentValues ? Math.round(100 * entry.value / total) + " %" : String.valueOf((int) entry.value);
                if (drawSliceText && entry.xIndex < data.xValues.size()) {
                    text = data.xValues.get(entry.xIndex) + " " + text;
                }
                paint.setColor(data.textColor);
                canvas.drawText(text, tx, ty, paint);
            }
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(holeTransparent ? 0x00000000 : 0xFFFFFFFF);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
            paint.setColor(data.textColor);
            canvas.drawText(centerText, cx, cy, paint);
        }
    }
}
