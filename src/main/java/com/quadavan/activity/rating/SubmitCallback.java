package com.quadavan.activity.rating;

/**
 * Interface definition for callback when the rating panel is submitted.
 */
public interface SubmitCallback {
    /**
     * Callback for handling the submit button click on the rating ui.
     */
    void onSubmit();
}
