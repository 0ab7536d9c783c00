/*
 * Serializable survey question holding its type, text, ids, comment label, required value and its
 * list of Option objects. The views read the type, text and options to build their widgets. They
 * write back the answered flag as the user types or rates, so callers read getAnswered after
 * interaction to learn whether the question has input.
 */
package com.quadavan.activity.survey.model;

import com.quadavan.activity.survey.SurveyTypes;

import java.io.Serializable;
import java.util.ArrayList;

public class Question implements Serializable {
    /**
     * Null until setOptions is called; the list is stored as given, so later changes the caller
     * makes to it show here.
     */
    public ArrayList<Option> options;
    /**
     * CheckboxOptionView draws checkboxes for the two multiple-selection types and radio-style
     * buttons for every other value.
     */
    public SurveyTypes.QuestionType type;
    public String code = "";
    public String text = "";
    public String questionId = "";
    /**
     * Must stay non-null. FreeFormQuestionView calls length() on it and puts a label that is not
     * empty into its text field.
     */
    public String commentLabel = "";
    private boolean answered = false;
    public int required = 0;

    public Question() {

    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public void setType(SurveyTypes.QuestionType type) {
        this.type = type;
    }

    public void setCommentLabel(String commentLabel) {
        this.commentLabel = commentLabel;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public String getCommentLabel() {
        return commentLabel;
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

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getText() {
        return text;
    }

    public String getQuestionId() {
        return questionId;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public boolean getAnswered() {
        return answered;
    }

}
