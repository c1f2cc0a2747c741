/*
 * Binds a list of QuickBlox users to RecyclerView rows. Each row shows a name, an avatar, and
 * buttons for video call, voice call, chat, message, profile and removal. onBindViewHolder reads
 * the user at the given position, sets the avatar and which controls are visible, then attaches
 * click listeners. Those listeners hand the user to the hosting activity, which the call, chat and
 * message buttons cast to CommonQbActivity. The remove button passes the user's current list index
 * to the host, and delete drops that index from the shared list and animates the row away. The
 * group field, set only by the three-argument constructor, decides whether removal can appear.
 */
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
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.activities.community.GroupDetailPage;
import com.veltevio.xchangemall.xchangemall.beans.Group;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.qb.models.ChatHelper;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;

public class OpponentsAdapter extends RecyclerView.Adapter<OpponentsAdapter.ViewHolder> {

    /**
     * Held by reference rather than copied, so delete also shrinks the caller's list.
     */
    private ArrayList<QBUser> dataSet;
    private Activity context;
    private SelectedItemsCountsChangedListener selectedItemsCountChangedListener;
    /**
     * Null when the two-argument constructor is used, in which case the bind code never makes the
     * remove button visible.
     */
    private Group group ;

    public OpponentsAdapter(ArrayList<QBUser> dataSet, Activity context) {
        this.dataSet = dataSet;
        this.context = context;
    }

    public OpponentsAdapter(ArrayList<QBUser> dataSet, Activity context, Group group) {
        this.dataSet = dataSet;
        this.context = context;
        this.group = group;
    }

    @NonNull
    @Override
    public OpponentsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = (LayoutInflater.from(parent.getContext())).inflate(R.layout.item_opponents_list, parent, false);
        return new OpponentsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final QBUser user = dataSet.get(position);
        if (user != null) {
            System.out.println("----- oppponents name ---- " + user.getFullName() +position);
            holder.opponentName.setText(user.getFullName());

            // The user's custom data is loaded as the avatar only when it is non-null, at least
            // ten characters long, and differs from both default paths. The first default is
            // compared ignoring case, the second exactly. A value such as "abc" (three characters)
            // or either default path falls back to the bundled profile drawable.
            if (user.getCustomData() != null && user.getCustomData().length() >= 10 && !user.getCustomData().equalsIgnoreCase(ApiBase.DEFAULT_PATH) && !user.getCustomData().equals(ApiBase.DEFAULT_PATH_s3)) {
                Glide.with(context).load(user.getCustomData()).into(holder.opponentIcon);

            }else {
                holder.opponentIcon.setImageResource(R.drawable.profile);
            }

            // The signed-in user's own row hides the call controls and the remove button, and
            // shows the admin label. Every other row shows the call controls and hides the label.
            if (user.getId().equals(ChatHelper.getCurrentUser().getId())){
                holder.ccTV_View.setVisibility(View.GONE);
                holder.remove_btn.setVisibility(View.GONE);
                holder.admintv.setVisibility(View.VISIBLE);
            }else {
                // The remove button is made visible only when a group was supplied and isAdmin is
                // true. Otherwise this branch does not touch the button's visibility.
                if (group != null ){
                    if (group.isAdmin())
                    holder.remove_btn.setVisibility(View.VISIBLE);
                }
                holder.admintv.setVisibility(View.GONE);
                holder.ccTV_View.setVisibility(View.VISIBLE);
            }

        }

        // Listeners are reattached on every bind, so a recycled holder acts on the user captured
        // for its current position.
        holder.vdo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("---- calling user----- "+String.valueOf(user));
                ((CommonQbActivity)context).startCallWithUser(true, user);
            }
        });
        holder.call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("---- calling user----- "+String.valueOf(user));
                ((CommonQbActivity)context).startCallWithUser(false, user);
            }
        });
        // The chat list always has two entries: the row's user first, then the signed-in user.
        holder.chat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("---- calling user----- "+String.valueOf(user));
                ArrayList<QBUser> selectedOpponents = new ArrayList<>();
                selectedOpponents.add(user);
                selectedOpponents.add(ChatHelper.getCurrentUser());
                ((CommonQbActivity)context).startPrivateChat(selectedOpponents);
            }
        });
        holder.msg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the only button that checks for a null user before acting, showing a
                // long toast instead.
                if (user == null){
                    Toaster.longToast("User currently unavailable.");
                } else {
                    // Passes the row user's external id and the host's current user's external id
                    // to the host's message box.
                    System.out.println("********* msg btn click *******");
                    ((CommonQbActivity)context).openMessageBox(context,user.getExternalId(),((CommonQbActivity)context).currentUser.getExternalId());
                }
            }
        });


        holder.remove_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remove acts only when the host is a NetworkClass. The user's current position is
                // passed along so the host can drop that row, even after earlier rows were removed.
                if (context instanceof NetworkClass){
                    System.out.println("---- removing user----- "+String.valueOf(user));
                    ((GroupDetailPage)context).exitSubGroup(context,user.getExternalId(), group.getId(), group, user.getId(), false,dataSet.indexOf(user));
                }

            }
        });


        holder.view_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile opens only for a non-null user, using the host's getUserProfile with
                // the external id.
                if (user != null){
                    ((NetworkClass)context).getUserProfile(user.getExternalId());
                }
            }
        });
    }

    /**
     * Removes the entry at the given index and reports only that row as removed, so later rows
     * shift up by one. For example, deleting index 2 from five rows leaves four, with the old rows
     * 3 and 4 now at 2 and 3. An index outside the list makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public void delete(int position) {
        System.out.println("------- row deleted ------ " + position);
        dataSet.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so any change to the list must be followed by a
        // matching notify call, as delete does.
        return dataSet.size();
    }


    /**
     * Callback type for reporting a selected-item count together with an id.
     */
    public interface SelectedItemsCountsChangedListener {
        void onCountSelectedItemsChanged(int selectedItemsCount, String id);
    }
    /**
     * Caches the views of item_opponents_list once per holder so binding does not search the row
     * again. ccTV_View is the container that the bind code shows or hides as a unit.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView opponentIcon, msg_btn,chat_btn,call_btn,remove_btn,vdo_btn;
        TextView opponentName,admintv;
        TextView view_profile;
View ccTV_View;

        public ViewHolder(View v) {
            super(v);
            opponentIcon = (ImageView) v.findViewById(R.id.image_opponent_icon);
            msg_btn = (ImageView) v.findViewById(R.id.msg_btn);
              chat_btn = (ImageView) v.findViewById(R.id.chat_btn);
            call_btn = (ImageView) v.findViewById(R.id.call_btn);
            remove_btn = (ImageView) v.findViewById(R.id.remove_btn);
            vdo_btn = (ImageView) v.findViewById(R.id.vdo_btn);
            opponentName = (TextView) v.findViewById(R.id.opponentsName);
            admintv = (TextView) v.findViewById(R.id.admintv);
            ccTV_View = v.findViewById(R.id.cctv_layout);
            view_profile = v.findViewById(R.id.view_profile);

        }
    }

}
