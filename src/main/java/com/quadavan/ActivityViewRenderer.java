package com.quadavan;

import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavan.activitymanager.ActivityTypes.ActivityType;

/**
 * Implemented by the host app and registered through setRenderer, which stores it in
 * SdkConfig.uiRenderer. Each method styles one element, chosen by the activity type and an element
 * id.
 */
public interface ActivityViewRenderer
{
        /**
         * Renders an Image onto an ImageView
         * @param  view ImageView to display the Image
         * @param  type type of the activity.
         * @param  id indicates type of image to be rendered.
         */
        void renderImage(ImageView view, ActivityType type, LogoId id);
        /**
         * Renders Text onto a TextView
         * @param  view TextView which displays the Text
         * @param  type type of the activity.
         * @param  id indicates type of text to be rendered.
         */
        void renderText(TextView view, ActivityType type, TextViewId id);
        /**
         * Renders a Button
         * @param  button Button to be rendered
         * @param  type type of the activity.
         * @param  id indicates type of button to be rendered.
         */
        void renderButton(Button button, ActivityType type, ButtonId id);
    /**
     * Renders the images of a Rating View
     * @param  pair images to be used for the rating
     * @param  type type of the activity.
     * @param  id rating id
     */
    void renderRating(BitmapPair pair, ActivityType type, RatingId id);
    /**
     * Renders Color for Activity view
     * @param  color color to be given to the Activity view
     * @param  type type of the activity.
     * @param  id color id
     */
    void renderColor(IntValue color, ActivityType type, ColorId id);

        /**
         * Renders a CheckBox
         * @param checkBox CheckBox to be rendered
         * @param type type of the activity.
         * @param checked checked state of the CheckBox
         */
        void renderCheckBox(CheckBox checkBox, ActivityType type, boolean checked);

    /**
     * Mutable holder handed to renderRating. That method returns nothing, so any images it
     * supplies come back through these public fields.
     */
    class BitmapPair{

        public Bitmap first;
        public Bitmap second;

        public Bitmap getFirst()
        {
            return first;
        }

        public void setFirst(Bitmap first)
        {
            this.first = first;
        }

        public Bitmap getSecond()
        {
            return second;
        }

        public void setSecond(Bitmap second)
        {
            this.second = second;
        }
    }
    /**
     * Mutable holder handed to renderColor. That method returns nothing, so a color comes back
     * through value.
     */
    class IntValue{

        public int value;

        public int getValue()
        {
            return value;
        }

        public void setValue(int value)
        {
            this.value = value;
        }
    }
    /**
     * Codes do not follow declaration order: HEADER is 2, SURVEY_DESC is 3, and no constant uses
     * 4. Look constants up by code, not by ordinal.
     */
    enum TextViewId
    {
            BKACTIVITY_QUESTION_TV(0),
            BKACTIVITY_OPTION_TV(1),
            BKACTIVITY_SURVEY_DESC_TV(3),
            BKACTIVITY_HEADER_TV(2),
            BKACTIVITY_RATING_LIKE_CAPTION_TV(5),
            BKACTIVITY_RATING_DISLIKE_CAPTION_TV(6),
            BKACTIVITY_THANK_YOU_TV(7),
            BKActivityThankyouAppStoreHint(8);

        private final int code;
        TextViewId(int code) {
            this.code = code;
        }
    }
    /**
     * Single constant with code 0.
     */
    enum LogoId
    {
            BKACTIVITY_LOGO(0);

        private final int code;
        LogoId(int code) {
            this.code = code;
        }
    }
    /**
     * Codes 0–5 match declaration order.
     */
    enum ButtonId
    {
            BKACTIVITY_SURVEY_NEXT_BUTTON(0),
            BKACTIVITY_SURVEY_PREVIOUS_BUTTON(1),
            BKACTIVITY_SURVEY_CONTINUE_BUTTON(2),
            BKACTIVITY_SUBMIT_BUTTON(3),
            BACTIVITY_RATING_LIKE_BUTTON(4),
            BACTIVITY_RATING_DISLIKE_BUTTON(5);

        private final int code;
        ButtonId(int code) {
            this.code = code;
        }
    }

    enum RatingId{
        BKACTIVITY_RATING(0);

        private final int code;
        RatingId(int code) {
            this.code = code;
        }
    }

    /**
     * Single constant with code 0.
     */
    enum ColorId{
        BKACTIVITY_BG_COLOR(0);

        private final int code;
        ColorId(int code) {
            this.code = code;
        }

        /**
         * Of these id enums, only ColorId exposes its code.
         */
        public int getCode() {
            return code;
        }
    }
}
