/*
 * Builds the HttpRequest for each server call from a form or multipart base request, a URL from
 * ApiEndpoints, a request id for some calls, and POST parameters. Every form request starts from
 * buildCommonParams, which reads the stored ids through RequestBase, and then adds its own fields.
 * sneakyThrow lets buildAuthRequest rethrow a checked exception without declaring it.
 */
package com.quadavan.survey;

import android.content.Context;
import android.text.TextUtils;

import com.quadavan.SdkConfig;
import com.quadavan.network.HttpRequest;
import com.quadavan.util.DebugLog;
import com.quadavan.util.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ServiceRequestBuilder extends RequestBase {

    public ServiceRequestBuilder(Context context) {
        super(context);
    }

    /**
     * Creates a request with its content type as "application/x-www-form-urlencoded".
     *
     * @return request
     */
    private HttpRequest createFormRequest() {
        // Every form builder starts from this and then sets its own URL and parameters.
        HttpRequest request = new HttpRequest();
        request.setRequestType(1);
        request.setResponseType(2);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        request.setHeaders(headers);
        return request;
    }

    /**
     * Only buildUploadRequest uses this base.
     */
    private HttpRequest createMultipartRequest() {
        HttpRequest request = new HttpRequest();
        request.setRequestType(2);
        request.setResponseType(2);
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("Connection", "Keep-Alive");
        mHashMap.put("Cache-Control", "no-cache");
        mHashMap.put("Content-Type", "multipart/form-data;boundary=" + "*****");
        request.setHeaders(mHashMap);
        return request;
    }

    /**
     * Builds the user init request. A JSONException is rethrown unchecked.
     */
    public HttpRequest buildAuthRequest() {
        try {
            HttpRequest request = createFormRequest();
            request.setUrl(ApiEndpoints.initUserUrl);
            // The ids 9001 to 9005 go to the init, activity, inbox, notification status and
            // notification requests; the activity response, upload and user info builders set
            // none.
            request.requestId = 9001;

            // The session id is added once, here, rather than by the common params too.
            List<NameValuePair> nameValuePairs = buildCommonParams(false);
            nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
            String sdkVersion = DeviceInfo.getSdkVersion();
            JSONObject obj = new JSONObject();
            obj.put("platform", "Android");
            obj.put("version", sdkVersion);

            // systemVersion is the text of a JSON object with platform and version, the same block
            // the parsers send as platform.
            nameValuePairs.add(new BasicNameValuePair("systemVersion", obj.toString()));
            nameValuePairs.add(new BasicNameValuePair("appVersion", SdkConfig.getInstance().appVersion));
            request.setPostParams(nameValuePairs);
            DebugLog.debug("bk_test", " Authentication name value pairs: " + nameValuePairs);
            return request;
        } catch (Throwable thrown) {
            // Written as a throw so the compiler treats the branch as ending here; sneakyThrow
            // always throws.
            throw sneakyThrow(thrown);
        }
    }

    public HttpRequest buildUploadRequest(File file, String userId, HashMap<String, String> headers) {
        HttpRequest request = createMultipartRequest();
        request.setUrl(ApiEndpoints.crashUploadUrl);
        request.setUploadFile(file);
        // The user id is passed as the upload's file name.
        request.setFileName(userId);
        // setHeaders is called a second time here, now with the caller's map, after the multipart
        // defaults.
        request.setHeaders(headers);
        return request;
    }

    public HttpRequest buildGetNotificationRequest(String messageId) {
        HttpRequest request = createFormRequest();
        request.setUrl(ApiEndpoints.getNotificationUrl);
        request.requestId = 9005;

        List<NameValuePair> nameValuePairs = buildCommonParams(true);
        nameValuePairs.add(new BasicNameValuePair("msgId", messageId));

        request.setPostParams(nameValuePairs);
        return request;
    }

    public HttpRequest buildOpinionPollRequest(String activityType, String tag, String campainId,
                                               String activityId) {
        HttpRequest request = createFormRequest();
        // Posts to the getActivity endpoint with the session included and the given campaignId and
        // activityId.
        request.setUrl(ApiEndpoints.getActivityUrl);
        request.requestId = 9002;

        List<NameValuePair> nameValuePairs = buildCommonParams(true);
        nameValuePairs.add(new BasicNameValuePair("campaignId", campainId));
        nameValuePairs.add(new BasicNameValuePair("activityId", activityId));
        // activityType and tag are sent only when non-empty, and tag is trimmed, so " promo " goes
        // out as "promo".
        if (!TextUtils.isEmpty(activityType)) {
            nameValuePairs.add(new BasicNameValuePair("activityType", activityType));
        }

        if (!TextUtils.isEmpty(tag)) {
            nameValuePairs.add(new BasicNameValuePair("tag", tag.trim()));
        }

        request.setPostParams(nameValuePairs);
        DebugLog.debug("bk_test", " GET ACTIVITY Opinion Poll: " + nameValuePairs);
        return request;
    }

    public HttpRequest buildActivityResponseRequest(String activityResponseJson,
                                                    boolean crashData, String sessionId) {
        HttpRequest request = createFormRequest();
        // crashData true targets eventsBaseUrl instead of the activity response URL;
        // ActivityResponseUploader always passes false.
        request.setUrl(crashData ? ApiEndpoints.eventsBaseUrl
                : ApiEndpoints.setActivityResponseUrl);
        // Common params leave the session out, so the caller's sessionId, possibly a stored one,
        // is the only one sent.
        List<NameValuePair> nameValuePairs = buildCommonParams(false);
        nameValuePairs.add(new BasicNameValuePair("sessionId", sessionId));
        nameValuePairs.add(new BasicNameValuePair("data", activityResponseJson));
        request.setPostParams(nameValuePairs);
        return request;
    }

    public List<NameValuePair> buildCommonParams(boolean includeSession) {
        // Parameters go in the order ownerId, appId, demo, optional sessionId, userId.
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("ownerId", getOwnerId()));
        nvps.add(new BasicNameValuePair("appId", getAppId()));
        // demo comes from the bkDemoRun preference, while the placeholder user id below depends on
        // SdkConfig.demoRun, so the two can disagree.
        nvps.add(new BasicNameValuePair("demo", String.valueOf(getDemoFlag())));
        if (includeSession) {
            nvps.add(new BasicNameValuePair("sessionId", getSessionId()));
        }

        // Demo runs report a fixed placeholder user id.
        if (SdkConfig.getInstance().demoRun) {
            nvps.add(new BasicNameValuePair("userId", "AAAAAAAA-AAAA-AAAA-AAAA-AAAAAAAAAAAA"));
        } else {
            nvps.add(new BasicNameValuePair("userId", getUserId()));
        }
        return nvps;
    }

    public HttpRequest buildInboxRequest() {
        HttpRequest request = createFormRequest();
        request.setUrl(ApiEndpoints.getInboxUrl);
        request.requestId = 9003;

        List<NameValuePair> nvps = buildCommonParams(true);
        nvps.add(new BasicNameValuePair("msgId", "0"));
        request.setPostParams(nvps);
        DebugLog.info("bk_test", "  Inbox NVPS: " + nvps);
        return request;
    }

    public HttpRequest buildSetNotificationStatusRequest(String messageId) {
        HttpRequest request = createFormRequest();
        request.setUrl(ApiEndpoints.setNotificationStatusUrl);
        request.requestId = 9004;

        List<NameValuePair> nvps = buildCommonParams(true);
        nvps.add(new BasicNameValuePair("status", "2"));
        nvps.add(new BasicNameValuePair("msgId", messageId));
        request.setPostParams(nvps);
        return request;
    }

    public HttpRequest buildUserInfoRequest(String userInfoJson, boolean crashData, String sessionId) {
        HttpRequest request = createFormRequest();
        request.setUrl(ApiEndpoints.updateInfoUrl);
        // With crashData true the session comes from preferences through the common params. With
        // false it comes from the sessionId argument, so exactly one sessionId is sent either way.
        List<NameValuePair> nvps = buildCommonParams(crashData);
        if (!crashData) {
            nvps.add(new BasicNameValuePair("sessionId", sessionId));
        }

        nvps.add(new BasicNameValuePair("data", userInfoJson));
        request.setPostParams(nvps);
        DebugLog.error("bk_test", " user info req==" + request);
        return request;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
