/*
 * Shows a poll question: the question text at the top, a single-column grid of options in the
 * middle, and a submit button at the bottom. Id-based rules place the grid between the question
 * (id 1) and the button (id 3). All state lives on the shared AdUnit: option rows set its
 * optionSelected flag and each option's selected flag. The submit click reads those flags and
 * passes the first selected index to callback.onOptionSelected.
 */
package com.quadavan.activity.opinionpoll.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavan.SdkConfig;
import com.quadavan.ActivityViewRenderer;
import com.quadavan.activity.opinionpoll.OpinionPollAdapter;
import com.quadavan.activity.opinionpoll.OpinionPollListener;
import com.quadavan.activity.ads.model.AdUnit;
import com.quadavan.activity.ads.model.Impression;
import com.quadavan.activity.rating.ScreenMetrics;
import com.quadavan.activity.survey.DensityDimens;
import com.quadavan.activitymanager.ActivityTypes;

import java.util.ArrayList;

public class OpinionPollQuestionView extends RelativeLayout {

    private AdUnit poll = null;
    /**
     * Target of the options grid's BELOW rule.
     */
    private final int questionId = 1;
    /**
     * Target of the options grid's ABOVE rule.
     */
    private int submitButtonId = 3;
    private Context context = null;
    private OpinionPollListener callback = null;

    public OpinionPollQuestionView(Context context, AdUnit adUnit, OpinionPollListener listener) {
        super(context);
        this.context = context;
        this.poll = adUnit;
        this.callback = listener;
        View root = createRootLayout();
        this.addView(root);
    }

    /**
     * A field initializer runs right after super(context), so this is non-null when
     * createRootLayout attaches it. It reads poll, context and callback only at click time, after
     * the constructor has set them.
     */
    View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The optionSelected flag is set only when an option row is clicked. Without a click the
            // user gets a toast and no callback.
            if (poll.isOptionSelected()) {
                // Passes the first option whose selected flag is set, or 0 if none is set.
                callback.onOptionSelected(getSelectedOptionIndex());
            } else {
                // The message text is fixed English.
                Toast.makeText(context, "Please select an option before submitting your opinion.", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private View createSubmitButton() {
        Button submitButton = new Button(context);
        submitButton.setMaxLines(1);
        submitButton.setSingleLine();
        submitButton.setEllipsize(TextUtils.TruncateAt.END);
        submitButton.setId(submitButtonId);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int padding = (int) (5 * getResources().getDisplayMetrics().density);
        int padding1 = (int) (15 * getResources().getDisplayMetrics().density);
        submitButton.setPadding(padding, padding1, padding, padding1);
        // The 10 px top margin is raw pixels, not dp.
        params.setMargins(0, 10, 0, 0);
        submitButton.setBackgroundColor(Color.parseColor("#23A2B3"));
        submitButton.setTextColor(Color.WHITE);
        submitButton.setTypeface(null, Typeface.BOLD);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setLayoutParams(params);
        // Optional styling hook. The poll's submit title is set after it, so it overrides renderer
        // text.
        if (SdkConfig.getInstance().uiRenderer != null)
            SdkConfig.getInstance().uiRenderer.renderButton(submitButton, ActivityTypes.ActivityType.ACTIVITY_OPINION_POLL, ActivityViewRenderer.ButtonId.BKACTIVITY_SUBMIT_BUTTON);
        submitButton.setText(poll.getSubmitTitle());

        submitButton.setOnClickListener(submitClickListener);
        return submitButton;
    }


    /**
     * Returns the first option whose selected flag is set, e.g. {false, true, true} gives 1. Returns
     * 0 when none is set.
     */
    private int getSelectedOptionIndex() {
        // Stays 0 if the loop finds no selected option.
        int index = 0;
        ArrayList<Impression> options = poll.getOptions();

        for (int i = 0; i < options.size(); i++)
            if (options.get(i).selected) {
                index = i;
                break;
            }
        return index;
    }

    public RelativeLayout createRootLayout() {
        RelativeLayout layout = new RelativeLayout(context);
        ScreenMetrics screenMetrics = new ScreenMetrics(context);
        int offset = screenMetrics.getCenterOffset();
        // Height comes from the center offset, not from the content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, offset);
        TextView questTextView = createQuestionView();
        // Add order does not matter for placement, since the grid's position comes from id rules.
        layout.addView(questTextView);

        GridView optionsList = createOptionsGrid();
        layout.addView(optionsList);

        View submitButton = createSubmitButton();
        layout.addView(submitButton);

        layout.setLayoutParams(params);
        return layout;
    }

    public TextView createQuestionView() {
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        TextView textView = new TextView(context);
        textView.setId(questionId);
        // Converts 10 dp to pixels for the top and bottom padding.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.parseColor("#23A2B3"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(textParams);
        // Styling hook runs before setText, so the question text always comes from the poll.
        if (SdkConfig.getInstance().uiRenderer != null)
            SdkConfig.getInstance().uiRenderer.renderText(textView, ActivityTypes.ActivityType.ACTIVITY_OPINION_POLL, ActivityViewRenderer.TextViewId.BKACTIVITY_QUESTION_TV);
        textView.setText(poll.getQuestion());
        return textView;
    }

    public GridView createOptionsGrid() {
        GridView optionsGrid = new GridView(context);
        optionsGrid.setNumColumns(1);
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With the ABOVE rule below, the grid is confined to the space between question and
        // button.
        gridParams.addRule(RelativeLayout.BELOW, questionId);
        gridParams.addRule(RelativeLayout.ABOVE, submitButtonId);
        optionsGrid.setLayoutParams(gridParams);
        optionsGrid.setScrollbarFadingEnabled(false);
        // Mutates params already attached to the grid, and the shared reference keeps these
        // raw-pixel margins in effect.
        gridParams.setMargins(10, 10, 10, 10);
        optionsGrid.setVerticalSpacing(new DensityDimens(context).getTopSpacing());
        optionsGrid.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        // The adapter gets the same AdUnit, so selection flags set through its rows are what the
        // submit listener reads.
        OpinionPollAdapter adapter = new OpinionPollAdapter(context, poll);
        optionsGrid.setAdapter(adapter);
        return optionsGrid;
    }
}
