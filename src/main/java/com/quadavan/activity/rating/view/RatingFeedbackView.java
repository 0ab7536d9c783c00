/*
 * Builds the main rating screen with three parts: a header showing data's title, then either a
 * star bar or a pair of LIKE/DISLIKE buttons, then a submit button at the bottom. Which input
 * appears is fixed at construction by comparing data's ratingType with the star style's value. The
 * user's choice is kept in the selectedRating field and copied into data only when submit is
 * pressed, after which SubmitCallback.onSubmit is called. LIKE/DISLIKE clicks also mark data as
 * answered at once. Header, input area and button are positioned through ids 112 and 114, so the
 * creators and the rules must agree on them.
 */
package com.quadavan.activity.rating.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavan.ActivityViewRenderer;
import com.quadavan.ResourceIds;
import com.quadavan.SdkConfig;
import com.quadavan.activity.rating.RatingOptions;
import com.quadavan.activity.rating.ScreenMetrics;
import com.quadavan.activity.rating.SubmitCallback;
import com.quadavan.activity.rating.model.RatingData;
import com.quadavan.activitymanager.ActivityTypes;
import com.quadavan.ui.StarRatingBar;

public class RatingFeedbackView extends RelativeLayout {
	private Context context = null;
	private RatingData data = null;
	private Button likeButton = null;
	private Button dislikeButton = null;
	private SubmitCallback listener = null;
	/**
	 * Starts at 0 and stays 0 if submit is pressed before any choice is made.
	 */
	private int selectedRating = 0;
	/**
	 * These are constant final fields, which is why choiceListener can use them as case labels.
	 */
	private final int likeId=200;
	private final int dislikeId=300;
	private boolean useStarRating=false;

	public RatingFeedbackView(Context context, RatingData data,
			SubmitCallback listener) {
		super(context);
		this.context = context;
		this.data = data;
		this.listener = listener;		
			// This must be computed before createLayout runs, because createRatingLayout branches
			// on it.
			useStarRating=this.data.getRatingType()==RatingOptions.RatingStyle.RATING_STAR.getValue();
		addView(createLayout());
	}

	/**
	 * A leftId of 0 marks the first column: it gets no RIGHT_OF rule and uses the like selector
	 * and the like renderer ids. Any non-zero leftId places the column to the right of that view
	 * with an 80 px left margin and gives it the dislike styling. So the styling follows leftId,
	 * not buttonId.
	 */
	private LinearLayout createVoteColumn(int layoutId,
			int leftId, Button btn, int buttonId, String text) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setId(layoutId);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (leftId != 0) {
			params.addRule(RelativeLayout.RIGHT_OF, leftId);
			params.setMargins(80, 0, 0, 0);
		}
		linearLayout.setLayoutParams(params);
		btn.setId(buttonId);
		btn.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		if (leftId != 0)
        {
			btn.setBackgroundResource(ResourceIds.DrawableIds.rating_dislike_selector);
			if (SdkConfig.getInstance().uiRenderer != null) {

				SdkConfig.getInstance().uiRenderer
						.renderButton(
								btn,
								ActivityTypes.ActivityType.ACTIVITY_RATINGS,
								ActivityViewRenderer.ButtonId.BACTIVITY_RATING_DISLIKE_BUTTON);
			}
		}
		else
        {
			btn.setBackgroundResource(ResourceIds.DrawableIds.rating_like_selector);
			if (SdkConfig.getInstance().uiRenderer != null) {

				SdkConfig.getInstance().uiRenderer
						.renderButton(
								btn,
								ActivityTypes.ActivityType.ACTIVITY_RATINGS,
								ActivityViewRenderer.ButtonId.BACTIVITY_RATING_LIKE_BUTTON);
			}
		}

		// Both vote buttons share choiceListener, which tells them apart by buttonId.
		btn.setOnClickListener(choiceListener);
		TextView textView = new TextView(context);
		RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		txtParams.setMargins(0, 10, 0, 0);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setSingleLine();
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		textView.setTypeface(null, Typeface.BOLD);
		textView.setTextColor(Color.DKGRAY);
		textView.setLayoutParams(txtParams);
		if (leftId != 0)
        {
			if (SdkConfig.getInstance().uiRenderer != null) {

				SdkConfig.getInstance().uiRenderer
						.renderText(
								textView,
								ActivityTypes.ActivityType.ACTIVITY_RATINGS,
								ActivityViewRenderer.TextViewId.BKACTIVITY_RATING_DISLIKE_CAPTION_TV);
			}
		}
		else
        {
			if (SdkConfig.getInstance().uiRenderer != null) {

				SdkConfig.getInstance().uiRenderer
						.renderText(
								textView,
								ActivityTypes.ActivityType.ACTIVITY_RATINGS,
								ActivityViewRenderer.TextViewId.BKACTIVITY_RATING_LIKE_CAPTION_TV);
			}
		}

