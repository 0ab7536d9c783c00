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
 * Surveys that openActivity finds among the stored activities, answered and sent. View animations do not run here, so SUBMIT is tapped while its reveal animation waits.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    private Activity host;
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
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && (view.isShown() || "SUBMIT".equals(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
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
        View target = withText(screen.getWindow().getDecorView(), text);
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    private static JSONObject sentResponse() throws Exception {
        assertTrue(SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !SdkTestSupport.backend().sentTo("SetActivityResponse.json").isEmpty();
            }
        }));
        return new JSONObject(SdkTestSupport.backend().sentTo("SetActivityResponse.json").get(0).fields.get("data"));
    }

    @Test
    public void aSurveyIsAnsweredAndItsAnswersSent() throws Exception {
        Activity survey = open(ActivityTypes.ActivityType.ACTIVITY_SURVEY, "");
        assertTrue(events.contains("opened"));
        tap(survey, "Continue");
        tap(survey, "Friends");
        tap(survey, "Next");
        tap(survey, "Snacks");
        tap(survey, "Next");
        tap(survey, "SUBMIT");
        JSONObject sent = sentResponse();
        assertEquals("a-survey", sent.getString("activityId"));
        assertEquals("q1", sent.getJSONArray("responses").getJSONObject(0).getString("question_id"));
        assertEquals("o1", sent.getJSONArray("responses").getJSONObject(0).getJSONArray("response").getJSONObject(0).getString("option_id"));
    }

    @Test
    public void nothingMatchingReportsMinusOne() throws Exception {
        QuadaVan.getReadyInstance().openActivity(host, ActivityTypes.ActivityType.ACTIVITY_RATINGS, "no-such-tag", callback);
        assertTrue(SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("result -1");
            }
        }));
    }
}
