package com.quadavan.activity.rating.model;

import java.io.Serializable;

/**
 * Serializable state for one rating activity. String fields start as "", so their getters return
 * null only after a setter was given null.
 */
public class RatingData implements Serializable {
	public String title="";
	public String subtitle="";
	public String prompt="";
	public String comment="";
	public String buttonText="";
	/**
	 * Compared with RatingOptions.RatingStyle.RATING_STAR's value to choose star or like/dislike
	 * mode.
	 */
	public int ratingType;
	/**
	 * Holds a star count in star mode, or a RatingOptions.LikeState value in like/dislike mode.
	 */
	public int selectedRating;
	public int starCount;
	public boolean required=false;
	/**
	 * Set only by the like/dislike buttons, never by the star bar.
	 */
	public boolean answered=false;
	public boolean finished=false;
	public boolean enabled=false;

	public String getTitle() {
		return title;
	}

	public void setRatingType(int ratingType) {
		this.ratingType = ratingType;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setEnabled(boolean userActivity) {
		this.enabled = userActivity;
	}

	public int getRatingType() {
		return ratingType;
	}

	public void setStarCount(int starCount) {
		this.starCount = starCount;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public int getStarCount() {
		return starCount;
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

	public void setFinished(boolean finished) {
		this.finished = finished;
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

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isAnswered() {
		return answered;
	}

	public boolean isFinished() {
		return finished;
	}
}
