/*
 * Callback whose onDismissed the interstitial activity implements to run the shown ad's action and
 * then close.
 */
package com.quadavan.activity.ads;

public interface AdCallbacks {
    interface Callback {
        void onDismissed();
    }
}
