package com.quadavan.inbox;

import com.quadavan.inbox.model.InboxGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callbacks for loading and showing the inbox.
 */
public interface InboxListener {
	 /**
     * Called when the inbox should be closed.
     */
    public void onClosed();
    /**
     * Called when loading the inbox fails.
     *
     * @param reason description of the failure
     */
    public void onError(String reason);
    /**
     * Called to show or hide the loading indicator.
     *
     * @param isLoading whether loading is in progress
     */
    public void onLoadingChanged(boolean isLoading);
    /**
     * Called when the inbox messages have been loaded.
     *
     * @param isEmpty whether the empty view should be shown
     * @param mlist all loaded message groups
     * @param gplist date headers
     * @param map message groups keyed by date header
     */
    void onDataLoaded(boolean isEmpty, ArrayList<InboxGroup> mlist,
                      ArrayList<String> gplist,
                      HashMap<String, ArrayList<InboxGroup>> map);
}
