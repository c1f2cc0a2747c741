package com.veltevio.xchangemall.xchangemall.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.veltevio.xchangemall.xchangemall.beans.Categories;

import java.util.ArrayList;

/**
 * Category filter rows: a check box per category; the ids of the checked ones are kept in the
 * shared static idarray, and rows whose id is in it show checked.
 */
public class MultipleSelectionCategory extends BaseAdapter {
    public static ArrayList<String> idarray = new ArrayList<>();

    private final ArrayList<Categories> list;
    private final Activity activity;

    public MultipleSelectionCategory(ArrayList<Categories> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Categories getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is a plain layout around the box, so the ListView's own check state does not reach it.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(activity);
            row.addView(new CheckBox(activity));
        }
        CheckBox box = (CheckBox) row.getChildAt(0);
        String id = list.get(position).getId();
        box.setOnCheckedChangeListener(null);
        box.setText(list.get(position).getTitle());
        box.setChecked(idarray.contains(id));
        box.setOnCheckedChangeListener((b, checked) -> {
            if (!checked) {
                idarray.remove(id);
            } else if (!idarray.contains(id)) {
                idarray.add(id);
            }
        });
        return row;
    }
}
