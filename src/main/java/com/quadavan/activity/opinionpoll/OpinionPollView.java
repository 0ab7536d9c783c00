/*
 * Builds and drives the opinion poll card. The constructor creates the question and graph views,
 * and createView must run next, because it assembles the layout and sets rootLayout, contentLayout
 * and thankYouText, which later steps use without null checks. Choosing an option flips the card
 * to the graph. When the flip ends, the vote is sent if the network is allowed and the chart is
 * updated with selectedOption. When the poll is ready, the content is hidden, the thank-you text
 * is shown, the response is uploaded, the activity is removed from the store and the card slides
 * away before the SurveyCallback is told to advance.
 */
package com.quadavan.activity.opinionpoll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.quadavan.ActivityViewRenderer;
import com.quadavan.ResourceIds;
import com.quadavan.SdkConfig;
import com.quadavan.activity.ads.model.AdUnit;
import com.quadavan.activity.opinionpoll.ui.OpinionGraphView;
import com.quadavan.activity.opinionpoll.ui.OpinionPollQuestionView;
import com.quadavan.activity.rating.FlipAnimation;
import com.quadavan.activity.survey.SurveyCallback;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.ActivityStore;
import com.quadavan.activitymanager.ActivityTypes.ActivityType;
import com.quadavan.database.dao.InboxDao;
import com.quadavan.network.HttpRequest;
import com.quadavan.network.RequestTask;
import com.quadavan.network.ResponseListener;
import com.quadavan.survey.ActivityResponseUploader;
import com.quadavan.survey.OpinionPollParser;
import com.quadavan.survey.ServiceRequestBuilder;
import com.quadavan.util.DebugLog;
import com.quadavan.util.NetworkChecker;

import org.json.JSONObject;

/**
 * Initializes and handles the opinion poll activity view
 *
 */
public class OpinionPollView {
    private Context context = null;
    private ActivityData pollConfig = null;
    private View optionsView = null;
    private OpinionGraphView graphView = null;
    private SurveyCallback pollListener = null;
    private AdUnit pollData = null;
    private RelativeLayout rootLayout = null;
    private RelativeLayout contentLayout = null;
    private TextView thankYouText = null;
    private TextView skipButton = null;
    /**
     * The logo view gets this id so the question layout can be placed below it; contentId plays
     * the same role for the skip button, which sits below contentLayout.
     */
    private final int imageId = 111;
    private int contentId = 1;
    /**
     * Holds the option index last reported by the question view; it is read when the chart is
     * updated after the flip, on both the network path and the offline path.
     */
    private int selectedOption = 0;

