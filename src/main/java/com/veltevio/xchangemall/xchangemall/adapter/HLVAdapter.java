/*
 * Shows a row of media thumbnails for a profile. On the user's own profile, the item at position 0
 * acts as the add button and every other item gets a delete button. Both actions are forwarded to
 * the hosting SocialProfileActivity and do nothing under any other activity.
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
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Media;
import com.veltevio.xchangemall.xchangemall.activities.social.SocialProfileActivity;

import java.util.ArrayList;

/** A row of photos or videos; on one's own profile the first item adds one and the others can be deleted. */
public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<Media> list;
    private final String type;
    private final boolean isOwnProfile;

    public HLVAdapter(Activity activity, ArrayList<Media> list, String type, boolean isOwnProfile) {
        this.activity = activity;
        this.list = list;
        this.type = type;
        this.isOwnProfile = isOwnProfile;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hlv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Media media = list.get(position);
        // On one's own profile, list entry 0 is taken by the add slot, so its media is never
        // drawn; on other profiles position 0 is an ordinary thumbnail.
        boolean add = isOwnProfile && position == 0;
        holder.addTv.setVisibility(add ? View.VISIBLE : View.GONE);
        holder.deleteBtn.setVisibility(isOwnProfile && !add ? View.VISIBLE : View.GONE);
        if (add) {
            // Clearing the image keeps a recycled row from showing an old thumbnail in the add
            // slot.
            holder.mediaIv.setImageDrawable(null);
        } else {
            Glide.with(activity).load(media.getMediaThumbnail()).into(holder.mediaIv);
        }
        // Rows other than the add slot get a null listener, so a recycled former add row no longer
        // opens the picker.
        holder.itemView.setOnClickListener(add && activity instanceof SocialProfileActivity
                ? v -> ((SocialProfileActivity) activity).selectImageToUpload(type) : null);
        // The position is read at tap time, so it still points at the right item after earlier
        // items were removed.
        holder.deleteBtn.setOnClickListener(v -> {
            if (activity instanceof SocialProfileActivity) {
                ((SocialProfileActivity) activity).deleteMedia(media, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mediaIv;
        final TextView addTv, deleteBtn;

        ViewHolder(View itemView) {
            super(itemView);
            mediaIv = itemView.findViewById(R.id.mediaIv);
            addTv = itemView.findViewById(R.id.addTv);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
        }
    }
}
