/*
 * Shows web search results as RecyclerView rows and opens a result's link in a viewer app when its
 * row is tapped.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SearchResult;

import java.util.List;

/**
 * Web search results under a list (isSearch): title, address and snippet; a tap opens the page.
 */
public class ForSaleAdapter extends RecyclerView.Adapter<ForSaleAdapter.ViewHolder> {
    private final Activity context;
    private final List<SearchResult> results;

    public ForSaleAdapter(Activity context, List<SearchResult> results, boolean isSearch) {
        this.context = context;
        this.results = results;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the hosting activity's layout inflater; the same activity later
        // starts the viewer.
        return new ViewHolder(context.getLayoutInflater().inflate(R.layout.item_web_result, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SearchResult result = results.get(position);
        holder.titleTv.setText(result.getTitle());
        holder.linkTv.setText(result.getLink());
        holder.snippetTv.setText(result.getSnippet());
        // The listener is set again on each bind with the result for that position, so a recycled
        // row opens the link it now shows and not the one it held before.
        holder.itemView.setOnClickListener(v ->
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getLink()))));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTv, linkTv, snippetTv;

        ViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.titleTv);
            linkTv = view.findViewById(R.id.linkTv);
            snippetTv = view.findViewById(R.id.snippetTv);
        }
    }
}
