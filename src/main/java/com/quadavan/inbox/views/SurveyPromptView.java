/*
 * Builds one row of the group picker list, a white single-line text with density-based padding,
 * and reports a tap as its list position to the ItemListener. InboxAdapter creates a new instance
 * for each row it draws.
 */
package com.quadavan.inbox.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.inbox.DisplayHelper;
import com.quadavan.inbox.ItemListener;

public class SurveyPromptView extends LinearLayout implements OnClickListener {
	private Context context;
	private int position;
	private ItemListener listener;
	private DisplayHelper displayHelper;

	public SurveyPromptView(Context context, String messageId, int position, ItemListener listener) {
		super(context);
		this.context = context;
		this.position = position;
		this.listener = listener;
		displayHelper = new DisplayHelper(this.context);
		addView(getView());
	}

	private View createMessageText() {
		LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TextView messageText = new TextView(context);
		messageText.setText("You have a survey");
		messageText.setMaxLines(1);
		messageText.setTextSize(displayHelper.getBodyTextSize());
		messageText.setGravity(Gravity.START);
		messageText.setLayoutParams(layout);
		return messageText;
	}

	public LinearLayout getView() {
		LinearLayout container = new LinearLayout(context);
		container.setBackgroundColor(Color.WHITE);
		LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		container.addView(createMessageText());
		// getSmallSpacing gives 5 px for LOW and MEDIUM density and 10 px otherwise, applied on
		// all four sides.
		int padding = displayHelper.getSmallSpacing();
		container.setPadding(padding, padding, padding, padding);
		container.setLayoutParams(layout);
		container.setOnClickListener(SurveyPromptView.this);
		return container;
	}

	/**
	 * MessageItemView's listener uses this position as an index into the group's messages, so it
	 * has to match the adapter position the row was built with.
	 */
	@Override
	public void onClick(View v) {
		listener.onItemSelected(position);
	}
}
