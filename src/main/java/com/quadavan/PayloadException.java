package com.quadavan;

/**
 * An event payload that breaks the rules of EventPayloadBuilder.
 */
public class PayloadException extends Exception {
    public PayloadException(String message) {
        super(message);
    }
}
