/*
 * Loads and shows events for a chosen place from a form POST, and can show a paged web search for
 * a typed keyword below them. The place comes from shared preferences at creation. An
 * event-specific place is preferred, and the user's current city is the fallback. The place picker
 * replaces that place and saves it. Each successful event load sets `nextIndex` to 1 and, when a
 * keyword is set, starts the search, whose response sets `nextIndex` and `prevIndex` for the next
 * and previous buttons. `onStart` reloads with no keyword unless the picker is open, and
 * `performIntrested` toggles interest and then reloads the list.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.CustomSearchResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SearchResult;
import com.veltevio.xchangemall.xchangemall.adapter.EventAdapter;
import com.veltevio.xchangemall.xchangemall.adapter.NewsAdapter;
import com.veltevio.xchangemall.xchangemall.beans.Event;
import com.veltevio.xchangemall.xchangemall.other.GPSTracker;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventActivity extends CommonQbActivity {

    RecyclerView eventListView, searchViewItem;
    /**
     * Shared event list. Every call to getAllEventList passes this same object, and a successful
     * load clears it and refills it in place.
     */
    ArrayList<Event> list_chat = new ArrayList<>();
    private String city = "";
    private EditText searchbox;
    private TextView currentLocation;
    private TextView mostRecentTextView;
    /**
     * Keyword sent with event loads and used for the web search. onStart resets it to empty, but
     * the search box keeps its text.
     */
    private String search_key = "";
    private Button next_btn;
    private Button prev_btn;
    /**
     * Start index of the search page the next button requests. An event load sets it to 1, and a
     * search response with a next page sets it to that page's start index.
     */
    private int nextIndex = 1;
    /**
     * Start index the previous button requests. Only a search response with a previous page
     * changes it.
     */
    private int prevIndex = 1;
    private ShimmerFrameLayout shimmerLAyout;

    /**
     * Coordinates kept as strings, in the same form they are saved to and read from preferences.
     */
    private String lat, lng;


    /**
     * Request code that onActivityResult matches to recognise the place picker's result.
     */
    private static final int PLACE_PICKER_REQUEST = 1;
    /**
     * True while the place picker is open: onStart then leaves the reload to onActivityResult.
     */
    private boolean pickingPlace = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_event);


        next_btn = (Button) findViewById(R.id.next_btn);
        prev_btn = (Button) findViewById(R.id.prev_btn);
        searchViewItem = findViewById(R.id.searchViewItem);
        eventListView = findViewById(R.id.recycler_view);
        currentLocation = findViewById(R.id.currentLocation);
        mostRecentTextView = findViewById(R.id.mostRecentTextView);
        searchbox = findViewById(R.id.msearch);
        shimmerLAyout = findViewById(R.id.shimmerLAyout);
        shimmerLAyout.setVisibility(View.GONE);


        RecyclerView.LayoutManager RecyclerViewLayoutManager = new LinearLayoutManager(this);
        eventListView.setLayoutManager(RecyclerViewLayoutManager);
        eventListView.setItemAnimator(new DefaultItemAnimator());

        RecyclerView.LayoutManager searchViewItemManager = new LinearLayoutManager(this);
        searchViewItem.setLayoutManager(searchViewItemManager);

        // A saved event place takes priority over the user's current city.
        city = MySharedPref.getData(this, "eventLocation", "");
        lat = MySharedPref.getData(this, "eventLat", "");
        lng = MySharedPref.getData(this, "eventLng", "");

        // Only when no event place is saved do the coordinates also switch, to the user's saved
        // ones with "0.00" as the default.
        if (city.length() == 0) {
            city = MySharedPref.getData(this, "currentCity", "");
            lat = MySharedPref.getData(this, "userLat", "0.00");
            lng = MySharedPref.getData(this, "userLong", "0.00");

        }

        currentLocation.setText(city);

        currentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when GPSTracker reports a connection; otherwise the click
                // does nothing.
                GPSTracker gpsTracker = new GPSTracker(EventActivity.this);
                if (gpsTracker.isGpsConnected()) {

                    // Initialize the SDK
                    if (!Places.isInitialized()) {
                        Places.initialize(getApplicationContext(), getString(R.string.api_map_key));
                    }

                    // Set the fields to specify which types of place data to return.
                    List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.LAT_LNG, Place.Field.NAME);

                    // Start the autocomplete intent.
                    Intent intent = new Autocomplete.IntentBuilder(
                            AutocompleteActivityMode.FULLSCREEN, fields)
                            .build(EventActivity.this);
                    try {
                        // The flag is set only after the launch call returns. If launching throws,
                        // it stays false and the next onStart reloads as usual.
                        startActivityForResult(intent, PLACE_PICKER_REQUEST);
                        pickingPlace = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mostRecentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes "yes" as the recent flag, keeping the current place and keyword.
                getAllEventList(list_chat, "yes", city, search_key);

            }
        });

        searchbox.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                // The keyword is read only when the keyboard's search action fires, not on each
                // keystroke.
                search_key = searchbox.getText().toString();
                hideKeyboard(EventActivity.this);

                System.err.println("----- search key ------------ " + search_key);

                getAllEventList(list_chat, "", city, search_key);
                return true;
            }
            return false;
        });


        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the box, so edited text is searched at the stored index of the earlier
                // query.
                search_key = searchbox.getText().toString();
                searchFromGoogleCustom(search_key, nextIndex);
            }
        });


        prev_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_key = searchbox.getText().toString();
                searchFromGoogleCustom(search_key, prevIndex);
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("---- Location Response ------- ");
        System.out.println("----Result code  :" + resultCode);


        // Any picker result clears the flag, including a cancel. A cancel triggers no reload,
        // because onStart already skipped it.
        if (requestCode == PLACE_PICKER_REQUEST) {
            pickingPlace = false;
            // The place, its coordinates and the saved preferences change only on RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("TAG", "Place: " + place.getName() + ", " + place.getId());

                LatLng latLng = place.getLatLng();
                // Coordinates come from LAT_LNG, one of the fields requested when the picker was
                // built.
                lat = String.valueOf(latLng.latitude);
                lng = String.valueOf(latLng.longitude);

                city = place.getName().toString();
                MySharedPref.saveData(this, "eventLocation", city);
                MySharedPref.saveData(this, "eventLat", lat);
                MySharedPref.saveData(this, "eventLng", lng);

                // The leading spaces apply only to this display. The saved and sent city has none.
                currentLocation.setText("  " + city);
                // After a pick, the list reloads in recent mode for the new place and keeps the
                // current keyword.
                getAllEventList(list_chat, "yes", city, search_key);


            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("TAG", status.getStatusMessage());
            }
        }
    }



    /**
     * Posts the user, recent flag, place and keyword, then rebuilds the list from the "result"
     * array when status is "1". A non-cancelable progress dialog blocks the screen until either a
     * success or a failure callback dismisses it. A successful response that is not thrown out by
     * the parse can go on to start the keyword search.
     */
    private void getAllEventList(ArrayList<Event> list_chat, String recent, String location, String keyword) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.addHeader("Content-Type", "multipart/form-data");

        // parameters
        params.put("user_id", user_id);
        params.put("recent", recent);
        params.put("location", location);
        params.put("keyword", keyword);

        System.out.println(params);
        System.out.println("*********** Get All Event APi ********* ");

        // dialog
        final ProgressDialog ringProgressDialog = ProgressDialog.show(this,
                "Please wait ...", "Loading Events...", true);
        ringProgressDialog.setCancelable(false);

        // Both connect and response waits are 60000 ms, which is 60 seconds.
        client.setResponseTimeout(60000);
        client.setConnectTimeout(60000);

        String endpoint = "https://xchange.example/index.php/Webservice/publicEvents";

        client.post(endpoint, params, new JsonHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ringProgressDialog.dismiss();

                System.out.println(response);

                try {
                    JSONObject jsonObject = response;

                    String status = jsonObject.getString("status");
                    // Resetting to 1 makes any search chained from this load start from the first
                    // page.
                    nextIndex = 1;

                    if (status.equalsIgnoreCase("1")) {

                        eventListView.setVisibility(View.VISIBLE);

                        // Items are parsed one by one. A missing key or a non-numeric "type",
                        // "fee_type" or "eventStatus" throws into the catch below, leaving the
                        // list partly filled and skipping the chained search.
                        if (list_chat != null) {
                            list_chat.clear();

                            JSONArray jsonArray = jsonObject.getJSONArray("result");


                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String startTime = jsonObject1.getString("startTime");
                                String endTime = jsonObject1.getString("endTime");

                                String latitude = jsonObject1.getString("latitude");
                                String longitude = jsonObject1.getString("longitude");

                                // Empty coordinates become "0.0" so that Double.parseDouble does
                                // not throw on an empty string.
                                if (latitude.length() == 0) {
                                    latitude = "0.0";
                                }

                                if (longitude.length() == 0) {
                                    longitude = "0.0";
                                }

                                Event event;

                                event = new Event(jsonObject1.getString("eventID"),
                                        jsonObject1.getString("user_id"),
                                        jsonObject1.getString("profile_photo"),
                                        jsonObject1.getString("eventName"),
                                        jsonObject1.getString("image"),
                                        startTime,
                                        endTime,
                                        jsonObject1.getString("location"),
                                        jsonObject1.getString("phoneNo"),
                                        jsonObject1.getString("description"),
                                        Integer.parseInt(jsonObject1.getString("type")),
                                        jsonObject1.getString("hostedBy"),
                                        Double.parseDouble(latitude),
                                        Double.parseDouble(longitude),
                                        Integer.parseInt(jsonObject1.getString("fee_type")),
                                        jsonObject1.getString("eventAmount"),
                                        jsonObject1.getString("file_type"),
                                        jsonObject1.getString("like_counter")
                                );


                                // Sets the interest count from the same "like_counter" value the
                                // constructor receives, and sets the user's interest flag from
                                // "eventStatus".
                                event.setInterestCount(jsonObject1.getString("like_counter"));
                                event.setIsUserInterested(Integer.parseInt(jsonObject1.getString("eventStatus")));


                                list_chat.add(event);
                            }

                            // Each load builds a new adapter over the shared list rather than
                            // updating the existing one.
                            EventAdapter moviesAdapter = new EventAdapter(list_chat, EventActivity.this);
                            eventListView.setAdapter(moviesAdapter);
                            moviesAdapter.notifyDataSetChanged();

                        }

                    } else {
                        // A non-"1" status empties the list, hides it and shows the server's
                        // message.
                        list_chat.clear();
                        eventListView.setVisibility(View.GONE);
                        ShowShortToast(EventActivity.this, jsonObject.getString("message"));
                    }

                    // A non-empty keyword starts the web search from nextIndex, which is 1 at this
                    // point. With an empty keyword the search results and next button are hidden,
                    // but the previous button's visibility is left unchanged.
                    if (search_key.length() > 0) {
                        searchFromGoogleCustom(search_key, nextIndex);
                    } else {
                        searchViewItem.setVisibility(View.GONE);
                        next_btn.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failure that comes with a JSON body only logs it and shows nothing to the user.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                ringProgressDialog.dismiss();
                System.out.println(response);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                ringProgressDialog.dismiss();
                ShowShortToast(EventActivity.this, "Internal Server Error , Try again ! ");

            }
        });

    }


    /**
     * Requests one page of results, starting at nextLink, through the shared Retrofit client. The
     * response sets the button visibility and indexes, then replaces the results adapter.
     */
    private void searchFromGoogleCustom(String key, int nextLink) {
        ApiBase.getClient().getResult(key, nextLink).enqueue(new Callback<CustomSearchResponse>() {
            @Override
            public void onResponse(Call<CustomSearchResponse> call, Response<CustomSearchResponse> response) {

                CustomSearchResponse result = response.body();
                System.out.println("Output from Server .... \n");
                // error responses carry no body
                if (result == null) {
                    // Returning here leaves the results, buttons and indexes from any earlier
                    // search unchanged.
                    return;
                }
                List<SearchResult> list = result.getItems();

                // An empty or missing item list changes nothing on screen.
                if (list != null && list.size() > 0) {
                    searchViewItem.setVisibility(View.VISIBLE);

                    // The total arrives as a string, and a non-numeric value would throw here. A
                    // common word can pass the int range, so it is read as a long.
                    long total_results = Long.parseLong(result.getSearchInformation().getTotalResults());

                    if (total_results > 0) {
                        next_btn.setVisibility(View.VISIBLE);
                    }

                    // Tests nextIndex as it was before this response updates it. The first page
                    // request sends 1, so the button stays hidden and nextIndex becomes 11.
                    // Pressing next sends 11, and since 11 > 10 the button is shown.
                    if (nextIndex > 10) {
                        prev_btn.setVisibility(View.VISIBLE);
                    } else {
                        prev_btn.setVisibility(View.GONE);
                    }


                    // Taking the first next-page entry's start index sets up the following next
                    // click. Without a next page, the button is hidden.
                    if (result.getQueries().getNextPage() != null) {
                        nextIndex = result.getQueries().getNextPage().get(0).getStartIndex();

                    } else {
                        next_btn.setVisibility(View.GONE);
                    }

                    // If there is no previous page, this hides the button even when the check
                    // above showed it, for example on returning to page 1 while nextIndex is still
                    // 11.
                    if (result.getQueries().getPreviousPage() != null) {
                        prevIndex = result.getQueries().getPreviousPage().get(0).getStartIndex();
                    } else {
                        prev_btn.setVisibility(View.GONE);
                    }

                    searchViewItem.setVisibility(View.VISIBLE);

                    NewsAdapter moviesAdapter = new NewsAdapter(EventActivity.this, list, true);
                    searchViewItem.setAdapter(moviesAdapter);
                    moviesAdapter.notifyDataSetChanged();

                }

                System.out.println(result.getItems());

            }

            // A network failure is only printed, so the screen keeps its earlier results.
            @Override
            public void onFailure(Call<CustomSearchResponse> call, Throwable t) {

                t.printStackTrace();
            }
        });
    }

    @Override
    protected void onStart() {
        // This runs each time the activity becomes visible again. It clears the keyword and
        // reloads the non-recent list for the stored city, except after the place picker, whose
        // result reloads for the picked place.
        super.onStart();

        search_key = "";
        // While the picker is open, onStart skips the reload, leaving onActivityResult to load for
        // the picked place.
        if (!pickingPlace) {
            getAllEventList(list_chat, "", city, "");
        }

    }

    /**
     * Sends a like/dislike toggle for one event, then restyles the given row label to match the
     * returned state. The label turns green with the interested mark when eventStatus is 1, and
     * black with a bookmark otherwise. On success it reloads the whole list, which opens a second
     * progress dialog.
     */
    public void performIntrested(String eventID, TextView textViewInterested) {


        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // parameters
        params.put("user_id", user_id);
        params.put("eventID", eventID);


        System.out.println(params);
        System.out.println("*********** eventLikeDislike  APi ********* ");

        // dialog
        final ProgressDialog ringProgressDialog = ProgressDialog.show(this,
                "", "", true);
        ringProgressDialog.setCancelable(false);

        client.setResponseTimeout(60000);
        client.setConnectTimeout(60000);

        String endpoint = ApiBase.BASE_URL_NEW + "Webservice/eventLikeDislike";

        client.post(endpoint, params, new JsonHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ringProgressDialog.dismiss();

                System.out.println(response);

                try {
                    JSONObject jsonObject = response;
                    // A non-numeric status throws into the catch, which skips both the restyle and
                    // the message.
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    if (status == 1) {

                        if (Integer.parseInt(jsonObject.getString("eventStatus")) == 1) {
                            textViewInterested.setCompoundDrawablesWithIntrinsicBounds(R.drawable.interested_mark, 0, 0, 0);
                            textViewInterested.setTextColor(EventActivity.this.getResources().getColor(R.color.green));

                        } else {
                            textViewInterested.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark, 0, 0, 0);
                            textViewInterested.setTextColor(EventActivity.this.getResources().getColor(R.color.toolbar_black));

                        }
                        // The reload keeps the current place and keyword but uses the non-recent
                        // mode.
                        getAllEventList(list_chat, "", city, search_key);


                    }
                    // The server's message is shown whatever the status, as long as the response
                    // has a "message" key.
                    ShowShortToast(EventActivity.this, jsonObject.getString("message"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                // As in the event load, a failure with a JSON body is only logged.
                ringProgressDialog.dismiss();
                System.out.println(response);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                ringProgressDialog.dismiss();
                ShowShortToast(EventActivity.this, "Internal Server Error , Try again ! ");

            }
        });

    }
}
