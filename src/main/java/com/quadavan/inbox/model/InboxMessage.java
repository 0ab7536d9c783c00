package com.quadavan.inbox.model;

import java.util.ArrayList;

/**
 * Data holder for one inbox message. Fields are public and also have accessors. tags starts
 * null, while the string fields start empty.
 */
public class InboxMessage {
	
	public ArrayList<String> tags;
	/**
	 * MessageItemView treats status 1 as already read.
	 */
	public int status = 0;
	public String id = "";
	public int activityType = 0;
	public String campaignId = "";
	public String activityData = "";
	
	
	public String getCampaignId() {
		return campaignId;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}
	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}
	public int getStatus() {
		return status;
	}
	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setActivityData(String activityData) {
		this.activityData = activityData;
	}
	public int getActivityType() {
		return activityType;
	}
	public ArrayList<String> getTags() {
		return tags;
	}
	public String getActivityData() {
		return activityData;
	}
}
