package com.quadavan.activity.ads.data;

import android.view.View;

import com.quadavan.activity.ads.AdActions;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class that defines a single ad item.
 */
public class AdItem implements Serializable {

    /**
     * Strings and impression ids start non-null and view and action start null, so a fresh item
     * reads as empty rather than failing. displayCount starts at 5.
     */
    public String adId = "", subtitle = "";
    public int displayCount = 5;
    public String campaignId = "", mediaId = "";
    public int downloadStatus = 0;
    public View view = null;
    public AdActions.Action action = null;
    public String actionValue = "";
    public ArrayList<String> impressionIds = new ArrayList<>();

    public String getCampaignId() {
        return campaignId;
    }

    public String getAdId() {
        return adId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public AdActions.Action getAction() {
        return action;
    }

    public String getActionValue() {
        return actionValue;
    }

    public ArrayList<String> getImpressionIds() {
        return impressionIds;
    }

}
