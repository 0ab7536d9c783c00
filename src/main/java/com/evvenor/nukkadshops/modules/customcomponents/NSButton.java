/*
 * Button that sets the medium-weight asset font from every constructor, using the platform bold
 * typeface if the asset fails to load; its text is passed to the button unchanged.
 */
package com.evvenor.nukkadshops.modules.customcomponents;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class NSButton extends AppCompatButton {
    private Typeface mTypeface = null;

    public NSButton(Context context) {
        super(context);
        setFont(context);
    }

    public NSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public NSButton(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        setFont(context);
    }

    /**
     * Any exception from loading the asset is caught, so construction does not fail here, and the
     * typeface set replaces the one from XML or style.
     */
    private void setFont(Context context) {
        try {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/lato_medium.ttf");
        } catch (Exception ex) {
            mTypeface = Typeface.DEFAULT_BOLD;
        }
        setTypeface(mTypeface);
    }
}
