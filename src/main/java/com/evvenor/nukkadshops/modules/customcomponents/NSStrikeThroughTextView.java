/*
 * Text view in the light asset font that upper-cases its first character and draws a horizontal
 * line across its full width, at half its height, over the text. The line colour comes from the
 * color resource id held in color, which setColor replaces and onDraw looks up on every draw.
 */
package com.evvenor.nukkadshops.modules.customcomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.evvenor.nukkadshops.R;

public class NSStrikeThroughTextView extends AppCompatTextView {

    private Typeface mTypeface = null;

    /**
     * Holds a color resource id, not a color value. onDraw looks it up, so setColor must be given
     * an id such as R.color.hint_color.
     */
    int color = R.color.hint_color;

    public NSStrikeThroughTextView(Context context) {
        super(context);
        setFont(context);
    }

    public NSStrikeThroughTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public NSStrikeThroughTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        setFont(context);
    }

    private void setFont(Context context) {
        try {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/lato_light.ttf");
        } catch (Exception ex) {
            mTypeface = Typeface.DEFAULT_BOLD;
        }
        setTypeface(mTypeface);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new Paint is built on each draw; the line is 2 px thick.
        Paint p = new Paint();
        p.setColor(getResources().getColor(color));//your color
        p.setStyle(Paint.Style.FILL);
        p.setStrikeThruText(true);
        p.setStrokeWidth(2);
        p.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The text is drawn first so the line lies over it. For a view 40 px tall the line runs at
        // y 20.0, from x 0 to the view's width.
        super.onDraw(canvas);
        float width = getWidth();
        float middle = getHeight() / 2.0F;
        canvas.drawLine(0, middle, width, middle, p);
    }

    /**
     * Takes effect at the next draw; no redraw is requested here.
     */
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text becomes an empty string; "price" shows as "Price". Spans are dropped
        // because the result is a String.
        if (text != null && text.length() > 0) {
            text = String.valueOf(text.charAt(0)).toUpperCase()
                    + text.subSequence(1 , text.length());
        } else {
            text = "";
        }
        super.setText(text, type);
    }

}
