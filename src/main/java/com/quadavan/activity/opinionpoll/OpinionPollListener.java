package com.quadavan.activity.opinionpoll;

/**
 * Opinion poll listener.
 */
public interface OpinionPollListener {

    /**
     * This method gets called when user has selected an option in the opinion
     * poll activity
     *
     * @param value selected option
     */
    void onOptionSelected(int value);

    /**
     * Called when the poll is ready to send its response and close.
     */
    void onReady();

}
