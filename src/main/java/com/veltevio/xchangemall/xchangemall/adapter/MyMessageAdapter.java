/*
 * Binds a list of Message records to list-view rows. Each row shows the sender name, message text,
 * sender image and the part of the formatted date before the first comma. A tap on a row goes one
 * of two ways, decided by isProfile: the row position goes to the supplied OnItemClick, or the
 * message goes to FavoritesActivity.openFullMessageView. The host Activity is cast to BaseActivity
 * for date formatting, and to FavoritesActivity when isProfile is false.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Message;
import com.veltevio.xchangemall.xchangemall.activities.BaseActivity;
import com.veltevio.xchangemall.xchangemall.activities.common.FavoritesActivity;
import com.veltevio.xchangemall.xchangemall.intefaces.OnItemClick;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter {

    private Activity mContext;
    private List<Message> msgList;
    /**
     * Fixed at construction; getView's click handler reads it to choose between the listener and
     * the host activity.
     */
    private final boolean isProfile;
    private OnItemClick listner;

    public MyMessageAdapter(Activity context, List<Message> msgList, boolean isProfile, OnItemClick listner) {
        this.mContext = context;
        this.msgList = msgList;
        this.isProfile = isProfile;
        this.listner = listner;
    }

    @Override
    public int getCount() {
        // The row count comes straight from msgList, so the list must not be null.
        return msgList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = mContext.getLayoutInflater();
        // The view passed in is ignored, so a new row is inflated for every position rather than
        // being recycled.
        view = inflater.inflate(R.layout.txt_msg_view,  null, true);
        final ViewHolder holder = new ViewHolder();

        final Message message = msgList.get(position);
        holder.ItemTitleText =  (TextView) view.findViewById(R.id.itemTitle);
        holder.itemDescription = (TextView) view.findViewById(R.id.ItemDescription);
        holder.itemImageView = (ImageView) view.findViewById(R.id.itemImageView);
        holder.txt_review = (TextView) view.findViewById(R.id.txt_review);

        // changeDateFormat lives on BaseActivity, so mContext must be one or this cast throws
        // ClassCastException.
        String date = ((BaseActivity)mContext).changeDateFormat(message.getCreatedAt());

        holder.itemDescription.setText(message.getMessage());
        holder.ItemTitleText.setText(message.getSender());
        // Only the text before the first comma is shown: a formatted value "A, B" displays "A",
        // and a value with no comma displays whole.
        holder.txt_review.setText(date.split(",")[0]);
        Glide.with(mContext).load(message.getSenderImage()).into(holder.itemImageView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isProfile){
                    // position is captured from this getView call, so the listener gets the index
                    // into msgList.
                    listner.onItemClick(position);
                }else {
                    ((FavoritesActivity)mContext).openFullMessageView(message);
                }
            }
        });
        return view;
    }

    /**
     * A holder is created per getView call and never attached to the view, so it only groups the
     * lookups for that row.
     */
    class ViewHolder {
        private TextView ItemTitleText;
        private TextView itemDescription;
        private ImageView itemImageView;
        private TextView txt_review;
    }
}
