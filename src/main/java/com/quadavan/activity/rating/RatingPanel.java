/*
 * Builds and drives the rating panel. The constructor creates the rating, store-prompt and comment
 * views from the activity's RatingData. buildLayout stacks them with a thank-you text inside a
 * colored container, and it must run before any submit because it sets rootLayout, ratingContainer
 * and thankYouText. A submit is routed by rating style and then flips to the comment view, shows
 * the store prompt or dismisses. Dismissal shows the thank-you text, uploads the result, removes
 * the stored activity and slides the panel out. After the slide ends, the SurveyCallback is told
 * to advance.
 */
package com.quadavan.activity.rating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavan.ActivityViewRenderer;
import com.quadavan.ResourceIds;
import com.quadavan.SdkConfig;
import com.quadavan.activity.rating.model.RatingData;
import com.quadavan.activity.rating.view.ChoiceListener;
import com.quadavan.activity.rating.view.CommentFeedbackView;
import com.quadavan.activity.rating.view.RateAppPromptView;
import com.quadavan.activity.rating.view.RatingFeedbackView;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.ActivityStore;
import com.quadavan.activitymanager.ActivityTypes.ActivityType;
import com.quadavan.database.dao.InboxDao;
import com.quadavan.survey.ActivityResponseUploader;
import com.quadavan.survey.RatingsParser;

import org.json.JSONObject;

/**
 * This class controls all the views for rating panel and their actions.
 */
public class RatingPanel {
    /**
     * Id of the logo view; the inner content container is placed below it.
     */
    private final int logoId = 111;
    private Context context = null;
    private ActivityData activityInfo = null;
    private RatingData config = null;
    private View ratingView = null, likeView = null, feedbackView = null;
    private TextView skipButton = null, thankYouText = null;
    private RelativeLayout ratingContainer = null, rootLayout = null;
    private SurveyCallback listener = null;
    /**
     * Id of ratingContainer; the skip button is positioned below it.
     */
    private final int containerId = 179;
    private InboxDao inboxDao;

    /**
     * Creates a rating panel with listener and activity related data.
     *
     * @param ctx          context of the panel.
     * @param activityInfo activity related data.
     * @param listener     Callback for rating panel interactions.
     */
    public RatingPanel(Context ctx, ActivityData activityInfo, SurveyCallback listener) {
        context = ctx;
        this.activityInfo = activityInfo;
        this.listener = listener;
        inboxDao = new InboxDao(context);

        // Sets config, which every listener below reads, so it has to run in the constructor
        // before any view can report a submit.
        initViews();
    }

