package com.quadavan.inbox.model;

import java.util.ArrayList;

/**
 * Data holder for one inbox message. Fields are public and also have accessors. recipients starts
 * null, while the string fields start empty.
 */
public class InboxMessage {
	
	public ArrayList<String> recipients;
	/**
	 * MessageItemView treats type 1 as already read.
	 */
	public int type = 0;
	public String id = "";
	public int priority = 0;
	public String title = "";
	public String sender = "";
	
	
	public String getTitle() {
		return title;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setRecipients(ArrayList<String> recipients) {
		this.recipients = recipients;
	}
	public int getType() {
		return type;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public int getPriority() {
		return priority;
	}
	public ArrayList<String> getRecipients() {
		return recipients;
	}
	public String getSender() {
		return sender;
	}
}
