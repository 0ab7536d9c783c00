/*
 * Text view drawn with an icon font from the app's assets, set in every constructor.
 */
package com.evvenor.nukkadshops.modules.customcomponents;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class NSIConsTextView extends AppCompatTextView {
    private Typeface mTypeface = null;

    public NSIConsTextView(Context context) {
        super(context);
        setFont(context);
    }

    public NSIConsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public NSIConsTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        setFont(context);
    }

    /**
     * There is no fallback here: if createFromAsset throws, the exception reaches whoever
     * constructs the view, including layout inflation.
     */
    private void setFont(Context context) {
        mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/icomoon.ttf");
        setTypeface(mTypeface);
    }
}
