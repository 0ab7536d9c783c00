/*
 * Converts a rating activity between server JSON and ActivityData holding RatingData. parseRatings
 * reads the JSON given to the string constructor and fills in a default wherever a numeric key is
 * absent. toJson builds the response with the selected rating, the comment and the rating type. It
 * uses the same id mapping and platform block as OpinionPollParser.
 */
package com.quadavan.survey;

import android.text.TextUtils;

import com.quadavan.activity.rating.model.RatingData;
import com.quadavan.activitymanager.ActivityData;
import com.quadavan.activitymanager.ActivityTypes;
import com.quadavan.util.ActivityTypeParser;
import com.quadavan.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingsParser {

    /**
     * Only the string constructor sets this; parseRatings needs it, and toJson does not use it.
     */
    private String activityJson = null;

    public RatingsParser() {
    }

    public RatingsParser(String activityJson) {
        this.activityJson = activityJson;
    }

    private String getStringOrEmpty(JSONObject json, String key)
            throws JSONException {
        String resultStr = "";
        if (json.has(key)) {
            resultStr = json.get(key).toString();
        }
        return resultStr;
    }

    public ActivityData parseRatings() throws JSONException {
        ActivityData activityData = new ActivityData();
        RatingData ratingsData = new RatingData();
        JSONObject json = new JSONObject(activityJson);

        String activityType = getStringOrEmpty(json, "activityType");
        activityData.setType(ActivityTypeParser.parseActivityType(activityType));

        JSONObject dataObj = (JSONObject) json.get("data");
        // As in OpinionPollParser, data.id becomes the campaign id and data.campaignId the
        // activity id; toJson swaps them back into activityId and campaignId.
        String campaignId = getStringOrEmpty(dataObj, "id");
        String activityId = getStringOrEmpty(dataObj, "campaignId");

        activityData.setCampaignId(campaignId);
        activityData.setActivityId(activityId);

        // The name key becomes the subtitle and description becomes the title.
        String appName = getStringOrEmpty(dataObj, "name");
        String title = getStringOrEmpty(dataObj, "description");
        int intSkip = 0;
        // Only allowSkip equal to 1 allows a skip; an absent key means 0.
        if (dataObj.has("allowSkip")) {
            intSkip = Integer.parseInt(dataObj.getString("allowSkip"));
        }
        ratingsData.setSkipAllowed(intSkip == 1);


        String ratingType = getStringOrEmpty(dataObj, "ratingType");
        // An empty or absent ratingType means type 1; non-numeric text in any of these number
        // fields throws NumberFormatException.
        int rating = TextUtils.isEmpty(ratingType) ? 1 : Integer.parseInt(ratingType);

        String allowAppstore = getStringOrEmpty(dataObj, "allowAppStore");
        int isRequired = TextUtils.isEmpty(allowAppstore) ? 1 : Integer.parseInt(allowAppstore);

        String minimumRate = getStringOrEmpty(dataObj, "appStoreMinRate");
        // For example, a missing appStoreMinRate gives 5.
        int minRate = TextUtils.isEmpty(minimumRate) ? 5 : Integer.parseInt(minimumRate);

        String feedback = getStringOrEmpty(dataObj, "isFeedbackRequired");
        // isFeedbackRequired 0 makes feedback optional; an absent key keeps it required.
        int isFeedback = TextUtils.isEmpty(feedback) ? 1 : Integer.parseInt(feedback);

        String prompt = getStringOrEmpty(dataObj, "feedbackLabel");
        String buttonTxt = getStringOrEmpty(dataObj, "submitTitle");

        ratingsData.setSubtitle(appName);
        ratingsData.setTitle(title);
        ratingsData.setPrompt(prompt);
        ratingsData.setRatingType(rating);
        ratingsData.setAppStoreMinRating(minRate);
        ratingsData.setButtonText(buttonTxt);
        ratingsData.setFeedbackRequired(isFeedback == 1);
        // The store is offered only when allowAppStore is 1, which is also the default.
        ratingsData.setAppStoreAllowed(isRequired == 1);

        activityData.setRatingsData(ratingsData);
        return activityData;
    }

    public JSONObject toJson(ActivityData activityData) {
        JSONObject obj = null;
        // A JSONException is only printed, so the returned object can lack later keys such as
        // responses.
        try {
            obj = new JSONObject();
            obj.put("activityId", activityData.getCampaignId());
            obj.put("activityType",
                    ActivityTypes.ActivityType.ACTIVITY_RATINGS.getCode());
            obj.put("campaignId", activityData.getActivityId());

            JSONObject plainObj = new JSONObject();
            plainObj.put("platform", "Android");
            String sdkVersion = DeviceInfo.getSdkVersion();
            plainObj.put("version", sdkVersion);
            obj.put("platform", plainObj);

            JSONObject responseObj = new JSONObject();
            responseObj.put("rating_value", activityData.getRatingsData()
                    .getSelectedRating());
            responseObj.put("rating_feedback", activityData.getRatingsData()
                    .getComment());
            responseObj.put("rating_type", activityData.getRatingsData()
                    .getRatingType());
            obj.put("responses", responseObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
