/*
 * Shows one single-line white label on a solid colored strip, with long text cut off by an
 * ellipsis. The constructor stores the text and color before building the views, because
 * createContainer and getLabelView read those fields.
 */
package com.quadavan.activity.opinionpoll.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.activity.survey.DensityDimens;

public class ColoredLabelView extends LinearLayout {

    private Context context = null;

    private String labelText = null;

    private int backgroundColor;

    public ColoredLabelView(Context context, String labelText, int color) {
        super(context);
        this.context = context;
        this.labelText = labelText;
        this.backgroundColor = color;
        // Must follow the field assignments above, since the builder methods read labelText and
        // backgroundColor.
        View root = createContainer();
        this.addView(root);
    }

    public LinearLayout createContainer() {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        // Converts 2 dp to pixels. For example, a density of 2.0 gives 4 px, used for both side
        // padding and the right margin.
        int padding = (int) (2 * getResources().getDisplayMetrics().density);
        // The params object is already attached to linearLayout. Since the layout holds the same
        // reference, this margin still takes effect.
        params.rightMargin = padding;
        linearLayout.setPadding(padding, 0, padding, 0);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundColor(backgroundColor);
        linearLayout.addView(getLabelView());
        return linearLayout;
    }

    public View getLabelView() {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        // Takes the size from DensityDimens. setTextSize(float) treats the value as sp.
        float lableTextSize = new DensityDimens(context).getSmallTextSize();
        textView.setTextSize(lableTextSize);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0, 0, 0, 0);
        textView.setSingleLine(true);
        textView.setTextColor(Color.WHITE);
        // With setSingleLine above, a long label is cut at the end with an ellipsis instead of
        // wrapping.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(labelText);
        return textView;
    }
}
