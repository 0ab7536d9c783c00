package com.quadavan.activity.ads.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AdUnit implements Serializable {
    public String title = "";
    public String campaignId = "";
    public String adId = "";
    public String url = "";
    public String adType = "";
    public String campaignName = "";
    public int index = 0;
    public boolean downloaded = false;
    public boolean enabled = false;
    public ArrayList<Impression> impressions;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImpressions(ArrayList<Impression> impressions) {
        this.impressions = impressions;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public int getIndex() {
        return index;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<Impression> getImpressions() {
        return impressions;
    }
}
