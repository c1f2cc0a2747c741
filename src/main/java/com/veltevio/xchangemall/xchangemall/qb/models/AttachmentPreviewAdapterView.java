/*
 * A horizontal scroll strip that lays out a view for every item of a BaseAdapter in one
 * LinearLayout. It rebuilds all the views whenever the adapter reports changed data.
 */
package com.veltevio.xchangemall.xchangemall.qb.models;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** A horizontal strip showing every view of its adapter, rebuilt when the adapter's data change. */
public class AttachmentPreviewAdapterView extends HorizontalScrollView {
    private final LinearLayout container;
    private BaseAdapter adapter;

    public AttachmentPreviewAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The container is the single child the HorizontalScrollView allows; all item views go
        // inside it.
        addView(container);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // Only onChanged triggers a rebuild. Each call to setAdapter registers one more observer
        // on the adapter it is given.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                populate();
            }
        });
        populate();
    }

    private void populate() {
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // No view is reused, because the adapter gets null instead of an old view and builds
            // each view afresh on every rebuild.
            container.addView(adapter.getView(i, null, container));
        }
    }
}
