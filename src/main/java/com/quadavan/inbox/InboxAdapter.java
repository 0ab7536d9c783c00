/*
 * Feeds the group popup's ListView with one SurveyPromptView per message of the chosen inbox item.
 * groupIndex picks a name from groupNames, that name picks a list from groups, and itemIndex picks
 * the InboxGroup within that list.
 */
package com.quadavan.inbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadavan.inbox.model.InboxGroup;
import com.quadavan.inbox.model.InboxMessage;
import com.quadavan.inbox.views.SurveyPromptView;

import java.util.ArrayList;
import java.util.HashMap;

public class InboxAdapter extends BaseAdapter {
	private Context context = null;
	private ItemListener listener = null;
	private int count = 0;
	private ArrayList<String> messageIds = null;

	/**
	 * The message ids are copied once here, so the row count stays fixed even if the group's
	 * message list changes later.
	 */
	public InboxAdapter(Context context, ItemListener listener, int groupIndex, int itemIndex,
			ArrayList<String> groupNames, HashMap<String, ArrayList<InboxGroup>> groups) {
		this.context = context;
		this.listener = listener;
		ArrayList<InboxGroup> sections = groups.get(groupNames.get(groupIndex));
		count = sections.get(itemIndex).getMessages().size();
		messageIds = new ArrayList<String>();
		ArrayList<InboxMessage> messages = sections.get(itemIndex).getMessages();
		for (int i = 0; i < messages.size(); i++) {
			messageIds.add(messages.get(i).getId());
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is ignored and a fresh row is built on every call. The position handed to the
	 * row is what it reports back through the listener.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new SurveyPromptView(context, messageIds.get(position), position, listener);
	}

}
