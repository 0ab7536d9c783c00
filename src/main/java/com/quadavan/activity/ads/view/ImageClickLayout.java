/*
 * Wraps a bitmap in a RelativeLayout whose one image child reports a dismissal to the supplied
 * callback when tapped. The constructor must store the context and callback before calling
 * createImage, because createImage reads the context field to build the ImageView.
 */
package com.quadavan.activity.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadavan.activity.ads.AdCallbacks;

public class ImageClickLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Fixed id given to the image so onClick can recognise clicks coming from it.
     */
    private final int clickId = 100;
    private AdCallbacks.Callback listener;
    private Context context;

    public ImageClickLayout(Context ctx, Bitmap icon, AdCallbacks.Callback callback) {
        super(ctx);
        context = ctx;
        listener = callback;
        addView(createImage(icon));
    }

    /**
     * Creates the clickable image view.
     */
    public View createImage(Bitmap icon) {

        ImageView messageImg = new ImageView(context);
        // The layout itself is the click listener, so every tap on the image lands in onClick
        // below.
        messageImg.setOnClickListener(this);
        messageImg.setId(clickId);

        RelativeLayout.LayoutParams messageImgParms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        messageImg.setImageBitmap(icon);
        messageImg.setLayoutParams(messageImgParms);

        return messageImg;
    }

    @Override
    public void onClick(View view) {
        // Only a click on the view carrying clickId calls onDismissed, and the callback must be
        // non-null at that point.
        if (view.getId() == clickId) {
            listener.onDismissed();
        }
    }
}
