package com.quadavan.activity.rating;

/**
 * Interface definition for the callback when rating panel needs to dismiss.
 */
public interface DismissCallback {
    /**
     * Callback for handling the dismiss event on the panel.
     */
    void onDismiss();
}
