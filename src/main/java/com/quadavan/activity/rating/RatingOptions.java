package com.quadavan.activity.rating;

public class RatingOptions {
    /**
     * Type of rating ui style.
     */
    public enum RatingStyle {
        /**
         * These values are compared with config.getRatingType(); any type other than 1 is handled
         * as like/dislike.
         */
        RATING_LIKE_DISLIKE(0),
        RATING_STAR(1);

        private final int value;

        /**
         * Creates enum item for rating type.
         *
         * @param v integer value representation of style.
         */
        RatingStyle(final int v) {
            value = v;
        }

        /**
         * Gets integer value of style.
         *
         * @return integer value of style.
         */
        public int getValue() {
            return value;
        }
    }

    public enum LikeState {
        /**
         * Compared with config.getSelectedRating() in like/dislike submits; 0 means nothing is
         * chosen yet.
         */
        RATING_UNSELECTED(0),
        RATING_LIKE(1),
        RATING_DIS_LIKE(2);

        private final int value;

        /**
         * Creates enum item for selection type for like and dislike style.
         *
         * @param v integer value of the selection type.
         */
        LikeState(final int v) {
            value = v;
        }

        /**
         * Gets integer value of enum item.
         *
         * @return integer value of selection type.
         */
        public int getValue() {
            return value;
        }
    }
}
