/*
 * Wraps the ready QuadaVan instance for ad events. trackEvent creates an event in the ads category
 * and remembers its id. sendEvent then attaches more parameters to that latest id, so it should
 * follow a trackEvent call; before one, the id is "". When no ready instance exists, both methods
 * do nothing and trackEvent returns the previous id.
 */
package com.quadavan.activity.ads;

import com.quadavan.QuadaVan;
import com.quadavan.EventTypes;

import java.util.HashMap;

public class AdEventTracker {
    private QuadaVan eventSink = null;
    private String lastEventId = "";

    public AdEventTracker() {
        eventSink = QuadaVan.getReadyInstance();
    }

    public String trackEvent(int eventId, HashMap<String, Object> eventParams, boolean addInGlobalParams) {
        if (eventSink != null) {
            lastEventId = eventSink.createEvent(EventTypes.EventCategory.BK_EVENT_ADS, eventId, eventParams, addInGlobalParams);
        }

        return lastEventId;
    }

    public void sendEvent(HashMap<String, Object> eventParams) {
        if (eventSink != null) {
            eventSink.trackEvent(lastEventId, eventParams);
        }
    }
}
