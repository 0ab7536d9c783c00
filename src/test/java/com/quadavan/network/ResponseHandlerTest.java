/*
 * Runs each body through ResponseHandler under an HTTP 200 status line and checks the code its
 * listener gets. Only a plain "Success" body or a JSON statusCode of 200, even when written as the
 * string "200", gives 0. The other bodies tested give 1: a 401, JSON with no statusCode, and HTML.
 */
package com.quadavan.network;

import static org.junit.Assert.assertEquals;

import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

    @Test
    public void onlySuccessOrStatusCode200CountsAsSuccess() throws Exception {
        assertEquals(0, status("Success"));
        assertEquals(0, status("{\"statusCode\":\"200\"}"));
        assertEquals(1, status("{\"statusCode\":401}"));
        assertEquals(1, status("{\"message\":\"no code\"}"));
        assertEquals(1, status("<html>"));
    }

    private static int status(String body) throws Exception {
        // The one-element array lets the anonymous listener store the code. The test reads it as
        // soon as the constructor returns, so it relies on the listener being called during
        // construction. Otherwise -1 remains and every assertion fails.
        final int[] status = {-1};
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), 200, "OK"));
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(new ByteArrayInputStream(body.getBytes("UTF-8")));
        response.setEntity(entity);
        new ResponseHandler("url", 1, "", 2, response, new ResponseListener() {
            @Override
            public void onResponse(int requestId, String tag, int code, Object response, String desc) {
                status[0] = code;
            }
        });
        return status[0];
    }
}
