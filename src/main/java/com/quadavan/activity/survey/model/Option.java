package com.quadavan.activity.survey.model;

import java.io.Serializable;

/**
 * Serializable choice within a question. It has two separate flags. selected is toggled by a row
 * tap in CheckboxOptionView. checked is set by CheckboxOptionView.setChecked and by rating changes
 * in RatingQuestionView. score is only meaningful for ratings and stays 0 until one is given.
 */
public class Option implements Serializable {
    public float score;
    public int position;
    boolean selected;
    public String label = "";
    public String hint = "";
    public String placeholder = "";
    /**
     * The survey views show this as the hint text of the option's input field, not as pre-filled
     * text.
     */
    public String value = "";
    public boolean checked = false;
    public boolean freeForm = false;

    public Option() {

    }

    public String getValue() {
        return value;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setFreeForm(boolean freeForm) {
        this.freeForm = freeForm;
    }

    public int getPosition() {
        return position;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setHint(String hint) {
        this.hint = hint;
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

    public String getHint() {
        return hint;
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
