/*
 * Fills one item_tag_user view per QBUser in the inherited list, showing the user's full name, or
 * the login when no full name is set. Views and the inflater come from BaseListAdapter, and a
 * recycled view is refilled in place.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quickblox.users.model.QBUser;
import com.veltevio.xchangemall.xchangemall.R;

import java.util.ArrayList;

/** One name tag per picked user, for the grid of people attending an event. */
public class TagAdapter extends BaseListAdapter<QBUser> {

    public TagAdapter(Activity context, ArrayList<QBUser> users) {
        super(context, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tag_user, parent, false);
        }
        QBUser user = getItem(position);
        ((TextView) convertView.findViewById(R.id.text_tag)).setText(user.getFullName() != null ? user.getFullName() : user.getLogin());
        return convertView;
    }
}
