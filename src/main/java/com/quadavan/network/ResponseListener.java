/*
 * Receives each request's result: status 0 with the decoded body, or 1 with an empty body.
 */
package com.quadavan.network;

public interface ResponseListener {
    void onResponse(int requestId,String tag,int status,Object response,String desc);

}
