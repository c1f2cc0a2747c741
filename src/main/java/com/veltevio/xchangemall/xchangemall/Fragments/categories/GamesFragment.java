package com.veltevio.xchangemall.xchangemall.Fragments.categories;

import android.widget.ListAdapter;

import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.adapter.SignleCategoryAdapter;

/** The games category: its filter picks one category, which SignleCategoryAdapter writes here. */
public class GamesFragment extends PostListFragment {
    public String game_cat_id, game_cat_name;

    @Override
    ListAdapter categoryAdapter() {
        return new SignleCategoryAdapter(requireActivity(), R.layout.item_listview, arrayList, this);
    }
}
