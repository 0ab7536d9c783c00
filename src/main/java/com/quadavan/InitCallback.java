package com.quadavan;

/**
 * Told by start() whether the SDK is ready, with the reason when it is not.
 */
public interface InitCallback {
    void onInit(boolean ready, String message);
}
