/*
 * Text view with the regular-weight asset font, or the platform bold typeface on failure, that
 * upper-cases the first character of its text.
 */
package com.evvenor.nukkadshops.modules.customcomponents;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class NSTextView extends AppCompatTextView {
    private Typeface mTypeface = null;

    public NSTextView(Context context) {
        super(context);
        setFont(context);
    }

    public NSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public NSTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        setFont(context);
    }

    /**
     * Runs after the superclass constructor, so it replaces any typeface from XML or style; load
     * failures are caught.
     */
    private void setFont(Context context) {
        try {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/lato_regular.ttf");
        } catch (Exception ex) {
            mTypeface = Typeface.DEFAULT_BOLD;
        }
        setTypeface(mTypeface);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text becomes an empty string. "hello world" shows as "Hello world", with
        // the rest unchanged in case. Spans are lost because the result is built as a String.
        if (text != null && text.length() > 0) {
            text = String.valueOf(text.charAt(0)).toUpperCase()
                    + text.subSequence(1 , text.length());
        } else {
            text = "";
        }
        super.setText(text, type);
    }
}
