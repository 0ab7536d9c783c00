package com.quadavan.survey;

import com.quadavan.SdkConfig;

/**
 * All URLs are fixed when the class loads, from trackingEnabled as SdkConfig holds it at that
 * moment. Changing the flag later does not change them. The system properties
 * quadavan.apiBaseUrl, quadavan.eventsBaseUrl and quadavan.crashUploadUrl, when set, replace the
 * default addresses.
 */
public class ApiEndpoints {

    public static String apiVersion = "1.1.2";
    /**
     * Also the target for activity responses built with crashData true.
     */
    public static String eventsBaseUrl = getEventsBaseUrl();

    public static String initUserUrl = getApiBaseUrl() + "user/init.json";

    public static String getActivityUrl = getApiBaseUrl()
            + "activity/getActivity.json";

    public static String setActivityResponseUrl = getApiBaseUrl() + "Activity/SetActivityResponse.json";

    public static String getImageUrl = getApiBaseUrl()
            + "mediaLibrary/getImage.json";

    /**
     * Unlike the others, this URL does not depend on trackingEnabled.
     */
    public static String crashUploadUrl = System.getProperty("quadavan.crashUploadUrl",
            "http://192.168.2.224/QuadaVanNew/webservices/v1/user/crashUpload.json");


    public static String updateInfoUrl = getApiBaseUrl() + "user/updateInfo.json";

    public static String getInboxUrl = getApiBaseUrl()
            + "notification/getInbox.json";

    public static String setNotificationStatusUrl = getApiBaseUrl()
            + "notification/SetNotificationStatus.json";

    public static String getNotificationUrl = getApiBaseUrl()
            + "notification/GetNotification.json";

    private static String getApiBaseUrl() {
        if (SdkConfig.getInstance().trackingEnabled) {
            return System.getProperty("quadavan.apiBaseUrl", "https://api.sdk-service.example/webservices/v1/");
        } else {
            return "http://192.168.6.152/QuadaVan/webservices/v1/";
        }
    }

    private static String getEventsBaseUrl() {
        if (SdkConfig.getInstance().trackingEnabled) {
            return System.getProperty("quadavan.eventsBaseUrl", "https://events.sdk-service.example:3000/");
        } else {
            return "http://192.168.6.150:3000/";
        }
    }
}
