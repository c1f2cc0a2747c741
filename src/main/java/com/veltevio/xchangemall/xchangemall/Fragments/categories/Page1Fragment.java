/*
 * Shows a list of live streams or showcase posts from the server, filtered by the request tag, the
 * chosen categories, the sort order, the search text and a saved location. getLiveStreamData is
 * the central request: onCreateView, onResume, the search key, the sort spinner, the category
 * panel, the place picker and successful report or delete calls all end in it. After each list
 * response, if the search box holds text, it chains into searchFromGoogleCustom, a paged search
 * whose next and previous buttons reuse the start indexes kept in nextIndex and prevIndex. The
 * chosen categories live in the static MultipleSelectionCategory.idarray and are persisted as a
 * comma-joined string, while location and city are persisted under their own preference keys.
 * Countdown timers for upcoming items run on one shared handler that is cleared when the view is
 * destroyed.
 */
package com.veltevio.xchangemall.xchangemall.Fragments.categories;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.veltevio.xchangemall.xchangemall.Constants.ConstCategory;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.BaseResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.CustomSearchResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.LiveStream;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.LiveStreamListResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.ResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SearchResult;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.NextPage;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.PreviousPage;
import com.veltevio.xchangemall.xchangemall.activities.showcaseActivities.LiveStreamPlayerActivity;
import com.veltevio.xchangemall.xchangemall.adapter.EventHLVAdapter;
import com.veltevio.xchangemall.xchangemall.adapter.ForSaleAdapter;
import com.veltevio.xchangemall.xchangemall.adapter.MultipleSelectionCategory;
import com.veltevio.xchangemall.xchangemall.beans.Categories;
import com.veltevio.xchangemall.xchangemall.other.GPSTracker;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks on the location and category labels through onClick. It also exposes public
 * methods for report, delete, countdown and payment, which the list adapter can reach because it
 * is given this fragment.
 */
public class Page1Fragment extends Fragment implements View.OnClickListener {
    /**
     * Category rows for the selection panel, filled by NetworkClass.getListData. The same list
     * instance backs every MultipleSelectionCategory adapter created in ShowCategeriesSnak.
     */
    final ArrayList<Categories> arrayList = new ArrayList<>();
    /**
     * Spinner labels. Their order matters: position 0 maps to most_recent 1 and every other
     * position maps to 2.
     */
    final ArrayList<String> mostRecentList = new ArrayList<>();
    /**
     * Shared by every countdown runnable. onDestroyView removes all callbacks and messages posted
     * to it.
     */
    Handler handler = new Handler();
    /**
     * Holds only the most recently created countdown runnable.
     */
    Runnable runnable = null;
    /**
     * Shows the paged search results, each page with a new ForSaleAdapter.
     */
    RecyclerView searchViewItem;
    private EditText msearch;
    private AppCompatSpinner mostRecentTextView;
    private ListView cat_sub_list_view;
    private TextView title_cat, no_postTV;
    private Button cancel_button, confirm_btn, prev_btn, next_btn;
    private TextView currentLocation, cat_TextView;
    private RelativeLayout catlog;
    /**
     * Assigned in onAttach and again in onCreateView, so it is available before the views exist.
     */
    private Activity context;
    private ProgressBar progress_bar;

    /**
     * RecyclerView.Adapter
     */
    RecyclerView.Adapter mAdapter;

    /**
     * RecyclerView.LayoutManager
     */
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Recycler View Instance
     */
    RecyclerView mRecyclerView;
    /**
     * tag is sent with every list request and given to the adapter; setData only counts down when
     * it contains "upcoming". search_text is the last text read from the search box. cat_ids is
     * the comma-joined id list, for example "1,4,5".
     */
    private String tag = "live_streaming_video", search_text = "", cat_ids = "";
    /**
     * most_recent stays 0 until the spinner reports a selection, then becomes 1 or 2. nextIndex
     * and prevIndex are the search start positions, and nextIndex is reset to 1 after every list
     * response.
     */
    private int most_recent = 0, nextIndex = 1, prevIndex = 1;
    private static final int PAYPAL_REQUEST_CODE = 1;
    /**
     * Passed to LiveStreamPlayerActivity after a successful payment, so it must be set before
     * sendPaymentDetailToServer is called.
     */
    public LiveStream stream;
    /**
     * Loaded from preferences in onCreateView, replaced by a picked place, and sent with every
     * list request.
     */
    private String city;
    private double latitude, longitude;

