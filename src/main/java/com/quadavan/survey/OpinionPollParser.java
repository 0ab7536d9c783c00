/*
 * Converts an opinion poll between the server's JSON and ActivityData. parseOpinionPoll reads the
 * JSON given to the string constructor into an ActivityData that carries an AdUnit. toJson builds
 * the response to send once an option is selected. applyResults copies vote counts from a later
 * server reply into that same AdUnit.
 */
package com.quadavan.survey;

import android.text.TextUtils;

import com.quadavan.activity.ads.model.AdUnit;
import com.quadavan.activity.ads.model.Impression;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.ActivityTypes;
import com.quadavan.util.ActivityTypeParser;
import com.quadavan.util.DeviceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps an opinion poll onto AdUnit, with one Impression for each option.
 */
public class OpinionPollParser {

    /**
     * Set only by the string constructor; parseOpinionPoll reads it, while toJson and applyResults
     * take their input as arguments.
     */
    private String activityJson = null;

    public OpinionPollParser() {
    }

    public OpinionPollParser(String activityJson) {
        this.activityJson = activityJson;
    }

    /**
     * Returns "" for an absent key, so the callers below map "" to a default before parsing
     * numbers.
     */
    private String getStringOrEmpty(JSONObject json, String key) throws JSONException {
        String resultStr = "";
        if (json.has(key)) {
            resultStr = json.get(key).toString();
        }
        return resultStr;
    }

    public ActivityData parseOpinionPoll() throws JSONException {
        ActivityData activityData = new ActivityData();
        AdUnit adUnit = new AdUnit();
        JSONObject json = new JSONObject(activityJson);

        String activityType = getStringOrEmpty(json, "activityType");
        activityData.setType(ActivityTypeParser.parseActivityType(activityType));

        JSONObject dataObj = (JSONObject) json.get("data");
        // The ActivityData campaign id takes data.id and its activity id takes data.campaignId.
        // toJson writes them back the other way round, so data.id 7 and campaignId 3 come out as
        // activityId 7 and campaignId 3.
        String campaignId = getStringOrEmpty(dataObj, "id");
        String activityId = getStringOrEmpty(dataObj, "campaignId");

        activityData.setCampaignId(campaignId);
        activityData.setActivityId(activityId);

        adUnit.setPollName(getStringOrEmpty(dataObj, "opinionPollName"));
        adUnit.setTitle(getStringOrEmpty(dataObj, "title"));
        adUnit.setThankYouMessage(getStringOrEmpty(dataObj, "thankyouMessage"));
        adUnit.setSubmitTitle(getStringOrEmpty(dataObj, "submitTitle"));

        int intLike = 0;
        // getString also accepts a numeric value and returns its text. Any value other than 1,
        // including an absent key, disables skipping, and non-numeric text throws
        // NumberFormatException.
        if (dataObj.has("allowSkip")) {
            intLike = Integer.parseInt(dataObj.getString("allowSkip"));
        }
        adUnit.setSkipAllowed(intLike == 1);
        adUnit.setQuestion(getStringOrEmpty(dataObj, "opinionPollQuestion"));
        String chartType = getStringOrEmpty(dataObj, "chartType");
        // An absent or empty chartType falls back to chart type 0.
        if(TextUtils.isEmpty(chartType)){
            chartType = "0";
        }
        adUnit.setChartType(Integer.parseInt(chartType));

        // options must be present; without it getJSONArray throws JSONException and the whole poll
        // fails to parse.
        JSONArray optionArray = dataObj.getJSONArray("options");
        ArrayList<Impression> optionList = new ArrayList<Impression>();
        for (int i = 0; i < optionArray.length(); i++) {
            Impression option = new Impression();
            JSONObject optionObj = (JSONObject) optionArray.get(i);

            String optionsValue = getStringOrEmpty(optionObj, "optionValue");
            // An option without optionValue starts with 0 votes.
            if(TextUtils.isEmpty(optionsValue)){
                optionsValue = "0";
            }
            option.setVotes(Integer.parseInt(optionsValue));
            option.setOptionId(getStringOrEmpty(optionObj, "optionId"));
            option.setLabel(getStringOrEmpty(optionObj, "optionLabel"));
            optionList.add(option);
        }
        adUnit.setOptions(optionList);
        activityData.setPollData(adUnit);
        return activityData;
    }

    /**
     * Only the first selected option is sent, keyed by its optionId. With none selected, no
     * responses key is added. Any exception is printed and the partly filled object is
     * returned.
     */
    public JSONObject toJson(ActivityData activityData) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("activityId", activityData.getCampaignId());
            json.put("activityType",
                    ActivityTypes.ActivityType.ACTIVITY_OPINION_POLL.getCode());
            json.put("campaignId", activityData.getActivityId());

            JSONObject plainObj = new JSONObject();
            plainObj.put("platform", "Android");
            // The platform block holds Android and the SDK version, the same shape RatingsParser
            // and the init request send.
            String sdkVersion = DeviceInfo.getSdkVersion();
            plainObj.put("version", sdkVersion);
            json.put("platform", plainObj);

            JSONObject obj = new JSONObject();
            AdUnit pollData = activityData.getPollData();
            int size = pollData.getOptions().size();
            for (int i = 0; i < size; i++) {
                if (pollData.getOptions().get(i).isSelected()) {
                    obj.put("opinion_id", pollData.getOptions()
                            .get(i).getOptionId());
                    json.put("responses", obj);
                    return json;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Matches server options to the poll's options by optionId and overwrites their votes with
     * optionValue. Server options without a match are ignored. A JSONException is printed, but a
     * non-numeric optionValue throws NumberFormatException out of this method.
     */
    public void applyResults(Object data, AdUnit pollData) {
        try {
            // data may be a JSON string or an object, since only its toString is parsed; it must
            // hold data.options.
            JSONObject jsonObject = new JSONObject(data.toString());
            JSONObject optionsObj = jsonObject.getJSONObject("data");
            JSONArray optionsArray = optionsObj.getJSONArray("options");
            ArrayList<Impression> options = pollData.getOptions();
            for (int index = 0; index < optionsArray.length(); index++) {
                JSONObject object = (JSONObject) optionsArray.get(index);
                // Each server option needs optionId and optionValue. A missing one throws
                // JSONException, which ends the loop and leaves the options after it unchanged.
                String opinionId = object.get("optionId").toString();
                String value = object.get("optionValue").toString();
                // Every poll option with a matching id is updated, not just the first.
                for (int index2 = 0; index2 < options.size(); index2++) {
                    Impression option = options.get(index2);
                    if (opinionId
                            .equals(option.getOptionId())) {
                        option.setVotes(Integer.parseInt(value));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
