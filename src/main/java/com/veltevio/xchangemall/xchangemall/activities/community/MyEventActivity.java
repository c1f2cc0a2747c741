/*
 * Shows the user's events from the server's userEvents call, filtered by a city and an optional
 * keyword, and offers a floating menu that opens the event editor for a private or a public event.
 * getUserEventList refills the shared event list on every load. When a keyword is set, it then
 * calls searchFromGoogleCustom, which fills a second list with web results and keeps the start
 * indices that the next and previous buttons use. The city comes from shared preferences and can
 * be changed through the Places autocomplete screen, whose result arrives in onActivityResult. The
 * pickingPlace flag orders onStart and onActivityResult so that, after a place is picked, only the
 * result path reloads.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.ui.PlacePicker;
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
import com.veltevio.xchangemall.xchangemall.adapter.MyEventAdapter;
import com.veltevio.xchangemall.xchangemall.adapter.NewsAdapter;
import com.veltevio.xchangemall.xchangemall.beans.Event;
import com.veltevio.xchangemall.xchangemall.other.GPSTracker;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the label list listener so that taps on both a menu label and its icon reach this
 * class.
 */
public class MyEventActivity extends CommonQbActivity implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener{

    /**
     * eventListView shows the server's events; searchViewItem shows web search results and is
     * hidden when a load runs with no keyword.
     */
    RecyclerView eventListView,searchViewItem;
    /**
     * Shared by every load: getUserEventList clears and refills this same list, and each new
     * MyEventAdapter is built over it.
     */
    ArrayList<Event> list_chat = new ArrayList<>();
    RelativeLayout parentLinearLayout;
    private RapidFloatingActionHelper rfabHelper;
    private EditText searchbox;
    /**
     * city starts from the saved "currentCity" preference and is replaced by a picked place.
     * search_key is read from the search box on a search action or a paging tap and is cleared in
     * onStart; a non-empty value makes each successful event load also run the web search.
     */
    private String city = "",search_key = "";
    /**
     * Request code for the place autocomplete screen.
     */
    private static final int PLACE_PICKER_REQUEST = 1;
    /**
     * True while the place picker is open: onStart then leaves the reload to onActivityResult.
     */
    private boolean pickingPlace = false;
    private TextView currentLocation;
    /**
     * Start indices taken from the last web search response. nextIndex goes back to 1 after every
     * successful event load, so a keyword search that follows a load begins at the first result.
     */
    private int nextIndex=1,prevIndex=1;
    private Button next_btn,prev_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_event);
        eventListView = findViewById(R.id.recycler_view);
        parentLinearLayout = findViewById(R.id.main_layout);
        next_btn = findViewById(R.id.next_btn);
        prev_btn = findViewById(R.id.prev_btn);
        searchViewItem = findViewById(R.id.searchViewItem);
        RapidFloatingActionLayout rfaLayout = findViewById(R.id.activity_main_rfal);
        RapidFloatingActionButton rfaBtn = findViewById(R.id.activity_main_rfab);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        eventListView.setLayoutManager(mLayoutManager);
        eventListView.setItemAnimator(new DefaultItemAnimator());
        rfaLayout.setVisibility(View.VISIBLE);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(this);
        searchViewItem.setLayoutManager(mLayoutManager1);
        currentLocation = findViewById(R.id.currentLocation);
        TextView mrecent = findViewById(R.id.mostRecentTextView);
        searchbox = findViewById(R.id.msearch);
        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(this);

        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        items.add(new RFACLabelItem<Integer>()
                .setLabel("Create private event")
                .setResId(R.drawable.ic_private_event)
                .setIconNormalColor(0xfffafafa)
                .setLabelColor(0xff009688)
                .setWrapper(0)
        );
        items.add(new RFACLabelItem<Integer>()
                .setLabel("Create public event")
                .setResId(R.drawable.ic_public_event)
                .setIconNormalColor(0xfffafafa)
                .setLabelColor(0xff9e9d24)
                .setWrapper(1)
        );
        rfaContent.setItems(items);


        rfabHelper = new RapidFloatingActionHelper(
                this,
                rfaLayout,
                rfaBtn,
                rfaContent
        ).build();

        // An empty preference leaves both the label and the location filter empty.
        city = MySharedPref.getData(this, "currentCity", "");
        currentLocation.setText(city);
        currentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GPSTracker mGpsTracker = new GPSTracker(MyEventActivity.this);
                // The picker opens only when GPSTracker reports a connection; otherwise the tap
                // does nothing.
                if (mGpsTracker.isGpsConnected()) {
                    // Places has to be initialized before the Autocomplete intent is built; the
                    // check keeps it from being initialized a second time.
                    if (!Places.isInitialized()) {
                        Places.initialize(MyEventActivity.this.getApplicationContext(), getString(R.string.api_map_key));
                    }
                    // Only the ID, coordinates and name are requested, and onActivityResult uses
                    // just the name as the city.
                    List<Place.Field> fields = Arrays.asList(
                            Place.Field.ID,
                            Place.Field.LAT_LNG,
                            Place.Field.NAME
                    );
                    Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(MyEventActivity.this);
                    try {
                        startActivityForResult(intent, PLACE_PICKER_REQUEST);
                        // Set only after the launch succeeds, so a failed launch leaves onStart
                        // free to reload as usual.
                        pickingPlace = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mrecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads with the current city and keyword; the recent parameter is passed empty,
                // as in every call here.
                getUserEventList(list_chat, "", city,search_key);
            }
        });


        searchbox.setOnEditorActionListener((view, i, keyEvent) -> {
            boolean handled = false;
            // Only the keyboard's search action is consumed; other actions return false so their
            // default handling still runs.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                search_key = searchbox.getText().toString();
                hideKeyboard(this);
                System.err.println("----- search key ------------ " + search_key);
                getUserEventList(list_chat, "", city,search_key);
                handled = true;
            }
            return handled;
        });

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paging re-reads the search box, so editing the text and then tapping next
                // searches the new text from the old start index.
                search_key = searchbox.getText().toString();
                searchFromGoogleCustom(search_key,nextIndex);
            }
        });

        prev_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_key = searchbox.getText().toString();
                searchFromGoogleCustom(search_key,prevIndex);
            }
        });

    }

    /**
     * eventType "1" is sent for the private menu item and "0" for the public one; mEvent is null
     * when creating and holds the event when editing.
     */
    private void openCreateEvent(Event mEvent,String eventType) {
        startActivity(new Intent(MyEventActivity.this, CreateEventActivity.class)
                .putExtra("eventType",eventType)
                .putExtra("event",mEvent));
    }


    /**
     * The list_chat and city parameters shadow the fields, but every caller passes the fields
     * themselves, so the method changes shared state. The blocking dialog is dismissed in each of
     * the three callbacks.
     */
    private void getUserEventList(ArrayList<Event> list_chat ,String recent,String city,String title) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("recent", recent);
        params.put("location", city);
        params.put("keyword", title);
        // Not cancelable, so the screen stays blocked until one of the callbacks dismisses it.
        final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Please wait ...", "Loading Events...", true);
        ringProgressDialog.setCancelable(false);
        client.setResponseTimeout(60 * 1000);
        client.setConnectTimeout(60 * 1000);
        client.post(ApiBase.BASE_URL_NEW + "Webservice/userEvents", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ringProgressDialog.dismiss();
                try {
                    String status = response.getString("status");
                    // Reset before the status check so that the web search that may follow starts
                    // at result 1 whatever the status.
                    nextIndex=1;
                    // The status arrives as a string and is compared against "1", ignoring case.
                    if (status.equalsIgnoreCase("1")) {
                        eventListView.setVisibility(View.VISIBLE);
                        JSONArray result = response.getJSONArray("result");
                        if (list_chat!=null){
                            list_chat.clear();
                        }
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject object = result.getJSONObject(i);
                            String startTime = object.getString("startTime");
                            String endTime = object.getString("endTime");
                            JSONObject eventCount = object.getJSONObject("UserEventCounter");
                            String latitude = object.getString("latitude");
                            String longitude = object.getString("longitude");
                            // Empty coordinates become "0.0" so that Double.parseDouble does not
                            // throw into the catch below, which would stop the loop before the
                            // adapter is set.
                            if (latitude.length()== 0){
                                latitude = "0.0";
                            }
                            if (longitude.length()== 0){
                                longitude = "0.0";
                            }
                            String feeType = object.getString("fee_type");
                            // The literal text "null" in fee_type becomes "0" so that
                            // Integer.parseInt succeeds.
                            if (feeType.equalsIgnoreCase("null")){
                                feeType = "0";
                            }

                            Event mEvent = new Event(
                                    object.getString("eventID"),
                                    object.getString("user_id"),
                                    object.getString("profile_photo"),
                                    object.getString("eventName"),
                                    object.getString("image"),
                                    startTime,
                                    endTime,
                                    object.getString("location"),
                                    object.getString("phoneNo"),
                                    object.getString("description"),
                                    Integer.parseInt(object.getString("type")),
                                    object.getString("hostedBy"),
                                    Double.parseDouble(latitude),
                                    Double.parseDouble(longitude),
                                    Integer.parseInt(feeType),
                                    object.getString("eventAmount"),
                                    object.getString("file_type"),
                                    object.getString("like_counter"));
                            // The going, not-going and maybe counts come from the nested
                            // UserEventCounter object read at the top of the loop.
                            mEvent.setOnGoingCount(eventCount.getString("going"));
                            mEvent.setNotGoingCount(eventCount.getString("notgoing"));
                            mEvent.setMayBeCount(eventCount.getString("maybe"));
                            list_chat.add(mEvent);
                        }

                        // A new adapter is set on every load instead of the old one being
                        // refreshed.
                        final MyEventAdapter adapter = new MyEventAdapter(list_chat, MyEventActivity.this);
                        eventListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A status other than "1" empties the list, hides it and shows the
                        // server's message as a toast.
                        list_chat.clear();
                        eventListView.setVisibility(View.GONE);
                        ShowShortToast(MyEventActivity.this, response.getString("message"));
                    }

                    // With a keyword, also show web search results below the events
                    if(search_key.length()>0){
                        // nextIndex was set to 1 above, so this always asks for the first page of
                        // web results.
                        searchFromGoogleCustom(search_key,nextIndex);
                    }else{
                        searchViewItem.setVisibility(View.GONE);
                        next_btn.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                ringProgressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ringProgressDialog.dismiss();
                ShowShortToast(MyEventActivity.this, "Internal Server Error , Try again ! ");
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Coming back to the screen drops the keyword filter but keeps the city. The search box
        // text is left in place. After the place picker, its result reloads for the picked place.
        search_key = "";
        if (!pickingPlace) {
            getUserEventList(list_chat, "", city,search_key);
        }
    }


    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        rfabHelper.toggleContent();
        if(position == 0){
            openCreateEvent(null,"1");
            ShowShortToast(this, "Create your private event");
        }else{
            openCreateEvent(null,"0");
            ShowShortToast(this, "Create your public event");
        }
    }

    /**
     * Always opens the editor with eventType "0", whatever type the event itself holds.
     */
    public void EditEvent(Event mEvent){
        openCreateEvent(mEvent,"0");
    }

    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
        rfabHelper.toggleContent();
        if(position == 0){
            openCreateEvent(null,"1");
            ShowShortToast(this, "Create your private event");
        }else{
            openCreateEvent(null,"0");
            ShowShortToast(this, "Create your public event");
        }
    }


    /**
     * page is the start index of the first result wanted: 1 after a load, or nextIndex or
     * prevIndex from the buttons. The call is queued, and its callback updates the result list and
     * both paging buttons.
     */
    private void searchFromGoogleCustom(String  key,int page) {
        Call<CustomSearchResponse> call = ApiBase.getClient().getResult(key, page);
        call.enqueue(new Callback<CustomSearchResponse>() {
            @Override
            public void onResponse(Call<CustomSearchResponse> call, Response<CustomSearchResponse> response) {

                CustomSearchResponse customSearchResponse = response.body();
                // error responses carry no body
                if (customSearchResponse == null) {
                    return;
                }

                System.out.println("Output from Server .... \n");
                List<SearchResult> result=customSearchResponse.getItems();
                // An empty or missing item list returns without changes, so the earlier results
                // and buttons stay as they were.
                if (result!=null && result.size() > 0) {
                    searchViewItem.setVisibility(View.VISIBLE);
                    // totalResults arrives as a string and can pass the int range for a common
                    // word. Next is shown only when it parses to more than zero.
                    if (Long.parseLong(customSearchResponse.getSearchInformation().getTotalResults())>0){
                            next_btn.setVisibility(View.VISIBLE);
                    }

                    // This reads nextIndex before it is replaced below. Traced: the first request
                    // starts at 1, nextIndex is 1, so prev stays hidden, and nextIndex becomes the
                    // next page's start, say 11. Tapping next asks for 11; nextIndex is now 11, so
                    // prev shows, and then nextIndex moves to 21.
                    if (nextIndex > 10) {
                        prev_btn.setVisibility(View.VISIBLE);
                    } else {
                        prev_btn.setVisibility(View.GONE);
                    }

                    // Only the first nextPage entry is read. Without one, next is hidden even if
                    // the total-results check above showed it.
                    if(customSearchResponse.getQueries().getNextPage()!=null){
                        nextIndex =customSearchResponse.getQueries().getNextPage().get(0).getStartIndex();
                    }else{
                        next_btn.setVisibility(View.GONE);
                    }
                    // A missing previousPage hides prev again. Going back to the first page
                    // therefore hides it, although nextIndex is above 10 by then.
                    if(customSearchResponse.getQueries().getPreviousPage()!= null){
                        prevIndex =customSearchResponse.getQueries().getPreviousPage().get(0).getStartIndex();
                    }else{
                        prev_btn.setVisibility(View.GONE);
                    }

                    searchViewItem.setVisibility(View.VISIBLE);
                    final NewsAdapter adapter = new NewsAdapter(MyEventActivity.this,result, true);
                    searchViewItem.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                System.out.println(customSearchResponse.getItems());
            }

            @Override
            public void onFailure(Call<CustomSearchResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result also reaches the Autocomplete branch below.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {
            PlacePicker.getPlace(this, data);
        }

        if (requestCode == PLACE_PICKER_REQUEST) {
            // Cleared for every picker result. Only RESULT_OK reloads here, so after a cancel or
            // an error the list keeps what it showed before the picker opened.
            pickingPlace = false;
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("TAG", "Place: " + place.getName() + ", " + place.getId());
                // The place name becomes the city filter. It is not written back to the
                // "currentCity" preference here, so a new launch starts from the saved value
                // again.
                city = place.getName().toString();
                // The two leading spaces go only into the label; city itself holds the bare name.
                currentLocation.setText("  " + city);
                getUserEventList(list_chat, "", city,search_key);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("TAG", status.getStatusMessage());
                Toast.makeText(this, "Location Error", Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Location Error", Toast.LENGTH_LONG).show();
            }
        }
    }


}