    /**
     * Attached to the flip in showResults; when the flip ends, it starts either the vote upload or
     * the local chart update.
     */
    Animation.AnimationListener resultsListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onSlideOutEnd();
        }
    };

    /**
     * Handed to both the question view and the graph view in loadOptions, so either one can report
     * a choice or signal that the poll is done.
     */
    OpinionPollListener pollActions = new OpinionPollListener() {

        @Override
        public void onReady() {
            // The content is hidden and the thank-you text shown first, so the text is what the
            // user sees during the upload and the 500 ms wait before the slide-out.
            hideOptions();

            // Send activity response
            JSONObject requestBody = new OpinionPollParser().toJson(pollConfig);
            new ActivityResponseUploader(context).sendActivityResponse(requestBody);
            // remove from activity store
            new ActivityStore(context).removeActivity(pollConfig.getCampaignId(), pollConfig.getActivityId());

            // The Handler is bound to the looper of the thread calling onReady, so the slide-out
            // runs on that thread after 500 ms.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    animateSlideOut(rootLayout);
                }
            }, 500);
        }

        @Override
        public void onOptionSelected(int value) {
            selectedOption = value;
            showResults();

        }
    };

    Animation.AnimationListener dismissListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Closes the card: once the slide-out finishes, the SurveyCallback is told to move on.
            pollListener.onAdvance();
        }
    };
    private InboxDao inboxDao;

    /**
     * Constructor method to create views
     *
     * @param context    App context
     * @param configData Poll configurations
     * @param pollAction Callback for activity action
     */
    public OpinionPollView(Context context, ActivityData configData, SurveyCallback pollAction) {
        this.context = context;
        this.pollConfig = configData;
        this.pollListener = pollAction;
        inboxDao = new InboxDao(this.context);
        // The child views are built here, before createView, because createView adds graphView and
        // optionsView directly without creating them.
        loadOptions();

    }

    /**
     * Dismiss opinion poll after slide out
     *
     * @param view animation view
     */
    private void animateSlideOut(View view) {
        // Moves the view 4000 pixels to the right over 500 ms; setFillAfter keeps it at the end
        // position, so it does not jump back before dismissListener calls onAdvance.
        TranslateAnimation animation = new TranslateAnimation(0, 4000, 0, 0);
        view.setAnimation(animation);
        animation.setAnimationListener(dismissListener);
        animation.setDuration(500);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Create logo view
     *
     * @return ImageView, hidden at first
     */
    private ImageView createLogo() {
        ImageView logoView = new ImageView(context);
        logoView.setId(imageId);
        logoView.setBackgroundColor(Color.WHITE);
        // The logo starts GONE and is only handed to the optional renderer; nothing else in this
        // class changes its visibility.
        logoView.setVisibility(View.GONE);

        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        logoView.setLayoutParams(params);
        if (SdkConfig.getInstance().uiRenderer != null) {
            SdkConfig.getInstance().uiRenderer.renderImage(logoView, ActivityType.ACTIVITY_OPINION_POLL, ActivityViewRenderer.LogoId.BKACTIVITY_LOGO);
        }
        return logoView;
    }

    /**
     * Load view from data and their view
     */
    private void loadOptions() {

        pollData = pollConfig.getPollData();
        DebugLog.info("bk_test", ":: :: ::OptionsSize: :: " + pollData.getOptions().size());
        optionsView = new OpinionPollQuestionView(context, pollData, pollActions);
        graphView = new OpinionGraphView(context, pollData.getChartType(), pollData, pollActions);
    }

    /**
     * Creates and returns a Thank you textview
     *
     * @return TextView
     */
    private View createThankYouText() {
        thankYouText = new TextView(context);
        thankYouText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The text is centred within the question layout and stays hidden until hideOptions shows
        // it in place of the options and the graph.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        thankYouText.setPadding(0, 10, 0, 20);

        thankYouText.setBackgroundResource(ResourceIds.DrawableIds.rounded_corners_blue);
        thankYouText.setTextSize(20);
        thankYouText.setTextColor(Color.WHITE);
        thankYouText.setTypeface(null, Typeface.BOLD);
        thankYouText.setLayoutParams(params);
        if (SdkConfig.getInstance().uiRenderer != null) {
            SdkConfig.getInstance().uiRenderer.renderText(thankYouText, ActivityType.ACTIVITY_OPINION_POLL, ActivityViewRenderer.TextViewId.BKACTIVITY_THANK_YOU_TV);
        }

        // The message from the poll data is set after the renderer runs, so it replaces any text
        // the renderer set while keeping the renderer's styling.
        thankYouText.setText(pollData.getThankYouMessage());
        thankYouText.setVisibility(View.GONE);
        return thankYouText;
    }

    /**
     * Creates and returns opinion poll skip button
     *
     * @return TextView acting as the skip button
     */
    private View createSkipButton() {
        skipButton = new TextView(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Placed below contentLayout through its id, which createView sets before this button is
        // added.
        params.addRule(RelativeLayout.BELOW, contentId);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, 20, 0, 0);
        skipButton.setPadding(20, 5, 20, 5);
        skipButton.setGravity(Gravity.CENTER_HORIZONTAL);
        skipButton.setText("SKIP");
        skipButton.setTextColor(Color.WHITE);
        skipButton.setTextSize(12);
        skipButton.setLayoutParams(params);
        skipButton.setBackgroundResource(ResourceIds.DrawableIds.rounded_corners_white);
        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skipping goes straight to the SurveyCallback; this path neither uploads a
                // response nor removes the activity from the store.
                pollListener.onSkip();
            }
        });
        return skipButton;
    }

    /**
     * Show the poll results by flipping the view.
     */
    private void showResults() {
        FlipAnimation flipAnimation = new FlipAnimation(optionsView, graphView);
        flipAnimation.setAnimationListener(resultsListener);
        // When the options view is already GONE, swapViews is called before starting, so the flip
        // does not assume the options are the face on show.
        if (optionsView.getVisibility() == View.GONE) {
            flipAnimation.swapViews();
        }
        contentLayout.startAnimation(flipAnimation);

    }

    /**
     * Hides the options, graph and skip button and shows the thank you text.
     */
    private void hideOptions() {
        optionsView.setVisibility(View.GONE);
        graphView.setVisibility(View.GONE);
        // Clearing the content background leaves only the thank-you text's own rounded background
        // visible.
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        // The skip button exists only when the poll allows skipping, hence the null check.
        if (skipButton != null) {
            skipButton.setVisibility(View.GONE);
        }
        thankYouText.setVisibility(View.VISIBLE);
    }

    /**
     * Triggers after the flip animation to the results is completed
     */
    private void onSlideOutEnd() {

        // Runs when the flip ends. Without network permission, the chart is drawn at once from the
        // data already in pollData, together with the chosen option.
        if (new NetworkChecker(context).isNetworkAllowed() == true) {
            sendVote();
        } else {
            graphView.updateChart(selectedOption);

        }
    }

    /**
     * Upload votes to server
     */
    private void sendVote() {

        try {
            int activityCode = ActivityType.ACTIVITY_OPINION_POLL.getCode();
            ServiceRequestBuilder requestBuilder = new ServiceRequestBuilder(context);
            // The poll is identified to the server by the activity type code plus the activity and
            // campaign ids from pollConfig.
            HttpRequest request = requestBuilder.buildOpinionPollRequest(String.valueOf(activityCode), "",
                    pollConfig.getActivityId(), pollConfig.getCampaignId());
            new RequestTask(request, new ResponseListener() {
                @Override
                public void onResponse(int id, String requestInfo, int status, Object result, String error) {

                    DebugLog.error("bk_test", " opinion poll response from server");
                    // Only a status of 0 merges the server's results into pollData; on any other
                    // status the chart is still drawn, using the data already held.
                    if (status == 0) {
                        OpinionPollParser mParser = new OpinionPollParser();
                        mParser.applyResults(result, pollData);
                    }
                    // Requires context to be an Activity. Whatever the answer, the chart update
                    // is posted to its UI thread.
                    Activity acivity = (Activity) context;
                    acivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            graphView.updateChart(selectedOption);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any exception while building or starting the request is only printed, so on this
            // path the chart is not updated.
            e.printStackTrace();
        }

    }

    /**
     * Create complete opinion view hierachy
     *
     * @return RelativeLayout
     */
    public RelativeLayout createView() {
        // rootLayout holds contentLayout, which contains the logo and then the question layout
        // with the thank-you text, graph and options stacked in it; when skipping is allowed, it
        // also holds the skip button below contentLayout.
        rootLayout = new RelativeLayout(context);

        LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootLayoutParams);

        contentLayout = new RelativeLayout(context);

        // The background defaults to white; a configured renderer may overwrite the value through
        // the IntValue holder before it is applied.
        ActivityViewRenderer.IntValue colorValue = new ActivityViewRenderer.IntValue();
        colorValue.setValue(Color.WHITE);
        if (SdkConfig.getInstance().uiRenderer != null) {
            SdkConfig.getInstance().uiRenderer.renderColor(colorValue, ActivityType.ACTIVITY_OPINION_POLL, ActivityViewRenderer.ColorId.BKACTIVITY_BG_COLOR);
        }
        contentLayout.setBackgroundColor(colorValue.getValue());

        contentLayout.setId(contentId);
        View logoImage = createLogo();
        contentLayout.addView(logoImage);

        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(layoutParams);

        RelativeLayout questionLayout = new RelativeLayout(context);
        questionLayout.setId(116);

        RelativeLayout.LayoutParams formLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        questionLayout.setLayoutParams(formLayoutParams);

        // This rule is added after setLayoutParams but still applies, because the view holds this
        // same params object.
        formLayoutParams.addRule(RelativeLayout.BELOW, imageId);

        questionLayout.addView(createThankYouText());
        questionLayout.addView(graphView);
        // At first only the options show; the options view, added last, lies on top, and the flip
        // in showResults turns the card to the graph.
        graphView.setVisibility(View.GONE);
        questionLayout.addView(optionsView);
        contentLayout.addView(questionLayout);

        rootLayout.addView(contentLayout);

        if (pollConfig.getPollData().isSkipAllowed()) {
            rootLayout.addView(createSkipButton());
        }

        return rootLayout;

    }
}
