/*
 * The constructor seeds messageStatus and votes from sdk-backend.json, and requests change only
 * these maps, never the loaded JSON. answer() matches the path's ending: setDown gives 503 first,
 * events and crash upload skip the registration check, and other paths need an appId and ownerId
 * pair from apps or get 401. A poll answer with an opinion_id adds one to that option, and
 * getActivity reports those counts for the activity's options. getInbox and GetNotification
 * rebuild notifications dated daysAgo days before now, in seconds, with read state from
 * messageStatus. Unknown paths, messages and activities give null.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the engagement SDK's backend (see README): the app check, user info, events,
 * activity responses, poll counts, inbox, notifications and crash upload, answered from
 * sdk-backend.json and from what it is sent. start() points the SDK at it through the
 * quadavan.* system properties.
 */
public class SdkBackend extends StubServer {
    private static final String OK = "{\"statusCode\":200}";
    private final JSONObject data;
    /** Message id to its status (2 = read), changed by SetNotificationStatus. */
    private final Map<String, Integer> messageStatus = new HashMap<String, Integer>();
    /** Poll option id to its votes, grown by each poll answer. */
    private final Map<String, Integer> votes = new HashMap<String, Integer>();
    private boolean emptyInbox;
    private boolean down;

    public SdkBackend() throws Exception {
        data = new JSONObject(resource("sdk-backend.json"));
        JSONArray notifications = data.getJSONArray("notifications");
        for (int n = 0; n < notifications.length(); n++) {
            JSONObject notification = notifications.getJSONObject(n);
            messageStatus.put(notification.getString("msgId"), notification.getInt("msgStatus"));
            JSONArray activities = notification.getJSONArray("activity");
            for (int a = 0; a < activities.length(); a++) {
                JSONArray options = activities.getJSONObject(a).getJSONObject("data").optJSONArray("options");
                for (int o = 0; options != null && o < options.length(); o++) {
                    votes.put(options.getJSONObject(o).getString("optionId"), options.getJSONObject(o).getInt("optionValue"));
                }
            }
        }
    }

    @Override
    public String start() throws java.io.IOException {
        String base = super.start();
        System.setProperty("quadavan.apiBaseUrl", base + "webservices/v1/");
        System.setProperty("quadavan.eventsBaseUrl", base + "events/");
        System.setProperty("quadavan.crashUploadUrl", base + "webservices/v1/user/crashUpload.json");
        return base;
    }

    /** Makes getInbox answer with no notifications. */
    public void setEmptyInbox(boolean empty) {
        emptyInbox = empty;
    }

    /** Makes every request fail, as a server in trouble answers. */
    public void setDown(boolean down) {
        this.down = down;
    }

    @Override
    protected String answer(String path, Map<String, String> fields, Map<String, String> headers) throws Exception {
        if (down) {
            return "{\"statusCode\":503,\"message\":\"Unavailable\"}";
        }
        if (path.endsWith("/events/")) {
            new JSONArray(fields.get("data"));
            return OK;
        }
        if (path.endsWith("user/crashUpload.json")) {
            return fields.containsKey("filename") ? OK : "{\"statusCode\":400}";
        }
        if (!isRegistered(fields.get("appId"), fields.get("ownerId"))) {
            return "{\"statusCode\":401,\"message\":\"Application not registered\"}";
        }
        if (path.endsWith("user/init.json")) {
            return "{\"statusCode\":200,\"appStatus\":true}";
        }
        if (path.endsWith("user/updateInfo.json")) {
            new JSONObject(fields.get("data"));
            return OK;
        }
        if (path.endsWith("Activity/SetActivityResponse.json")) {
            JSONObject responses = new JSONObject(fields.get("data")).optJSONObject("responses");
            if (responses != null && responses.has("opinion_id")) {
                String option = responses.getString("opinion_id");
                synchronized (votes) {
                    votes.put(option, votes.containsKey(option) ? votes.get(option) + 1 : 1);
                }
            }
            return OK;
        }
        if (path.endsWith("activity/getActivity.json")) {
            JSONObject activity = findActivity(fields.get("activityId"), fields.get("campaignId"));
            if (activity == null) {
                return null;
            }
            JSONArray options = new JSONArray();
            JSONArray given = activity.getJSONObject("data").getJSONArray("options");
            for (int o = 0; o < given.length(); o++) {
                String id = given.getJSONObject(o).getString("optionId");
                options.put(new JSONObject().put("optionId", id).put("optionValue", votes.get(id)));
            }
            return new JSONObject().put("statusCode", 200).put("data", new JSONObject().put("options", options)).toString();
        }
        if (path.endsWith("notification/getInbox.json")) {
            JSONArray list = new JSONArray();
            JSONArray notifications = data.getJSONArray("notifications");
            for (int n = 0; !emptyInbox && n < notifications.length(); n++) {
                list.put(notification(notifications.getJSONObject(n)));
            }
            return new JSONObject().put("statusCode", 200).put("notifications", list).toString();
        }
        if (path.endsWith("notification/GetNotification.json")) {
            JSONObject notification = findNotification(fields.get("msgId"));
            return notification == null ? null : notification(notification).put("statusCode", 200).toString();
        }
        if (path.endsWith("notification/SetNotificationStatus.json")) {
            if (findNotification(fields.get("msgId")) == null) {
                return null;
            }
            messageStatus.put(fields.get("msgId"), Integer.parseInt(fields.get("status")));
            return OK;
        }
        return null;
    }

    private boolean isRegistered(String appId, String ownerId) throws Exception {
        JSONArray apps = data.getJSONArray("apps");
        for (int a = 0; a < apps.length(); a++) {
            if (apps.getJSONObject(a).getString("appId").equals(appId) && apps.getJSONObject(a).getString("ownerId").equals(ownerId)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject findNotification(String msgId) throws Exception {
        JSONArray notifications = data.getJSONArray("notifications");
        for (int n = 0; n < notifications.length(); n++) {
            if (notifications.getJSONObject(n).getString("msgId").equals(msgId)) {
                return notifications.getJSONObject(n);
            }
        }
        return null;
    }

    private JSONObject findActivity(String... ids) throws Exception {
        JSONArray notifications = data.getJSONArray("notifications");
        for (int n = 0; n < notifications.length(); n++) {
            JSONArray activities = notifications.getJSONObject(n).getJSONArray("activity");
            for (int a = 0; a < activities.length(); a++) {
                for (String id : ids) {
                    if (activities.getJSONObject(a).getString("id").equals(id)) {
                        return activities.getJSONObject(a);
                    }
                }
            }
        }
        return null;
    }

    /** A notification as the SDK reads it: the date in seconds, each activity's data as text. */
    private JSONObject notification(JSONObject given) throws Exception {
        long date = System.currentTimeMillis() / 1000 - given.getInt("daysAgo") * 86400L;
        JSONArray activities = new JSONArray();
        JSONArray source = given.getJSONArray("activity");
        for (int a = 0; a < source.length(); a++) {
            JSONObject activity = source.getJSONObject(a);
            activities.put(new JSONObject().put("id", activity.getString("id")).put("type", activity.getInt("type"))
                    .put("activityTaken", activity.getInt("activityTaken")).put("data", activity.getJSONObject("data").toString()));
        }
        JSONObject bk = new JSONObject().put("campaignId", given.getString("campaignId")).put("activity", activities);
        return new JSONObject().put("date", date).put("msgId", given.getString("msgId")).put("others", given.getString("others"))
                .put("msgStatus", messageStatus.get(given.getString("msgId"))).put("message", given.getString("message"))
                .put("customData", new JSONObject().put("bk", bk));
    }
}
