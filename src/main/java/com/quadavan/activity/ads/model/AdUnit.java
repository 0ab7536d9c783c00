/*
 * A serializable bean for a poll: a question, titles and messages, a chart type, and its options
 * as Impression objects. Every field is public, so the accessors are optional; options stays null
 * until set. optionSelected and skipAllowed default to false and chartType to 0.
 */
package com.quadavan.activity.ads.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds an opinion poll; each of its options is an Impression.
 */
public class AdUnit implements Serializable {
    public String pollName = "";
    public String question = "";
    public String title = "";
    public String thankYouMessage = "";
    public String adType = "";
    public String submitTitle = "";
    public int chartType = 0;
    public boolean optionSelected = false;
    public boolean skipAllowed = false;
    public ArrayList<Impression> options;

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public void setPollName(String pollName) {
        this.pollName = pollName;
    }

    public void setOptions(ArrayList<Impression> options) {
        this.options = options;
    }

    public void setSkipAllowed(boolean skipAllowed) {
        this.skipAllowed = skipAllowed;
    }

    public boolean isSkipAllowed() {
        return skipAllowed;
    }

    public String getSubmitTitle() {
        return submitTitle;
    }

    public void setSubmitTitle(String submitTitle) {
        this.submitTitle = submitTitle;
    }

    public void setOptionSelected(boolean optionSelected) {
        this.optionSelected = optionSelected;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public boolean isOptionSelected() {
        return optionSelected;
    }

    public int getChartType() {
        return chartType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestion() {
        return question;
    }

    public void setThankYouMessage(String thankYouMessage) {
        this.thankYouMessage = thankYouMessage;
    }

    public String getThankYouMessage() {
        return thankYouMessage;
    }

    public ArrayList<Impression> getOptions() {
        return options;
    }
}
