/*
 * Button with the light-weight asset font, or the platform bold typeface if the asset fails, that
 * upper-cases the first character of its text.
 */
package com.evvenor.nukkadshops.modules.customcomponents;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class NSLightButton extends AppCompatButton {
    private Typeface mTypeface = null;

    public NSLightButton(Context context) {
        super(context);
        setFont(context);
    }

    public NSLightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public NSLightButton(Context context, AttributeSet attrs, int style) {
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
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text is shown as an empty string. "submit" becomes "Submit", and the
        // remaining characters keep their case. The result is rebuilt as a String, so any spans in
        // the original text are dropped.
        if (text != null && text.length() > 0) {
            text = String.valueOf(text.charAt(0)).toUpperCase()
                    + text.subSequence(1 , text.length());
        } else {
            text = "";
        }
        super.setText(text, type);
    }
}