    /**
     * Requests one result page starting at index and updates the paging buttons and indexes from
     * the reply. Each call replaces the result adapter rather than appending to it.
     */
    private void searchFromGoogleCustom(String search_text, int index) {
        progress_bar.setVisibility(View.VISIBLE);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so the views can be touched there.
        Call<CustomSearchResponse> call = ApiBase.getClient().getResult(search_text, index);
        call.enqueue(new Callback<CustomSearchResponse>() {
            @Override
            public void onResponse(Call<CustomSearchResponse> call, Response<CustomSearchResponse> response) {
                progress_bar.setVisibility(View.GONE);
                CustomSearchResponse customSearchResponse = response.body();

                // With a null body nothing below runs, so the previous result adapter and button
                // states stay as they were. An empty item list hides the results and buttons.
                if (customSearchResponse != null) {
                    System.out.println("Output from Server .... \n");
                    List<SearchResult> listItems = customSearchResponse.getItems();
                    if (listItems != null && listItems.size() > 0) {
                        searchViewItem.setVisibility(View.VISIBLE);
                        // fetching result -----
                        int totalResults = Integer.parseInt(customSearchResponse.getSearchInformation().getTotalResults());
                        if (totalResults > 0) {
                            next_btn.setVisibility(View.VISIBLE);
                        }

                        // This checks the index of the page just requested, before it is replaced.
                        // For example, the first page uses 1, so prev stays hidden and the reply's
                        // next start of 11 becomes nextIndex. Pressing next requests 11, prev is
                        // shown because 11 > 10, nextIndex becomes 21 and prevIndex becomes 1.
                        if (nextIndex > 10) {
                            prev_btn.setVisibility(View.VISIBLE);
                        } else {
                            prev_btn.setVisibility(View.GONE);
                        }

                        if (customSearchResponse.getQueries().getNextPage() != null) {
                            // Only the first entry of the next-page list is used.
                            NextPage nextPage = customSearchResponse.getQueries().getNextPage().get(0);
                            nextIndex = nextPage.getStartIndex();
                        } else {
                            next_btn.setVisibility(View.GONE);
                        }

                        // No previous page hides the button even if the check above just showed
                        // it, for example after paging back to start index 1.
                        if (customSearchResponse.getQueries().getPreviousPage() != null) {
                            PreviousPage previousPage = customSearchResponse.getQueries().getPreviousPage().get(0);
                            prevIndex = previousPage.getStartIndex();
                        } else {
                            prev_btn.setVisibility(View.GONE);
                        }

                        searchViewItem.setVisibility(View.VISIBLE);
                        no_postTV.setVisibility(View.GONE);
                        // A new adapter per page, so the list always shows exactly the latest
                        // page.
                        ForSaleAdapter forSaleAdapter = new ForSaleAdapter(context, listItems, true);
                        searchViewItem.setAdapter(forSaleAdapter);
                        forSaleAdapter.notifyDataSetChanged();
                    } else {
                        searchViewItem.setVisibility(View.GONE);
                        next_btn.setVisibility(View.GONE);
                        prev_btn.setVisibility(View.GONE);
                    }


                    System.out.println(customSearchResponse.getItems());
                }

            }

            @Override
            public void onFailure(Call<CustomSearchResponse> call, Throwable t) {
                // A failed search only hides the progress bar; results and buttons keep their
                // previous state.
                progress_bar.setVisibility(View.GONE);
                t.printStackTrace();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_page1, container, false);

        context = getActivity();

        // Must run first: the listener setup and every line below dereference the views it binds.
        init(view);

        // ---- added on click lisnters..
        addClickListner();

        // ---- list of all live stream list --------
        mRecyclerView.setHasFixedSize(true);
        // Recyclerview Divider
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        // requireNonNull throws if the fragment is not attached to an activity at this point.
        Drawable dr = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.my_custom_divider);

        dividerItemDecoration.setDrawable(Objects.requireNonNull(dr));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // The search list gets its own layout manager and divider, separate from the stream list
        // set up below.
        searchViewItem.setLayoutManager(layoutManager);
        //Adding Item decorator
        searchViewItem.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        searchViewItem.setItemAnimator(new DefaultItemAnimator());

        // Setting Data to LayoutManager & RecyclerView
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The id list is static and outlives this view, so it is emptied before being refilled
        // from preferences.
        if (MultipleSelectionCategory.idarray != null) {
            MultipleSelectionCategory.idarray.clear();
        }

        String mycategory = MySharedPref.getData(getActivity(), "saved_cat_showcase", "");
        // Preferences hold strings; the "0.0" default parses to 0, which the checks below treat as
        // "no showcase location chosen".
        latitude = Double.parseDouble(MySharedPref.getData(getActivity(), "showcase_lat", "0.0"));
        longitude = Double.parseDouble(MySharedPref.getData(getActivity(), "showcase_lng", "0.0"));
        city = MySharedPref.getData(getActivity(), "showcase_city", "");

        // Latitude and longitude fall back independently to the user's own coordinates, so only
        // the axis that is 0 is replaced.
        if (latitude == 0) {
            latitude = Double.parseDouble(MySharedPref.getData(context, "userLat", "0.00"));
        }

        if (longitude == 0) {
            longitude = Double.parseDouble(MySharedPref.getData(context, "userLong", "0.00"));
        }

        // --- current location is empty ----
        if (city.length() == 0) {
            city = MySharedPref.getData(context, "currentLocation", "");
        }
        currentLocation.setSelected(true);
        currentLocation.setText(city);

        // A saved value is split at its commas into ids (a single id has none). Empty pieces and
        // duplicates are skipped.
        if (mycategory.length() > 0) {
            String[] arra = mycategory.split(",");
            for (String split_id : arra) {
                if (!MultipleSelectionCategory.idarray.contains(split_id) && split_id.length() > 0) {
                    MultipleSelectionCategory.idarray.add(split_id);
                }
            }
        } else if (mycategory.length() == 0) {
            MultipleSelectionCategory.idarray.add("1");
            MultipleSelectionCategory.idarray.add("4");
            MultipleSelectionCategory.idarray.add("5");

        }
        if (MultipleSelectionCategory.idarray != null && MultipleSelectionCategory.idarray.size() > 0) {
            // List.toString gives "[1, 4, 5]"; stripping the brackets and the spaces after commas
            // gives "1,4,5". This is the same form the split above reads back.
            cat_ids = MultipleSelectionCategory.idarray.toString().replace("[", "").replace("]", "").replace(", ", ",");
            cat_TextView.setText(MultipleSelectionCategory.idarray.size() + " Categories");
            MySharedPref.saveData(getActivity(), "saved_cat_showcase", cat_ids);
        }

        // ----- Get tag from bundle ---------
        Bundle bundle = getArguments();
        // With no arguments, the default tag is kept and no request is made here; onResume still
        // fetches the list.
        if (bundle != null) {
            tag = bundle.getString("request_type", "live_streaming_video");
            getLiveStreamData(tag, false);
        }

        mostRecentList.add("Most recent");
        mostRecentList.add("Most popular");

        // --- sort order spinner data --------
        ArrayAdapter dateAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, mostRecentList);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mostRecentTextView.setAdapter(dateAdapter);
        dateAdapter.notifyDataSetChanged();

        mostRecentTextView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a sort order closes the category panel before fetching with the new
                // most_recent value.
                catlog.setVisibility(View.GONE);
                if (position == 0) {
                    most_recent = 1;
                } else {
                    most_recent = 2;
                }
                getLiveStreamData(tag, false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return view;
    }

    /**
     * Routes the location and category labels to onClick. Next and prev read the search box again,
     * so text edited since the last search is used with the stored start index.
     */
    private void addClickListner() {
        currentLocation.setOnClickListener(this);
        cat_TextView.setOnClickListener(this);

        // ----- search Index ------
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_text = msearch.getText().toString();
                searchFromGoogleCustom(search_text, nextIndex);
            }
        });

        prev_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_text = msearch.getText().toString();
                searchFromGoogleCustom(search_text, prevIndex);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity so context is set before onCreateView runs.
        context = activity;
    }

    /**
     * Get live streaming data from server api
     *
     * @param tag      key
     * @param isSilent hide progress
     */
    public void getLiveStreamData(String tag, boolean isSilent) {
        if (!isSilent) {
            progress_bar.setVisibility(View.VISIBLE);
        } else {
            progress_bar.setVisibility(View.GONE);
        }

        // An empty string is sent when no user id is stored.
        String userId = MySharedPref.getData(context, "user_id", "");

        // The box is read on every request, so the search is tied to the list fetch rather than to
        // a separate search action.
        if (msearch.getText().toString().length() > 0) {
            search_text = msearch.getText().toString();
        } else {
            search_text = "";
        }

        System.out.println(" ----- location to show ----------- "+latitude+" / "+longitude);
        // ---- live stream list api call --------
        Call<LiveStreamListResponse> call = ApiBase.getClient().getLiveStreamingData(tag, userId, 0, 1, search_text, cat_ids, most_recent, latitude, longitude, city);
        call.enqueue(new Callback<LiveStreamListResponse>() {
            @Override
            public void onResponse(Call<LiveStreamListResponse> call, Response<LiveStreamListResponse> response) {
                LiveStreamListResponse streamListResponse = response.body();
                // An error answer has no body, and one without success may have no list.
                if (streamListResponse != null && streamListResponse.getLiveStream() != null) {
                    Log.e("Showcase data : ", String.valueOf(streamListResponse.getLiveStream().size()));
                    Log.e("Showcase status : ", String.valueOf(streamListResponse.getStatus()));
                }

                // Reset before the chained search, so each new list fetch starts search paging at
                // the first page.
                nextIndex = 1;

                // Only status 1 shows the list. Any other status, or a null body, shows the
                // empty-state text instead.
                if (streamListResponse != null && streamListResponse.getStatus() == 1) {
                    no_postTV.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    List<LiveStream> myStream = streamListResponse.getLiveStream();
                    // A new adapter per response. It gets this fragment and the current tag,
                    // giving its rows access to the public methods below.
                    mAdapter = new EventHLVAdapter(getActivity(), myStream, tag, Page1Fragment.this);
                    mRecyclerView.setAdapter(mAdapter);
                    if (!isSilent) {
                        progress_bar.setVisibility(View.GONE);
                    }
                } else {
                    no_postTV.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    if (!isSilent) {
                        progress_bar.setVisibility(View.GONE);
                    }
                }


                // The search runs after both successful and unsuccessful list replies, but not
                // after a network failure. Clearing the box hides the results and the next button,
                // but not the prev button.
                if (search_text.length() > 0) {
                    searchFromGoogleCustom(search_text, nextIndex);
                } else {
                    searchViewItem.setVisibility(View.GONE);
                    next_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<LiveStreamListResponse> call, Throwable t) {
                if (!isSilent) {
                    progress_bar.setVisibility(View.GONE);
                }
                t.printStackTrace();
                // Only the stream list is hidden on failure; the search results keep their state.
                no_postTV.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Report against live streaming inappropriate content
     *
     * @param streamId steam id
     */
    public void reportStream(String streamId) {
        String userId = MySharedPref.getData(context, "user_id", "");

        // ----- report creation api ------
        Call<BaseResposeApi> call = ApiBase.getClient().reportStream(streamId, userId);
        call.enqueue(new Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                BaseResposeApi baseResposeApi = response.body();
                if (baseResposeApi == null) {
                    return;
                }

                if (baseResposeApi.getStatus() == 1) {
                    getLiveStreamData(tag, true);
                }

                Toaster.shortToast(baseResposeApi.getMessage());
            }

            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                t.printStackTrace();
                Toaster.shortToast(t.getMessage());
            }
        });
    }

    /**
     * Delete user post
     *
     * @param stream contains detail of product
     */
    public void deletePost(LiveStream stream) {
        progress_bar.setVisibility(View.VISIBLE);
        String userId = MySharedPref.getData(context, "user_id", "");
        String streamId = stream.getStreamId();

        Call<BaseResposeApi> call = ApiBase.getClient().deleteShowcasePost(userId, streamId);
        call.enqueue(new Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                progress_bar.setVisibility(View.GONE);
                BaseResposeApi baseResposeApi = response.body();
                if (baseResposeApi == null) {
                    return;
                }

                if (baseResposeApi.getStatus() == 1) {
                    getLiveStreamData(tag, true);
                }

                Toaster.shortToast(baseResposeApi.getMessage());
            }

            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                t.printStackTrace();
                Toaster.shortToast(t.getMessage());
                progress_bar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * @param tvDays    day text view
     * @param tvHour    hour text view
     * @param tvMinute  minute text view
     * @param tvSecond  second text view
     * @param stopTime  date string
     * @param stopTime1 time string
     */
    public void setData(final TextView tvDays, final TextView tvHour, final TextView tvMinute, final TextView tvSecond, String stopTime, String stopTime1) {
        if (tag.contains("upcoming")) {
            SimpleDateFormat dateFormat_time_upcoming = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date_time_upcoming = dateFormat_time_upcoming.parse(stopTime + " " + stopTime1);
                countDownStart(date_time_upcoming, tvDays, tvHour, tvMinute, tvSecond);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Defining count down timer
     *
     * @param EVENT_DATE_TIME time in date format
     * @param tv_days         show day textview
     * @param tv_hour         show hour textview
     * @param tv_minute       show minute textview
     * @param tv_second       show second textview
     */
    private void countDownStart(Date EVENT_DATE_TIME, final TextView tv_days, final TextView tv_hour, final TextView tv_minute, final TextView tv_second) {
        // Each call replaces the runnable field with a new one. Earlier runnables stay posted on
        // the shared handler and keep ticking until their event passes or the view is destroyed.
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Reposting first keeps the next tick scheduled even if updating the text
                    // throws, since the catch below swallows the error. The else branch removes
                    // this just-posted tick.
                    handler.postDelayed(this, 1000);
                    Date date = new Date();
                    // Once the event time has passed, the text views keep their last values and the
                    // runnable stops reposting itself.
                    if (!date.after(EVENT_DATE_TIME)) {
                        long diff = EVENT_DATE_TIME.getTime() - date.getTime();
                        long days = diff / (24 * 60 * 60 * 1000);
                        long hours = (diff / (60 * 60 * 1000)) % 24;
                        long minutes = (diff / (60 * 1000)) % 60;
                        long seconds = (diff / 1000) % 60;
                        tv_hour.setText(String.format("%02d", hours) + "\nHours");
                        tv_minute.setText(String.format("%02d", minutes) + "\nMins");
                        tv_second.setText(String.format("%02d", seconds) + "\nSec");
                        tv_days.setText(String.format("%02d", days) + "\n Days");
                    } else {
                        handler.removeCallbacks(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A zero delay shows the first values on the handler's next turn instead of after one
        // second.
        handler.postDelayed(runnable, 0);
    }


    /**
     * Binds every view field used by the other methods, so it must run before any of them.
     */
    private void init(View view) {
        // --- next button -----
        next_btn = view.findViewById(R.id.next_btn);
        prev_btn = view.findViewById(R.id.prev_btn);

        searchViewItem = view.findViewById(R.id.searchViewItem);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        msearch = view.findViewById(R.id.msearch);
        no_postTV = view.findViewById(R.id.no_postTV);
        currentLocation = view.findViewById(R.id.currentLocation);
        cat_TextView = view.findViewById(R.id.cat_TextView);
        catlog = view.findViewById(R.id.catlog);

        //Catlog
        cancel_button = view.findViewById(R.id.cancel_button);
        confirm_btn = view.findViewById(R.id.confirm_btn);
        title_cat = view.findViewById(R.id.title_cat);
        mostRecentTextView = view.findViewById(R.id.mostRecentTextView);
        cat_sub_list_view = view.findViewById(R.id.cat_sub_list_view);
        progress_bar = view.findViewById(R.id.progress_bar);

        // Returns true only for the search action, so other editor actions keep their default
        // handling. A search fetches the list, which then chains into the custom search.
        msearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                getLiveStreamData(tag, false);
                NetworkClass.hideKeyboard(getActivity());
                handled = true;
            }
            return handled;
        });
    }

    /**
     * Open the place picker to choose the showcase location
     */
    private void ShowSnakforCurrent() {
        GPSTracker gpsTracker = new GPSTracker(context);
        if (gpsTracker.isGpsConnected()) {
            if (!Places.isInitialized()) {
                Places.initialize(context, getString(R.string.api_map_key));
            }
            // Set the fields to specify which types of place data to
            // return after the user has made a selection.
            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.LAT_LNG, Place.Field.NAME);
            // Start the autocomplete intent.
            Intent intent = new Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.FULLSCREEN, fields)
                    .build(context);
            try {
                // A failure to launch the picker is only printed; location and list stay
                // unchanged.
                startActivityForResult(intent, 23);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; addClickListner registers only the location and category labels
        // with this listener.
        switch (view.getId()) {
            case R.id.cat_TextView:
                ShowCategeriesSnak();
                break;
            case R.id.currentLocation:
                catlog.setVisibility(View.GONE);
                ShowSnakforCurrent();
                break;

            case R.id.mostRecentTextView:
                catlog.setVisibility(View.GONE);
                most_recent = 1;
                getLiveStreamData(tag, false);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void ShowCategeriesSnak() {
        catlog.setVisibility(View.VISIBLE);
        title_cat.setText(getResources().getString(R.string.showcase));
        MultipleSelectionCategory multipleSelectionCategory = new MultipleSelectionCategory(arrayList, getActivity());
        cat_sub_list_view.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        cat_sub_list_view.setAdapter(multipleSelectionCategory);
        // ---- get all category for dropdown ----
        NetworkClass.getListData(ConstCategory.SHOWCASE_ROOT, arrayList, getActivity(), null);
        multipleSelectionCategory.notifyDataSetChanged();

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                catlog.setVisibility(View.GONE);

            }
        });

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joined the same way as in onCreateView, so the saved value round-trips through
                // the split there.
                cat_ids = MultipleSelectionCategory.idarray.toString().replace("[", "").replace("]", "").replace(", ", ",");
                int size = MultipleSelectionCategory.idarray.size();
                // An empty selection keeps the panel open and asks for at least one category;
                // otherwise the ids are saved, the label is updated with singular or plural
                // wording, and the list is refetched.
                if (size != 0) {
                    catlog.setVisibility(View.GONE);
                    MySharedPref.saveData(getActivity(), "saved_cat_showcase", cat_ids);
                    if (MultipleSelectionCategory.idarray.size() == 1) {
                        cat_TextView.setText(size + " Category");
                    } else {
                        cat_TextView.setText(size + " Categories ");
                    }
                    getLiveStreamData(tag, false);
                } else {
                    Toaster.shortToast("Select atleast 1 category");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("TAG", "Place: " + place.getName() + ", " + place.getId());

                LatLng LATLONG = place.getLatLng();
                latitude = LATLONG.latitude;
                longitude = LATLONG.longitude;
                city = place.getName().toString();

                // Two leading spaces are added here, unlike the plain city text set in
                // onCreateView.
                currentLocation.setText("  " + city);
                MySharedPref.saveData(context, "showcase_lat", String.valueOf(latitude));
                MySharedPref.saveData(context, "showcase_lng", String.valueOf(longitude));
                MySharedPref.saveData(context, "showcase_city", city);

                getLiveStreamData(tag, false);

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("TAG", status.getStatusMessage());
                Toast.makeText(context, "Location Error", Toast.LENGTH_LONG).show();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(context, "Location Error", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Send paypal payment detail to server
     *
     * @param paymentId       payment id
     * @param emailAddress    user email
     * @param fullname        user name
     * @param userId          user id
     * @param streamId        stream Id
     * @param price           post amount
     * @param currency        currency code
     * @param state           state of post
     * @param transactionTime Transaction time
     */
    public void sendPaymentDetailToServer(String paymentId, String emailAddress, String fullname, String userId, String streamId, String price, String currency, String state, String transactionTime) {
        final ProgressDialog ringProgressDialog = ProgressDialog.show(context, "Processing Payment ...", "", true);
        ringProgressDialog.setCancelable(false);

        Call<ResposeApi> call = ApiBase.getClient().savePaymentStatus(streamId, userId, "showcase_attend", paymentId, currency, price, "", streamId, transactionTime, state);
        System.out.println(userId);
        System.out.println(streamId);
        System.out.println(price);
        System.out.println(paymentId);
        System.out.println(state);
        System.out.println(currency);
        System.out.println(transactionTime);
        System.out.println(emailAddress);
        System.out.println(fullname);
        call.enqueue(new Callback<ResposeApi>() {
            @Override
            public void onResponse(Call<ResposeApi> call, Response<ResposeApi> response) {
                ringProgressDialog.dismiss();
                System.out.println(" --- response payment --- " + response.body());
                if (response.body() != null) {
                    ResposeApi info = response.body();
                    System.out.println(" --- response status --- " + info.getStatus());
                    if (info.getStatus() == 1) {
                        System.out.println("---- payment success ---- " + tag);
                        Toaster.shortToast("Payment Successful");
                        startActivity(new Intent(context, LiveStreamPlayerActivity.class).putExtra("stream", stream).putExtra("tag", tag));

                    } else {
                        System.out.println("---- post status ---- 0");
                        Toaster.longToast(info.getMessage());
                    }
                } else {
                    System.out.println("----response is null ----");
                }
            }

            @Override
            public void onFailure(Call<ResposeApi> call, Throwable t) {
                t.printStackTrace();
                System.out.println(" --- response payment --- " + "fail");
                ringProgressDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        getLiveStreamData(tag, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdowns hold this view's text views; the next view starts its own.
        handler.removeCallbacksAndMessages(null);
    }

}
