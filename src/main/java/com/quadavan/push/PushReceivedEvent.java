package com.quadavan.push;

import android.content.Context;

import com.quadavan.QuadaVan;
import com.quadavan.EventTypes;
import com.quadavan.inbox.InboxManager;

import java.util.HashMap;

public class PushReceivedEvent {

	/**
	 * All the work happens in the constructor: a push-received event is recorded, then the message
	 * id goes to a new InboxManager.
	 */
	public PushReceivedEvent(Context context, String message) {
		trackPushReceived(message);
		new InboxManager().onPushReceived(context, message);
	}

	private void trackPushReceived(String message) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("msgId", message);
		QuadaVan.getReadyInstance().createEvent(EventTypes.EventCategory.BK_EVENT_ACTIVITY, EventTypes.EventType.BK_SEVENT_ACTIVITY_PUSH_RECEIVED.getCode(),
				map, false);
	}
}
