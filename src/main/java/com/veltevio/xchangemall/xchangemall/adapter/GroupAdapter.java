/*
 * Shows groups as grid cells, each with the group's name, date text, picture and an icon for its
 * type. Tapping a cell opens GroupTopicListActivity for that group. Rows are read straight from
 * the list passed to the constructor, so changes to that list appear only after the owner notifies
 * the adapter.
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
import com.veltevio.xchangemall.xchangemall.activities.community.GroupTopicListActivity;
import com.veltevio.xchangemall.xchangemall.beans.Group;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {

    private ArrayList<Group> dataSet;
    private String act_name;
    private Activity context;

    public GroupAdapter(ArrayList<Group> dataset, Activity context) {
        this.dataSet = dataset;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_group, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The list must be non-null here and in getItemCount; a null list throws
        // NullPointerException.
        final Group group = dataSet.get(position);

        holder.textview_group_name.setText(group.getGroup_name());
        holder.textview_activetime.setText(group.getdate());
        System.out.println("GROUP : " + group.getGroup_pic());
        Glide.with(context).load(group.getGroup_pic()).into(holder.iv_group_pic);

        // A group type of 1 gets the private icon, and any other value gets the public one. Both
        // branches set the image, so a recycled cell never keeps the previous group's icon.
        if (group.getGroupType() == 1) {
            holder.iv_grouptype.setImageResource(R.drawable.ic_private_group);

        } else {
            holder.iv_grouptype.setImageResource(R.drawable.ic_public_event);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole Group object travels in the Intent under the key "group", so the
                // opened screen gets the same fields the cell was built from.
                Intent i = new Intent(context, GroupTopicListActivity.class);
                i.putExtra("group", group);
                context.startActivity(i);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return dataSet.size();

    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textview_group_name;
        private TextView textview_activetime;
        /**
         * The view is cast to CircleImageView, so the grid_group layout must declare that type for
         * iv_group_pic. Otherwise building the holder fails with ClassCastException.
         */
        private CircleImageView iv_group_pic;
        private ImageView iv_grouptype;


        public ViewHolder(View itemView) {
            super(itemView);
            textview_group_name = (TextView) itemView.findViewById(R.id.textview_group_name);
            textview_activetime = (TextView) itemView.findViewById(R.id.textview_activetime);
            iv_group_pic = (CircleImageView) itemView.findViewById(R.id.iv_group_pic);
            iv_grouptype = (ImageView) itemView.findViewById(R.id.iv_grouptype);


        }
    }
}
