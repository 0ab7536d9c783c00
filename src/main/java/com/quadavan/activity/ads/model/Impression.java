/*
 * A serializable bean for one poll option, with a vote count, a label, an option id and a selected
 * flag. Every field is public; votes starts at 0, the strings at "" and selected at false.
 */
package com.quadavan.activity.ads.model;

import java.io.Serializable;

/**
 * One option of an opinion poll.
 */
public class Impression implements Serializable {
    public int votes = 0;
    public String label = "";
    public String optionId = "";
    public boolean selected = false;

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getVotes() {
        return votes;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getLabel() {
        return label;
    }

    public String getOptionId() {
        return optionId;
    }
}
