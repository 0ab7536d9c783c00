/*
 * Draws a numeric badge over one item of a bottom navigation bar by inflating a small badge layout
 * and appending it to that item's view.
 */
package com.evvenor.nukkadshops.util;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.widget.BottomNavigationView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvenor.nukkadshops.R;

/**
 * Provides method that addes a badge numeric indicator at a bottom nav bar
 */
public class BottomNavBadge {

    /**
     * Each call appends a new badge view and removes none, so calling twice for the same item
     * stacks two badges. parentLayoutId must name an item view inside bnvListing.
     */
    public static void addBadgeView(Context context, BottomNavigationView bnvListing,
                                    @IdRes int parentLayoutId, int count) {
        BottomNavigationItemView parentItemView = (BottomNavigationItemView) bnvListing.findViewById(parentLayoutId);

        LayoutInflater inflater = LayoutInflater.from(context);

        // Passing bnvListing as the parent with attach set to false gives the badge that parent's
        // layout params without adding it there.
        View badge = inflater.inflate(R.layout.layout_news_badge, bnvListing, false);

        TextView badgeTextView = (TextView) badge.findViewById(R.id.badge_text_view);

        // Counts above 99 need three or more digits, so the text shrinks to 8sp. For example, 150
        // shows "150" small, while 99 keeps the layout's own size.
        if (count > 99) {
            badgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        }

        badgeTextView.setText(String.valueOf(count));

        parentItemView.addView(badge);
    }

}
