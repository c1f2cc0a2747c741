/*
 * Turns one of four sources into uniform Row objects at construction: App Mall sites, shopping
 * links in a JSON array, travel sites or search results. It then binds them to news_row views. The
 * fragment passed in decides where taps go: open, describe and favourite check appMall, then
 * shopping, then travel, and call the first one that is set. In search mode the description link
 * and heart are hidden, and the row shows the snippet instead of the URL. Rows are fixed once
 * built; a favourite toggle is handed to the fragment together with the state asked for.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltevio.xchangemall.xchangemall.Fragments.categories.AppMallFragment;
import com.veltevio.xchangemall.xchangemall.Fragments.categories.ShoppingFragment;
import com.veltevio.xchangemall.xchangemall.Fragments.categories.TravelFragment;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SearchResult;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.AppMallSite;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.TravelData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The directory rows (App Mall sites, shopping links, travel sites) and the web search results.
 * A tap opens the link in the screen's in-page browser; on site rows "Description" shows the
 * description and the heart marks or unmarks the site as a favourite.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.Holder> {
    private final Activity activity;
    /**
     * True hides the description and heart and shows each result's snippet; false shows the URL
     * instead.
     */
    private final boolean isSearch;
    private final List<Row> rows = new ArrayList<>();
    /**
     * At most one of these three is set by a constructor; none is set for a plain search list.
     */
    private AppMallFragment appMall;
    private ShoppingFragment shopping;
    private TravelFragment travel;

    /**
     * Shared by all public constructors, which then fill rows from their own source.
     */
    private NewsAdapter(Activity activity, boolean isSearch) {
        this.activity = activity;
        this.isSearch = isSearch;
    }

    public NewsAdapter(Activity activity, List<AppMallSite> sites, AppMallFragment fragment) {
        this(activity, false);
        appMall = fragment;
        for (AppMallSite s : sites) {
            // The site's status is a string, so only exactly "1" counts as a favourite; null or
            // any other value gives false.
            rows.add(new Row(s.getAmId(), s.getAmTitle(), s.getAmDesc(), s.getAmUrl(), "1".equals(s.getFavoriteStatus())));
        }
    }

    public NewsAdapter(Activity activity, JSONArray links, ShoppingFragment fragment) {
        this(activity, false);
        shopping = fragment;
        for (int i = 0; i < links.length(); i++) {
            JSONObject o = links.optJSONObject(i);
            // Missing keys give "" from optString and 0 from optInt, so an entry without
            // favorite_status is shown as not a favourite.
            rows.add(new Row(o.optString("id"), o.optString("title"), o.optString("sp_desc"), o.optString("sp_url"), o.optInt("favorite_status") == 1));
        }
    }

    public NewsAdapter(Activity activity, List<TravelData> sites, TravelFragment fragment) {
        this(activity, false);
        travel = fragment;
        for (TravelData t : sites) {
            // Comparing from the literal side keeps a null status from throwing; it reads as not a
            // favourite.
            rows.add(new Row(t.getId(), t.getTitle(), t.getTrDesc(), t.getTrUrl(), Integer.valueOf(1).equals(t.getFavoriteStatus())));
        }
    }

    public NewsAdapter(Activity activity, List<SearchResult> results, boolean isSearch) {
        this(activity, isSearch);
        for (SearchResult r : results) {
            // Search results carry no id and never start as favourites.
            rows.add(new Row(null, r.getTitle(), r.getSnippet(), r.getLink(), false));
        }
    }

    public NewsAdapter(Activity activity, List<SearchResult> results, boolean isSearch, AppMallFragment fragment) {
        // Builds the search rows first, then attaches the fragment so taps open in its in-page
        // browser.
        this(activity, results, isSearch);
        appMall = fragment;
    }

    public NewsAdapter(Activity activity, List<SearchResult> results, boolean isSearch, ShoppingFragment fragment) {
        this(activity, results, isSearch);
        shopping = fragment;
    }

    public NewsAdapter(Activity activity, List<SearchResult> results, boolean isSearch, TravelFragment fragment) {
        this(activity, results, isSearch);
        travel = fragment;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.news_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        Row r = rows.get(position);
        h.title.setText(r.title);
        // Example: a search row shows its snippet here, while a site row shows its URL.
        h.text.setText(isSearch ? r.desc : r.url);
        h.desc.setVisibility(isSearch ? View.GONE : View.VISIBLE);
        h.fav.setVisibility(isSearch ? View.GONE : View.VISIBLE);
        h.fav.setImageResource(r.fav ? R.drawable.ic_unfav : R.drawable.ic_favorite);
        // Each listener captures this position's Row, so a recycled holder gets new listeners on
        // every bind.
        h.itemView.setOnClickListener(v -> open(r.url));
        h.desc.setOnClickListener(v -> describe(r));
        h.fav.setOnClickListener(v -> favourite(r, h.fav));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * With no fragment set, the URL is handed to any app that can view it, through ACTION_VIEW.
     */
    private void open(String url) {
        if (appMall != null) {
            appMall.openWebView(url);
        } else if (shopping != null) {
            shopping.openWebView(url);
        } else if (travel != null) {
            travel.openWebView(url);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * The else branch takes travel whenever neither appMall nor shopping is set.
     */
    private void describe(Row r) {
        if (appMall != null) {
            appMall.openDescription(r.desc, r.title);
        } else if (shopping != null) {
            shopping.openShoppingDescription(r.desc, r.title);
        } else {
            travel.openTravelDescription(r.desc, r.title);
        }
    }

    // check_status is the state asked for: 1 marks the favourite, 0 unmarks it.
    private void favourite(Row r, ImageView icon) {
        // Asks for the opposite of the row's state: a favourite row (fav true) sends 0 to unmark
        // it, any other row sends 1 to mark it.
        int checkStatus = r.fav ? 0 : 1;
        if (appMall != null) {
            appMall.saveSite(r.id, icon, activity, checkStatus);
        } else if (shopping != null) {
            shopping.saveShopping(r.id, icon, activity, checkStatus);
        } else {
            travel.saveTravel(r.id, icon, activity, checkStatus);
        }
    }

    /**
     * One displayed entry, flattened from whichever source built the adapter; fields are final.
     */
    private static class Row {
        final String id, title, desc, url;
        final boolean fav;

        Row(String id, String title, String desc, String url, boolean fav) {
            this.id = id;
            this.title = title;
            this.desc = desc;
            this.url = url;
            this.fav = fav;
        }
    }

    /**
     * Caches the row's four views so binding doesn't look them up again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, text, desc;
        final ImageView fav;

        Holder(View v) {
            super(v);
            title = v.findViewById(R.id.newsTitle);
            text = v.findViewById(R.id.newsText);
            desc = v.findViewById(R.id.newsDesc);
            fav = v.findViewById(R.id.newsFav);
        }
    }
}
