/*
 * Builds a single-line header row that shows the day of a timestamp, on the theme's highlight
 * background with density-based padding. The constructor sets up the theme and DisplayHelper
 * before it calls getView, because both view builders read them. The container that getView
 * returns is added as this layout's only child.
 */
package com.quadavan.inbox.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavan.inbox.DisplayHelper;
import com.quadavan.theme.ThemeManager;
import com.quadavan.theme.ThemeManager.ThemeSettings;
import com.quadavan.util.TimeUtils;

public class DateHeaderView extends RelativeLayout {
	private Context context;
	private String timestamp;
	private ThemeManager themeProvider;
	private ThemeSettings theme;
	private DisplayHelper displayHelper;

	public DateHeaderView(Context context, String timestamp) {
		super(context);
		this.context = context;
		this.timestamp = timestamp;
		themeProvider = ThemeManager.getInstance();
		theme = themeProvider.createSettings();
		displayHelper = new DisplayHelper(this.context);
		addView(getView());
	}

	private View createDateView() {
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		TextView dateText = new TextView(context);
		// The timestamp must be a decimal long string, or Long.parseLong throws
		// NumberFormatException. The parsed number is handed to TimeUtils.describeDay for the
		// text.
		dateText.setText(TimeUtils.describeDay(Long.parseLong(timestamp)));
		dateText.setTextColor(Color.BLACK);
		dateText.setTypeface(theme.getActivitiesFont());
		dateText.setMaxLines(1);
		dateText.setTextSize(displayHelper.getTitleTextSize());
		dateText.setGravity(Gravity.LEFT);
		dateText.setLayoutParams(layout);
		return dateText;
	}

	/**
	 * Each call builds a new container holding a new text view; the constructor adds the one it
	 * builds.
	 */
	@SuppressWarnings("deprecation")
	public RelativeLayout getView() {
		RelativeLayout container = new RelativeLayout(context);
		container.setBackgroundColor(theme.getHighlightBackgroundColor());
		RelativeLayout.LayoutParams containerLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int padding = displayHelper.getPadding();
		container.setPadding(padding, padding, padding, padding);
		container.addView(createDateView());
		container.setLayoutParams(containerLayout);
		return container;

	}
}
