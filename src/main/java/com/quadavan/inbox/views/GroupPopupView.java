/*
 * Builds the content of the picker dialog that MessageItemView shows when an inbox entry holds
 * more than one message. The layout is a themed frame around a white panel, which holds a header
 * label, a 1 px divider and a ListView backed by InboxAdapter, with a cancel footer below the
 * panel. Row taps travel from each SurveyPromptView to the ItemListener's onItemSelected, and the
 * footer calls onDismiss on the same listener, so the caller closes the dialog in both cases.
 */
package com.quadavan.inbox.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadavan.inbox.DisplayHelper;
import com.quadavan.inbox.InboxAdapter;
import com.quadavan.inbox.ItemListener;
import com.quadavan.inbox.model.InboxGroup;
import com.quadavan.theme.ThemeManager;
import com.quadavan.theme.ThemeManager.ThemeSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupPopupView extends LinearLayout {

	private Context context;
	private ItemListener itemListener;
	private ArrayList<String> groupNames;
	private HashMap<String, ArrayList<InboxGroup>> groups;
	private ThemeSettings theme;
	private int groupIndex;
	private int itemIndex;
	/**
	 * Package-private. It is created in the constructor before getView runs, because the header
	 * and footer read their padding and text size from it.
	 */
	DisplayHelper displayHelper;

	public GroupPopupView(Context context, ItemListener itemListener, int groupIndex, int itemIndex,
			ArrayList<String> groupNames, HashMap<String, ArrayList<InboxGroup>> groups) {
		super(context);
		this.context = context;
		this.itemListener = itemListener;
		this.groupNames = groupNames;
		this.groups = groups;
		theme = ThemeManager.getInstance().createSettings();
		this.groupIndex = groupIndex;
		this.itemIndex = itemIndex;
		displayHelper = new DisplayHelper(this.context);
		// Every field is assigned before this call, because getView reaches all the builders below
		// and they read these fields. The clickListener initializer has also run by now, since
		// field initializers run before the constructor body.
		addView(getView());
	}

	@SuppressWarnings("deprecation")
	private TextView createHeader() {
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView messageText = new TextView(context);
		messageText.setText(theme.getActivitiesLabel());
		messageText.setBackgroundColor(Color.WHITE);
		messageText.setTypeface(Typeface.DEFAULT_BOLD);
		messageText.setTextColor(Color.BLACK);
		int padding = displayHelper.getHeaderPadding();
		messageText.setPadding(0, padding,0, padding);
		messageText.setMaxLines(1);
		messageText.setTextSize(displayHelper.getTitleTextSize());
		messageText.setLayoutParams(layout);
		return messageText;
	}

	@SuppressWarnings("deprecation")
	private LinearLayout createFooter() {
		LinearLayout horContainer = new LinearLayout(context);
		horContainer.setGravity(Gravity.CENTER);
		horContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// A non-zero activities text style is used as a drawable resource id for the footer
		// background. When it is 0, the selected colour is used instead.
		if (theme.getActivitiesTextStyle() != 0) {
			horContainer.setBackgroundResource(theme.getActivitiesTextStyle());
		} else {
			horContainer.setBackgroundColor(theme.getSelectedColor());
		}
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		TextView messageText = new TextView(context);
		messageText.setTypeface(Typeface.DEFAULT_BOLD);
		messageText.setText(theme.getCancelButtonLabel());
		messageText.setTextColor(theme.getBadgeColor());
		messageText.setOnClickListener(clickListener);
		int padding = displayHelper.getHeaderPadding();
		messageText.setPadding(0, padding, 0, padding);
		messageText.setSingleLine();
		messageText.setTextSize(displayHelper.getTitleTextSize());
		messageText.setEllipsize(TextUtils.TruncateAt.END);
		messageText.setGravity(Gravity.CENTER);
		messageText.setLayoutParams(layout);
		horContainer.addView(messageText);
		return horContainer;
	}

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			itemListener.onDismiss();
		}

	};

	/**
	 * The height is 1 pixel, not dp, so the line stays one pixel thick at every density.
	 */
	private View getDivider() {
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		View divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#DADADA"));
		divider.setLayoutParams(layout);
		return divider;
	}

	private ListView getListView() {
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ListView listView = new ListView(context);
		listView.setPadding(3, 3, 3, 3);
		// The adapter gets the same listener and indexes, so row positions match positions in the
		// group's message list, which MessageItemView indexes on selection.
		listView.setAdapter(new InboxAdapter(context, itemListener, groupIndex, itemIndex, groupNames, groups));
		listView.setLayoutParams(layout);
		return listView;
	}

	public LinearLayout getPopUpList() {
		LinearLayout container = new LinearLayout(context);
		// The panel's height is fixed at 200 px, and the header and divider take part of it, so
		// the list scrolls within the rest.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 200);
		container.setOrientation(VERTICAL);
		container.setBackgroundColor(Color.WHITE);
		container.setLayoutParams(layout);
		container.addView(createHeader());
		container.addView(getDivider());
		container.addView(getListView());
		return container;
	}

	public LinearLayout getView() {
		LinearLayout container = new LinearLayout(context);
		container.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The 3 px padding lets the selected colour, which replaces the white set just above, show
		// as a frame around the white panel.
		container.setPadding(3, 3, 3, 3);
		container.setBackgroundColor(theme.getSelectedColor());
		container.setOrientation(VERTICAL);
		container.addView(getPopUpList());
		container.addView(createFooter());
		container.setLayoutParams(layout);
		return container;
	}
}