		linearLayout.addView(btn);
		linearLayout.addView(textView);
		return linearLayout;
	}

	private TextView createTitleView() {
		TextView titleView = new TextView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0,10,0,0);
		// The rating area's BELOW rule refers to id 112.
		titleView.setId(112);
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
		titleView.setText(data.getTitle());
		return titleView;
	}

	private View createRatingLayout()
	{
		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 15, 0, 15);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// These two rules place the input area between the header (112) and the submit button
		// (114).
		params.addRule(RelativeLayout.BELOW, 112);
		params.addRule(RelativeLayout.ABOVE, 114);
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER);
		if(useStarRating)
			layout.addView(getRatingBar());
		else
		{
		      // The buttons are created only in like/dislike mode. In star mode they stay null,
		      // and choiceListener is never attached to anything.
		      likeButton = new Button(context);
		      dislikeButton = new Button(context);
		      int id=101;
		      int idNext=102;
		      // The like column takes id 101 and passes leftId 0. The dislike column takes id 102
		      // and passes 101, so it sits to the right of the like column.
		      LinearLayout likeColumn = createVoteColumn(id, 0,
		    		  likeButton,likeId, "LIKE");
		      LinearLayout dislikeColumn = createVoteColumn(idNext, id,
		    		  dislikeButton,dislikeId, "DISLIKE");
		      layout.addView(likeColumn);
		      layout.addView(dislikeColumn);
		}

		return layout;
	}

	private View createSubmitButton() {
		Button submitButton = new Button(context);
		submitButton.setMaxLines(1);
		submitButton.setSingleLine();
		submitButton.setEllipsize(TextUtils.TruncateAt.END);
		// Referenced by the rating area's ABOVE rule.
		submitButton.setId(114);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Horizontal padding is 5 dp and vertical padding is 10 dp, converted to pixels. At
		// density 3.0 that gives 15 px and 30 px.
		int padding_3dp = (int) (5 * getResources().getDisplayMetrics().density);
		int padding_15dp = (int) (10 * getResources().getDisplayMetrics().density);
		submitButton.setPadding(padding_3dp, padding_15dp, padding_3dp,
				padding_15dp);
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
		submitButton.setText(data.getButtonText());
		submitButton.setOnClickListener(submitListener);
		return submitButton;
	}
	
	private View getRatingBar()
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The default star bitmaps are decoded first. The renderer may replace either one through
		// the pair, and a null it leaves in the pair keeps the default.
		Bitmap bitmapSelected=BitmapFactory.decodeResource(context.getResources(),ResourceIds.DrawableIds.star_selected);

		Bitmap bitmapUnSelected=BitmapFactory.decodeResource(context.getResources(),ResourceIds.DrawableIds.star_unselected);


			// the renderer may replace the default star images
			ActivityViewRenderer.BitmapPair bitmapPair = new ActivityViewRenderer.BitmapPair();
			bitmapPair.setFirst(bitmapSelected);
			bitmapPair.setSecond(bitmapUnSelected);
			if (SdkConfig.getInstance().uiRenderer != null) {

				SdkConfig.getInstance().uiRenderer
						.renderRating(
								bitmapPair,
								ActivityTypes.ActivityType.ACTIVITY_RATINGS,
								ActivityViewRenderer.RatingId.BKACTIVITY_RATING);
			}
			if(bitmapPair.getFirst()!=null) {
				bitmapSelected = bitmapPair.getFirst();
			}
			if(bitmapPair.getSecond()!=null) {
				bitmapUnSelected =bitmapPair.getSecond();
			}

		// StarRatingBar gets three entries, all the same selected bitmap, plus one unselected
		// bitmap.
		Bitmap[]starImages={bitmapSelected,bitmapSelected,bitmapSelected};
		StarRatingBar ratingBar = new StarRatingBar(context,starImages,bitmapUnSelected);
		ratingBar.setLayoutParams(params);
		ratingBar.setOnRatingBarChangeListener(new StarRatingBar.OnRatingBarChangeListener()
		{
			@Override
			public void onRatingChanged(StarRatingBar ratingBar, float rating, boolean fromUser) {
				// Every change is recorded whether or not it came from the user. The cast
				// truncates, so 3.5 becomes 3.
				selectedRating=(int) rating;
			}
		});
		return ratingBar;
	}

	OnClickListener submitListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only here does the local choice reach data, and it happens before onSubmit so the
			// callback reads the new value.
			data.setSelectedRating(selectedRating);
			listener.onSubmit();
		}
	};

	OnClickListener choiceListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Any click on either vote button marks the question as answered, even before the
			// switch picks a branch.
			data.setAnswered(true);
			switch (view.getId()) {
			case likeId:
				// Setting both pressed and selected lets the selector drawable show the choice,
				// and the other button is cleared so only one appears chosen.
				likeButton.setPressed(true);
				likeButton.setSelected(true);
				dislikeButton.setSelected(false);
				dislikeButton
						.setPressed(false);
				selectedRating = RatingOptions.LikeState.RATING_LIKE
						.getValue();
				break;
			case dislikeId:
				likeButton
						.setPressed(false);
				likeButton.setSelected(false);
				dislikeButton.setSelected(true);
				dislikeButton.setPressed(true);
				selectedRating = RatingOptions.LikeState.RATING_DIS_LIKE
						.getValue();
				break;
			}
		}
	};

	/**
	 * The constructor already calls this. Each call builds new child views and, in like/dislike
	 * mode, points likeButton and dislikeButton at the new buttons.
	 */
	public RelativeLayout createLayout() {

		RelativeLayout layout = new RelativeLayout(context);
		int height = new ScreenMetrics(context).getCenterOffset();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		layout.addView(createTitleView());
		layout.addView(createRatingLayout());
		layout.addView(createSubmitButton());
		layout.setLayoutParams(params);
		return layout;
	}
}
