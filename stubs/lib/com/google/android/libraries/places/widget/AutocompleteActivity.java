// Stand-in for Google Places SDK's AutocompleteActivity: type a place, pick one of the Geocoder's matches;
// the Place comes back in the result Intent (RESULT_ERROR with a Status when the search fails).
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;
    private final List<Address> found = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText query = new EditText(this);
        query.setHint("Search a place");
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        ListView list = new ListView(this);
        ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(names);
        root.addView(query);
        root.addView(list);
        setContentView(root);

        query.setOnEditorActionListener((v, actionId, event) -> {
            String text = v.getText().toString();
            new Thread(() -> {
                List<Address> result;
                try {
                    result = new Geocoder(this).getFromLocationName(text, 5);
                } catch (Exception e) {
                    Status status = new Status(CommonStatusCodes.NETWORK_ERROR, String.valueOf(e.getMessage()));
                    runOnUiThread(() -> finishWith(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS, status)));
                    return;
                }
                runOnUiThread(() -> {
                    found.clear();
                    names.clear();
                    if (result != null) {
                        for (Address a : result) {
                            if (!a.hasLatitude()) continue;
                            found.add(a);
                            names.add(a.getAddressLine(0) != null ? a.getAddressLine(0) : a.getFeatureName());
                        }
                    }
                });
            }).start();
            return true;
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            Address a = found.get(position);
            Place place = new Place(a.getLatitude() + "," + a.getLongitude(), names.getItem(position),
                    new LatLng(a.getLatitude(), a.getLongitude()));
            finishWith(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place));
        });
    }

    private void finishWith(int code, Intent data) {
        setResult(code, data);
        finish();
    }
}
