/*
 * Serializable data for one answer choice of a survey question: its label, id, hint and comment
 * label, a free-form flag, a score and two selection flags. The survey views read the label and
 * flags when they build rows, and write state back as the user answers, so the same instance
 * carries the answer. String fields start empty rather than null, so views can pass them straight
 * to setText or setHint.
 */
package com.quadavan.activity.survey.model;

import java.io.Serializable;

public class Option implements Serializable {
    public float score;
    public int bitValue;
    /**
     * Package-private flag that the row click in CheckboxOptionView flips and that sets the
     * checkbox state there; it is kept apart from checked.
     */
    boolean selected;
    public String label = "";
    public String optionId = "";
    public String placeholder = "";
    public String commentLabel = "";
    public boolean checked = false;
    public boolean freeForm = false;

    public Option() {

    }

    public String getCommentLabel() {
        return commentLabel;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setBitValue(int bitValue) {
        this.bitValue = bitValue;
    }

    public void setCommentLabel(String commentLabel) {
        this.commentLabel = commentLabel;
    }

    public void setFreeForm(boolean freeForm) {
        this.freeForm = freeForm;
    }

    public int getBitValue() {
        return bitValue;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getFreeForm() {
        return freeForm;
    }

    public String getLabel() {
        return label;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public boolean getChecked() {
        return checked;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public float getScore() {
        return score;
    }

    public boolean getSelected() {
        return selected;
    }
}
