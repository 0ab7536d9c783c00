/*
 * Builds one selectable survey answer row: a checkbox or radio-style button showing the option
 * label, with two hidden text fields below it. One field holds the option's own free-form text and
 * the other a question-wide comment. The whole row takes taps, not the button; a tap flips the
 * option's selected flag, moves focus and the soft keyboard to a visible free-form field, then
 * hands the option to the CheckableItemAdapter, which calls setChecked and setOption. The
 * constructor must assign option, label, question and freeFormEnabled before it builds the view
 * tree, because getCheckBox reads them.
 */
package com.quadavan.activity.survey.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quadavan.ResourceIds;
import com.quadavan.SdkConfig;
import com.quadavan.EventCallbacks;
import com.quadavan.activity.survey.DensityDimens;
import com.quadavan.activity.survey.SurveyTypes;
import com.quadavan.activity.survey.model.Option;
import com.quadavan.activity.survey.model.Question;
import com.quadavan.activitymanager.ActivityTypes;
import com.quadavan.ui.CheckableItemAdapter;
import com.quadavan.ui.InputTextWatcher;

public class CheckboxOptionView extends LinearLayout {
    private CheckBox checkBox;
    private EditText freeFormInput;
    private EditText extraInput;
    private Context context;
    private String label;
    private boolean multiple = false;
    private boolean checked = false;
    private boolean freeFormEnabled = false;
    private boolean expanded = false;
    private Question question;
    private LinearLayout container;

    private int position = 0;
    private CheckableItemAdapter listener;
    private EventCallbacks.AnswerListener callback;
    private Option option;

    public CheckboxOptionView(Context context, CheckableItemAdapter listener, Question question, Option option, EventCallbacks.AnswerListener integrator) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.callback = integrator;
        this.option = option;
        this.label = option.getLabel();
        this.question = question;
        this.freeFormEnabled = option.getFreeForm();
        addView(createContainer());
    }

    /**
     * Builds an EditText with the given visibility, hint and height. It gets side margins of 10
     * and the given margin above and below, and its text is anchored top-left so multi-line input
     * starts at the corner.
     */
    private EditText createInputField(int visibility, boolean singleLine, String hint, int height, int margin) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        layoutParams.setMargins(10, margin, 10, margin);
        EditText textView = new EditText(context);
        textView.setVisibility(visibility);
        textView.setGravity(Gravity.LEFT | Gravity.TOP);
        textView.setTextSize(new DensityDimens(context).getSmallTextSize());
        textView.setHint(hint);
        textView.setHintTextColor(Color.GRAY);
        textView.setSingleLine(singleLine);
        textView.setBackgroundResource(ResourceIds.DrawableIds.rounded_corners_edittext);
        textView.setCursorVisible(true);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Picks the button drawable from the question type and sets the multiple field as a side
     * effect; getCheckBox calls this before it passes multiple to the UI renderer, so that order
     * must hold.
     */
    private int getImageResourceID() {
        int resourceID;
        final SurveyTypes.QuestionType type = question.getType();
        if (type == SurveyTypes.QuestionType.Q_MULTIPLE_SELECTION_WITH_FREE_FORM || type == SurveyTypes.QuestionType.Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM) {
            multiple = true;
            resourceID = ResourceIds.DrawableIds.checkbox_selector;
        } else {
            multiple = false;
            resourceID = ResourceIds.DrawableIds.radiobutton_selector;
        }
        return resourceID;
    }

    public LinearLayout createContainer() {

        container = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(layoutParams);
        container.addView(createCheckBoxRow());
        return container;
    }

    public void setExtraInputVisibility(int visibility) {
        extraInput.setVisibility(visibility);
    }

    /**
     * Rebinds this row to another Option, refreshing the checkbox state, the label text and the
     * free-form flag.
     */
    public void setOption(Option option) {
        this.option = option;
        checkBox.setChecked(this.option.getSelected());
        label = option.getLabel();
        checkBox.setText(label);
        freeFormEnabled = this.option.getFreeForm();
    }

    /**
     * On check the free-form field is shown only when the option allows free form; on uncheck it
     * is hidden in every case, and any text typed there stays in the field out of view.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            if (freeFormEnabled) {
                freeFormInput.setVisibility(VISIBLE);
            }
            this.option.setChecked(true);
            this.checked = true;
        } else {
            freeFormInput.setVisibility(GONE);
            this.option.setChecked(false);
            this.checked = false;
        }
    }

    public LinearLayout createCheckBoxRow() {
        LinearLayout layout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.addView(getCheckBox());
        layout.setLayoutParams(layoutParams);
        // The checkbox itself is not clickable, so this row listener is the one place a tap is
        // handled.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the model flag changes here; the checkbox widget is not touched, so the
                // isChecked test below reads the state setOption or setChecked last left.
                option.setSelected(!option.getSelected());
                if (checkBox.isChecked()) {
                    if (freeFormInput != null) {
                        if (freeFormInput.getVisibility() == VISIBLE) {
                            freeFormInput.requestFocus();
                            // Focus alone does not raise the keyboard, so it is requested
                            // explicitly for the visible field.
                            InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            keyboard.showSoftInput(freeFormInput, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                }
                listener.selectItem(option);
            }
        });
        return layout;
    }

    public View getCheckBox() {
        LinearLayout layout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkBox = new CheckBox(context);
        // Not clickable, so taps fall through to the row listener in createCheckBoxRow.
        checkBox.setClickable(false);
        checkBox.setTextSize(new DensityDimens(context).getSmallTextSize());
        checkBox.setButtonDrawable(getImageResourceID());
        checkBox.setLayoutParams(params);
        checkBox.setChecked(option.getSelected());
        int margin = new DensityDimens(context).getMediumMargin();
        checkBox.setPadding(margin, 0, margin, 0);
        checkBox.setTextColor(Color.BLACK);
        checkBox.setTypeface(Typeface.DEFAULT);
        // An optional renderer from SdkConfig may restyle the checkbox after the defaults above;
        // the label is set afterwards, so it always shows the option label.
        if (SdkConfig.getInstance().uiRenderer != null) {
            SdkConfig.getInstance().uiRenderer.renderCheckBox(checkBox, ActivityTypes.ActivityType.ACTIVITY_SURVEY, multiple);
        }
        checkBox.setText(label);
        // Single-line free-form field, hidden until setChecked shows it; its watcher gets the
        // option but no question.
        freeFormInput = createInputField(GONE, true, option.getCommentLabel(), LayoutParams.WRAP_CONTENT, 5);
        freeFormInput.addTextChangedListener(new InputTextWatcher(null, option, 1));
        int height = new DensityDimens(context).getLogoHeight();
        int margins = new DensityDimens(context).getInnerSpacing();
        // Comment field sized by the logo height and inner spacing and hinted with the question's
        // comment label; it stays hidden until setExtraInputVisibility shows it.
        extraInput = createInputField(GONE, false, question.getCommentLabel(), height, margins);
        InputTextWatcher watcher = new InputTextWatcher(question, option, 2);
        extraInput.addTextChangedListener(watcher);
        layout.addView(checkBox);
        layout.addView(freeFormInput);
        layout.addView(extraInput);
        return layout;
    }

    /**
     * Stores the index as the tag of the inner container, not of this view.
     */
    public void setIndex(int index) {
        container.setTag(index);
    }
}
