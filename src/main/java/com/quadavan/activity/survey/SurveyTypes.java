package com.quadavan.activity.survey;

/**
 * Survey orientation and question types.
 */
public class SurveyTypes {
    /**
     * Orientation to display the activity.
     */
    public enum Orientation {
        O_HORIZONTAL,
        O_VERTICAL
    }

    /**
     * Types of survey questions with their numeric codes.
     */
    public enum QuestionType {
        /**
         * Each constant carries an explicit code. Reordering the constants changes ordinal() but
         * not getCode().
         */
        Q_UNKNOWN(0), Q_TEXT(1),
        Q_MULTIPLE_SELECTION_WITHOUT_FREE_FORM(2),
        Q_SINGLE_SELECTION_WITHOUT_FREE_FORM(3),
        Q_RATING(4),
        Q_MULTIPLE_SELECTION_WITH_FREE_FORM(5),
        Q_SINGLE_SELECTION_WITH_FREE_FORM(6),
        Q_RATING_MULTIPLE(7);
        private final int code;

        QuestionType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
