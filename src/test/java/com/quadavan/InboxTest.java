package com.quadavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quadavan.inbox.BKInboxActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The inbox against the backend stand-in: messages grouped by day. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.reset();
        SdkTestSupport.start(RuntimeEnvironment.getApplication(), SdkTestSupport.options(SdkTestSupport.APP_ID));
    }

    /**
     * Pre-order and depth-first, including hidden views; this differs from
     * ActivitiesTest.withText, which matches only shown views.
     */
    static List<String> texts(android.view.View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void theInboxGroupsItsMessagesByDay() throws Exception {
        final Activity inbox = Robolectric.buildActivity(BKInboxActivity.class).setup().get();
        boolean shown = SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(inbox.getWindow().getDecorView()).contains("Rate our app");
            }
        });
        assertTrue(shown);
        List<String> texts = texts(inbox.getWindow().getDecorView());
        // texts.toString() is the failure message, so a failing run prints every text that was
        // found.
        assertTrue(texts.toString(), texts.contains("Today") && texts.contains("Yesterday") && texts.contains("Weekend offers"));
    }

    /** The tappable part of the inbox row whose texts include the title. */
    static android.view.View row(android.view.View view, String title) {
        // Matches when any text inside the MessageItemView has the title, and returns its first
        // child; outer rows are checked before their children.
        if (view instanceof com.quadavan.inbox.views.MessageItemView && texts(view).contains(title)) {
            return ((android.view.ViewGroup) view).getChildAt(0);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = row(((android.view.ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappingAMessageMarksItReadAndOpensItsSurvey() throws Exception {
        final Activity inbox = Robolectric.buildActivity(BKInboxActivity.class).setup().get();
        // This wait's result is not asserted; the row is looked up again below.
        SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(inbox.getWindow().getDecorView(), "Tell us about your visit") != null;
            }
        });
        row(inbox.getWindow().getDecorView(), "Tell us about your visit").performClick();
        assertTrue(SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return org.robolectric.Shadows.shadowOf(inbox).peekNextStartedActivity() != null;
            }
        }));
        android.content.Intent started = org.robolectric.Shadows.shadowOf(inbox).getNextStartedActivity();
        assertEquals(com.quadavan.activitymanager.BKActivity.class.getName(), started.getComponent().getClassName());
        // Tapping the row sends SetNotificationStatus.json with msgId 101, which marks the message
        // read.
        assertEquals("101", SdkTestSupport.backend().sentTo("SetNotificationStatus.json").get(0).fields.get("msgId"));
        final Activity survey = Robolectric.buildActivity(com.quadavan.activitymanager.BKActivity.class, started).setup().get();
        assertTrue(SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(survey.getWindow().getDecorView()).contains("Your visit");
            }
        }));
    }

    private static Activity openInbox(final String waitFor) throws Exception {
        final Activity inbox = Robolectric.buildActivity(BKInboxActivity.class).setup().get();
        // The awaited text doubles as the failure message.
        assertTrue(waitFor, SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(inbox.getWindow().getDecorView()).contains(waitFor);
            }
        }));
        return inbox;
    }

    @Test
    public void anEmptyInboxSaysSo() throws Exception {
        SdkTestSupport.backend().setEmptyInbox(true);
        try {
            openInbox("NO Data Found!!");
        } finally {
            SdkTestSupport.backend().setEmptyInbox(false);
        }
    }

    @Test
    public void withoutNetworkTheInboxStopsLoadingAndSaysSo() throws Exception {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        openInbox("NO Data Found!!");
        // Without a network the inbox shows the no-data text and its latest dialog is no longer
        // showing.
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMessageWithSeveralActivitiesOffersAChooserWhoseUnreadPickOpensAndAReadOneSaysSo() throws Exception {
        Activity inbox = openInbox("Rate our app");
        android.widget.ExpandableListView list = find(inbox.getWindow().getDecorView(), android.widget.ExpandableListView.class);
        // The inbox's children are InboxGroup objects, the first under group 0.
        assertTrue(list.getExpandableListAdapter().getChild(0, 0) instanceof com.quadavan.inbox.model.InboxGroup);
        row(inbox.getWindow().getDecorView(), "Rate our app").performClick();
        android.app.Dialog chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView choices = find(chooser.getWindow().getDecorView(), android.widget.ListView.class);
        // The chooser lists 3 activities; the row at index 2 is inflated and its first children
        // are followed down to the view that takes clicks.
        assertEquals(3, choices.getAdapter().getCount());
        android.view.View choice = choices.getAdapter().getView(2, null, choices);
        while (!choice.hasOnClickListeners()) {
            choice = ((android.view.ViewGroup) choice).getChildAt(0);
        }
        choice.performClick();
        android.content.Intent started = org.robolectric.Shadows.shadowOf(inbox).getNextStartedActivity();
        android.os.Bundle bundle = started.getBundleExtra("bundle");
        // The chosen row starts an opinion poll, whose type code travels in the "bundle" extra
        // under "ActivityType".
        assertEquals(com.quadavan.activitymanager.ActivityTypes.ActivityType.ACTIVITY_OPINION_POLL.getCode(), bundle.getInt("ActivityType"));
        // "Weekend offers" is already read, so tapping it shows the "Activity Already Read" dialog
        // and does not open it.
        row(inbox.getWindow().getDecorView(), "Weekend offers").performClick();
        android.app.Dialog read = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(read.getWindow().getDecorView()).contains("Activity Already Read"));
    }

    @Test
    public void whenTheServerFailsTheStoredInboxIsShown() throws Exception {
        // The first open stores the inbox; with the server down, the second open still shows "Rate
        // our app" from storage.
        openInbox("Rate our app");
        SdkTestSupport.backend().setDown(true);
        try {
            openInbox("Rate our app");
        } finally {
            SdkTestSupport.backend().setDown(false);
        }
    }

    @Test
    public void requestDataOpensTheMessagesActivity() throws Exception {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener overrides nothing; the wait accepts a start from either the host or the
        // application, since the screen may be started through either.
        QuadaVan.getReadyInstance().requestData(host, "101", new com.quadavan.push.PushEventListener() {
        });
        assertTrue(SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return org.robolectric.Shadows.shadowOf(host).peekNextStartedActivity() != null
                        || org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        }));
        // The fetch is made through GetNotification.json with the same msgId 101.
        assertEquals("101", SdkTestSupport.backend().sentTo("GetNotification.json").get(0).fields.get("msgId"));
    }

    /**
     * Pre-order and depth-first, so the root itself and then earlier children win; returns null
     * when nothing matches.
     */
    static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
