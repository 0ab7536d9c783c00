/*
 * Keeps one lazily created ThemeManager and, inside it, one ThemeSettings object of style values.
 * The first getInstance call creates the manager and fills the settings with defaults through
 * applyDefaults, which calls getInstance again and gets the object just stored. Callers then read
 * or change values through createSettings, which hands back that same settings object. The fields
 * are public, so they can also be set directly without the setters.
 */
package com.quadavan.theme;

import android.graphics.Color;
import android.graphics.Typeface;

public class ThemeManager {
	 /**
	  * Assigned before applyDefaults runs. applyDefaults calls getInstance, and with instance
	  * still null that call would build another manager and recurse without end.
	  */
	 private static ThemeManager instance = null;
	 private ThemeManager() {
	 }
	    public static ThemeManager getInstance() {
	        if (instance == null) {
	            instance = new ThemeManager();
	            ThemeManager.applyDefaults();
	        }
	        return instance;
	    }
	    /**
	     * Fills the shared ThemeSettings with the default style.
	     */
	    public static void applyDefaults() {
	        // Uses createSettings on the singleton, so the defaults go into the one shared
	        // ThemeSettings. Calling this again restores every default over any changes.
	        ThemeSettings settings = getInstance().createSettings();
	        settings.applyDefaultStyle();
	    }
	    /**
	     * Null until the first createSettings call, which applyDefaults makes during the first
	     * getInstance.
	     */
	    private ThemeSettings settings;

	    /**
	     * Returns the one settings object, so every caller sees the styled defaults.
	     */
	    public ThemeSettings createSettings() {
	        if (settings == null) {
	            settings = new ThemeSettings();
	        }
	        return settings;
	    }

	    /**
	     * An inner (non-static) class, so each instance is tied to a ThemeManager. Before
	     * applyDefaultStyle runs, its ints are 0 and its references null.
	     */
	    public class ThemeSettings {
	        public int    status = 0;
	        public int    headerColor = 0;
	        private final String defaultNotificationsTitle = "Notifications";
	        public String notificationsTitle = null;
	        public Typeface notificationsFont = null;
	        public int    accentColor = 0;
	        public String cancelLabel = null;
	        public int    cancelTextStyle = 0x000;
	        public Typeface cancelFont = null;
	        public int    notificationsColor = 0;
	        public String loadMoreLabel = null;
	        public int    loadMoreTextStyle = 0x000;
	        public int    activitiesBackground = 0;
	        public Typeface loadMoreFont = null;
	        public int    titleColor = 0;
	        public Typeface titleFont = null;
	        public Typeface headerFont = null;
	        public int    backgroundColor = 0;
	        public int    listBackgroundColor = 0;
	        public int    textColor = 0;
	        public int    separatorColor = 0;
	        public Typeface activitiesFont = null;
	        public int    highlightColor = 0;
	        public int    highlightBackgroundColor = 0;
	        public String activitiesLabel = null;
	        public int    selectedColor = 0;
	        public String cancelButtonLabel = null;
	        public int    activitiesTextStyle = 0x000;
	        public int    badgeColor = 0;
	        /**
	         * These private defaults are what applyDefaultStyle copies into notificationsTitle,
	         * cancelLabel, loadMoreLabel, activitiesLabel and cancelButtonLabel.
	         */
	        private final String defaultCancelText = "Cancel";
	        private final String defaultLoadMoreText = "Load More";
	        private final String defaultActivitiesTitle = "ACTIVITIES";
	        private final String defaultCancelButtonText = "CANCEL";

	        public ThemeSettings() {
	        }
	        /**
	         * Sets every public field through its setter: colours as ARGB ints, fonts as
	         * Typeface.DEFAULT, and status and the style ints as 0.
	         */
	        public void applyDefaultStyle() {
	            setStatus(0);
	            // headerColor, activitiesBackground, listBackgroundColor and badgeColor all get
	            // this same ARGB int, while backgroundColor and highlightBackgroundColor get their
	            // own parsed values.
	            setHeaderColor(0xFFFFFFFF);
	            setNotificationsTitle(defaultNotificationsTitle);
	            setNotificationsFont(Typeface.DEFAULT);
	            // accentColor, notificationsColor, titleColor, highlightColor and selectedColor
	            // all get the same parsed colour, the one BKInboxActivity also hard-codes for its
	            // title.
	            setAccentColor(Color.parseColor("#23A2B3"));
	            setCancelLabel(defaultCancelText);
	            setCancelTextStyle(0x000);
	            setCancelFont(Typeface.DEFAULT);
	            setNotificationsColor(Color.parseColor("#23A2B3"));
	            setLoadMoreLabel(defaultLoadMoreText);
	            setLoadMoreTextStyle(0x000);
	            setActivitiesBackground(0xFFFFFFFF);
	            setLoadMoreFont(Typeface.DEFAULT);
	            setTitleColor(Color.parseColor("#23A2B3"));
	            setTitleFont(Typeface.DEFAULT);
	            setHeaderFont(Typeface.DEFAULT);
	            setBackgroundColor(Color.parseColor("#F2F2F2"));
	            setListBackgroundColor(0xFFFFFFFF);
	            setTextColor(Color.parseColor("#000000"));
	            setSeparatorColor(Color.parseColor("#BDBDBD"));
	            setActivitiesFont(Typeface.DEFAULT);
	            setHighlightColor(Color.parseColor("#23A2B3"));
	            setHighlightBackgroundColor(Color.parseColor("#F7F7F7"));
	            setActivitiesLabel(defaultActivitiesTitle);
	            setSelectedColor(Color.parseColor("#23A2B3"));
	            setCancelButtonLabel(defaultCancelButtonText);
	            setActivitiesTextStyle(0x000);
	            setBadgeColor(0xFFFFFFFF);
	        }

