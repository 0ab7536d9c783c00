package com.evvenor.nukkadshops.services.http;

import android.content.Context;
import android.os.Build;

import com.evvenor.nukkadshops.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.NameValuePair;

public class BaseHttpClient implements PoolSettings {
    // Disable HTTP keep-alive before API level 8
    static {
        // Runs once per class load, before any connection exists, so the property applies to every
        // later request.
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    private Context context;
    protected ExecutorService executor;

    public BaseHttpClient(Context context) {
        this.context = context;
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        // Core and maximum size are equal and the queue is unbounded, so the pool never grows past
        // poolSize. Core threads also time out after the one-second keep-alive, so an idle
        // client holds no threads.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(poolSize, poolSize, 1l, keepAliveUnit, queue);
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public void enableHttpCache(Context context) {
        long httpCacheSize = 10 * 1024 * 1024; // 10 MB
        File httpCacheDir = new File(context.getCacheDir(), "http");
        try {
            // Looked up by reflection so this class still loads where HttpResponseCache does not
            // exist. Any failure leaves caching off.
            Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class)
                    .invoke(null, httpCacheDir, httpCacheSize);

        } catch (Exception ex) {
            // OK so it's not available, which is unfortunate

        }
    }

    /**
     * The request is built in the constructor, so the connection object is created on the
     * submitting thread. Only execute runs on the pool.
     */
    protected class RequestTask implements Runnable {
        private HttpRequest request;
        private ResponseCallback callback;
        private ArrayList<NameValuePair> params;
        private ArrayList<NameValuePair> extraParams;

        public RequestTask(String uri, ArrayList<NameValuePair> params, ArrayList<NameValuePair> extraParams,
                           ResponseCallback callback) {
            this.callback = callback;
            this.params = params;
            this.extraParams = extraParams;

            // Always a POST. params become request headers, and extraParams are handed to
            // setParams for execute to write.
            request = new HttpRequest(uri, true);
            if (this.params != null) {
                for (int i = 0; i < params.size(); i++) {
                    request.setHeader(params.get(i).getName(), params.get(i).getValue());
                }
            }
            if (extraParams != null) {
                request.setParams(extraParams);
            }
        }

        @Override
        public void run() {
            // Connectivity is checked when the task runs, not when it was submitted.
            if (NetworkUtils.isOnline(context)) {
                request.execute(callback);
            } else {
                // Offline: report the failure right away
                if (callback != null) {
                    // Uses the same -1 with null that HttpRequest reports when no response could
                    // be read.
                    callback.onResult(-1, null);
                }
            }
        }
    }
}
