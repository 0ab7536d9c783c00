/*
 * Builds the view for an open-text survey question: the question text as a bold title above one
 * multi-line input field. Every edit goes to an InputTextWatcher bound to the question. A second
 * watcher marks the question answered when the field holds any text and then notifies the
 * AnswerListener. When present, the comment label goes into the field as text, not as a hint.
 */
package com.quadavan.activity.survey.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.ActivityViewRenderer;
import com.quadavan.ResourceIds;
import com.quadavan.SdkConfig;
import com.quadavan.EventCallbacks;
import com.quadavan.activity.survey.DensityDimens;
import com.quadavan.activity.survey.model.Question;
import com.quadavan.activitymanager.ActivityTypes;
import com.quadavan.ui.InputTextWatcher;

public class FreeFormQuestionView extends LinearLayout {

    private Context context;
    private Question question;
    private EventCallbacks.AnswerListener callback;

    public FreeFormQuestionView(Context context, Question question, EventCallbacks.AnswerListener header) {
        super(context);
        this.context = context;
        this.callback = header;
        this.question = question;
        addView(getFreeFormTextView());
    }

    private View createTitleView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setTextSize(new DensityDimens(context).getTextSize());
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Color.BLACK);
        // This later gravity replaces the CENTER set above, so the title is centered only
        // horizontally.
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setLayoutParams(params);
        // A renderer configured in SdkConfig may restyle the title; the question text is set after
        // it.
        if (SdkConfig.getInstance().uiRenderer != null) {
            SdkConfig.getInstance().uiRenderer.renderText(textView, ActivityTypes.ActivityType.ACTIVITY_SURVEY, ActivityViewRenderer.TextViewId.BKACTIVITY_QUESTION_TV);
        }
        textView.setText(question.getText());
        return textView;
    }

    private View createAnswerField() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = new DensityDimens(context).getSmallMargin();
        params.setMargins(margin, margin, margin, margin);
        // Min and max height both use the logo height, so the field keeps a fixed height and
        // longer text scrolls inside it.
        int height = new DensityDimens(context).getLogoHeight();
        EditText editText = new EditText(context);
        editText.setBackgroundResource(ResourceIds.DrawableIds.rounded_corners_edittext);
        editText.setMinHeight(height);
        if (question.getCommentLabel().length() > 0) {
            // Set before any watcher is attached, so the label neither fires onAnswerChanged nor
            // changes the answered flag.
            editText.setText(question.getCommentLabel());
        }
        editText.setMaxHeight(height);
        editText.setGravity(Gravity.START | Gravity.TOP);
        editText.setCursorVisible(true);
        // Registered before the answered-flag watcher below.
        InputTextWatcher watcher = new InputTextWatcher(question, null, 2);
        editText.addTextChangedListener(watcher);
        editText.setLayoutParams(params);

        editText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Answered follows whether the whole text is empty: typing "a" gives length 1 and sets
            // it true, and deleting back to length 0 sets it false; the listener is notified on
            // every change either way.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    question.setAnswered(true);
                } else {
                    question.setAnswered(false);
                }
                // callback must be non-null, since it is called on each change with no check.
                callback.onAnswerChanged();
            }
        });

        return editText;
    }

    /**
     * Stacks the title over the answer field in a vertical layout centered vertically in its
     * parent.
     */
    private LinearLayout getFreeFormTextView() {

        LinearLayout layout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(createTitleView());
        layout.addView(createAnswerField());
        layout.setLayoutParams(layoutParams);
        return layout;
    }
}
