// Stand-in for Google Places SDK's AutocompleteActivity: type a place, pick one of the matches that the Places
// text search (maps.googleapis.com, the stub server here) answers; the Place comes back in the result Intent
// (RESULT_ERROR with a Status when the search fails).
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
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

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;
    private static final String SEARCH = "https://maps.googleapis.com/maps/api/place/textsearch/json?query=";
    private final List<Place> found = new ArrayList<>();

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

        // Searches only when the search key is pressed, unlike the SDK's list, which updates as
        // the user types.
        query.setOnEditorActionListener((v, actionId, event) -> {
            String text = v.getText().toString();
            new Thread(() -> {
                JSONArray result;
                // Queries the Places text search web service rather than the autocomplete
                // predictions the SDK shows.
                try (InputStream in = new URL(SEARCH + URLEncoder.encode(text, "UTF-8")).openStream()) {
                    result = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("results");
                } catch (Exception e) {
                    Status status = new Status(CommonStatusCodes.NETWORK_ERROR, String.valueOf(e.getMessage()));
                    runOnUiThread(() -> finishWith(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS, status)));
                    return;
                }
                runOnUiThread(() -> {
                    found.clear();
                    names.clear();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject p = result.optJSONObject(i), at = p.optJSONObject("geometry").optJSONObject("location");
                        found.add(new Place(p.optString("place_id"), p.optString("name"), new LatLng(at.optDouble("lat"), at.optDouble("lng"))));
                        names.add(p.optString("name"));
                    }
                });
            }).start();
            return true;
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            finishWith(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, found.get(position)));
        });
    }

    private void finishWith(int code, Intent data) {
        setResult(code, data);
        finish();
    }
}
