/*
 * Loads pictures from a URL with Picasso, showing a default drawable while loading and on error.
 * setImageUrl loads straight into the view and passes the stored Callback through.
 * setImageUrlWithSpecificHeight instead loads into a Target that raises the view's minimum height
 * to the bitmap's height before showing it. Any bitmap set through setImageBitmap starts a fade-in
 * animation first.
 */
package com.evvenor.nukkadshops.modules.customcomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.evvenor.nukkadshops.R;

/**
 * Network ImageView
 * <p/>
 * Loads the image for a given URL with Picasso, using a default image as
 * placeholder and on error.
 */
public class NSNetworkImage extends AppCompatImageView {

    /**
     * Optional Picasso callback passed to setImageUrl loads; it stays null until setCallBack is
     * called, and setImageUrlWithSpecificHeight does not use it.
     */
    private Callback callBack;

    /**
     * Picasso holds its targets weakly, so the view keeps the one it hands over until the load
     * ends.
     */
    private Target heightTarget;

    public NSNetworkImage(Context context) {
        super(context);
    }

    public NSNetworkImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NSNetworkImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Callback getCallBack() {
        return callBack;
    }

    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }

    /**
     * This and setErrorImageResId both set the image right away. Neither value is kept for later
     * loads, which use their own default drawable.
     */
    public void setDefaultImageResId(int defaultImage) {
        this.setImageResource(defaultImage);
    }

    public void setErrorImageResId(int errorImage) {
        this.setImageResource(errorImage);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The animation is started before the bitmap is set, so it plays on the new image; every
        // call, including the one from the height target, fades the view in.
        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.abc_fade_in);
        NSNetworkImage.this.startAnimation(fadeIn);
        super.setImageBitmap(bm);
    }

    /**
     * A null or empty URL sets the default image as background instead of loading. Otherwise a
     * load starts, whether or not the view is shown.
     */
    public void setImageUrl(String url) {
        if (url != null && !url.isEmpty() && !url.equalsIgnoreCase("")) {
            Picasso.with(this.getContext())
                    .load(url)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .into(this, getCallBack());
        } else {
            setBackgroundResource(R.drawable.default_image);
        }
    }

    public void setImageUrlWithSpecificHeight(String url) {
        // The target is stored in heightTarget as it is handed to Picasso; a later call replaces
        // the stored target.
        if (url != null && !url.isEmpty() && !url.equalsIgnoreCase("")) {
            Picasso.with(this.getContext())
                    .load(url)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .into(heightTarget = new Target() {
                        // Nothing is set on failure, so the view keeps whatever it showed before.
                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // A recycled bitmap cannot be drawn, so it is skipped. The minimum
                            // height is the bitmap's height in pixels: a 400 px tall image makes
                            // the view at least 400 px tall. requestLayout makes the new minimum
                            // take effect.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                setMinimumHeight(bitmap.getHeight());
                                setImageBitmap(bitmap);
                                requestLayout();
                            }
                        }

                        // The placeholder drawable is not applied here, so the view keeps its
                        // current content while loading.
                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
        } else {
            setBackgroundResource(R.drawable.default_image);
        }
    }

}
