/*
 * Binds a list of stream comments to ListView rows, showing each commenter's first name and photo,
 * the comment text and its creation time.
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
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.StreamingComment;

import java.util.List;

/**
 * The comments under a showcase stream: who wrote it, when, and the text.
 */
public class LikeCommentAdapter extends BaseAdapter {
    private final Activity context;
    private final List<StreamingComment> comments;

    public LikeCommentAdapter(Activity context, List<StreamingComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; each text view and the image are set again below, so
        // nothing from its earlier comment remains.
        View row = convertView != null ? convertView
                : context.getLayoutInflater().inflate(R.layout.item_stream_comment, parent, false);
        // The time is shown exactly as the comment's createdAt returns it, with no formatting
        // here.
        StreamingComment comment = comments.get(position);
        ((TextView) row.findViewById(R.id.nameTv)).setText(comment.getFirstName());
        ((TextView) row.findViewById(R.id.commentTv)).setText(comment.getComments());
        ((TextView) row.findViewById(R.id.timeTv)).setText(comment.getCreatedAt());
        Glide.with(context).load(comment.getProfilePhoto()).into((ImageView) row.findViewById(R.id.userImage));
        return row;
    }
}
