package com.evvenor.nukkadshops.services;

/**
 * The outcome of a service call: success, a code (-1 when there is no network, else the HTTP
 * status) and the server's message.
 */
public interface OperationCallback {
    void operationComplete(boolean success, int code, String message);
}
