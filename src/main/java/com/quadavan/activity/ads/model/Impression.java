package com.quadavan.activity.ads.model;

import java.io.Serializable;

public class Impression implements Serializable {
    public int position = 0;
    public String impressionId = "";
    public String mediaUrl = "";
    public boolean viewed = false;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public boolean isViewed() {
        return viewed;
    }

    public int getPosition() {
        return position;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
