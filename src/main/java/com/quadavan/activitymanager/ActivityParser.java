/*
 * Turns the wrapped activity JSON into ActivityData by reading activityType and passing the whole
 * string to the survey, ratings or poll parser. The number selects an ActivityType by its position
 * in values(), not by its code. The ad types and ACTIVITY_ANY return null.
 */
package com.quadavan.activitymanager;

import com.quadavan.activitymanager.ActivityTypes.ActivityType;
import com.quadavan.survey.OpinionPollParser;
import com.quadavan.survey.RatingsParser;
import com.quadavan.survey.SurveyJsonMapper;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityParser
{

	public ActivityData parse(String jsonString) throws JSONException
	{

		JSONObject objUseractiviyt = new JSONObject(jsonString);
		// activityType must be a numeric string from 0 to 6; other text throws
		// NumberFormatException, and numbers outside that range throw
		// ArrayIndexOutOfBoundsException.
		int type = Integer.parseInt(objUseractiviyt.getString("activityType"));
		ActivityType activityType = ActivityTypes.ActivityType.values()[type];
		switch (activityType)
		{
		case ACTIVITY_SURVEY:
			SurveyJsonMapper mapper = new SurveyJsonMapper(jsonString);
			return mapper.parseActivity();
		case ACTIVITY_RATINGS:
			RatingsParser parser = new RatingsParser(jsonString);
			return parser.parseRatings();
		case ACTIVITY_OPINION_POLL:
			OpinionPollParser pollParser = new OpinionPollParser(jsonString);
			return pollParser.parseOpinionPoll();

		case ACTIVITY_BANNER_AD:
			break;
		case ACTIVITY_FULLSCREEN_AD:
			break;
		case ACTIVITY_CUSTOM_AD:
			break;
		case ACTIVITY_ANY:
			break;
		default:
			break;

		}

		return null;
	}
}
