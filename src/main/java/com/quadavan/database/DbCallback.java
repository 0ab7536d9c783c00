/*
 * Receives a database result: the rows, a status byte and the caller's request id.
 */
package com.quadavan.database;

import android.content.ContentValues;

import java.util.ArrayList;

public interface DbCallback {
	public void onResult(ArrayList<ContentValues> rows, byte status,
			int requestId);
}
