// Stand-in for Play services Maps' Marker (see SupportMapFragment): a marker on the map until removed.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public class Marker {
    private final LatLng position;
    private final String title;
    private final Consumer<Marker> onRemove;

    public Marker(MarkerOptions options, Consumer<Marker> onRemove) {
        this.position = options.position;
        this.title = options.title;
        this.onRemove = onRemove;
    }

    public void remove() {
        onRemove.accept(this);
    }

    @Override
    public String toString() {
        return (title == null ? "marker" : title) + " at " + position;
    }
}
