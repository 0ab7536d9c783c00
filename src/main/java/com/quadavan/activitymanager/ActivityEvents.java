package com.quadavan.activitymanager;

import com.quadavan.QuadaVan;
import com.quadavan.EventTypes;

import java.util.HashMap;

public class ActivityEvents
{
	/**
	 * Returns null and records nothing when no ready QuadaVan instance exists. A keepAlive
	 * event stays open until closeEvent.
	 */
	public String sendEvent(int subType, HashMap<String, Object> params, boolean keepAlive)
	{
		String eventId = null;
		if (QuadaVan.getReadyInstance() != null)
		{
			eventId = QuadaVan.getReadyInstance().createEvent(EventTypes.EventCategory.BK_EVENT_ACTIVITY, subType, params, keepAlive);
		}
		return eventId;
	}

	public void closeEvent(String eventId)
	{
		if (QuadaVan.getReadyInstance() != null)
		{
			QuadaVan.getReadyInstance().closeEvent(eventId);
		}
	}
}
