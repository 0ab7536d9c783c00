package com.quadavan.activity.survey.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable survey section. The questions list stays null until setQuestions is called.
 * answered is a plain flag that callers set; nothing here derives it from the questions' own
 * answered state.
 */
public class Section implements Serializable {
    public ArrayList<Question> questions;
    public boolean answered = false;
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

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public boolean getAnswered() {
        return answered;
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
