package com.quadavan.session;

/**
 * Simple interface for being called when session has ended.
 **/
public interface SessionEndListener {

	/**
	 * Called when a session has ended.
	 **/
	void onSessionEnded();

}
