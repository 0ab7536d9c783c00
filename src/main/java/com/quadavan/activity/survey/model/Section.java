/*
 * Serializable grouping of survey questions with a title, subtitle, footer and a flag for whether
 * the section may be skipped. Plain getters and setters store and return each field as given, with
 * no checks or copying.
 */
package com.quadavan.activity.survey.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable survey section. The questions list stays null until setQuestions is called.
 */
public class Section implements Serializable {
    public ArrayList<Question> questions;
    public boolean skipAllowed = false;
    /**
     * Text fields default to empty strings, so a section built with the no-argument constructor
     * returns no null for them unless a setter passes null.
     */
    public String title = "";
    public String subtitle = "";
    public String footer = "";

    public Section() {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }

    public void setSkipAllowed(boolean skipAllowed) {
        this.skipAllowed = skipAllowed;
    }

    public boolean getSkipAllowed() {
        return skipAllowed;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getFooter() {
        return footer;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

}
