/*
 * Asks whether the user wants to rate the app in the store and passes the YES or NO answer to a
 * ChoiceListener. The constructor builds a fixed-height RelativeLayout with a bottom-aligned row
 * of two buttons and a prompt text stretched into the space above that row. Both buttons use this
 * view as their click handler, and onClick routes by view id, so YES_ID and NO_ID must stay
 * distinct. No RatingData is read or written here; what follows an answer is left to the listener.
 */
package com.quadavan.activity.rating.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavan.ActivityViewRenderer;
import com.quadavan.SdkConfig;
import com.quadavan.activity.rating.ScreenMetrics;
import com.quadavan.activity.survey.DensityDimens;
import com.quadavan.activitymanager.ActivityTypes;

public class RateAppPromptView extends RelativeLayout implements View.OnClickListener
{

	private Context context;
	private DensityDimens textStyle;
	private ChoiceListener listener;
	public RateAppPromptView(Context context, ChoiceListener listener)
	{
		super(context);
		this.context = context;
		this.textStyle = new DensityDimens(this.context);
		this.listener = listener;
		addView(getRedirectionView());
	}
	private View createPromptView()
	{
		final TextView promptView = new TextView(context);
		promptView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		promptView.setTypeface(null, Typeface.BOLD);
		promptView.setTextColor(Color.parseColor("#23A2B3"));
		// A MATCH_PARENT height combined with ABOVE 127 makes the text fill everything above the
		// button row, and the CENTER gravity keeps it centred within that space.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ABOVE, 127);
		promptView.setGravity(Gravity.CENTER);
        // Here the text is set before the renderer runs, so the renderer sees this text and may
        // replace it.
        promptView.setText("ThankYou! Would you like to rate in PlayStore?");
        if (SdkConfig.getInstance().uiRenderer != null) {

            SdkConfig.getInstance().uiRenderer
                    .renderText(
                            promptView,
                            ActivityTypes.ActivityType.ACTIVITY_RATINGS,
							ActivityViewRenderer.TextViewId.BKActivityThankyouAppStoreHint);
        }
        promptView.setLayoutParams(params);
		return promptView;
	}

	private Button createChoiceButton(int id, String text, boolean isYes)
	{
		Button button = new Button(context);
		// A width of 0 with weight 1 lets the LinearLayout share out the row's width. The two
		// buttons split equally whatever the 2 px divider leaves.
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
			0, LinearLayout.LayoutParams.WRAP_CONTENT);
		button.setId(id);
		// The size from DensityDimens goes through setTextSize(float), which treats it as sp.
		button.setTextSize(textStyle.getTextSize());
		button.setBackgroundColor(Color.parseColor("#23A2B3"));
		button.setCompoundDrawablePadding(5);
        button.setSingleLine(true);
		button.setTypeface(Typeface.DEFAULT_BOLD);
		button.setTextColor(Color.WHITE);
		button.setText(text);
        layoutparams.weight=1.0f;
        // Any exception thrown by the renderer is printed and swallowed, and the button keeps its
        // default style. YES is rendered with the survey previous-button id and NO with the survey
        // next-button id.
        try {
            if (isYes) {

                if (SdkConfig.getInstance().uiRenderer != null) {

                    SdkConfig.getInstance().uiRenderer.renderButton(button,
                            ActivityTypes.ActivityType.ACTIVITY_RATINGS,
                            ActivityViewRenderer.ButtonId.BKACTIVITY_SURVEY_PREVIOUS_BUTTON);
                }
            } else {

                if (SdkConfig.getInstance().uiRenderer != null) {

                    SdkConfig.getInstance().uiRenderer.renderButton(button,
                            ActivityTypes.ActivityType.ACTIVITY_RATINGS,
                            ActivityViewRenderer.ButtonId.BKACTIVITY_SURVEY_NEXT_BUTTON);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
		// Both buttons share this view's onClick, which tells them apart by the id set above.
		button.setOnClickListener(this);
		button.setLayoutParams(layoutparams);
		return button;
	}
	
	private View getRedirectionView()
	{
		RelativeLayout redirectionLayout = new RelativeLayout(context);
		ScreenMetrics density = new ScreenMetrics(context);
		int height = density.getCenterOffset();
		redirectionLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		redirectionLayout.setId(123);
		// The button row is added before the prompt. The prompt's ABOVE rule refers to the row's
		// id, 127.
		redirectionLayout.addView(getYesNoButtonsLayout());
		redirectionLayout.addView(createPromptView());
		return redirectionLayout;
	}
	
	/**
	 * These are final fields with constant initializers, which makes them constant expressions,
	 * and that is why onClick can use them as case labels.
	 */
	private final int YES_ID=500;
	private final int NO_ID=501;

	private View getYesNoButtonsLayout()
	{
		
		RelativeLayout promptLayout = new RelativeLayout(context);
		// The prompt's ABOVE rule refers to id 127, so the two must change together.
		promptLayout.setId(127);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		promptLayout.setLayoutParams(params);

		LinearLayout choiceLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		choiceLayout.setId(125);
		choiceLayout.setOrientation(LinearLayout.HORIZONTAL);
		choiceLayout.setWeightSum(2);
		choiceLayout.setGravity(Gravity.BOTTOM);
		choiceLayout.setLayoutParams(layoutparams);
		Button yesButton = createChoiceButton(YES_ID, "YES",true);
		View horizontalDivider = new View(context);
		horizontalDivider.setLayoutParams(new RelativeLayout.LayoutParams(2, LayoutParams.MATCH_PARENT));
		Button noButton = createChoiceButton(NO_ID, "NO",false);
		choiceLayout.addView(yesButton);
		choiceLayout.addView(horizontalDivider);
		choiceLayout.addView(noButton);
		promptLayout.addView(choiceLayout);
		return promptLayout;
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other id fall through the switch and do nothing.
		switch(v.getId())
		{
			case YES_ID:
				{
					listener.onYes();
				}
				break;
			case NO_ID:
				{
					listener.onNo();
				}
				break;
		}
		
	}
}
