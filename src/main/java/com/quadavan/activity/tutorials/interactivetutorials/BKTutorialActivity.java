/*
 * Opens a titleless screen holding only a TutorialOverlayView. The overlay is sized and placed
 * from the "dimensions" bundle extra, whose height, width, x and y ints become the highlight's
 * size and its left and top edges.
 */
package com.quadavan.activity.tutorials.interactivetutorials;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quadavan.activity.tutorials.TutorialOverlayView;

public class BKTutorialActivity extends Activity {

    private int height;
    private int width;
    private int posX;
    private int posY;
    private RelativeLayout layout;

    private RelativeLayout buildLayout() {
        layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams parent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(parent);
        // The no-title feature must be requested before content is first set, so it comes before
        // setContentView here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        TutorialOverlayView tview = new TutorialOverlayView(this, width, height, posX, posY);
        layout.addView(tview);
        return layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "dimensions" extra makes this null and the next line throws; missing keys
        // inside the bundle read as 0.
        Bundle dimesnions = getIntent().getBundleExtra("dimensions");
        height = dimesnions.getInt("height");
        width = dimesnions.getInt("width");
        posX = dimesnions.getInt("x");
        posY = dimesnions.getInt("y");
        setContentView(buildLayout());
    }

}
