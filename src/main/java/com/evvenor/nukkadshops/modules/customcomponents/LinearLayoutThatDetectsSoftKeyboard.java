/*
 * Linear layout that reports on each measure pass whether a soft keyboard appears to be open. It
 * judges this by how much shorter the proposed height is than the screen below the status bar. The
 * registered Listener is called before the normal measure runs; with no listener the layout simply
 * measures as usual.
 */
package com.evvenor.nukkadshops.modules.customcomponents;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout
{
    public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private Listener listener;

    public interface Listener
    {
        public void onSoftKeyboardShown(boolean isShowing);
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int proposedHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The context must be an Activity, or this cast throws.
        final Activity activity = (Activity)getContext();
        final Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        final int statusBarHeight = rect.top;
        final int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Example: a 1920 px screen with the status bar ending at 72 and a proposed height of 1200
        // gives diff 648, above 128, so the keyboard is reported shown. A proposed height of 1800
        // gives 48 and reports it hidden.
        final int diff = (screenHeight - statusBarHeight - proposedHeight);
        if (listener != null) listener.onSoftKeyboardShown(diff > 128); // assume all soft keyboards are at least 128 pixels high
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
