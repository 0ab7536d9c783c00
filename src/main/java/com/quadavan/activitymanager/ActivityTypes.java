/*
 * Activity kinds with explicit codes. Codes match ordinals for the first six, but ACTIVITY_ANY has
 * code 20 and ordinal 6, while callers index values() by ordinal.
 */
package com.quadavan.activitymanager;

public interface ActivityTypes
{
	public static enum ActivityType
	{
		ACTIVITY_SURVEY(0), ACTIVITY_RATINGS(1), ACTIVITY_BANNER_AD(2), ACTIVITY_FULLSCREEN_AD(3), ACTIVITY_CUSTOM_AD(4), ACTIVITY_OPINION_POLL(5), ACTIVITY_ANY(20);

		private final int	code;

		ActivityType(int code)
		{
			this.code = code;
		}

		public int getCode()
		{
			return code;
		}
	}
}
