/*
 * Turns a numeric string into an ActivityType by using it as an index into the enum's declaration
 * order, then maps that constant back through a switch.
 */
package com.quadavan.util;

import com.quadavan.activitymanager.ActivityTypes;

public class ActivityTypeParser {

	public static ActivityTypes.ActivityType parseActivityType(final String value) {
		int intVal = Integer.parseInt(value);
		// Non-numeric text throws NumberFormatException, and an index outside values(), such as
		// "-1", throws ArrayIndexOutOfBoundsException.
		ActivityTypes.ActivityType responseType = ActivityTypes.ActivityType.values()[intVal];

		switch (responseType) {
			case ACTIVITY_ANY:
				return ActivityTypes.ActivityType.ACTIVITY_ANY;
			case ACTIVITY_SURVEY:
				return ActivityTypes.ActivityType.ACTIVITY_SURVEY;
			case ACTIVITY_RATINGS:
				return ActivityTypes.ActivityType.ACTIVITY_RATINGS;
			case ACTIVITY_OPINION_POLL:
				return ActivityTypes.ActivityType.ACTIVITY_OPINION_POLL;
		}
		// Reached only for a constant other than the four handled above.
		return null;
	}
}
