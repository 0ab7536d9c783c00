/*
 * Hosts an ExpandableListView backed by InboxExpandableAdapter and keeps every group expanded,
 * because group clicks are consumed and never collapse anything. The first refresh, made by the
 * constructor, builds the list and adds it. Later calls push data into the existing adapter and
 * expand the groups again.
 */
package com.quadavan.inbox.views;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.RelativeLayout;

import com.quadavan.inbox.InboxExpandableAdapter;
import com.quadavan.inbox.InboxListener;
import com.quadavan.inbox.model.InboxGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class InboxListView extends RelativeLayout {
	private Context context = null;
	private InboxListener callback = null;
	private ExpandableListView listView = null;
	private InboxExpandableAdapter adapter = null;
	private ArrayList<String> groupNames = null;
	private HashMap<String, ArrayList<InboxGroup>> groups = null;

	public InboxListView(Context context, InboxListener callback,
			ArrayList<String> groupNames,
			HashMap<String, ArrayList<InboxGroup>> groups) {
		super(context);
		this.context = context;
		this.callback = callback;
		this.groupNames = groupNames;
		this.groups = groups;
		refresh();
	}

	/**
	 * Later calls pass the lists stored at construction, because setData does not replace those
	 * fields.
	 */
	public void refresh() {
		if (listView != null) {
			setData(groupNames, groups);
		} else {
			listView = getInboxList();
			addView(listView);
		}
	}

	public void setData(ArrayList<String> groupNames,
			HashMap<String, ArrayList<InboxGroup>> groups) {

		expandGroups(groupNames, groups);

		if (adapter != null) {
			adapter.refresh();
		}
	}

	/**
	 * Relies on listView existing, which holds once the constructor has run. It expands indexes 0
	 * through groupNames.size() - 1, so it assumes the adapter has one group per name.
	 */
	public void expandGroups(ArrayList<String> groupNames,
			HashMap<String, ArrayList<InboxGroup>> groups) {
		if (adapter != null) {
			adapter.update(groups, groupNames);
		}
		for (int i = 0; i < groupNames.size(); i++) {
			listView.expandGroup(i);
		}
	}

	public ExpandableListView getInboxList() {
		LayoutParams parms = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ExpandableListView listView = new ExpandableListView(context);
		adapter = new InboxExpandableAdapter(context, callback, groupNames,
				groups);
		listView.setGroupIndicator(null);
		listView.setHeaderDividersEnabled(false);
		listView.setAdapter(adapter);
		listView.setLayoutParams(parms);
		for (int i = 0; i < groupNames.size(); i++) {
			listView.expandGroup(i);
		}
		listView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true marks the click as handled, so tapping a group never collapses or
				// expands it.
				return true;
			}
		});
		return listView;
	}
}
