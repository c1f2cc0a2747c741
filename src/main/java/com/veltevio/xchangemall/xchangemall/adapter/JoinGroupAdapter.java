package com.veltevio.xchangemall.xchangemall.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.activities.community.ContactsActivity;
import com.veltevio.xchangemall.xchangemall.beans.SubGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Lists public groups the user can join. The join action itself is delegated to the hosting
 * ContactsActivity.
 */
public class JoinGroupAdapter extends RecyclerView.Adapter<JoinGroupAdapter.ViewHolder> {

    private ArrayList<SubGroup> dataSet2;
    private Activity context;

    public JoinGroupAdapter(ArrayList<SubGroup> dataset2, Activity context) {
        this.dataSet2 = dataset2;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.join_item, parent, false);
        return new JoinGroupAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Relies on dataSet2 being non-null; no null check is made here or in getItemCount.
        final SubGroup subGroup = dataSet2.get(position);

        holder.textview_group_name.setText(subGroup.getSubgroupName());
        Glide.with(context).load(subGroup.getSubgroup_pic()).into(holder.iv_pic);

        // The joined state is carried in the message text field: exactly "1", ignoring case, means
        // already joined. A null message text throws here.
        if (subGroup.getMessage_text().equalsIgnoreCase("1")) {
            holder.btn_join.setImageResource(R.drawable.ic_joined);
            holder.btn_join.setOnClickListener(null);
        } else {
            holder.btn_join.setImageResource(R.drawable.ic_join);

            // The click handler is only attached for groups not yet joined (a joined row's is
            // cleared above), and the button itself is passed along with the group id. The host
            // must be a ContactsActivity, otherwise the cast throws ClassCastException on click.
            holder.btn_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((ContactsActivity)context).joinPublicGroup(subGroup.getId(),holder.btn_join);
                }
            });
        }


    }
    // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
        return dataSet2.size();

        }

            @Override
            public long getItemId(int i) {
                return 0;
            }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textview_group_name;
        private CircleImageView iv_pic;
        private ImageView btn_join;


        public ViewHolder(View itemView) {
            super(itemView);
            textview_group_name = (TextView) itemView.findViewById(R.id.textview_group_name);
            iv_pic = (CircleImageView) itemView.findViewById(R.id.iv_pic);
            btn_join = (ImageView) itemView.findViewById(R.id.btn_join);


        }
    }
}
