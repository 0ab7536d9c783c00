package com.evvenor.nukkadshops.services.http;

/**
 * Specialization of {@link ResponseCallback} to handle
 * textual response.
 */
public interface TextResponseCallback extends ResponseCallback {}
