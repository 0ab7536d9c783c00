/*
 * Constructing one sends the wrapped request at once through a new RequestExecutor, whose result
 * reaches the listener on another thread.
 */
package com.quadavan.network;

public class RequestTask extends HttpRequest{
    HttpRequest request;
    ResponseListener callback;
    public RequestTask(HttpRequest request, ResponseListener callback){
        this.request = request;
        this.callback = callback;
        execute();
    }

    public void execute() {
        new RequestExecutor(request,callback);
    }

}
