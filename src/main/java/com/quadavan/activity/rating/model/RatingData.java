/*
 * Holds the texts for one rating screen and the user's answer to it. The views read the title,
 * prompt, button text and rating type from it, and write back the selected rating, the answered
 * flag and the comment. The fields are public and also have accessors, so both routes change the
 * same state. The string fields start empty rather than null, so the views can pass them straight
 * to setText. The int fields start at zero.
 */
package com.quadavan.activity.rating.model;

import java.io.Serializable;

public class RatingData implements Serializable {
	public String title="";
	public String subtitle="";
	public String prompt="";
	public String comment="";
	public String buttonText="";
	/**
	 * RatingFeedbackView compares this with the value of RatingOptions.RatingStyle.RATING_STAR to
	 * choose between a star bar and LIKE/DISLIKE buttons.
	 */
	public int ratingType;
	/**
	 * RatingFeedbackView writes this when submit is pressed. It holds a truncated star count or a
	 * RatingOptions.LikeState value, depending on ratingType, and stays 0 if nothing was chosen.
	 */
	public int selectedRating;
	public int appStoreMinRating;
	public boolean appStoreAllowed=false;
	/**
	 * Set to true by a LIKE or DISLIKE click. The star bar path never sets it.
	 */
	public boolean answered=false;
	public boolean skipAllowed=false;
	public boolean feedbackRequired=false;

	public String getTitle() {
		return title;
	}

	public void setRatingType(int ratingType) {
		this.ratingType = ratingType;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setFeedbackRequired(boolean feedbackRequired) {
		this.feedbackRequired = feedbackRequired;
	}

	public int getRatingType() {
		return ratingType;
	}

	public void setAppStoreMinRating(int appStoreMinRating) {
		this.appStoreMinRating = appStoreMinRating;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAppStoreAllowed(boolean appStoreAllowed) {
		this.appStoreAllowed = appStoreAllowed;
	}

	public int getAppStoreMinRating() {
		return appStoreMinRating;
	}

	public void setSelectedRating(int selectedRating) {
		this.selectedRating = selectedRating;
	}

	public void setPrompt(String description) {
		this.prompt = description;
	}

	public void setAnswered(boolean answered) {
		this.answered = answered;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public void setSkipAllowed(boolean skipAllowed) {
		this.skipAllowed = skipAllowed;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getSelectedRating() {
		return selectedRating;
	}

	public String getComment() {
		return comment;
	}

	public boolean isFeedbackRequired() {
		return feedbackRequired;
	}

	public boolean isAppStoreAllowed() {
		return appStoreAllowed;
	}

	public boolean isAnswered() {
		return answered;
	}

	public boolean isSkipAllowed() {
		return skipAllowed;
	}
}
