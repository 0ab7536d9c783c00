/*
 * Draws only the first data set, where the library draws all of them. Bars fill equal slots at
 * their xIndex, inset by half of barSpacePercent on each side and scaled to the largest value, so
 * 4 entries at 20 percent on 400 px give 80 px bars.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/*
 * Stand-in for the chart library that the opinion poll results call (see README): only the
 * members called, drawn on a Canvas from the entries given.
 */
/** A bar chart: one bar an entry, its height in proportion to the largest value. */
public class BarChart extends Chart {
    private final XAxis xAxis = new XAxis();
    private final AxisBase leftAxis = new AxisBase();
    private final AxisBase rightAxis = new AxisBase();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private int maxVisibleValueCount = 100;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground;

    public BarChart(Context context) {
        super(context);
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /**
     * Ignored here, whereas in MPAndroidChart it lets two fingers scale both axes.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /**
     * onDraw reads neither y axis, unlike the library, which draws both.
     */
    public AxisBase getAxisLeft() {
        return leftAxis;
    }

    public AxisBase getAxisRight() {
        return rightAxis;
    }

    public void setData(BarData data) {
        this.data = data;
    }

    /** Animates the bars growing; here they are drawn at once. */
    public void animateY(int millis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.dataSets.isEmpty()) {
            return;
        }
        BarDataSet set = data.dataSets.get(0);
        int count = set.entries.size();
        if (count == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float textSize = data.textSize * density;
        float max = 0;
        for (BarEntry entry : set.entries) {
            max = Math.max(max, entry.value);
        }
        float top = textSize * 1.5f;
        float bottom = getHeight() - (xAxis.drawLabels ? textSize * 1.5f : 0);
        float slot = getWidth() / (float) count;
        float inset = slot * set.barSpacePercent / 200f;
        if (drawGridBackground) {
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(0, top, getWidth(), bottom, paint);
        }
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int index = 0; index < count; index++) {
            BarEntry entry = set.entries.get(index);
            float left = entry.xIndex * slot + inset;
            float right = (entry.xIndex + 1) * slot - inset;
            float barTop = max > 0 ? bottom - (bottom - top) * entry.value / max : bottom;
            if (drawBarShadow) {
                paint.setColor(0x20000000);
                canvas.drawRect(left, top, right, bottom, paint);
            }
            paint.setColor(set.colors[index % set.colors.length]);
            canvas.drawRect(left, barTop, right, bottom, paint);
            paint.setColor(data.textColor);
            if (set.drawValues && count <= maxVisibleValueCount) {
                float y = drawValueAboveBar ? barTop - textSize / 3 : barTop + textSize;
                canvas.drawText(String.valueOf((int) entry.value), (left + right) / 2, y, paint);
            }
            if (xAxis.drawLabels && entry.xIndex < data.xValues.size()) {
                canvas.drawText(data.xValues.get(entry.xIndex), (left + right) / 2, getHeight() - textSize / 3, paint);
            }
        }
        if (xAxis.drawAxisLine) {
            paint.setColor(data.textColor);
            canvas.drawLine(0, bottom, getWidth(), bottom, paint);
        }
    }
}
