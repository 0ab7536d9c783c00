/*
 * Callback for RateAppPromptView's two buttons: onYes for a YES click, onNo for a NO click.
 */
package com.quadavan.activity.rating.view;

public interface ChoiceListener {
	public void onYes();
	public void onNo();
}
