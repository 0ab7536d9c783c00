package com.quadavan.activity.survey.model;

import com.quadavan.activity.survey.SurveyTypes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable survey question. type stays null until setType is called. answered is private, so
 * views change it only through setAnswered.
 */
public class Question implements Serializable {
    public ArrayList<Option> options;
    public SurveyTypes.QuestionType type;
    public String code = "";
    public String text = "";
    public String hint = "";
    /**
     * Must stay non-null. FreeFormQuestionView calls length() on it to decide whether to restore a
     * previous answer. The empty default means nothing is restored.
     */
    public String answer = "";
    private boolean answered = false;
    public int index = 0;

    public Question() {

    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setType(SurveyTypes.QuestionType type) {
        this.type = type;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public String getAnswer() {
        return answer;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public SurveyTypes.QuestionType getType() {
        return type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public boolean getAnswered() {
        return answered;
    }

}
