/*
 * Lists posts for the category named by the MainCatType argument and loads them again on every
 * resume, on a submitted search and on a confirmed filter. The filter's state lives in the static
 * MultipleSelectionCategory.idarray: it is seeded from preferences when the view is made, turned
 * into the comma-joined csv sent with the search, saved back under a per-category key on confirm,
 * and cleared when the view is destroyed. Because idarray is static, any two of these lists alive
 * at once share one selection.
 */
package com.veltevio.xchangemall.xchangemall.Fragments.categories;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.veltevio.xchangemall.xchangemall.Constants.ConstCategory;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SearchItem;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SearchResponse;
import com.veltevio.xchangemall.xchangemall.activities.common.PostDetailActivity;
import com.veltevio.xchangemall.xchangemall.adapter.MultipleSelectionCategory;
import com.veltevio.xchangemall.xchangemall.beans.Categories;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The posts of one category (arguments' MainCatType) from search_post, with the search box and
 * the category filter; a row opens the post. The tile fragments differ only by MainCatType.
 */
public class PostListFragment extends Fragment {
    /**
     * Refilled by getListData with the children of mainCatType each time the filter opens; the
     * category adapter shows it.
     */
    ArrayList<Categories> arrayList = new ArrayList<>();
    /**
     * The rows on screen; postAdapter wraps this same list, so it is cleared and refilled in
     * place, never replaced.
     */
    private final ArrayList<SearchItem> posts = new ArrayList<>();
    private ArrayAdapter<SearchItem> postAdapter;
    /**
     * search_key and csv start empty and are sent as they are until the search box or the filter
     * sets them.
     */
    String mainCatType, csv = "", search_key = "", str_userid = "";
    private TextView noPostTv, cat_TextView;
    private RelativeLayout catlog;
    private ListView cat_sub_list_view;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_posts, container, false);
        // requireArguments throws when the fragment was made without arguments; MainCatType drives
        // both the post request and the saved-filter key.
        mainCatType = requireArguments().getString("MainCatType");
        str_userid = MySharedPref.getData(requireActivity(), "user_id", "");
        noPostTv = view.findViewById(R.id.no_postTV);
        cat_TextView = view.findViewById(R.id.cat_TextView);
        catlog = view.findViewById(R.id.catlog);
        cat_sub_list_view = view.findViewById(R.id.cat_sub_list_view);
        EditText searchbox = view.findViewById(R.id.msearch);
        ListView postList = view.findViewById(R.id.post_list);
        // The base adapter only binds the title through its view id; getView then sets the title
        // and fills post_info, e.g. price 20, USD, address City, rating 4.5 and 3 reviews read "20
        // USD  City  ★4.5 (3)".
        postAdapter = new ArrayAdapter<SearchItem>(requireActivity(), R.layout.post_row, R.id.post_title, posts) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                SearchItem item = getItem(position);
                ((TextView) row.findViewById(R.id.post_title)).setText(item.getTitle());
                ((TextView) row.findViewById(R.id.post_info)).setText(item.getPrice() + " " + item.getCurrency()
                        + "  " + item.getAddress() + "  ★" + item.getPostRatings() + " (" + item.getReviewCount() + ")");
                return row;
            }
        };
        postList.setAdapter(postAdapter);
        // The clicked position indexes posts directly, which holds because the adapter shows that
        // list in order.
        postList.setOnItemClickListener((parent, v, position, id) -> startActivity(
                new Intent(getActivity(), PostDetailActivity.class).putExtra("post_id", posts.get(position).getId())));
        searchbox.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action submits; any other action returns false, so the default
            // handling goes on.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The key is kept in the field, so later reloads on resume or on filter confirm
                // keep searching for it.
                search_key = searchbox.getText().toString();
                loadPosts();
                NetworkClass.hideKeyboard(getActivity());
                return true;
            }
            return false;
        });
        cat_TextView.setOnClickListener(v -> ShowCategeriesSnak());
        // Refreshes the shared category list in the background; the filter overlay reads whatever
        // has arrived by the time it opens.
        NetworkClass.getCategories(getActivity(), str_userid);

        // The filter starts from the selection saved for this category (the edit screens save it too).
        MultipleSelectionCategory.idarray.clear();
        String cat = MySharedPref.getData(requireActivity(), savedCatKey(), "");
        // The saved value is comma-separated ids, and pieces of one character or fewer are
        // skipped, e.g. "12,,7,30" gives 12 and 30.
        for (String id : cat.split(",")) {
            if (id.length() > 1 && !MultipleSelectionCategory.idarray.contains(id))
                MultipleSelectionCategory.idarray.add(id);
        }
        // Sets csv and the label before onResume makes the first request.
        setCsv();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so the first load already uses the saved filter; coming
        // back from a post reloads as well.
        loadPosts();
    }

    /**
     * The five root types map to fixed keys; any other type gets saved_cat_ followed by the type
     * itself.
     */
    private String savedCatKey() {
        switch (mainCatType) {
            case ConstCategory.SERVICES_ROOT: return "saved_cat_Services";
            case ConstCategory.JOBS_ROOT: return "saved_cat_Jobs";
            case ConstCategory.FORSALE_ROOT: return "saved_cat_ForSale";
            case ConstCategory.PROPERTY_RENTAL_ROOT: return "saved_cat_propertyForRental";
            case ConstCategory.PROPERTY_SALE_ROOT: return "saved_cat_propertyForSale";
            default: return "saved_cat_" + mainCatType;
        }
    }

    private void setCsv() {
        // Strips the list's brackets and spaces, e.g. idarray [12, 30] gives "12,30" and an empty
        // idarray gives an empty string.
        csv = MultipleSelectionCategory.idarray.toString().replace("[", "").replace("]", "").replace(", ", ",");
        int size = MultipleSelectionCategory.idarray.size();
        // The label counts the selection: 0 shows "Category", 1 shows "1 Category", 3 shows "3
        // Categories".
        cat_TextView.setText(size == 0 ? "Category" : size == 1 ? "1 Category" : size + " Categories");
    }

    /** The list adapter of the filter overlay; GamesFragment picks a single category. */
    ListAdapter categoryAdapter() {
        // The default adapter allows several categories; subclasses may return another one, but it
        // must extend BaseAdapter because ShowCategeriesSnak casts it.
        return new MultipleSelectionCategory(arrayList, requireActivity());
    }

    private void ShowCategeriesSnak() {
        catlog.setVisibility(View.VISIBLE);
        ListAdapter adapter = categoryAdapter();
        cat_sub_list_view.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        cat_sub_list_view.setAdapter(adapter);
        // arrayList is refilled from the current allCategories after the adapter receives it, and
        // notifyDataSetChanged then redraws the overlay.
        NetworkClass.getListData(mainCatType, arrayList, requireActivity(), null);
        ((BaseAdapter) adapter).notifyDataSetChanged();
        Button cancel_button = catlog.findViewById(R.id.cancel_button);
        // Cancel only hides the overlay; csv, the label and the saved value stay as they were.
        cancel_button.setOnClickListener(v -> catlog.setVisibility(View.GONE));
        catlog.findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            catlog.setVisibility(View.GONE);
            // csv is rebuilt before it is saved and before the reload, so both use the new
            // selection.
            setCsv();
            MySharedPref.saveData(requireActivity(), savedCatKey(), csv);
            loadPosts();
        });
    }

    private void loadPosts() {
        // The arguments go by position: only the user, search key, category type and csv carry
        // values, so their order has to match loadPostData's parameters.
        ApiBase.getClient().loadPostData(str_userid, search_key, "", "", "", "", "", "", mainCatType, "", "", csv)
                .enqueue(new Callback<SearchResponse>() {
                    @Override
                    public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                        // Cleared before the body is checked, so a null or empty answer leaves an
                        // empty list with the server's message or "No Post Available".
                        posts.clear();
                        SearchResponse body = response.body();
                        if (body != null && body.getPost() != null) posts.addAll(body.getPost());
                        postAdapter.notifyDataSetChanged();
                        noPostTv.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
                        noPostTv.setText(body == null ? "No Post Available" : body.getMessage());
                    }

                    @Override
                    public void onFailure(Call<SearchResponse> call, Throwable t) {
                        // A failed request keeps the previous rows.
                        t.printStackTrace();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static selection is emptied, so the next list starts from its own saved filter.
        MultipleSelectionCategory.idarray.clear();
    }
}
