package com.evvenor.nukkadshops.services.http;

import android.content.Context;

import com.evvenor.nukkadshops.util.Messages;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * <p>simple async http client that runs requests in a thread pool.
 * The pool has a size of the number of available processors.
 */
public class AsyncHttpClient extends BaseHttpClient {
	public AsyncHttpClient(Context context) {
		super(context);
		// Installs a 10 MB response cache each time a client is built. It is silently skipped
		// where the cache class is absent.
		enableHttpCache(context);
	}

	public void sendRequest(String url, ArrayList<NameValuePair> params, ArrayList<NameValuePair> extraParams, TextResponseCallback callback) {
		Messages.logDebug("::CallingUrl:"+url);
		// Returns at once. The callback runs on a pool thread, not on the caller's thread.
		executor.submit(new RequestTask(url, params, extraParams, callback));
	}
}
