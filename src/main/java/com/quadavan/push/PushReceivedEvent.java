/*
 * Constructing one handles a received push. A push-received event carrying the message id is
 * recorded first. Then a new InboxManager takes the id, stores the message if it is missing, and
 * opens its activity.
 */
package com.quadavan.push;

import android.content.Context;

import com.quadavan.QuadaVan;
import com.quadavan.EventTypes;
import com.quadavan.inbox.InboxManager;

import java.util.HashMap;

public class PushReceivedEvent {

	public PushReceivedEvent(Context context, String messageId) {
		trackPushReceived(messageId);
		new InboxManager().onPushReceived(context, messageId);
	}

	private void trackPushReceived(String messageId) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("msgId", messageId);
		QuadaVan.getReadyInstance().createEvent(EventTypes.EventCategory.BK_EVENT_ACTIVITY, EventTypes.EventType.BK_SEVENT_ACTIVITY_PUSH_RECEIVED.getCode(),
				map, false);
	}
}
