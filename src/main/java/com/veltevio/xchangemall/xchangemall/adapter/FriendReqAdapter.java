/*
 * Lists incoming friend requests in a RecyclerView, one row per SocialProfile showing the sender's
 * first name and photo. Each bind wires the accept and reject buttons to
 * SocialFragment.acceptRejectRequest, which receives a code of 1 or 2 with the request id and the
 * stored user id. A tap anywhere else on the row hands the whole profile to the fragment's
 * openSocialProfile. The fragment given to the constructor receives every action, so it must be
 * non-null before any row is clicked.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltevio.xchangemall.xchangemall.Fragments.categories.SocialFragment;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.SocialProfile;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.util.ArrayList;

public class FriendReqAdapter extends RecyclerView.Adapter<FriendReqAdapter.ViewHolder> {
    private Context context;
    private ArrayList<SocialProfile> dataSet;
    /**
     * Target of all row actions; calls are made on it directly, with no null check.
     */
    private SocialFragment fragment;

    public FriendReqAdapter(Context context, ArrayList<SocialProfile> dataset, SocialFragment fragment) {
        this.dataSet = dataset;
        this.fragment = fragment;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itenlist_friendreq, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // A null list binds nothing, so every row keeps the layout exactly as it was inflated.
        if (dataSet != null) {
            final SocialProfile request = dataSet.get(position);

            System.out.println("------user id to check ----- " + request.getUserId());

            holder.textview_sender_name.setText(request.getFirstName());
            Glide.with(context).load(request.getProfilePhoto()).into(holder.iv_pic);
            // Read from shared preferences on each bind. When no "user_id" is stored, the empty
            // default is returned and passed along unchanged.
            final String user_id = MySharedPref.getData(context, "user_id", "");

            // Listeners are replaced on every bind, so a recycled row acts on its current request
            // and not on the one it showed before. Code 1 is sent here for accept and 2 below for
            // reject.
            holder.btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.acceptRejectRequest(1, request.getFreindRequestId(), user_id);
                }
            });
            holder.btn_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.acceptRejectRequest(2, request.getFreindRequestId(), user_id);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.openSocialProfile(request);
                }
            });
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        // With no list, five rows are reported; onBindViewHolder fills none of them, so they show
        // the bare layout.
        if (dataSet != null) {
            return dataSet.size();
        } else {
            return 5;
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textview_sender_name;
        Button btn_accept;
        ImageView iv_pic;
        Button btn_reject;


        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused across later binds.
            textview_sender_name = (TextView) itemView.findViewById(R.id.textview_sender_name);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            btn_accept = (Button) itemView.findViewById(R.id.btn_accept);
            btn_reject = (Button) itemView.findViewById(R.id.btn_reject);
        }
    }
}
