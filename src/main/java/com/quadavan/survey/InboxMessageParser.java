/*
 * Turns one inbox entry from the server into an InboxGroup holding a list of InboxMessage.
 * parseInboxMessage reads the group fields from the top level, and the campaign id and activity
 * array from customData.bk. It then builds one message for each activity whose data field parses
 * as a JSON object, using optString for every lookup and isValidJson as the filter.
 */
package com.quadavan.survey;

import java.util.ArrayList;

import com.quadavan.database.SchemaDefinitions;
import com.quadavan.inbox.model.InboxGroup;
import com.quadavan.inbox.model.InboxMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxMessageParser implements SchemaDefinitions {

    public InboxMessageParser() {
    }

    /**
     * Returns "" for an absent key; a JSON null counts as present and gives the text "null".
     */
    public static String optString(JSONObject jsonObject, String key) throws JSONException {
        String data = "";
        if (jsonObject.has(key) && jsonObject.get(key) != null) {
            data = jsonObject.get(key).toString();
        }
        return data;
    }

    public InboxGroup parseInboxMessage(JSONObject line) throws JSONException {
        // customData and bk must both be present objects. A missing key throws JSONException, and
        // a value of another type throws ClassCastException.
        JSONObject customData = (JSONObject) line.get("customData");
        JSONObject bkdata = (JSONObject) customData.get("bk");

        InboxGroup group = new InboxGroup();
        group.setTimestamp(optString(line, "date"));
        group.setGroupId(optString(line, "msgId"));
        group.setPreview(optString(line, "others"));
        // Numeric fields go through Integer.parseInt. A missing msgStatus, type or activityTaken
        // therefore gives "" and throws NumberFormatException out of the method.
        group.setStatus(Integer.parseInt(optString(line, "msgStatus")));
        group.setTitle(optString(line, "message"));
        group.setCampaignId(optString(bkdata, "campaignId"));

        JSONArray activityArray = (JSONArray) bkdata.get("activity");

        ArrayList<InboxMessage> messages = new ArrayList<InboxMessage>();
        for (int i = 0; i < activityArray.length(); i++) {

            InboxMessage msg = new InboxMessage();
            JSONObject activity = (JSONObject) activityArray.get(i);

            msg.setId(optString(activity, "id"));
            msg.setActivityType(Integer.parseInt(optString(activity, "type")));
            msg.setStatus(Integer.parseInt(optString(activity, "activityTaken")));

            // Activities whose data is not a JSON object are dropped, so three activities with one
            // bad data string give two messages.
            if (isValidJson(optString(activity, "data"))) {
                JSONObject dataObj = new JSONObject(optString(activity, "data"));
                ArrayList<String> tags = new ArrayList<String>();
                // Tags are set only when tag is an array; otherwise the message keeps none.
                if (dataObj.has("tag") && dataObj.get("tag") != null
                        && dataObj.get("tag") instanceof JSONArray) {
                    JSONArray tagArray = (JSONArray) dataObj.get("tag");
                    for (int j = 0; j < tagArray.length(); j++) {
                        tags.add(tagArray.get(j).toString());
                    }
                    msg.setTags(tags);
                }
                // The message keeps the re-serialised object, not the original data string.
                msg.setActivityData(dataObj.toString());
                messages.add(msg);
            }
        }
        group.setMessages(messages);
        return group;
    }

    public boolean isValidJson(String value) {
        boolean flag = true;
        try {
            new JSONObject(value);
        } catch (JSONException e) {
            flag = false;
        }
        return flag;
    }
}
