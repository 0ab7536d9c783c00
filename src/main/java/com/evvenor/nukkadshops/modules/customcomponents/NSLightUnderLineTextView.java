/*
 * Text view that sets only the light-weight asset font, falling back to the platform bold
 * typeface; its text and drawing are left to the superclass.
 */
package com.evvenor.nukkadshops.modules.customcomponents;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class NSLightUnderLineTextView extends AppCompatTextView {
    private Typeface mTypeface = null;

    public NSLightUnderLineTextView(Context context) {
        super(context);
        setFont(context);
    }

    public NSLightUnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public NSLightUnderLineTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        setFont(context);
    }

    /**
     * Runs after the superclass constructor so it replaces any typeface from XML or style;
     * exceptions from loading the asset are caught.
     */
    private void setFont(Context context) {
        try {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/lato_light.ttf");
        } catch (Exception ex) {
            mTypeface = Typeface.DEFAULT_BOLD;
        }
        setTypeface(mTypeface);
    }
}
