/*
 * Fills an AdapterView with event rows, each showing a thumbnail and opening EventDetailActivity
 * when tapped. getView inflates a new row on every call and never reuses convertView. It looks the
 * row's views up into a ViewHolder that is not stored on the row. The item's thumbnail value goes
 * through Integer.valueOf, so Glide loads it as a resource id. The same value is sent to the
 * detail screen in the "item_image" extra.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.activities.showcaseActivities.EventDetailActivity;
import com.veltevio.xchangemall.xchangemall.activities.showcaseActivities.EventItem;

import java.util.List;

public class ShowCaseEventAdapter extends BaseAdapter {
    private Activity context;
    private List<EventItem> albumList;

    FragmentManager fm;
    String user_id ;
    public String[] str_image_arr;



    public ShowCaseEventAdapter(Activity context, List<EventItem> albumList) {
        this.context = context;
        this.albumList = albumList;
    }


    @Override
    public int getCount() {
        // One row per event in the list.
        return albumList.size();
    }


    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every row, so callers cannot recover an
        // event through these methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position,   View convertView, ViewGroup parent) {

        // With a null root the attach flag has no effect, and the row's root layout_ attributes
        // are not resolved against the parent.
        View rowView = context.getLayoutInflater().inflate(R.layout.itemlist_showcase_event, null, true);
        ViewHolder holder = new ViewHolder();

        holder.event_owner_nameTV =  rowView.findViewById(R.id.eventowner_name);
        holder.viewsTv =  rowView.findViewById(R.id.viewscount);
        holder.dateTV =  rowView.findViewById(R.id.dateTV);
        holder.favTV =  rowView.findViewById(R.id.fav_count);
        holder.chatTV =  rowView.findViewById(R.id.chat_count);

        holder.item_image = (ImageView) rowView.findViewById(R.id.item_image);
        holder.mainLay = (LinearLayout) rowView.findViewById(R.id.mainLay);

        final EventItem item = albumList.get(position);

        // Only the image is filled; the text views looked up above are left with their layout
        // contents.
        Glide.with(context).load(Integer.valueOf(item.getEvent_vdo_thumbnail())).into(holder.item_image);

        // The listener captures this row's item, so each row opens the detail screen for its own
        // thumbnail. FLAG_ACTIVITY_NEW_TASK is set on the intent.
        rowView.setOnClickListener(item_click -> {
            Intent intent = new Intent(context, EventDetailActivity.class);
            intent.putExtra("item_image",item.getEvent_vdo_thumbnail());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        });

        return rowView;
    }

    /**
     * Only five text views, item_image and mainLay are assigned in getView; the other fields stay
     * null.
     */
    class ViewHolder{
        private TextView event_owner_nameTV;
        private TextView viewsTv;
        private TextView dateTV;
        private TextView featuredHeadTV;
        private TextView newsTV;
        private TextView popTV;
        private TextView musicTV;
        private TextView chatTV;
        private TextView favTV;
        public ImageView item_image;
        LinearLayout mainLay;
    }

}
