/*
 * Runs an HttpRequest on a background thread and reports the outcome to a ResponseListener. The
 * constructor alone starts the work. RequestRunner picks the stream path or the full-response path
 * by response type, and ResponseHandler, built on that same thread, decodes the body and calls the
 * listener.
 */
package com.quadavan.network;

import com.quadavan.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;

/**
 * Every request gets its own single-thread pool, so requests run concurrently and off the caller's
 * thread; the pool is shut down once the request is handed to it.
 */
class RequestExecutor {
    private HttpRequest request;
    private  ExecutorService executor;
    public RequestExecutor(HttpRequest request, ResponseListener callback){
        this.request = request;
        executor = Executors.newFixedThreadPool(1);
        // The request is read on the pool thread after the constructor returns, so changes made to
        // it after this call may or may not be seen.
        executor.submit(new RequestRunner(callback));
        // The submitted request still runs; the pool's thread ends after it.
        executor.shutdown();
    }
    private class RequestRunner implements Runnable{

        private ResponseListener callback;
        public RequestRunner(ResponseListener callback){
            this.callback = callback;
        }
        @Override
        public void run() {
            try{
                HttpConnector connector = new HttpConnector(request);
                // Type 0 needs only the body bytes, so no status line is built, and an error
                // status arrives as an IOException from getInputStream.
                if(request.getResponseType() == 0)
                {
                    InputStream response = connector.executeForStream();
                    new ResponseHandler(request.getUrl(), request.requestId, request.tag,request.getResponseType(), response, callback);

                }else
                {
                    HttpResponse response = connector.execute();
                    new ResponseHandler(request.getUrl(), request.requestId, request.tag,request.getResponseType(), response, callback);
                }

            }catch (IOException e){
                // Any failure becomes status 1 with an empty response and the exception message as
                // desc. That includes an exception thrown by the listener during a success
                // callback, in which case the listener is called a second time.
                DebugLog.error("bk_test", "XCNetworkExecutor IOException: " + e.getMessage());
                e.printStackTrace();
                callback.onResponse(request.requestId,request.tag,1,"",e.getMessage());
            }catch(Exception e){
                DebugLog.error("bk_test", "XCNetworkExecutor Exception: " + e.getMessage());
                e.printStackTrace();
                callback.onResponse(request.requestId, request.tag, 1, "", e.getMessage());
            }

        }

    }

}
