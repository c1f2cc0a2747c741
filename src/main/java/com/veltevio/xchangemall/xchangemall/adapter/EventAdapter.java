/*
 * Feeds a RecyclerView a list of events with a banner ad row slotted in at every fifth position
 * after the first. getItemViewType marks positions 5, 10, 15 and so on as ads, getItemCount adds
 * those slots to the event count, and getRealPosition maps every other position back to its event
 * index, so all three must agree on LIST_AD_DELTA. onCreateViewHolder inflates the ad or event
 * layout by type, and onBindViewHolder either loads an ad or fills the row from its Event and
 * wires its clicks back to the hosting activity, which binding casts to BaseActivity and
 * EventActivity.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.activities.BaseActivity;
import com.veltevio.xchangemall.xchangemall.activities.community.EventActivity;
import com.veltevio.xchangemall.xchangemall.activities.community.EventDetailActivity;
import com.veltevio.xchangemall.xchangemall.beans.Event;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {
    /**
     * The ad and content view type ids only need to differ from each other, since RecyclerView
     * passes the value from getItemViewType back into onCreateViewHolder.
     */
    private static final int AD_TYPE = 1;
    /**
     * The list is held by reference, not copied, so changes the caller makes to it show up once
     * the adapter is notified.
     */
    private ArrayList<Event> dataSet;
    /**
     * Kept as an Activity because binding starts activities from it and casts it to BaseActivity
     * and EventActivity.
     */
    private Activity context;
    // The content element's view type.
    private static final int CONTENT_TYPE = 2;
    // An ad is shown after every this many positions.
    private static final int LIST_AD_DELTA = 5;

    public EventAdapter(ArrayList<Event> data, Activity con) {
        dataSet = data;
        context = con;
    }

    /**
     * One holder type serves both layouts. findViewById returns null for ids the inflated layout
     * lacks, so ad rows use only mAdView and event rows never touch it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textview_eventdate,textview_eventname,textview_interested,textview_share,interestcount, pricetv;
        private AdView mAdView;
        private TextView textview_eventcity;
        public ImageView iv_event, btn_play;
        public CircleImageView pro_img;


        public ViewHolder(View itemView) {
            super(itemView);

            pricetv = (TextView) itemView.findViewById(R.id.pricetv);
            textview_eventdate = (TextView) itemView.findViewById(R.id.textview_date);
            textview_eventname = (TextView) itemView.findViewById(R.id.textview_eventname);
            textview_eventcity = (TextView) itemView.findViewById(R.id.textview_eventcity);
            iv_event = (ImageView) itemView.findViewById(R.id.iv_event);
            pro_img = (CircleImageView) itemView.findViewById(R.id.pro_img);
            textview_interested = (TextView) itemView.findViewById(R.id.textview_interested);
            textview_share = (TextView) itemView.findViewById(R.id.textview_share);
            interestcount = (TextView) itemView.findViewById(R.id.viewscount);
            btn_play = (ImageView) itemView.findViewById(R.id.btn_play);
            mAdView = (AdView) itemView.findViewById(R.id.adView);
        }
    }

    @Override
    public EventAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view;
        if (viewType == AD_TYPE) {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_view, parent, false);
        } else {
            // Inflate the layout according to the view type.
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.itemlist_event, parent, false);
        }
        return new EventAdapter.ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final EventAdapter.ViewHolder holder, int position) {
        // Ad rows build a fresh ad request on every bind and return before any dataSet lookup,
        // since their position has no event.
        if (holder.getItemViewType() == AD_TYPE) {
            AdRequest adRequest = new AdRequest.Builder().build();
            holder.mAdView.loadAd(adRequest);
            return;
        }

        // Retrieve the data for the position.
        final Event event = dataSet.get(getRealPosition(position));

        // The pattern goes to changeDateFormat together with the raw start date, and whatever
        // string comes back is shown unchanged.
        String inputFormat = "MMM dd yyyy hh:mm a";
        // Throws ClassCastException if the adapter was built with an activity that is not a
        // BaseActivity.
        String strDate =((BaseActivity)context).changeDateFormat(event.getStartDate(),inputFormat);

        // Set the view attributes based on the data.
        holder.textview_eventname.setText(event.getEventName());
        holder.textview_eventdate.setText(strDate);
        holder.textview_eventcity.setText(event.getEventCity());

        // A flag value of 1 shows the text Free. Any other value shows the price after a Fee
        // label, so a flag of 0 with a price of 20 gives Fee: 20.
        if (event.getIsPaid()==1){
            holder.pricetv.setText("Free");
        }else {
            holder.pricetv.setText("Fee: "+event.getEventPrice());
        }

        System.err.println("----------------- event pic ----------------"+event.getEventName());
        System.out.println(event.getEventPic());

        Glide.with(context).load(event.getUserpic()).into(holder.pro_img);

        event.setInterestCount(event.getInterestCount());
        holder.interestcount.setText(event.getInterestCount() + " " + context.getResources().getString(R.string.ppl_interested));

        // getFile_type must not be null here. Only the value video, in any letter case, shows the
        // play overlay, and setting GONE otherwise resets a recycled row.
        if (event.getFile_type().equalsIgnoreCase("video")) {
            holder.btn_play.setVisibility(View.VISIBLE);
        } else {
            holder.btn_play.setVisibility(View.GONE);
        }

        Glide.with(context).load(event.getEventPic()).into(holder.iv_event);
        // Both branches set the icon and the colour, so a recycled row never keeps the previous
        // event's interested look.
        if (event.getIsUserInterested() == 1) {
            holder.textview_interested.setCompoundDrawablesWithIntrinsicBounds(R.drawable.interested_mark, 0, 0, 0);
            holder.textview_interested.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.textview_interested.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark, 0, 0, 0);
            holder.textview_interested.setTextColor(context.getResources().getColor(R.color.toolbar_black));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Event travels as an intent extra, so it must be Parcelable or Serializable,
                // and the detail screen is told the event is not the viewer's own.
                context.startActivity(new Intent(context, EventDetailActivity.class)
                        .putExtra("event_obj", event)
                        .putExtra("isMine", false)
                );
            }
        });

        // This handler requires the adapter's activity to be an EventActivity. It passes the event
        // id and the label view itself.
        holder.textview_interested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EventActivity) context).performIntrested(event.getId(), holder.textview_interested);

            }
        });

        holder.textview_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) context).shareEvent(event);

            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Ads sit at rows 5, 10, 15, ..., so past the first five events one ad comes per four
        // events (rounded up), and only when there are more than five. For example, 12 events
        // give 2 ads and 14 rows, 14 events give 3 ads and 17 rows, and exactly 5 events give 5
        // rows with no ad.
        int adCount = 0;
        if (dataSet.size() > 0 && dataSet.size()>LIST_AD_DELTA) {
            adCount = (dataSet.size() - 2)/(LIST_AD_DELTA - 1);
        }
        return dataSet.size() + adCount;
    }

    @Override
    public long getItemId(int position) {
        return 0;

    }

    @Override
    public int getItemViewType(int position) {
        // The position > 0 check keeps row 0 an event even though 0 % 5 is 0, so rows 5, 10, 15
        // and so on are ads.
        if (position>0 && position%LIST_AD_DELTA==0) {
            return AD_TYPE;
        } else {// Return the content view type.
            return CONTENT_TYPE;
        }
    }

    // Maps an adapter position to its index in the data set, skipping ad slots.
    private int getRealPosition(int position) {
        // Subtracts the number of ad rows at or before this position. Position 7 has one ad above
        // it (row 5) and maps to index 6, while position 11 has two (rows 5 and 10) and maps to 9.
        // The result is meaningful only for content rows, because an ad row such as 5 would map to
        // 4, an event already shown.
        return position - (position / LIST_AD_DELTA);
    }
}