	        /**
	         * Only some fields have getters; the others, such as accentColor, cancelLabel or
	         * textColor, are read through their public fields.
	         */
	        public int getBackgroundColor() {
	            return backgroundColor;
	        }

	        public void setBackgroundColor(int color) {
	            backgroundColor = color;
	        }

	        public void setActivitiesBackground(int color) {
	            activitiesBackground = color;
	        }

	        public void setActivitiesTextStyle(int style) {
	            activitiesTextStyle = style;
	        }

	        public void setLoadMoreTextStyle(int style) {
	            loadMoreTextStyle = style;
	        }

	        public void setListBackgroundColor(int color) {
	            listBackgroundColor = color;
	        }

	        public void setTextColor(int color) {
	            textColor = color;
	        }
	        public void setHighlightBackgroundColor(int color) {
	            highlightBackgroundColor = color;
	        }

	        public void setHighlightColor(int color) {
	            this.highlightColor = color;
	        }
	        public void setActivitiesFont(Typeface font) {
	            activitiesFont = font;
	        }

	        public void setSeparatorColor(int color) {
	            separatorColor = color;
	        }
	        public void setCancelFont(Typeface font) {
	            cancelFont = font;
	        }

	        public void setCancelTextStyle(int style) {
	            cancelTextStyle = style;
	        }
	        public void setCancelButtonLabel(String label) {
	            cancelButtonLabel = label;
	        }
	        public void setLoadMoreLabel(String label) {
	            loadMoreLabel = label;
	        }
	        public void setLoadMoreFont(Typeface font) {
	            loadMoreFont = font;
	        }
	        public void setCancelLabel(String label) {
	            cancelLabel = label;
	        }
	        /**
	         * There are two cancel labels: cancelLabel defaults to the mixed-case text and
	         * cancelButtonLabel to the upper-case one. Only the latter has a getter.
	         */
	        public String getCancelButtonLabel() {
	            return cancelButtonLabel;
	        }
	        public void setActivitiesLabel(String label) {
	            activitiesLabel = label;
	        }

	        public String getActivitiesLabel() {
	            return activitiesLabel;
	        }

	        public Typeface getActivitiesFont() {
	            return activitiesFont;
	        }
	        public void setHeaderFont(Typeface font) {
	            headerFont = font;
	        }
	        public Typeface getHeaderFont() {
	            return headerFont;
	        }

	        public void setHeaderColor(int color) {
	            headerColor = color;
	        }
	        public void setBadgeColor(int color) {
	            badgeColor = color;
	        }
	        public void setSelectedColor(int color) {
	            selectedColor = color;
	        }
	        public int getHighlightBackgroundColor() {
	            return highlightBackgroundColor;
	        }
	        public int getSelectedColor() {
	            return selectedColor;
	        }
	        public void setTitleColor(int color) {
	            titleColor = color;
	        }
	        public void setTitleFont(Typeface font) {
	            titleFont = font;
	        }
	        public Typeface getTitleFont() {
	            return titleFont;
	        }
	        public void setAccentColor(int color) {
	            accentColor = color;
	        }
	        public void setStatus(int status) {
	            this.status = status;

	        }
	        public void setNotificationsTitle(String title) {
	            notificationsTitle = title;
	        }
	        public void setNotificationsFont(Typeface notificationsFont) {
	            this.notificationsFont = notificationsFont;
	        }
	        public void setNotificationsColor(int color) {
	            this.notificationsColor = color;
	        }
	        public int getListBackgroundColor() {
	            return listBackgroundColor;
	        }
	        public int getActivitiesTextStyle() {
	            return activitiesTextStyle;
	        }
	        public int getBadgeColor() {
	            return badgeColor;
	        }
	    }
}
