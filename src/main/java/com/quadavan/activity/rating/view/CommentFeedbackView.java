/*
 * Builds a comment-entry screen with three parts: the prompt from RatingData as a header, a
 * fixed-height text field, and a full-width submit button at the bottom. Everything is built in
 * the constructor, so data must be non-null and already hold its prompt and button text. On
 * submit, the typed text is copied into data's comment and the DismissCallback is told to dismiss,
 * so the caller reads the comment back from the same RatingData object. If SdkConfig has a
 * renderer, it may restyle the header and the button after the defaults are applied.
 */
package com.quadavan.activity.rating.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavan.ActivityViewRenderer;
import com.quadavan.ResourceIds;
import com.quadavan.SdkConfig;
import com.quadavan.activity.rating.DismissCallback;
import com.quadavan.activity.rating.ScreenMetrics;
import com.quadavan.activity.rating.model.RatingData;
import com.quadavan.activitymanager.ActivityTypes;

public class CommentFeedbackView extends RelativeLayout {
	private Context context = null;
	private RatingData data = null;
	private EditText commentField = null;
	private DismissCallback listener = null;

	public CommentFeedbackView(Context context, RatingData data,
			DismissCallback listener) {
		super(context);
		this.context = context;
		this.data = data;
		this.listener = listener;
		addView(createLayout());
	}

	private View createLayout() {
		RelativeLayout layout = new RelativeLayout(context);
		// The inner layout takes its pixel height from ScreenMetrics instead of wrapping its
		// content, so the field placed between header and button gets whatever height is left.
		int offset = new ScreenMetrics(context).getCenterOffset();
		RelativeLayout.LayoutParams params = new RelativeLayout.
				LayoutParams(LayoutParams.MATCH_PARENT, offset);
		layout.addView(createTitleView());
		layout.addView(createCommentField());
		layout.addView(createSubmitButton());
		layout.setLayoutParams(params);
		return layout;
	}

	private TextView createTitleView() {
		TextView titleView = new TextView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		// The comment field's BELOW rule refers to id 222, so changing this id means changing that
		// rule too.
		titleView.setId(222);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setMaxLines(2);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setTypeface(null, Typeface.BOLD);
		titleView.setTextColor(Color.parseColor("#23A2B3"));
		titleView.setGravity(Gravity.CENTER);
		titleView.setLayoutParams(params);
		if (SdkConfig.getInstance().uiRenderer != null) {

			SdkConfig.getInstance().uiRenderer
					.renderText(
							titleView,
							ActivityTypes.ActivityType.ACTIVITY_RATINGS,
							ActivityViewRenderer.TextViewId.BKACTIVITY_HEADER_TV);
		}
		// The text is set after the renderer runs, so the prompt from data replaces any text the
		// renderer set.
		titleView.setText(data.getPrompt());
		return titleView;
	}

	private EditText createCommentField() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		// Placing the field below the header (222) and above the button (223) puts it in the space
		// between them. Both ids are set in the sibling creators, and RelativeLayout resolves
		// these rules when it measures.
		params.addRule(RelativeLayout.BELOW, 222);
		params.addRule(RelativeLayout.ABOVE, 223);
		ScreenMetrics density = new ScreenMetrics(context);
		// The same value is used as both minimum and maximum height, so the field's height stays
		// fixed however much text is typed.
		int height = density.getDensityScaledSize();
		commentField = new EditText(context);
		commentField.setMinHeight(height);
		commentField.setMaxHeight(height);
		commentField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		commentField.setHint("Type your comments here... ");
		commentField.setGravity(Gravity.TOP | Gravity.LEFT);
		commentField.setCursorVisible(true);
		commentField.setLayoutParams(params);
		commentField
				.setBackgroundResource(ResourceIds.DrawableIds.rounded_corners_edittext);
		return commentField;
	}

	private View createSubmitButton() {
		Button submitButton = new Button(context);
		submitButton.setMaxLines(1);
		submitButton.setSingleLine();
		submitButton.setEllipsize(TextUtils.TruncateAt.END);
		submitButton.setId(223);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Horizontal padding is 5 dp and vertical padding is 15 dp, converted to pixels by
		// multiplying by the density. At density 2.0 that gives 10 px and 30 px.
		int padding_3dp = (int) (5 * getResources().getDisplayMetrics().density);
		int padding_15dp = (int) (15 * getResources().getDisplayMetrics().density);

		submitButton.setPadding(padding_3dp, padding_15dp, padding_3dp,
				padding_15dp);
		params.setMargins(0, 10, 0, 0);
		submitButton.setBackgroundColor(Color.parseColor("#23A2B3"));
		submitButton.setTextColor(Color.WHITE);
		submitButton.setTypeface(null, Typeface.BOLD);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		submitButton.setGravity(Gravity.CENTER);
		submitButton.setLayoutParams(params);
		if (SdkConfig.getInstance().uiRenderer != null) {

			SdkConfig.getInstance().uiRenderer
					.renderButton(
							submitButton,
							ActivityTypes.ActivityType.ACTIVITY_RATINGS,
							ActivityViewRenderer.ButtonId.BKACTIVITY_SUBMIT_BUTTON);
		}
		// Set after the renderer, so the button text always comes from data.
		submitButton.setText(data.getButtonText());
		submitButton.setOnClickListener(submitListener);
		return submitButton;
	}

	OnClickListener submitListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// An empty field stores an empty string. The comment is written before onDismiss, so
			// the callback already sees it.
			data.setComment(commentField.getText().toString());
			listener.onDismiss();
		}
	};
}
