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
     * Strings and tags start non-null and view and action start null, so a fresh item reads as
     * empty rather than failing. displayCount starts at 5.
     */
    public String title = "", subtitle = "";
    public int displayCount = 5;
    public String imageUrl = "", linkUrl = "";
    public int position = 0;
    public View view = null;
    public AdActions.Action action = null;
    public String label = "";
    public ArrayList<String> tags = new ArrayList<>();

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getPosition() {
        return position;
    }

    public AdActions.Action getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

}
