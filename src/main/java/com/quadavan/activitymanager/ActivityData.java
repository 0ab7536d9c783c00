/*
 * Serializable record of one activity: its ids, its type, and separate slots for survey, rating
 * and poll content. ActivityLauncher places it in an Intent bundle and BKActivity reads it back.
 * Every field's type must therefore also be serializable, or serialization fails at runtime.
 */
package com.quadavan.activitymanager;

import com.quadavan.activity.ads.model.AdUnit;
import com.quadavan.activity.rating.model.RatingData;
import com.quadavan.activity.survey.model.Section;
import com.quadavan.activitymanager.ActivityTypes.ActivityType;

import java.io.Serializable;

public class ActivityData implements Serializable
{
	public String			activityId;
	public String			campaignId;
	public ActivityType		type;
	public Section			surveyData;
	public RatingData		ratingsData;
	public AdUnit			pollData;

	public AdUnit getPollData()
	{
		return pollData;
	}

	public void setPollData(AdUnit pollData)
	{
		this.pollData = pollData;
	}

	public void setRatingsData(RatingData ratingsData)
	{
		this.ratingsData = ratingsData;
	}

	public void setSurveyData(Section surveyData)
	{
		this.surveyData = surveyData;
	}

	public void setActivityId(String activityId)
	{
		this.activityId = activityId;
	}

	public void setType(ActivityType type)
	{
		this.type = type;
	}

	public RatingData getRatingsData()
	{
		return ratingsData;
	}

	public void setCampaignId(String campaignID)
	{

		campaignId = campaignID;

	}

	public Section getSurveyData()
	{
		return surveyData;
	}

	/**
	 * Leaves every field null until the setters or direct field writes fill it.
	 */
	public ActivityData()
	{

	}

	public String getActivityId()
	{
		return activityId;
	}

	public String getCampaignId()
	{
		return campaignId;
	}
}
