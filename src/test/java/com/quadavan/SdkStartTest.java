package com.quadavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.quadavan.crash.CrashUploader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private Application context;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        // Sets Dispatch_Event_Time in the SDK's preferences file before any start, so the dispatch
        // timer reads 300 and not its own default. The event-upload test needs that upload to land
        // within waitFor's ten seconds.
        context.getSharedPreferences("QuadaVanPreferences", Context.MODE_PRIVATE).edit()
                .putLong("Dispatch_Event_Time", 300L).commit();
    }

    @Test
    public void registeredIdsMakeTheSdkReady() throws Exception {
        assertTrue(SdkTestSupport.start(context, SdkTestSupport.options(SdkTestSupport.APP_ID)));
        assertTrue(QuadaVan.getReadyInstance() != null);
        // A successful start sends exactly one user/init.json request.
        assertEquals(1, SdkTestSupport.backend().sentTo("user/init.json").size());
    }

    @Test
    public void unknownIdsLeaveItNotReady() throws Exception {
        assertFalse(SdkTestSupport.start(context, SdkTestSupport.options("someone-else")));
        assertNull(QuadaVan.getReadyInstance());
    }

    @Test
    public void aMissingIdIsRefusedBeforeAnyRequest() throws Exception {
        Bundle options = new Bundle();
        options.putString("bkApplicationID", SdkTestSupport.APP_ID);
        // This Bundle has no bkApplicationOwnerID. The callback throws, so if onInit were called
        // at all, even with false, the test would fail.
        QuadaVan.start(context, options, new InitCallback() {
            @Override
            public void onInit(boolean ready, String message) {
                throw new AssertionError("no verdict without both ids");
            }
        });
        // The condition is always false, so this runs the looper for the full ten seconds. That
        // gives any late init request or callback the chance to appear before the checks below.
        SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        });
        assertNull(QuadaVan.getReadyInstance());
        assertTrue(SdkTestSupport.backend().sentTo("user/init.json").isEmpty());
    }

    @Test
    public void eventsAreStoredThenUploadedByTheDispatchTimer() throws Exception {
        // Stores a location string whose fields are split by semicolons. The upload check further
        // down needs "Bengaluru" from it inside the sent event data.
        new com.quadavan.util.Preferences(context).put("USER_Location", "12.97;77.64;Bengaluru;Karnataka;");
        SdkTestSupport.start(context, SdkTestSupport.options(SdkTestSupport.APP_ID));
        HashMap<String, Object> payload = new HashMap<>();
        payload.put("item", "rice");
        // A null value does not make the payload invalid; the event is still created.
        payload.put("note", null);
        String id = QuadaVan.getReadyInstance().createEvent(EventTypes.EventCategory.BK_EVENT_CUSTOM, 8, payload, true);
        // With the final argument true, the returned id ends in "$c". That id is then used to
        // close the same event.
        assertTrue(id.endsWith("$c"));
        QuadaVan.getReadyInstance().closeEvent(id);
        HashMap<String, Object> bad = new HashMap<>();
        bad.put("no spaces", 1);
        // A key containing a space is refused. createEvent reports this with an empty id rather
        // than an exception.
        assertEquals("", QuadaVan.getReadyInstance().createEvent(EventTypes.EventCategory.BK_EVENT_CUSTOM, 8, bad, true));
        assertTrue(SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Passes once any /events/ upload carries both the payload value and the stored
                // location in its "data" field.
                for (stubs.StubServer.Request request : SdkTestSupport.backend().sentTo("/events/")) {
                    if (request.fields.get("data").contains("rice") && request.fields.get("data").contains("Bengaluru")) {
                        return true;
                    }
                }
                return false;
            }
        }));
    }

    @Test
    public void userInfoIsUploaded() throws Exception {
        SdkTestSupport.start(context, SdkTestSupport.options(SdkTestSupport.APP_ID));
        Bundle user = new Bundle();
        user.putString("email", "asha@example.com");
        // The listener overrides nothing. The test checks only the request, which must put the
        // email into the "data" field of user/updateInfo.json.
        QuadaVan.getReadyInstance().sendUserInfo(user, new EventCallbacks.UserInfoListener() {
        });
        assertTrue(SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !SdkTestSupport.backend().sentTo("user/updateInfo.json").isEmpty();
            }
        }));
        String data = SdkTestSupport.backend().sentTo("user/updateInfo.json").get(0).fields.get("data");
        assertTrue(data, data.contains("asha@example.com"));
    }

    @Test
    public void aCrashLogIsUploadedThenRemoved() throws Exception {
        // Crash logs are files under CrashLogs in the app's files directory. Just constructing
        // CrashUploader is enough to upload them, and each file is deleted afterwards. The test
        // waits for the directory to empty, then expects the file's name in the "filename" field.
        final File dir = new File(context.getFilesDir(), "CrashLogs");
        dir.mkdirs();
        FileWriter writer = new FileWriter(new File(dir, "1.txt"));
        writer.write("java.lang.IllegalStateException: broken");
        writer.close();
        new CrashUploader(context);
        assertTrue(SdkTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dir.list().length == 0;
            }
        }));
        assertEquals("1.txt", SdkTestSupport.backend().sentTo("crashUpload.json").get(0).fields.get("filename"));
    }
}
