package com.quadavan.activity.opinionpoll.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.quadavan.ResourceIds;
import com.quadavan.SdkConfig;
import com.quadavan.activity.opinionpoll.OpinionPollAdapter;
import com.quadavan.activity.ads.model.AdUnit;
import com.quadavan.activity.ads.model.Impression;
import com.quadavan.activity.survey.DensityDimens;
import com.quadavan.activitymanager.ActivityTypes;

/**
 * One selectable row for the poll's option at index. The checkbox label is that option's label.
 */
public class OpinionOptionRow extends LinearLayout {

    private Context context = null;

    private String optionText = null;

    private LinearLayout rowLayout = null;

    private CheckBox checkBox = null;

    private OpinionPollAdapter adapterListener = null;

    private Impression option = null;

    private AdUnit poll = null;

    private boolean checked = false;

    public OpinionOptionRow(Context context, AdUnit poll, int index, OpinionPollAdapter listener) {
        super(context);
        this.context = context;
        this.adapterListener = listener;
        this.poll = poll;
        // index must be within the options list, or get() throws.
        option = poll.getOptions().get(index);
        optionText = option.getLabel();
        View root = createRowLayout();
        this.addView(root);
    }

    /**
     * Clicks on an already checked row do nothing. Marking an option selected is what lets the
     * question view's submit button proceed. The index comes only from the row tag, so setIndex
     * must run before any click.
     */
    private void onRowClicked() {
        if (!checked) {
            poll.setOptionSelected(true);
            adapterListener.setSelectedIndex((Integer) rowLayout.getTag());
        }
    }

    public LinearLayout createRowLayout() {
        // Kept in a field because setIndex and onRowClicked both use it.
        rowLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLayout.setOrientation(LinearLayout.VERTICAL);
        rowLayout.setLayoutParams(params);
        rowLayout.addView(createClickableRow());
        return rowLayout;
    }

    /**
     * Keeps three states in step: the visible box, the option's selected flag read by
     * getSelectedOptionIndex, and the local flag that ignores repeat clicks.
     */
    public void applyChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
        option.setSelected(isChecked);
        checked = isChecked;
    }

    public LinearLayout createClickableRow() {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(getCheckBox());
        linearLayout.setLayoutParams(params);
        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRowClicked();
            }
        });
        return linearLayout;
    }

    public View getCheckBox() {
        LinearLayout innerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        checkBox = new CheckBox(context);
        // A non-clickable box passes taps on to the row's listener. Its state changes only through
        // applyChecked.
        checkBox.setClickable(false);
        checkBox.setTextSize(new DensityDimens(context).getTextSize());
        checkBox.setButtonDrawable(ResourceIds.DrawableIds.radiobutton_selector);
        checkBox.setLayoutParams(params);
        int margin = new DensityDimens(context).getMediumMargin();
        checkBox.setPadding(margin, 0, margin, 0);
        checkBox.setTextColor(Color.BLACK);
        checkBox.setTypeface(Typeface.DEFAULT);
        if (SdkConfig.getInstance().uiRenderer != null)
            SdkConfig.getInstance().uiRenderer.renderCheckBox(checkBox, ActivityTypes.ActivityType.ACTIVITY_OPINION_POLL, false);
        checkBox.setText(optionText);
        innerLayout.addView(checkBox);
        return innerLayout;
    }

    public void setIndex(int i) {
        rowLayout.setTag(i);
    }

}
