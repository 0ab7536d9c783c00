package com.quadavan.activity.ads;

/**
 * What tapping an ad does. The code is sent as the redirect type of the tap event.
 */
public interface AdActions {
    enum Action {
        AD_ACTION_WEB(1), AD_ACTION_TEL(2), AD_ACTION_PLAY_STORE_URL(3);

        private final int code;

        Action(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
