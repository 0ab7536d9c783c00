/*
 * Rotates a view around its vertical axis for 500 ms and swaps which of two views is visible at
 * the halfway point, so one view appears to turn into the other. initialize supplies the center
 * point and Camera that applyTransformation uses, so the animation has to be initialized on a view
 * before frames are applied. swapViews exchanges the pair and clears forward, which reverses the
 * rotation direction for flipping back.
 */
package com.quadavan.activity.rating;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation that allows switching views with flip animation.
 */
public class FlipAnimation extends Animation {
    private View frontView;
    private View backView;
    private Camera camera;
    private float centerX;
    private float centerY;
    private boolean forward = true;

    /**
     * Creates new instance of flip animation.
     *
     * @param fromView fisrt view for flipping.
     * @param toView   second view for flipping.
     */
    public FlipAnimation(View fromView, View toView) {
        frontView = fromView;
        backView = toView;
        setDuration(500);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void swapViews() {
        // Clearing forward keeps the angle positive in applyTransformation, so a swapped flip
        // turns the opposite way from a forward one.
        forward = false;
        View temp = backView;
        backView = frontView;
        frontView = temp;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Multiplying by PI and then by 180/PI gives degrees = interpolatedTime * 180; for
        // example, 0.25 gives 45 degrees.
        double radians = interpolatedTime * Math.PI;
        float degrees = (float) (radians * 180.0 / Math.PI);

        // From halfway on, 180 is subtracted so the second view turns from -90 back to 0 instead
        // of showing mirrored; at 0.75 the angle is 135 - 180 = -45. The visibility swap repeats
        // on every later frame.
        if (interpolatedTime >= 0.5f) {
            degrees -= 180f;
            frontView.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
        }

        if (forward) {
            degrees = -degrees;
        }

        final Matrix matrix = t.getMatrix();

        // save and restore keep each frame's rotation from building up on the shared Camera.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Shifting by the center before the rotation and back after it makes the view turn about
        // its middle, not its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public boolean hasEnded() {
        return super.hasEnded();
    }

    @Override
    public boolean hasStarted() {
        return super.hasStarted();
    }

    @Override
    public void initialize(int w, int h, int parentW, int parentH) {
        super.initialize(w, h, parentW, parentH);
        // Integer division happens before the float assignment, so a width of 301 gives a centerX
        // of 150.
        centerX = w / 2;
        centerY = h / 2;
        camera = new Camera();
    }
}
