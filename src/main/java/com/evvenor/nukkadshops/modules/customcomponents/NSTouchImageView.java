/*
 * Lets the user pinch-zoom the image: every touch goes to a scale gesture detector, which keeps a
 * running scale between 1 and 4 and applies each step to a matrix that the view then draws the
 * image through.
 */
package com.evvenor.nukkadshops.modules.customcomponents;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A network image that the user can zoom with two fingers, between its size and four times it.
 */
public class NSTouchImageView extends NSNetworkImage {
    /**
     * The total transform so far; each gesture step is multiplied onto it around that step's focus
     * point.
     */
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector detector;

    public NSTouchImageView(Context context) {
        super(context);
        init(context);
    }

    public NSTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector gesture) {
                // The new scale is clamped before the step is applied, so the matrix always
                // matches the scale. For example, scale 3.5 with factor 1.5 gives 5.25, which is
                // clamped to 4, so the step is 4/3.5, about 1.14.
                float next = Math.max(1f, Math.min(4f, scale * gesture.getScaleFactor()));
                zoom.postScale(next / scale, next / scale, gesture.getFocusX(), gesture.getFocusY());
                scale = next;
                // The image keeps its layout's scale type until the first pinch switches it to the
                // matrix.
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true claims the whole touch stream, including the second finger's events that
        // the detector needs.
        return true;
    }
}
