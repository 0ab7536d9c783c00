/*
 * Shows a five-star rating row built from ImageViews. A tap and setRating both go through
 * changeRating, which stores the value, redraws the stars through showRating and then tells any
 * listener whether a user caused the change. showRating picks one image for all lit stars from the
 * rating, so the whole row changes its look as the rating rises.
 */
package com.quadavan.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars drawn with the given bitmaps. A tap on a star rates up to it. Selected stars
 * take their image from selectedImages by how high the rating is, low to high.
 */
public class StarRatingBar extends LinearLayout {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(StarRatingBar bar, float rating, boolean fromUser);
    }

    private static final int STAR_COUNT = 5;
    private final Bitmap[] selectedImages;
    private final Bitmap unselectedImage;
    private final ImageView[] stars = new ImageView[STAR_COUNT];
    private float rating;
    private OnRatingBarChangeListener listener;

    public StarRatingBar(Context context, Bitmap[] selectedImages, Bitmap unselectedImage) {
        super(context);
        this.selectedImages = selectedImages;
        this.unselectedImage = unselectedImage;
        setOrientation(HORIZONTAL);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int index = 0; index < STAR_COUNT; index++) {
            // Captured per star, so a tap on the third star rates 3 rather than the loop counter's
            // last value.
            final int value = index + 1;
            stars[index] = new ImageView(context);
            stars[index].setPadding(padding, padding, padding, padding);
            stars[index].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeRating(value, true);
                }
            });
            addView(stars[index]);
        }
        // Draws the starting rating of 0, so all five stars show unselectedImage before any tap.
        showRating();
    }

    public void setRating(float rating) {
        // Clamps to 0..5, so 7 becomes 5 and -1 becomes 0. Fractions pass through unchanged. Taps
        // need no clamping because they only produce 1 to 5.
        changeRating(Math.max(0, Math.min(STAR_COUNT, rating)), false);
    }

    public float getRating() {
        return rating;
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    private void changeRating(float rating, boolean fromUser) {
        this.rating = rating;
        showRating();
        if (listener != null) {
            // Runs after the redraw, so a listener that reads getRating sees the new value.
            listener.onRatingChanged(this, rating, fromUser);
        }
    }

    private void showRating() {
        // Example with three selected images: rating 1 gives (0*3/5)=0, rating 3 gives
        // (2*3/5)=1.2, which truncates to 1, and rating 5 gives (4*3/5)=2.4, which truncates to 2.
        // Min keeps level in range. selectedImages needs at least one bitmap once the rating is
        // above 0.
        int level = rating <= 0 ? 0 : Math.min(selectedImages.length - 1, (int) ((rating - 1) * selectedImages.length / STAR_COUNT));
        for (int index = 0; index < STAR_COUNT; index++) {
            // A star lights when index < rating, so rating 2.5 lights stars 0 to 2 and a fraction
            // rounds up to the next whole star.
            stars[index].setImageBitmap(index < rating ? selectedImages[level] : unselectedImage);
        }
    }
}
