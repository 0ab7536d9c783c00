/*
 * Receives the click of SurveyQuestionView's single confirm button.
 */
package com.quadavan.surveyui;

public interface ConfirmListener {
    public void onConfirm();
}
