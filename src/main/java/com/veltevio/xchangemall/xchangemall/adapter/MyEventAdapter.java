/*
 * Lists the user's events, filling each row with name, date, city, interest count, fee text, RSVP
 * counts and a cover image, plus a play icon for video files. The host Activity is cast to
 * BaseActivity for date formatting, sharing and deleting, and to MyEventActivity for editing. The
 * adapter therefore binds only inside a BaseActivity, and editing also needs a MyEventActivity.
 * Tapping a row opens EventDetailActivity with the event. The edit, invite and delete controls
 * each call back into the host with the bound event.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.activities.BaseActivity;
import com.veltevio.xchangemall.xchangemall.activities.community.EventDetailActivity;
import com.veltevio.xchangemall.xchangemall.activities.community.MyEventActivity;
import com.veltevio.xchangemall.xchangemall.beans.Event;

import java.util.ArrayList;

public class MyEventAdapter extends RecyclerView.Adapter<MyEventAdapter.ViewHolder> {

    private ArrayList<Event> dataSet;
    /**
     * Held as a plain Activity and cast where used. A host of another type throws
     * ClassCastException on bind for BaseActivity, or on the edit click for MyEventActivity.
     */
    private Activity context;

    public MyEventAdapter(ArrayList<Event> dataset, Activity context) {
        this.dataSet = dataset;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemlist_myevent, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Event event = dataSet.get(position);
        // The pattern puts " / " between date and time, and split("/")[0] keeps only the part
        // before it. The row shows the "dd MMM yyyy " text with its trailing space, and the time
        // is dropped.
        String finalDate = ((BaseActivity) context).changeDateFormat(event.getStartDate(), "dd MMM yyyy / hh:mm:ss a");
        holder.textview_eventname.setText(event.getEventName());
        holder.textview_eventdate.setText(finalDate.split("/")[0]);
        holder.textview_eventcity.setText(event.getEventCity());
        // The like count is prefixed to a fixed phrase; for example, a count of 12 gives "12
        // people interested".
        holder.textview_likeCounter.setText(event.getLike_counter()+" people interested");

        if (event.getIsPaid() == 1) {
            holder.pricetv.setText("Free");
        } else {
            holder.pricetv.setText("Fee: " + event.getEventPrice());
        }

        // Each RSVP count is joined to its localized label with a single space; for example, a
        // count of 3 gives "3 " followed by the going string.
        holder.tv_going.setText(event.getOnGoingCount()+" "+context.getResources().getString(R.string.going));
        holder.tv_notgoing.setText(event.getNotGoingCount()+" "+context.getResources().getString(R.string.not_going));
        holder.tv_maybe.setText(event.getMayBeCount()+" "+context.getResources().getString(R.string.may_be));

        System.err.println("----------------- event pic ---------------- "+event.getEventName());
        System.out.println(event.getEventPic());

        Glide.with(context).load(event.getEventPic()).into(holder.iv_event);

        // Only a URL ending exactly in ".mp4" counts as video, and the check is case-sensitive, so
        // ".MP4" does not match. The URL must be non-null here. The icon is hidden otherwise, so a
        // recycled row does not keep it. Glide still loads the same URL above as the cover.
        if (event.getEventPic().endsWith(".mp4")) {
            holder.btn_play.setVisibility(View.VISIBLE);
        } else {
            holder.btn_play.setVisibility(View.GONE);
        }

        holder.textview_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MyEventActivity) context).EditEvent(event);

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row sends the event under "event_obj" with "isMine" set to true.
                context.startActivity(new Intent(context, EventDetailActivity.class)
                        .putExtra("event_obj", event)
                        .putExtra("isMine", true));
            }
        });

        holder.textview_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity)context).shareEvent(event);
            }
        });

        // Deletion is left entirely to the host, which receives the Activity and the event. This
        // adapter neither removes the row nor notifies itself.
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity)context).deleteEvent(context,event);
            }
        });

    }
    // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
        // A null list throws NullPointerException here as well as in onBindViewHolder.
        return dataSet.size();

        }

            @Override
            public long getItemId(int i) {
                return 0;
            }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView pricetv;
        public ImageView btn_delete;
        public TextView textview_eventdate;
        public TextView textview_eventname;
        public TextView textview_eventcity;
        public ImageView iv_event;
        public TextView tv_going;
        public TextView tv_notgoing;
        public TextView tv_maybe;
        public TextView textview_edit;
        public ImageView btn_play;
        public TextView textview_likeCounter;
        public TextView textview_invite;


        /**
         * Each view is looked up once when the holder is created, and every later bind reuses it.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            pricetv = (TextView) itemView.findViewById(R.id.pricetv);
            btn_delete = (ImageView) itemView.findViewById(R.id.btn_delete);
            textview_eventdate = (TextView) itemView.findViewById(R.id.textview_eventdate);
            textview_eventname = (TextView) itemView.findViewById(R.id.textview_eventname);
            textview_eventcity = (TextView) itemView.findViewById(R.id.textview_eventcity);
            iv_event = (ImageView) itemView.findViewById(R.id.iv_event);
            tv_going = (TextView) itemView.findViewById(R.id.tv_going);
            tv_notgoing = (TextView) itemView.findViewById(R.id.tv_notgoing);
            tv_maybe = (TextView) itemView.findViewById(R.id.tv_maybe);
            textview_edit = (TextView) itemView.findViewById(R.id.textview_edit);
            btn_play = (ImageView) itemView.findViewById(R.id.btn_play);
            textview_likeCounter = (TextView) itemView.findViewById(R.id.textview_likeCounter);
            textview_invite = (TextView) itemView.findViewById(R.id.textview_invite);

        }
    }
}
