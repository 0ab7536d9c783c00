package com.quadavan.activity.survey;

/**
 * Used to handle user interaction actions.
 */
public interface SurveyCallback {

	/**
	 * Called when the submitted survey has finished its exit animation.
	 */
	void onAdvance();
	
	/**
	 * Skip button pressed .
	 */
	void onSkip();
}
