/*
 * Lists chat users with a check box each and keeps a selection set that starts from the ids passed
 * in; tapping a row toggles that user. The filter always searches the full list given at
 * construction and replaces the shown list with the matches, so both narrowing and widening the
 * query start from all users.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quickblox.users.model.QBUser;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.qb.models.ChatHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Chat users with checkboxes, filterable by name. The signed-in user is not listed but is always
 * in the selection, with the users whose ids were passed in.
 */
public class CheckboxUsersAdapter extends BaseSelectableListAdapter<QBUser> implements Filterable {
    private final List<QBUser> allUsers;

    public CheckboxUsersAdapter(Context context, List<QBUser> users, List<Integer> selectedIds) {
        super(context, users);
        allUsers = users;
        // The current chat user enters the selection whether or not it is among the users passed
        // in, so getSelectedUsers includes it.
        selectedItems.add(ChatHelper.getCurrentUser());
        for (QBUser user : users) {
            // Matching is by id: a user whose id is in selectedIds starts checked, and ids with no
            // user in the list are ignored.
            if (selectedIds.contains(user.getId())) {
                selectedItems.add(user);
            }
        }
    }

    public Collection<QBUser> getSelectedUsers() {
        return getSelectedItems();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.list_item_user, parent, false);
        final QBUser user = getItem(position);
        ImageView image = view.findViewById(R.id.image_user);
        TextView name = view.findViewById(R.id.text_user_login);
        CheckBox checkBox = view.findViewById(R.id.checkbox_user);

        // The full name is shown when present and the login otherwise, the same value the filter
        // matches on.
        name.setText(user.getFullName() != null ? user.getFullName() : user.getLogin());
        checkBox.setChecked(isItemSelected(position));
        // customData is used as the image source when it is not empty; null or empty custom data
        // falls back to the profile drawable.
        if (user.getCustomData() != null && user.getCustomData().length() > 0) {
            Glide.with(context).load(user.getCustomData()).into(image);
        } else {
            image.setImageResource(R.drawable.profile);
        }
        view.setOnClickListener(v -> toggleSelection(user));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                String query = text.toString().toLowerCase();
                List<QBUser> found = new ArrayList<>();
                for (QBUser user : allUsers) {
                    String name = user.getFullName() != null ? user.getFullName() : user.getLogin();
                    // The match is a case-insensitive substring: the query "an" finds "Anna" and
                    // "Dan". An empty query keeps every user with a non-null name, and a user with
                    // neither full name nor login never matches.
                    if (name != null && name.toLowerCase().contains(query)) {
                        found.add(user);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                updateList((List<QBUser>) results.values);
            }
        };
    }
}