    /**
     * Empty listener for the flip animation.
     */
    Animation.AnimationListener emptyAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    };


    SubmitCallback submitListener = new SubmitCallback() {
        @Override
        public void onSubmit() {
            // RATING_STAR has the value 1; a rating type with any other value takes the
            // like/dislike path.
            if (config.getRatingType() == RatingOptions.RatingStyle.RATING_STAR.getValue()) {
                handleStarSubmit();
            } else {
                handleLikeSubmit();
            }
        }
    };

    /**
     * Handles the store prompt. "Yes" uploads the result, advances the survey and opens the store,
     * with no thank-you text or slide-out. "No" goes through dismiss, which repeats the thank-you
     * display.
     */
    ChoiceListener ratingListener = new ChoiceListener() {
        @Override
        public void onYes() {
            sendRatingResult();
            listener.onAdvance();
            openStore();
        }

        @Override
        public void onNo() {
            showThankYou();
            dismiss();
        }
    };

    DismissCallback dismissListener = new DismissCallback() {
        @Override
        public void onDismiss() {
            // The comment view finishes through the same dismiss path as the other screens.
            dismiss();
        }
    };

    /**
     * Slides the panel out on completion of the survey interactions.
     *
     * @param layout View reference to slide out.
     */
    private void slideOut(View layout) {
        // Moves the layout 4000 pixels to the right with no vertical change, pushing it off the
        // screen.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 4000.0f, 0.0f, 0.0f);

        layout.setAnimation(animation);

        // The listener is attached before the animation starts, so onAnimationEnd is sure to fire
        // and advance the survey.
        animation.setAnimationListener(slideOutListener);
        animation.setDuration(500);
        // fillAfter keeps the layout at its off-screen position after the animation ends, so it
        // does not jump back.
        animation.setFillAfter(true);
        layout.startAnimation(animation);
    }

    /**
     * Listener for sliding out the rating panel.
     */
    Animation.AnimationListener slideOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }


        @Override
        public void onAnimationRepeat(Animation animation) {

        }


        @Override
        public void onAnimationEnd(Animation animation) {
            // Advancing waits until the slide has finished, not just until dismiss is called.
            listener.onAdvance();
        }
    };

    /**
     * Creates the skip button.
     */
    private View createSkipButton() {
        skipButton = new TextView(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The skip button is centered under the container with id containerId, 20 pixels below it.
        params.addRule(RelativeLayout.BELOW, containerId);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, 20, 0, 0);
        skipButton.setPadding(20, 5, 20, 5);

        skipButton.setGravity(Gravity.CENTER_HORIZONTAL);
        skipButton.setText("SKIP");
        skipButton.setTextColor(Color.WHITE);
        skipButton.setTextSize(12f);
        skipButton.setLayoutParams(params);

        skipButton.setBackgroundResource(ResourceIds.DrawableIds.rounded_corners_white);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping reports onSkip straight away, without uploading a result or removing
                // the stored activity.
                listener.onSkip();
            }
        });

        return skipButton;
    }

    /**
     * Creates the image view for the logo.
     */
    private ImageView createLogoView() {

        ImageView messageImg = new ImageView(context);

        messageImg.setPadding(0, 15, 0, 15);
        messageImg.setId(logoId);
        messageImg.setBackgroundColor(Color.WHITE);
        // The logo starts hidden; the content container is still anchored below its id.
        messageImg.setVisibility(View.GONE);

        RelativeLayout.LayoutParams messageImgParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        messageImg.setLayoutParams(messageImgParms);
        // The UI renderer is optional; without one the logo view gets no image.
        if (SdkConfig.getInstance().uiRenderer != null) {
            SdkConfig.getInstance().uiRenderer.renderImage(messageImg, ActivityType.ACTIVITY_RATINGS, ActivityViewRenderer.LogoId.BKACTIVITY_LOGO);
        }
        return messageImg;
    }

    /**
     * This creates the thank you view for text.
     */
    private View createThankYouView() {
        thankYouText = new TextView(context);
        thankYouText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bodyParams.addRule(RelativeLayout.CENTER_VERTICAL);
        thankYouText.setPadding(0, 20, 0, 20);
        thankYouText.setBackgroundColor(Color.WHITE);
        thankYouText.setTextSize(20f);
        thankYouText.setTextColor(Color.WHITE);

        // This drawable replaces the white background color set a few lines above, so the white
        // bold text sits on the blue rounded shape.
        thankYouText.setBackgroundResource(ResourceIds.DrawableIds.rounded_corners_blue);
        thankYouText.setTypeface(null, Typeface.BOLD);
        thankYouText.setLayoutParams(bodyParams);
        thankYouText.setText("THANK YOU");
        if (SdkConfig.getInstance().uiRenderer != null) {
            SdkConfig.getInstance().uiRenderer.renderText(thankYouText, ActivityType.ACTIVITY_RATINGS, ActivityViewRenderer.TextViewId.BKACTIVITY_THANK_YOU_TV);
        }
        // The text stays hidden until showThankYou makes it visible.
        thankYouText.setVisibility(View.GONE);
        return thankYouText;
    }

    /**
     * Initializes the views.
     */
    private void initViews() {
        // One RatingData object is handed to both the rating view and the comment view, and the
        // submit handlers below also read it.
        config = activityInfo.getRatingsData();
        ratingView = new RatingFeedbackView(context, config, submitListener);
        feedbackView = new RateAppPromptView(context, ratingListener);
        likeView = new CommentFeedbackView(context, config, dismissListener);
    }

    /**
     * Flips between the rating view and the like view.
     */
    private void flipViews() {
        // The flip goes from the rating view to the comment view by default.
        FlipAnimation rotation = new FlipAnimation(ratingView, likeView);
        rotation.setAnimationListener(emptyAnimationListener);

        // If the rating view is already hidden, the pair is swapped so the flip runs back from the
        // comment view to the rating view.
        if (ratingView.getVisibility() == View.GONE) {
            rotation.swapViews();
        }

        // The animation runs on the whole container while FlipAnimation toggles the visibility of
        // the two children inside it.
        ratingContainer.startAnimation(rotation);
    }

    /**
     * Handles the star rating based on count selected and whether the store may be offered.
     */
    private void handleStarSubmit() {
        // When the store is not offered, the star count does not matter: flip to the comment view
        // if feedback is required, else dismiss.
        if (!config.isAppStoreAllowed()) {
            if (config.isFeedbackRequired()) {
                flipViews();
            } else {
                dismiss();
            }
            return;
        }

        // Only a rating at the store's minimum (selected >= appStoreMinRating) shows the rate-app
        // prompt; lower ratings take the same path as above.
        if (config.getSelectedRating() >= config.getAppStoreMinRating()) {
            // The store prompt replaces the rating view directly, with no flip. For example, with
            // a minimum of 4, a rating of 5 shows the prompt and a rating of 3 flips or dismisses.
            ratingView.setVisibility(View.GONE);
            feedbackView.setVisibility(View.VISIBLE);
        } else {
            if (config.isFeedbackRequired()) {
                flipViews();
            } else {
                dismiss();
            }
        }
    }

    /**
     * Handles the submit of the like/dislike rating style.
     */
    private void handleLikeSubmit() {

        // An unanswered like/dislike submit only shows a toast and leaves the panel as it is.
        if (!config.isAnswered()) {
            Toast.makeText(context, "Please select any one option.", Toast.LENGTH_LONG).show();
            return;
        }

        if (!config.isFeedbackRequired()) {
            dismiss();
            return;
        }

        // UNSELECTED (0) or DIS_LIKE (2) flips to the comment view; LIKE (1) dismisses.
        if (config.getSelectedRating() == RatingOptions.LikeState.RATING_UNSELECTED.getValue() ||
                (config.getSelectedRating() == RatingOptions.LikeState.RATING_DIS_LIKE.getValue())) {
            flipViews();
        } else {
            dismiss();
        }
    }

    /**
     * Displays the thanks for submitting view
     */
    private void showThankYou() {
        likeView.setVisibility(View.GONE);
        ratingView.setVisibility(View.GONE);
        feedbackView.setVisibility(View.GONE);
        thankYouText.setVisibility(View.VISIBLE);
        // The skip button exists only when skipping is allowed, hence the null check.
        if (skipButton != null)
            skipButton.setVisibility(View.INVISIBLE);

    }

    /**
     * Dismisses the activity completely and performs the upload action.
     */
    private void dismiss() {

        // The thank-you text appears and the upload happens at once. The slide-out starts 500 ms
        // later and lasts another 500 ms before the survey advances.
        showThankYou();
        sendRatingResult();
        // new Handler() binds to the calling thread's Looper, so dismiss must run on a thread that
        // has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideOut(rootLayout);
            }
        }, 500);
    }

    /**
     * Sends the activity result for upload and removes the activity from the local store.
     */
    private void sendRatingResult() {
        // Serializes the activity with its current rating state, sends it for upload, then deletes
        // the activity from ActivityStore by campaign id and activity id.
        JSONObject jsonObject = new RatingsParser().toJson(activityInfo);
        new ActivityResponseUploader(context)
                .sendActivityResponse(jsonObject);
        ActivityStore activityStore = new ActivityStore(context);
        activityStore.removeActivity(activityInfo.getCampaignId(),
                activityInfo.getActivityId());

    }

    /**
     * Builds the layout for rating panel with all views.
     */
    public RelativeLayout buildLayout() {
        rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(mainParams);
        ratingContainer = new RelativeLayout(context);
        // The background color defaults to white, and the renderer may replace it through
        // renderColor.
        ActivityViewRenderer.IntValue intValue = new ActivityViewRenderer.IntValue();
        intValue.setValue(Color.WHITE);
        if (SdkConfig.getInstance().uiRenderer != null) {
            SdkConfig.getInstance().uiRenderer.renderColor(intValue,
                    ActivityType.ACTIVITY_RATINGS,
                    ActivityViewRenderer.ColorId.BKACTIVITY_BG_COLOR);
        }

        ratingContainer.setBackgroundColor(intValue.getValue());
        ratingContainer.setId(containerId);
        RelativeLayout.LayoutParams bannerScrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ratingContainer.setLayoutParams(bannerScrollParams);

        ratingContainer.addView(createLogoView());

        RelativeLayout container = new RelativeLayout(context);
        container.setId(116);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerParams);
        // The rule is added to the same params object after setLayoutParams, so it still takes
        // effect.
        containerParams.addRule(RelativeLayout.BELOW, logoId);
        container.addView(createThankYouView());
        container.addView(likeView);

        // The comment view and the store prompt are hidden, and the rating view is added last and
        // left visible, so it is the first screen shown.
        likeView.setVisibility(View.GONE);

        container.addView(feedbackView);

        feedbackView.setVisibility(View.GONE);
        container.addView(ratingView);

        ratingContainer.addView(container);
        rootLayout.addView(ratingContainer);
        // The skip button is added only when config.isSkipAllowed().
        if (config.isSkipAllowed())
            rootLayout.addView(createSkipButton());
        return rootLayout;

    }

    /**
     * Opens the app store link for app rate or update.
     */
    public void openStore() {

        // The store page link is built from this app's own package name.
        String link = "https://play.google.com/store/apps/details?id="+context.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            context.startActivity(intent);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
