/*
 * Builds a white vertical panel entirely in code and adds it as this view's child. The panel holds
 * a centered black title, a one-pixel gray divider, and a row of buttons. The constructor always
 * builds the single-button row, whose click goes to the ConfirmListener. The two-button row sends
 * its clicks to a ChoiceListener instead. All child views are created once at construction, so
 * changing the text fields later does not change what is shown.
 */
package com.quadavan.surveyui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SurveyQuestionView extends LinearLayout {

    private Context context;
    /**
     * Text of the single button, or of the first button in the two-button row; it comes from the
     * constructor's rightBtnText.
     */
    private String primaryText;
    private String secondaryText;
    /**
     * Text of the title view, taken from the constructor's topText.
     */
    private String title;
    private ConfirmListener confirmListener;
    private ChoiceListener choiceListener;


    /**
     * Passes true to buildLayout, so this constructor always produces the single-button row.
     */
    public SurveyQuestionView(Context context, final ConfirmListener confirmListener, String topText, String rightBtnText) {
        super(context);
        this.context = context;
        this.title = topText;
        this.primaryText = rightBtnText;
        this.confirmListener = confirmListener;
        buildLayout(true);
    }

    private TextView createTitleView() {
        TextView topText = new TextView(context);
        topText.setText(title);
        // setPadding works in pixels, giving 10 pixels above and below the title. setTextSize(18)
        // below is in scaled pixels.
        topText.setPadding(0, 10, 0, 10);
        LinearLayout.LayoutParams topTextParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topText.setTextSize(18);
        topText.setGravity(Gravity.CENTER_HORIZONTAL);
        topText.setTextColor(Color.BLACK);
        topText.setLayoutParams(topTextParams);
        return topText;
    }

    /**
     * Adds the title, then the divider, then the button row, in that top-to-bottom order. The flag
     * chooses which button row is built.
     */
    private void buildLayout(boolean singleButton) {
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.addView(createTitleView());
        rootLayout.addView(createDivider());
        LinearLayout btnLayout = singleButton ? createSingleButtonRow() : createDualButtonRow();
        rootLayout.addView(btnLayout);
        // The built panel becomes this view's child, so the layout params set above apply inside
        // this view.
        addView(rootLayout);
    }

    private View createDivider() {
        View divider = new View(context);
        LinearLayout.LayoutParams horizontalDividerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divider.setBackgroundColor(Color.GRAY);
        divider.setLayoutParams(horizontalDividerParams);
        return divider;
    }

    private LinearLayout createSingleButtonRow() {
        LinearLayout btnLayout = new LinearLayout(context);
        btnLayout.setGravity(Gravity.CENTER);
        btnLayout.setPadding(0, 10, 0, 10);
        LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLayout.setLayoutParams(btnLayoutParams);
        Button button = new Button(context);
        button.setText(title);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        button.setTextSize(16);
        // This is the text the button shows: primaryText from the constructor's rightBtnText.
        button.setText(primaryText);
        button.setGravity(Gravity.CENTER_HORIZONTAL);
        button.setTextColor(Color.BLACK);
        // The button gets 20 pixels of padding on each side, 10 on top and 5 at the bottom.
        button.setPadding(20, 10, 20, 5);
        button.setLayoutParams(btnParams);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the listener passed to the constructor each time the button is clicked.
                confirmListener.onConfirm();
            }
        });
        btnLayout.addView(button);
        return btnLayout;
    }

    /**
     * Lays the two buttons side by side with the primary button on the left, inside 20 pixels of
     * vertical padding.
     */
    private LinearLayout createDualButtonRow() {
        LinearLayout btnLayout2 = new LinearLayout(context);
        btnLayout2.setOrientation(HORIZONTAL);
        btnLayout2.setGravity(Gravity.CENTER);
        btnLayout2.setPadding(0, 20, 0, 20);
        LinearLayout.LayoutParams btnLayoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLayout2.setLayoutParams(btnLayoutParams2);
        Button button1 = new Button(context);
        LinearLayout.LayoutParams btnParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        button1.setTextSize(16);
        button1.setText(primaryText);
        button1.setGravity(Gravity.CENTER_HORIZONTAL);
        button1.setTextColor(Color.BLACK);
        button1.setPadding(20, 10, 20, 10);
        button1.setLayoutParams(btnParams1);
        button1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports a primary-button click to choiceListener.
                choiceListener.onPrimaryAction();
            }
        });
        Button button2 = new Button(context);
        LinearLayout.LayoutParams btnParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        button2.setTextSize(16);
        button2.setText(secondaryText);
        button2.setGravity(Gravity.CENTER_HORIZONTAL);
        button2.setTextColor(Color.BLACK);
        button2.setPadding(20, 10, 20, 10);
        button2.setLayoutParams(btnParams2);
        button2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports a secondary-button click to choiceListener.
                choiceListener.onSecondaryAction();
            }
        });
        btnLayout2.addView(button1);
        btnLayout2.addView(button2);
        return btnLayout2;
    }


}
