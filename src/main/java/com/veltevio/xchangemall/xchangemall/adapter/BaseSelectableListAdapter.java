/*
 * Adds a selection set on top of BaseListAdapter: items are selected by value, not by row, and
 * each change that alters the set triggers a redraw so subclass getView code can read
 * isItemSelected.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseSelectableListAdapter<T> extends BaseListAdapter<T>{
    /**
     * Holds items without duplicates; membership uses equals, so equal items count as one
     * selection.
     */
    protected List<T> selectedItems;

    public BaseSelectableListAdapter(Context context, List<T> objectsList) {
        super(context, objectsList);
        selectedItems = new ArrayList<T>();
    }

    public void toggleSelection(final int position) {
        toggleSelection(getItem(position));
    }

    public void toggleSelection(final T item) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
        notifyDataSetChanged();
    }

    public void selectItem(final int position) {
        selectItem(getItem(position));
    }

    /**
     * Selecting an item already in the set returns early without a redraw.
     */
    public void selectItem(final T item) {
        if (selectedItems.contains(item)) {
            return;
        }
        selectedItems.add(item);
        notifyDataSetChanged();
    }

    public Collection<T> getSelectedItems() {
        return selectedItems;
    }

    /**
     * The isEmpty check skips the item lookup when nothing is selected.
     */
    protected boolean isItemSelected(int position) {
        return !selectedItems.isEmpty() && selectedItems.contains(getItem(position));
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }
}
