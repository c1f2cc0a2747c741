// Stand-in for Play services Maps' SupportMapFragment: the real map needs the Google Play services app, which
// this machine lacks, so its getMapAsync never answers. A plain placeholder that names its markers; the map is
// handed to getMapAsync's callback on the main looper.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap(this::show);
    private TextView placeholder;

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        placeholder = new TextView(inflater.getContext());
        placeholder.setBackgroundColor(Color.rgb(200, 225, 200));
        placeholder.setTextColor(Color.rgb(20, 50, 20));
        placeholder.setGravity(Gravity.CENTER);
        show();
        return placeholder;
    }

    private void show() {
        if (placeholder != null) placeholder.setText(map.toString());
    }
}
