/*
 * Feeds an expandable list whose groups are date header strings and whose children are the
 * InboxGroup entries stored under each header in the map. A group row shows a DateHeaderView built
 * from one timestamp. Each child row is a new MessageItemView given its two positions plus the
 * full header list and map. update swaps in new collections without notifying the list, so callers
 * follow it with refresh.
 */
package com.quadavan.inbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.quadavan.inbox.model.InboxGroup;
import com.quadavan.inbox.views.DateHeaderView;
import com.quadavan.inbox.views.MessageItemView;

import java.util.ArrayList;
import java.util.HashMap;

public class InboxExpandableAdapter extends BaseExpandableListAdapter {

    private Context context				= null;
    private InboxListener listener		= null;
    /**
     * Every string in groups must be a key here with a non-empty list, or getChild,
     * getChildrenCount and getGroupView throw.
     */
    private HashMap<String, ArrayList<InboxGroup>> groupedItems;
    private ArrayList<String> groups	= null;

    public InboxExpandableAdapter(final Context context, final InboxListener listener,
                                  final ArrayList<String> listDataHeader,
                                  final HashMap<String, ArrayList<InboxGroup>> listChildData) {
        this.context = context;
        this.listener = listener;
        groupedItems = listChildData;
        groups = listDataHeader;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Only replaces the references; nothing is redrawn until refresh calls notifyDataSetChanged.
     */
    public void update(HashMap<String, ArrayList<InboxGroup>> map, ArrayList<String> gplist){
        groupedItems = map;
        groups = gplist;
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        return groupedItems.get(groups.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds returns false, so an id carries no meaning once the
     * data changes.
     */
    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                             final View convertView, final ViewGroup parent) {
        MessageItemView mv = new MessageItemView(context, listener, groupPosition, childPosition,
                                                 groups, groupedItems);
        return mv;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        ArrayList<InboxGroup> msgList = groupedItems.get(groups.get(groupPosition));
        return msgList.size();
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView,
                             final ViewGroup parent) {
        // Only the first entry's timestamp is passed, so every entry under one header shares a
        // header built from that single value.
        ArrayList<InboxGroup> msgList = groupedItems.get(groups.get(groupPosition));
        String timestamp = msgList.get(0).getTimestamp();
        DateHeaderView dateHeader = new DateHeaderView(context,timestamp);
        return dateHeader;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

}
