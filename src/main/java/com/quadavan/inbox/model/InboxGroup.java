/*
 * Plain holder for one inbox entry: ids, title, status, preview text, timestamp and its messages,
 * exposed both as public fields and through accessors. The string fields start empty, status
 * starts at 0, and the message list starts empty rather than null.
 */
package com.quadavan.inbox.model;

import java.util.ArrayList;

public class InboxGroup {
	
	public String groupId = "";
	public String campaignId = "";
	public String title = "";
	/**
	 * MessageItemView draws status 2 groups on the plain background colour instead of the list
	 * colour.
	 */
	public int status = 0;
	public String preview = "";
	/**
	 * Kept as text, but the views parse it with Long.parseLong, so it must hold a decimal number.
	 */
	public String timestamp = "";
	
	// messages
	public ArrayList<InboxMessage> messages = new ArrayList<InboxMessage>();

	/**
	 * Returns the stored list itself, so a caller that changes it changes this group.
	 */
	public ArrayList<InboxMessage> getMessages() {
		return messages;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setMessages(ArrayList<InboxMessage> messages) {
		this.messages = messages;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	public String getCampaignId() {
		return campaignId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public int getStatus() {
		return status;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getTimestamp() {
		return timestamp;
	}

	
	
}
