/*
 * Orders InboxGroup objects by ascending timestamp, using the timestamp type's own compareTo.
 */
package com.quadavan.util;

import com.quadavan.inbox.model.InboxGroup;

import java.util.Comparator;

public class InboxMessageComparator implements Comparator {

    public int compareMessages(InboxGroup inboxGroup1, InboxGroup inboxGroup2) {

        return inboxGroup1.getTimestamp().compareTo(inboxGroup2.getTimestamp());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Arguments that are not InboxGroup throw ClassCastException.
        return compareMessages((InboxGroup) lhs, (InboxGroup) rhs);
    }
}
