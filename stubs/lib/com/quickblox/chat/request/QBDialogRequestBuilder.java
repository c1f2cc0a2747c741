// Stand-in for QuickBlox's QBDialogRequestBuilder: the occupants a group dialog update adds and removes.
package com.quickblox.chat.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects occupant ids to add and to remove; repeated ids are kept.
 */
public class QBDialogRequestBuilder {
    private final List<Integer> added = new ArrayList<>();
    private final List<Integer> removed = new ArrayList<>();

    public void addUsers(Integer... userIds) {
        added.addAll(Arrays.asList(userIds));
    }

    public void removeUsers(Integer... userIds) {
        removed.addAll(Arrays.asList(userIds));
    }

    public List<Integer> getAdded() {
        return added;
    }

    public List<Integer> getRemoved() {
        return removed;
    }
}
