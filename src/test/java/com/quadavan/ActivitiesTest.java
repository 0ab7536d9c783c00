package com.quadavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavan.activitymanager.ActivityTypes;
import com.quadavan.activitymanager.BKActivity;
import com.quadavan.inbox.BKInboxActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Surveys, polls and ratings that openActivity finds among the stored activities, answered and
 * sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    /**
     * Screens are started from this host, and its shadow records the intents that openActivity
     * starts.
     */
    private Activity host;
    /**
     * Strings such as "opened", "closed" or "result -1", appended in the order the SDK calls back.
     */
    private final List<String> events = new ArrayList<String>();

    private final EventCallbacks.ActivityCallback callback = new EventCallbacks.ActivityCallback() {
        @Override
        public void onActivityResult(int code) {
            events.add("result " + code);
        }

        @Override
        public boolean canOpen(ActivityTypes.ActivityType type) {
            return true;
        }

        @Override
        public void onActivityOpened() {
            events.add("opened");
        }

        @Override
        public void onActivityClosed() {
            events.add("closed");
        }
    };

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.reset();
        SdkTestSupport.start(RuntimeEnvironment.getApplication(), SdkTestSupport.options(SdkTestSupport.APP_ID));
        // Waiting for the inbox to show "Rate our app" means setUp returns only after the inbox
        // has loaded; the tests then open activities from what is stored.
        final Activity inbox = Robolectric.buildActivity(BKInboxActivity.class).setup().get();
        assertTrue(SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return InboxTest.texts(inbox.getWindow().getDecorView()).contains("Rate our app");
            }
        }));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the first stored activity of the type and returns its screen. */
    private Activity open(ActivityTypes.ActivityType type, String tag) throws Exception {
        // The poll only peeks, so the intent stays queued for getNextStartedActivity to take.
        QuadaVan.getReadyInstance().openActivity(host, type, tag, callback);
        assertTrue(SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(host).peekNextStartedActivity() != null;
            }
        }));
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(BKActivity.class, intent).setup().get();
    }

    /** The topmost shown view with the text. */
    static View withText(View view, String text) {
        // Only shown views match, so text on hidden pages or behind a view is skipped.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched last to first, so the most recently added match, drawn on top,
            // is the one returned.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(final Activity screen, final String text) throws Exception {
        assertTrue(text, SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(screen.getWindow().getDecorView(), text) != null;
            }
        }));
        clickNear(withText(screen.getWindow().getDecorView(), text));
    }

    /** Clicks the view, else the nearest ancestor or an ancestor's child that takes clicks (a label's button). */
    private static void clickNear(View view) {
        // Climbs the parents until getParent() is not a View, which ends at the decor view.
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.hasOnClickListeners()) {
                at.performClick();
                return;
            }
            // If a level is not clickable itself, its direct children are checked in order, so a
            // label next to its button clicks the button; when nothing on the path takes clicks
            // the method returns without clicking.
            if (at instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) at).getChildCount(); i++) {
                    if (((ViewGroup) at).getChildAt(i).hasOnClickListeners()) {
                        ((ViewGroup) at).getChildAt(i).performClick();
                        return;
                    }
                }
            }
        }
    }


    private static JSONObject sentResponse() throws Exception {
        assertTrue(SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Waits for the first recorded request to the response endpoint.
                return !SdkTestSupport.backend().sentTo("SetActivityResponse.json").isEmpty();
            }
        }));
        // Only the first recorded request is read, and its "data" form field is JSON text.
        return new JSONObject(SdkTestSupport.backend().sentTo("SetActivityResponse.json").get(0).fields.get("data"));
    }

    @Test
    public void aSurveyIsAnsweredAndItsAnswersSent() throws Exception {
        Activity survey = open(ActivityTypes.ActivityType.ACTIVITY_SURVEY, "");
        assertTrue(events.contains("opened"));
        // The window dims the host's screen behind it, so the white SKIP reads over a light screen.
        assertTrue((survey.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
        tap(survey, "Continue");
        // The pager is looked up after Continue, once the question pages exist.
        android.support.v4.view.ViewPager pages = InboxTest.find(survey.getWindow().getDecorView(), android.support.v4.view.ViewPager.class);
        // Next with nothing chosen keeps the pager on page 0; after "Friends" is picked the same
        // tap moves it to page 1.
        tap(survey, "Next");
        assertEquals(0, pages.getCurrentItem());
        tap(survey, "Friends");
        tap(survey, "Next");
        assertEquals(1, pages.getCurrentItem());
        tap(survey, "Snacks");
        tap(survey, "Next");
        // Animations are run before SUBMIT is tapped, because tap matches only views that are
        // shown.
        SdkTestSupport.animate(survey);
        tap(survey, "SUBMIT");
        JSONObject sent = sentResponse();
        assertEquals("a-survey", sent.getString("activityId"));
        // The first response answers question q1 with option o1, the "Friends" pick from page 0.
        assertEquals("q1", sent.getJSONArray("responses").getJSONObject(0).getString("question_id"));
        assertEquals("o1", sent.getJSONArray("responses").getJSONObject(0).getJSONArray("response").getJSONObject(0).getString("option_id"));
    }

    @Test
    public void nothingMatchingReportsMinusOne() throws Exception {
        // No ratings activity carries this tag, so the callback gets -1 and no screen is started.
        QuadaVan.getReadyInstance().openActivity(host, ActivityTypes.ActivityType.ACTIVITY_RATINGS, "no-such-tag", callback);
        assertTrue(SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("result -1");
            }
        }));
    }

    @Test
    public void aStoredActivityThatDoesNotParseOpensNothingAndReportsMinusOne() throws Exception {
        // The activity data holds only a tag array, so openActivity can find it by the tag
        // "broken" but cannot parse it into a screen.
        com.quadavan.inbox.model.InboxMessage broken = new com.quadavan.inbox.model.InboxMessage();
        broken.setId("a-broken");
        broken.setActivityData("{\"tag\":[\"broken\"]}");
        broken.setTags(new ArrayList<String>(java.util.Arrays.asList("broken")));
        com.quadavan.inbox.model.InboxGroup group = new com.quadavan.inbox.model.InboxGroup();
        group.setGroupId("900");
        group.setCampaignId("c-broken");
        group.setTimestamp("0");
        group.setMessages(new ArrayList<com.quadavan.inbox.model.InboxMessage>(java.util.Arrays.asList(broken)));
        new com.quadavan.database.dao.InboxDao(host).insertInbox(group, 1, null);
        QuadaVan.getReadyInstance().openActivity(host, ActivityTypes.ActivityType.ACTIVITY_SURVEY, "broken", callback);
        assertTrue(SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("result -1");
            }
        }));
        // Nothing was started from the host, besides the -1 result.
        assertTrue(Shadows.shadowOf(host).getNextStartedActivity() == null);
    }

    @Test
    public void aPollVoteShowsTheChartWithTheServersCountsAndIsSent() throws Exception {
        Activity poll = open(ActivityTypes.ActivityType.ACTIVITY_OPINION_POLL, "");
        // The first VOTE fetches the poll from getActivity.json and shows the bar chart; the
        // second VOTE sends the pick "Evening" as opinion p2.
        tap(poll, "Evening");
        tap(poll, "VOTE");
        SdkTestSupport.animate(poll);
        assertEquals("a-poll", SdkTestSupport.backend().sentTo("getActivity.json").get(0).fields.get("activityId"));
        assertTrue(InboxTest.find(poll.getWindow().getDecorView(), com.quadavan.activity.opinionpoll.ui.BarChartPanel.class).isShown());
        tap(poll, "VOTE");
        SdkTestSupport.animate(poll);
        assertEquals("p2", sentResponse().getJSONObject("responses").getString("opinion_id"));
    }

    @Test
    public void aLikeIsSent() throws Exception {
        Activity rating = open(ActivityTypes.ActivityType.ACTIVITY_RATINGS, "rate");
        tap(rating, "LIKE");
        tap(rating, "SUBMIT");
        JSONObject sent = sentResponse();
        assertEquals("a-rating", sent.getString("activityId"));
        assertEquals(1, sent.getJSONObject("responses").getInt("rating_value"));
    }

    @Test
    public void aHostRendererRestylesTheViews() throws Exception {
        // The renderer sets opaque ARGB colour 0xFF8E44AD on texts and buttons, and leaves images,
        // ratings, colours and checkboxes unchanged.
        QuadaVan.getReadyInstance().setRenderer(new ActivityViewRenderer() {
            @Override
            public void renderImage(android.widget.ImageView view, ActivityTypes.ActivityType type, LogoId id) {
            }

            @Override
            public void renderText(TextView view, ActivityTypes.ActivityType type, TextViewId id) {
                view.setTextColor(0xFF8E44AD);
            }

            @Override
            public void renderButton(android.widget.Button button, ActivityTypes.ActivityType type, ButtonId id) {
                button.setTextColor(0xFF8E44AD);
            }

            @Override
            public void renderRating(BitmapPair pair, ActivityTypes.ActivityType type, RatingId id) {
            }

            @Override
            public void renderColor(IntValue color, ActivityTypes.ActivityType type, ColorId id) {
            }

            @Override
            public void renderCheckBox(android.widget.CheckBox checkBox, ActivityTypes.ActivityType type, boolean checked) {
            }
        });
        try {
            Activity survey = open(ActivityTypes.ActivityType.ACTIVITY_SURVEY, "");
            tap(survey, "Continue");
            tap(survey, "Friends");
            // The Next button is checked because its colour can only come from the renderer's
            // button or text hook.
            assertEquals(0xFF8E44AD, ((TextView) withText(survey.getWindow().getDecorView(), "Next")).getCurrentTextColor());
        } finally {
            // The renderer is set on the shared ready instance, so it is cleared in finally to
            // keep other tests on default styling even when an assertion fails.
            QuadaVan.getReadyInstance().setRenderer(null);
        }
    }

    @Test
    public void aHighStarRatingOffersTheStoreAndIsSent() throws Exception {
        Activity rating = open(ActivityTypes.ActivityType.ACTIVITY_RATINGS, "stars");
        com.quadavan.ui.StarRatingBar stars = InboxTest.find(rating.getWindow().getDecorView(), com.quadavan.ui.StarRatingBar.class);
        // Child 4 is the fifth star, giving a rating of 5.
        stars.getChildAt(4).performClick();
        assertEquals(5f, stars.getRating(), 0);
        tap(rating, "SUBMIT");
        // After a high rating a follow-up prompt appears; answering NO still sends the rating of
        // 5.
        tap(rating, "NO");
        JSONObject sent = sentResponse();
        assertEquals("a-stars", sent.getString("activityId"));
        assertEquals(5, sent.getJSONObject("responses").getInt("rating_value"));
    }

    @Test
    public void aLowStarRatingAsksForACommentAndSendsBoth() throws Exception {
        Activity rating = open(ActivityTypes.ActivityType.ACTIVITY_RATINGS, "stars");
        // Child 1 is the second star, a low rating, so SUBMIT leads to the comment field instead
        // of sending at once.
        InboxTest.find(rating.getWindow().getDecorView(), com.quadavan.ui.StarRatingBar.class).getChildAt(1).performClick();
        tap(rating, "SUBMIT");
        SdkTestSupport.animate(rating);
        android.widget.EditText comment = InboxTest.find(rating.getWindow().getDecorView(), android.widget.EditText.class);
        assertTrue(comment.isShown());
        comment.setText("Delivery was late");
        tap(rating, "SUBMIT");
        JSONObject sent = sentResponse();
        assertEquals("Delivery was late", sent.getJSONObject("responses").getString("rating_feedback"));
    }

    @Test
    public void anAnswerGivenOfflineIsSentOnTheNextStart() throws Exception {
        Activity rating = open(ActivityTypes.ActivityType.ACTIVITY_RATINGS, "rate");
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored before the restart.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(rating, "LIKE");
        tap(rating, "SUBMIT");
        // The condition is always false, so this simply waits out the full timeout to give the
        // background send time to run; its return value is ignored.
        SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        });
        assertTrue(SdkTestSupport.backend().sentTo("SetActivityResponse.json").isEmpty());
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
        SdkTestSupport.reset();
        // Restarting with the network back sends the answer that was kept while offline.
        SdkTestSupport.start(RuntimeEnvironment.getApplication(), SdkTestSupport.options(SdkTestSupport.APP_ID));
        assertEquals("a-rating", sentResponse().getString("activityId"));
    }

    @Test
    public void aSkippedSurveyIsNotOfferedAgain() throws Exception {
        Activity survey = open(ActivityTypes.ActivityType.ACTIVITY_SURVEY, "");
        // Skipping closes the survey; after the animation the same request opens nothing and
        // reports -1 or -2, and either code is accepted.
        tap(survey, "SKIP");
        SdkTestSupport.animate(survey);
        events.clear();
        QuadaVan.getReadyInstance().openActivity(host, ActivityTypes.ActivityType.ACTIVITY_SURVEY, "", callback);
        assertTrue(SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("result -1") || events.contains("result -2");
            }
        }));
        assertTrue(Shadows.shadowOf(host).getNextStartedActivity() == null);
    }

    @Test
    public void aDislikeAsksForACommentAndSendsBoth() throws Exception {
        Activity rating = open(ActivityTypes.ActivityType.ACTIVITY_RATINGS, "rate");
        // A dislike follows the same path as a low star rating: the comment field appears after
        // the animation and is sent as rating_feedback.
        tap(rating, "DISLIKE");
        tap(rating, "SUBMIT");
        SdkTestSupport.animate(rating);
        android.widget.EditText comment = InboxTest.find(rating.getWindow().getDecorView(), android.widget.EditText.class);
        assertTrue(comment.isShown());
        comment.setText("Delivery was late");
        tap(rating, "SUBMIT");
        JSONObject sent = sentResponse();
        assertEquals("a-rating", sent.getString("activityId"));
        assertEquals("Delivery was late", sent.getJSONObject("responses").getString("rating_feedback"));
    }
}
