// Stand-in for the old Play services PlacePicker (gms.location.places.ui): reads the place a picker returned.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;

public class PlacePicker {
    public static Place getPlace(Context context, Intent intent) {
        return Autocomplete.getPlaceFromIntent(intent);
    }
}
