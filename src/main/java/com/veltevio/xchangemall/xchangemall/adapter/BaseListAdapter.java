/*
 * Base for list adapters that keep their rows in a single List and tell the attached view to
 * redraw after each change. Subclasses supply getView and read items through objectsList or
 * getItem; count, item and id all come from the list position.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> objectsList;

    public BaseListAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    /**
     * The given list is stored by reference, so changes the caller makes to it later show up on
     * the next redraw.
     */
    public BaseListAdapter(Context context, List<T> objectsList) {
        this.context = context;
        this.objectsList = objectsList;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return objectsList.size();
    }

    public T getItem(int position) {
        return objectsList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void updateList( List<T> objectsList) {
        this.objectsList = objectsList;
        notifyDataSetChanged();
    }

    public void add(T dialog) {
        this.objectsList.add(dialog);
        notifyDataSetChanged();
    }

    public void addList(List <T> dialog) {
        // Inserts at the front, keeping the batch's order: [c] plus [a, b] gives [a, b, c].
        this.objectsList.addAll(0, dialog);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return objectsList;
    }

    public void remove(T item) {
        this.objectsList.remove(item);
        notifyDataSetChanged();
    }
}
