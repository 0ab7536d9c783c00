/*
 * Builds the view for a multiple-choice survey question: a bold title with the question text above
 * a single-column GridView whose rows come from an ItemAdapter given the question and the
 * AnswerListener. This view passes the listener on and does no answer handling of its own.
 */
package com.quadavan.activity.survey.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.ActivityViewRenderer;
import com.quadavan.SdkConfig;
import com.quadavan.EventCallbacks;
import com.quadavan.activity.survey.DensityDimens;
import com.quadavan.activity.survey.model.Question;
import com.quadavan.activitymanager.ActivityTypes;
import com.quadavan.ui.ItemAdapter;

public class MultiChoiceGridView extends LinearLayout {

    private Context context;
    private Question question;
    private EventCallbacks.AnswerListener callback;

    public MultiChoiceGridView(Context context, Question question, EventCallbacks.AnswerListener callback) {
        super(context);
        this.context = context;
        this.question = question;
        this.callback = callback;
        addView(createLayout());
    }

    /**
     * Title first, grid second, in a vertical layout that fills its parent with children centered
     * vertically.
     */
    public LinearLayout createLayout() {
        LinearLayout layout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(createTitleView());
        layout.addView(createOptionGrid());
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    public TextView createTitleView() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // These fixed margins of 10 are raw pixels, unlike the text size, which comes from
        // DensityDimens.
        params.setMargins(10, 10, 10, 10);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(new DensityDimens(context).getTextSize());
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Color.BLACK);
        textView.setLayoutParams(params);
        // When a renderer is configured in SdkConfig it can restyle the title; the text is set
        // after it, so it always shows the question text.
        if (SdkConfig.getInstance().uiRenderer != null) {
            SdkConfig.getInstance().uiRenderer.renderText(textView, ActivityTypes.ActivityType.ACTIVITY_SURVEY, ActivityViewRenderer.TextViewId.BKACTIVITY_QUESTION_TV);
        }
        textView.setText(question.getText());
        return textView;
    }

    public GridView createOptionGrid() {

        GridView gridView = new GridView(context);
        // One column makes the grid act as a vertical list of option rows, spaced by the
        // top-spacing dimension.
        gridView.setNumColumns(1);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
        gridView.setScrollbarFadingEnabled(false);
        gridView.setVerticalSpacing(new DensityDimens(context).getTopSpacing());
        // Scrollbars stay visible and overscroll effects are off at the list edges.
        gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        gridView.setAdapter(new ItemAdapter(context, question, callback));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        return gridView;
    }
}
