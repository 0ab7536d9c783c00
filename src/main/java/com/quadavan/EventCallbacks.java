package com.quadavan;

import com.quadavan.activitymanager.ActivityTypes;

/**
 * The SDK's listener types, for the host and between its own parts.
 */
public interface EventCallbacks {

    /** Answers the app check: whether the app is known, whether the ids match, whether to track. */
    interface AuthCallback {
        void onAuthResult(boolean enabled, boolean credentialsMatch, boolean shouldTrack);
    }

    interface SessionCallback {
        void onEventEnded();
    }

    interface CompletionListener {
        void onComplete();
    }

    interface SessionIdListener {
        void onSessionId(String sessionId);
    }

    /** Given to sendUserInfo by the host. */
    interface UserInfoListener {
    }

    interface TrackingResultListener extends UserInfoListener {
    }

    interface UploadCallback {
        void onUploaded();
    }

    interface JsonUploader {
        void upload(String json);
    }

    interface AnswerListener {
        void onAnswerChanged();
    }

    interface AdStatusListener {
        void onAdStatus(int status);
    }

    /** The ad redirect listener (BKAdsWebActivity); not network.ResponseListener. */
    interface ResponseListener {
        void onRedirectStarted();

        void onRedirectFinished();
    }

    /** Given to openActivity by the host. onActivityResult gets -1 (nothing found) or -2 (nothing usable). */
    interface ActivityCallback {
        void onActivityResult(int code);

        boolean canOpen(ActivityTypes.ActivityType type);

        void onActivityOpened();

        void onActivityClosed();
    }
}
