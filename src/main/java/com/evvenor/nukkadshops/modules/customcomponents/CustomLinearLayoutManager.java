/*
 * Sizes a RecyclerView to the total size of all its items instead of to the space it is offered,
 * so the list can wrap its content. onMeasure walks every adapter position. For each one,
 * measureScrapChild fetches the item view, measures it and recycles it. onMeasure adds the results
 * along the scroll orientation and takes the cross size from the first item only. The two methods
 * share mMeasuredDimension as scratch space: measureScrapChild writes into it and onMeasure reads
 * it right after each call.
 */
package com.evvenor.nukkadshops.modules.customcomponents;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scratch pair holding width, then height, with margins included; it is overwritten for each
     * item. A position that yields no view leaves the last values in place, so onMeasure counts
     * the previous item's size again.
     */
    private int[] mMeasuredDimension = new int[2];

    public CustomLinearLayoutManager(final Context context, final int orientation, final boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    
    /**
     * Child specs come from the parent specs minus this manager's padding and the view's layout
     * params. The view goes back to the recycler once it is measured, so the later layout pass can
     * reuse it.
     */
    private void measureScrapChild(final RecyclerView.Recycler recycler, final int position, final int widthSpec,
                                   final int heightSpec, final int[] measuredDimension) {
        View view = null;
        try {
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            // no view for this position; the previous dimensions are kept
        }
        if (view != null) {
            final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);
            final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            recycler.recycleView(view);
        }
    }

    @Override
    public void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state, final int widthSpec, final int heightSpec) {
        int width = 0;
        int height = 0;
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        for (int i = 0; i < getItemCount(); i++) {
            // Child specs are built in UNSPECIFIED mode, so each item reports the size it wants
            // rather than a size limited by the parent.
            measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);
            // Example, vertical: items 100, 120 and 80 high, with the first one 300 wide, give
            // height 300 and width 300 before the spec modes below are applied.
            if (getOrientation() == HORIZONTAL) {
                width = width + mMeasuredDimension[0];
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                height = height + mMeasuredDimension[1];
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }
        // Only EXACTLY replaces the content size with the spec size. The other cases are empty, so
        // under AT_MOST or UNSPECIFIED the summed size is used as it is, even when it exceeds the
        // spec size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(width, height);
    }
}
