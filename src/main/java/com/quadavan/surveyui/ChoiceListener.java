/*
 * Receives clicks from the primary and secondary buttons of SurveyQuestionView's two-button row.
 */
package com.quadavan.surveyui;

public interface ChoiceListener {
    public void onPrimaryAction();

    public void onSecondaryAction();
}
