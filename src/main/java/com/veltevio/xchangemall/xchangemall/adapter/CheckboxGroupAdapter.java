/*
 * Lists Topic groups as rows of name and Glide-loaded image, with a search filter on group name.
 * Two lists are kept: topics is the full set the filter reads, contactListFiltered is what rows
 * are drawn from, and publishResults swaps the latter. A row tap clears the search field of the
 * hosting SelectGroupActivity, records the topic, then calls passResult, which can read it through
 * getSelectedTopic. The context must therefore be a SelectGroupActivity.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.activities.community.SelectGroupActivity;
import com.veltevio.xchangemall.xchangemall.beans.Topic;
import com.veltevio.xchangemall.xchangemall.qb.models.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckboxGroupAdapter extends BaseAdapter implements Filterable {
    /**
     * Rows shown now; starts as the same list as topics and is replaced by each filter result.
     */
    private List<Topic> contactListFiltered;
    private List<Topic> topics;
    private Context context;
    /**
     * Stays null until a row is tapped; then holds the last tapped topic.
     */
    private Topic selectedTopic;

    public CheckboxGroupAdapter(Context context, List<Topic> contacts) {
        this.contactListFiltered = contacts;
        this.context=context;
        this.topics=contacts;

    }

    @Override
    public int getCount() {
        return contactListFiltered.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null here and id 0 below for every row, so topics are reached only through
        // getSelectedTopic.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call; convertView is not reused.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user, parent, false);

        final Topic topic = contactListFiltered.get(position);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.userImageView = (ImageView) view.findViewById(R.id.image_user);
        viewHolder.loginTextView = (TextView) view.findViewById(R.id.text_user_login);
        viewHolder.userCheckBox = (CheckBox) view.findViewById(R.id.checkbox_user);
        view.setTag(viewHolder);
        // show topics data
        viewHolder.loginTextView.setText(topic.getGroupName());
        viewHolder.loginTextView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        // The checkbox stays hidden: picking works by tapping the whole row.
        viewHolder.userCheckBox.setVisibility(View.GONE);
        Glide.with(context)
                .load(topic.getImage())
                .into(viewHolder.userImageView);

        // selectedTopic is set before passResult runs, so the activity sees the tapped topic when
        // it reads it back.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SelectGroupActivity)context).searchView.getText().clear();
                selectedTopic =topic;
                ((SelectGroupActivity)context).passResult();
            }
        });

        return view;
    }

    public Topic getSelectedTopic() {
        return selectedTopic;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Runs on a worker thread; it only builds a result list and never touches
            // contactListFiltered.
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // An empty query restores the full list. Otherwise a new list of case-insensitive
                // substring matches is built in topic order. For example, "fo" matches "Food" and
                // "Info". The shown list is left alone here: publishResults swaps it in.
                List<Topic> matches;
                if (charString.isEmpty()) {
                    matches = topics;
                } else {
                    List<Topic> filteredList = new ArrayList<>();
                    for (Topic contact : topics) {

                        // getGroupName must not be null, or toLowerCase throws; an empty name
                        // never matches, since the query here is non-empty.
                        String conName =contact.getGroupName();
                        if (conName.length() == 0) {
                            conName = contact.getGroupName();

                        }
                        // case-insensitive match on the group name
                        if (conName.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(contact);
                        }
                    }

                    matches = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                return filterResults;
            }

            // Runs on the UI thread. The cast needs the constructor's list to be an ArrayList,
            // because an empty query hands back topics itself.
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                contactListFiltered = (ArrayList<Topic>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds a row's views and is set as that row's tag.
     */
    protected static class ViewHolder {
        ImageView userImageView;
        TextView loginTextView;
        CheckBox userCheckBox;
    }
}
