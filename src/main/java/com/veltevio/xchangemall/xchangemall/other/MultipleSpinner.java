/*
 * Backs a multi-select list in which each option string becomes a checkable row. Tapping a row
 * toggles it in two parallel selections: the option strings, and their 1-based positions as
 * strings. The preselected list passed in is kept, not copied, and serves as the live selection,
 * so taps also change the caller's list. The two getters hand out these same live lists.
 */
package com.veltevio.xchangemall.xchangemall.other;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.veltevio.xchangemall.xchangemall.R;

import java.util.ArrayList;

public class MultipleSpinner  extends BaseAdapter {
    private Activity context;

    boolean ischeckd = false;
    private ArrayList<String> initiallySelectedlistData = new ArrayList<>();
    private ArrayList<String> selectedListIds = new ArrayList<>();
    /**
     * This adapter's own options, as given to its constructor.
     */
    public ArrayList<String> listData = new ArrayList<>();

    public MultipleSpinner(ArrayList<String> listData, ArrayList<String> initiallySelectedlistData, Activity context) {
        this.listData=listData;
        this.context = context;
        this.initiallySelectedlistData = initiallySelectedlistData;
        // Preselected options get their ids too, 1-based positions as the clicks add them.
        for (String data : initiallySelectedlistData) {
            if (listData.contains(data)) {
                // indexOf finds the first match, so options [A, B, C] with preselected [C] start
                // the ids as ["3"]. A preselected string absent from the options gets no id but
                // stays in the selected data.
                selectedListIds.add(String.valueOf(listData.indexOf(data) + 1));
            }
        }
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();

        // A new row is inflated on every call, ignoring convertView, and the holder lives only in
        // the click listener's closure.
        View rowView = inflater.inflate(R.layout.sublist_add_post, null, true);
        final MyViewholder holder = new MyViewholder();
        holder.sub_list_text = (CheckedTextView) rowView.findViewById(R.id.sub_list_text);
        holder.textLAy = (LinearLayout) rowView.findViewById(R.id.textLay);

        final String data = listData.get(position);
        holder.sub_list_text.setText(data);
        // When nothing is selected, setChecked is not called, so rows show the layout's own
        // checked state.
        if (initiallySelectedlistData.size() > 0) {
            if (initiallySelectedlistData.contains(data)) {
                holder.sub_list_text.setChecked(true);
            } else {
                holder.sub_list_text.setChecked(false);
            }
        }
        holder.textLAy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removing by value drops the first equal entry, so tapping the row at position 2
                // removes the id "3" wherever it sits in the list.
                if (!initiallySelectedlistData.contains(data)) {
                    holder.sub_list_text.setChecked(true);
                    initiallySelectedlistData.add(data);
                    selectedListIds.add(String.valueOf(position+1));
                } else {
                    holder.sub_list_text.setChecked(false);
                    initiallySelectedlistData.remove(data);
                    selectedListIds.remove(String.valueOf(position+1));
                }

            }

        });

        return rowView;
    }

    public ArrayList<String> getSelectedData() {
        return initiallySelectedlistData;
    }

    public ArrayList<String> getSelectedListIds() {
        return selectedListIds;
    }

    class MyViewholder {
        public CheckedTextView sub_list_text;
        LinearLayout textLAy;
    }

}
