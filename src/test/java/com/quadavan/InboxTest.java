package com.quadavan;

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
        assertTrue(texts.toString(), texts.contains("Today") && texts.contains("Yesterday") && texts.contains("Weekend offers"));
    }
}
