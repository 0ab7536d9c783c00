/*
 * Draws a translucent blue mask over the whole view except one rectangular highlight, plus a text
 * label. The constructor fixes the highlight's edges once and moves its top up by the status bar
 * height, so that screen-based coordinates line up with the view. onDraw then covers the area
 * around the highlight with up to four filled rectangles. It picks their layout by whether the
 * highlight reaches the view's bottom edge, starts at its top edge, or sits between them.
 */
package com.quadavan.activity.tutorials;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import com.quadavan.util.DebugLog;

public class TutorialOverlayView extends View {

	/**
	 * Size of the highlight; height is reused in onDraw to find where the lower mask band begins.
	 */
	int width, height;
	/**
	 * Highlight edges in view coordinates, fixed in the constructor; labelX is never assigned, so
	 * the label starts at x 0.
	 */
	private int top, left, right, bottom, labelX;
	private Context context;
	private int labelY;
	private String label = "";
	Paint paint = new Paint();

	public TutorialOverlayView(Context context, int width, int height,
			int left, int top) {
		super(context);
		this.context = context;
		this.width = width;
		this.height = height;
		this.left = left;
		this.right = left + width;
		// Example: a top of 300 with a 63 px status bar gives 237, while a top of 40 would give
		// -23, so the given 40 is kept instead.
		this.top = top - getStatusBarHeight();
		if (this.top < 0)// fall back to the given position if the result is negative
			this.top = top;
		this.bottom = this.top + height;
	}

	/**
	 * Looks up the platform's status_bar_height dimension by name; when the lookup finds nothing
	 * the identifier is 0 and the height returned is 0.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		DebugLog.error("bk_test", "status bar height==" + result);
		return result;
	}

	@SuppressLint("ResourceAsColor")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onDraw(Canvas canvas) {

		Rect r = new Rect();

		getDrawingRect(r);
		// drawing rectangles for background mask
		Paint black = new Paint();
		// Alpha 55 out of 255 keeps the mask see-through.
		black.setARGB(55, 0, 0, 204);
		black.setStyle(Paint.Style.FILL);

		// When the highlight reaches the view bottom, no lower band is needed: a full-width band
		// goes above it and side bands run from its top to the view bottom.
		if (bottom == r.bottom)// if bottom of highlight view area equals to
								// bottom of the drawing area
		{
			Rect temp = new Rect(r.left, r.top, r.right, top);// top rectangle
			// Each band is drawn only with positive width and height, so a highlight touching an
			// edge yields an empty band that is skipped; for example, left equal to r.left gives
			// the left band a width of 0.
			if (temp.width() > 0 && temp.height() > 0) {
				DebugLog.error("bk_test", "left==" + r.left + "  right=="
						+ r.right + " top==" + r.top + " bottom==" + top);
				canvas.drawRect(temp, black);
			}
			Rect temp2 = new Rect(r.left, temp.bottom, left, r.bottom);// left
																		// rectangle
			if (temp2.width() > 0 && temp2.height() > 0)
				canvas.drawRect(temp2, black);
			temp = new Rect(right, temp.bottom, r.right, r.bottom);// right
																	// rectangle
			if (temp.width() > 0 && temp.height() > 0)
				canvas.drawRect(temp, black);

		} else {
			if (top != r.top)// if highlight view area starts below the top
								// of the drawing area
			{
				Rect temp = new Rect(r.left, r.top, r.right, top);
				if (temp.width() > 0 && temp.height() > 0) {
					DebugLog.error("bk_test", "middle left==" + r.left
							+ "middle right==" + r.right + "middle top=="
							+ r.top + "middle bottom==" + top);

					canvas.drawRect(temp, black);
				}
				// temp.bottom equals top, so this band starts at top plus height, which is the
				// highlight's bottom.
				Rect temp3 = new Rect(r.left, temp.bottom + height, r.right,
						r.bottom);
				if (temp3.width() > 0 && temp3.height() > 0) {
					DebugLog.error("bk_test", "bottom left==" + r.left
							+ "middle right==" + r.right + "middle top=="
							+ temp.bottom + bottom + "middle bottom=="
							+ r.bottom);

					canvas.drawRect(temp3, black);
				}
				Rect temp2 = new Rect(r.left, temp.bottom, left, temp3.top);
				if (temp2.width() > 0 && temp2.height() > 0)
					canvas.drawRect(temp2, black);
				temp2 = new Rect(right, temp.bottom, r.right, temp3.top);
				if (temp2.width() > 0 && temp2.height() > 0)
					canvas.drawRect(temp2, black);
			} else
			{// if highlight view area starts at the top of the drawing area
				// assigning label position as 50 px below the highlight height
				labelY = height + 50;

				// bottom rectangle
				Rect rectTop = new Rect(r.left, bottom, r.right, r.bottom);
				// In this case the side bands run from y 0 down to the highlight's bottom; labelY
				// is set only in this branch, to height plus 50, and stays 0 in the others.
				if (rectTop.width() > 0 && rectTop.height() > 0)
					canvas.drawRect(rectTop, black);
				// left rectangle
				Rect temp2 = new Rect(r.left, 0, left, rectTop.top);
				if (temp2.width() > 0 && temp2.height() > 0) {
					canvas.drawRect(temp2, black);
				}

				// right rectangle
				rectTop = new Rect(right, 0, r.right, rectTop.top);
				if (rectTop.width() > 0 && rectTop.height() > 0)
					canvas.drawRect(rectTop, black);

			}

		}

		// creating highlighting View rectangle

		Paint paint = new Paint();
		// Alpha 0 makes this fill invisible, so the highlight shows whatever lies beneath the
		// view, unmasked.
		paint.setARGB(0, 255, 255, 14);
		paint.setStyle(Paint.Style.FILL);

		RectF rect = new RectF();
		rect.set(this.left, this.top, this.right, this.bottom);

		paint.setStrokeWidth(1);

		canvas.drawRect(rect, paint);

		// label
		Paint labelPaint = new Paint();
		labelPaint.setColor(0XFFFF00FF);// magenta color
		labelPaint.setTextSize(30);
		labelPaint.setStrokeWidth(25);
		labelPaint.setStyle(Paint.Style.FILL);
		// label is still the empty string it was initialised to; labelX and labelY give the text
		// baseline position.
		canvas.drawText(label, labelX, labelY, labelPaint);

	}

}
