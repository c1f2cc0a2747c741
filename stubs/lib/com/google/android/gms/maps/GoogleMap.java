// Stand-in for Play services Maps' GoogleMap (see SupportMapFragment): keeps its markers and its camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private final Runnable changed;
    private CameraPosition camera;

    GoogleMap(Runnable changed) {
        this.changed = changed;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, m -> {
            markers.remove(m);
            changed.run();
        });
        markers.add(marker);
        changed.run();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        changed.run();
    }

    /** What the placeholder shows: each marker, then the camera's target. */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("Map");
        for (Marker m : markers) s.append("\n").append(m);
        if (camera != null) s.append("\ncentre ").append(camera.target);
        return s.toString();
    }
}
