/*
 * Shows a list of MyfavModel items as myfav_row views, one row per entry in list order. getView
 * reuses a recycled row when the ListView passes one in, fills the three texts and hands the image
 * URL to Glide. The adapter reads the caller's list directly, so changes to it appear once the
 * list is redrawn.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.beans.MyfavModel;

import java.util.ArrayList;

/**
 * The rows of my favourite posts: picture, title, description and price.
 */
public class MyFavAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<MyfavModel> list;

    public MyFavAdapter(Activity activity, ArrayList<MyfavModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row is inflated only when none is recycled; every field is set again below, so no text
        // or picture from an earlier item stays.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.myfav_row, parent, false);
        }
        MyfavModel item = list.get(position);
        ((TextView) view.findViewById(R.id.favTitleTv)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.favDescTv)).setText(item.getDescription());
        ((TextView) view.findViewById(R.id.favPriceTv)).setText(item.getPrice());
        Glide.with(activity).load(item.getImage()).into((ImageView) view.findViewById(R.id.favImage));
        return view;
    }
}
