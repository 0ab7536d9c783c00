/*
 * Receives status and result; HttpRequest reports failures as -1, -2 or -5.
 */
package com.evvenor.nukkadshops.services.http;

public interface ResponseCallback {
	void onResult(int status, Object result);
}
