/*
 * Static predicates over SurveyTypes.QuestionType. One is true for the two single-selection types,
 * the other for the two selection types with a free-form option, and every other type gives false.
 */
package com.quadavan.activity.survey;

public class QuestionTypeChecks {

	public static boolean isSingleSelection(
			SurveyTypes.QuestionType questionType) {
		boolean result = false;
		switch (questionType) {
		case Q_SINGLE_SELECTION_WITH_FREE_FORM:
		case Q_SINGLE_SELECTION_WITHOUT_FREE_FORM:
			result = true;
			break;
		}
		return result;
	}

	public static boolean isFreeFormSelection(
			SurveyTypes.QuestionType questionType) {
		boolean result = false;
		switch (questionType) {
		case Q_SINGLE_SELECTION_WITH_FREE_FORM:
		case Q_MULTIPLE_SELECTION_WITH_FREE_FORM:
			result = true;
			break;
		}
		return result;
	}

}
