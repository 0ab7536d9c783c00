/*
 * Builds one rating row for a survey option: an optional label, a star rating bar and an optional
 * comment field. Star changes write the score and checked flag into the Option and the answered
 * flag into the Question, then notify the AnswerListener. The constructor reads the label and
 * free-form flag from the option before building, and createLayout uses them to decide whether to
 * add the label and the comment field.
 */
package com.quadavan.activity.survey.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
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
import com.quadavan.activity.survey.model.Option;
import com.quadavan.activity.survey.model.Question;
import com.quadavan.activitymanager.ActivityTypes;
import com.quadavan.ui.InputTextWatcher;
import com.quadavan.ui.StarRatingBar;

public class RatingQuestionView extends LinearLayout {
    private Question question;
    private Option option;
    /**
     * Option label copied at construction; an empty or null value leaves the label view out.
     */
    private String text;
    private Context context;
    private boolean freeFormEnabled;
    private EditText textInput;
    private EventCallbacks.AnswerListener callback;

    public RatingQuestionView(Context context, Question question, Option option, EventCallbacks.AnswerListener callback) {
        super(context);
        this.context = context;
        this.option = option;
        this.question = question;
        this.callback = callback;
        this.text = option.getLabel();
        this.freeFormEnabled = option.getFreeForm();
        addView(createLayout());
    }

    /**
     * Fixed-height comment field below the stars, hinted with the option's comment label; its
     * watcher is bound to the question with no option.
     */
    private View createTextInput() {
        int height = new DensityDimens(context).getLogoHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        int spacing = new DensityDimens(context).getSpacing();
        params.setMargins(5, spacing, 5, 10);
        textInput = new EditText(context);
        textInput.setBackgroundResource(ResourceIds.DrawableIds.rounded_corners_edittext);
        textInput.setHint(option.getCommentLabel());
        textInput.setTextSize(new DensityDimens(context).getSmallTextSize());
        textInput.setHintTextColor(Color.GRAY);
        textInput.setGravity(Gravity.LEFT | Gravity.TOP);
        textInput.setCursorVisible(true);
        InputTextWatcher watcher = new InputTextWatcher(question, null, 2);
        textInput.addTextChangedListener(watcher);
        textInput.setLayoutParams(params);
        return textInput;
    }

    public LinearLayout createLayout() {
        LinearLayout layout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(text)) {
            layout.addView(createLabel());
        }
        layout.addView(createRatingBar());
        if (freeFormEnabled) {
            layout.addView(createTextInput());
        }
        layout.setLayoutParams(layoutParams);
        // Passing null still marks the layout clickable in Android, so taps on it are consumed
        // with no action.
        layout.setOnClickListener(null);
        return layout;
    }

    public TextView createLabel() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setTextSize(new DensityDimens(context).getSmallTextSize());
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setLayoutParams(params);
        textView.setTypeface(Typeface.DEFAULT);
        textView.setTextColor(Color.BLACK);
        if (SdkConfig.getInstance().uiRenderer != null) {
            SdkConfig.getInstance().uiRenderer.renderText(textView, ActivityTypes.ActivityType.ACTIVITY_SURVEY, ActivityViewRenderer.TextViewId.BKACTIVITY_OPTION_TV);
        }
        textView.setText(text);
        return textView;
    }

    public View createRatingBar() {

        // Default star images are decoded from resources first, then offered to the renderer
        // through the pair.
        Bitmap selectedStar = BitmapFactory.decodeResource(context.getResources(), ResourceIds.DrawableIds.star_selected);
        Bitmap unSelectedStar = BitmapFactory.decodeResource(context.getResources(), ResourceIds.DrawableIds.star_unselected);
        ActivityViewRenderer.BitmapPair bitmapPair = new ActivityViewRenderer.BitmapPair();
        bitmapPair.setFirst(selectedStar);
        bitmapPair.setSecond(unSelectedStar);

        // the renderer may replace the default star images
        if (SdkConfig.getInstance().uiRenderer != null) {
            SdkConfig.getInstance().uiRenderer.renderRating(bitmapPair, ActivityTypes.ActivityType.ACTIVITY_SURVEY, ActivityViewRenderer.RatingId.BKACTIVITY_RATING);
        }
        // A slot left null after rendering keeps the matching default image.
        if (bitmapPair.getFirst() != null) {
            selectedStar = bitmapPair.getFirst();
        }
        if (bitmapPair.getSecond() != null) {
            unSelectedStar = bitmapPair.getSecond();
        }

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        Bitmap[] bitmap = {selectedStar, selectedStar, selectedStar};
        final StarRatingBar ratingBar = new StarRatingBar(context, bitmap, unSelectedStar);

        // Restores an earlier rating when the view is rebuilt for an option that already has a
        // score; a score of 0 leaves the bar at its initial value.
        if (option.getScore() > 0) {
            ratingBar.setRating(option.getScore());
        }

        ratingBar.setOnRatingBarChangeListener(new StarRatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(StarRatingBar bar, float rating, boolean fromUser) {
                // For example, 3 stars stores score 3 and sets both flags, and dropping to 0
                // stores 0 and clears them. The answered flag belongs to the question, so with
                // several rating options it follows whichever bar changed last.
                if (rating > 0f) {
                    option.setScore(rating);
                    option.setChecked(true);
                    question.setAnswered(true);
                } else {
                    option.setScore(rating);
                    question.setAnswered(false);
                    option.setChecked(false);
                }
                // Notified on every change, user-driven or not, since fromUser is not checked.
                callback.onAnswerChanged();
            }

        });
        ratingBar.setLayoutParams(params);
        return ratingBar;
    }

    /**
     * Changes only the comment field's visibility, not this layout's, so the label and stars stay
     * on screen.
     */
    @Override
    public void setVisibility(int visibility) {
        textInput.setVisibility(visibility);
    }
}
