/*
 * Shows the travel category screen: a list of travel sites filtered by the chosen categories,
 * continent and country, an optional web search result list below it, and an in-page web view for
 * opening a link. Loading runs as a chain of asynchronous Retrofit calls. onCreateView requests
 * the continents, a continent selection loads that continent's countries, and a country selection
 * runs getTravelList, which then runs searchFromGoogleCustom when a search key is set. The fields
 * csv, loc, sub_loc_id and search_key hold the current filters and are passed on every reload,
 * while spinner positions and the category choice are kept in MySharedPref so they come back on
 * the next visit. The category selection itself lives in the static
 * MultipleSelectionCategory.idarray, which this fragment restores, edits through its overlay and
 * clears when its view is destroyed.
 */
package com.veltevio.xchangemall.xchangemall.Fragments.categories;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltevio.xchangemall.xchangemall.Constants.ConstCategory;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.BaseResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.CustomSearchResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.LocationResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SearchResult;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SubLocationResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.TravelResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Location;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.NextPage;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.PreviousPage;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Sublocation;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;
import com.veltevio.xchangemall.xchangemall.adapter.MultipleSelectionCategory;
import com.veltevio.xchangemall.xchangemall.adapter.NewsAdapter;
import com.veltevio.xchangemall.xchangemall.beans.NewsLocation;
import com.veltevio.xchangemall.xchangemall.intefaces.OnBackPressed;
import com.veltevio.xchangemall.xchangemall.other.MyBrowser;
import com.veltevio.xchangemall.xchangemall.other.My_Chrome;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnBackPressed, whose onBackPressed here closes an open web view before anything else,
 * and View.OnClickListener, whose single onClick handles every top tab and the category label.
 */
public class TravelFragment extends Fragment implements OnBackPressed, View.OnClickListener {
    TextView noPostTv;
    Spinner currentLocation, countryTV;
    /**
     * Category beans for the travel root, filled by NetworkClass.getListData. The category overlay
     * adapter and the add-favourite dialog spinner both wrap this same list instance.
     */
    ArrayList<com.veltevio.xchangemall.xchangemall.beans.Categories> arrayList = new ArrayList<>();
    private ListView cat_sub_list_view;
    private Button cancel_button, confirm_btn, next_btn, prev_btn;
    private TextView cat_TextView, title_cat;
    private Bundle bundle;
    private FragmentManager fm;
    RecyclerView recyclerViewItem, searchViewItem;
    private WebView webView;
    private LinearLayout media_top, shopping_top, event_top, news_top, games_top, appmall_top,
            for_sale, property_rental, property_rentalsale, jobs, buisness, personel, community, showcase;
    private RelativeLayout catlog;
    /**
     * Replaced by the list from each successful continent response.
     */
    ArrayList<Location> locationList = new ArrayList<>();
    /**
     * Replaced by the list from each successful country response.
     */
    ArrayList<Sublocation> subLocList = new ArrayList<>();
    /**
     * Current filter values sent with every travel list request: csv is the comma-joined category
     * ids, loc the continent id, sub_loc_id the country id and search_key the last submitted
     * search text. All start empty.
     */
    private String csv = "", loc = "", sub_loc_id = "", search_key = "", str_userid = "";
    private NestedScrollView nestedView;
    /**
     * Start indexes for the next and previous pages of web search results. nextIndex is reset to 1
     * whenever the travel list reloads, so a new list always starts the search at its first page.
     */
    private int nextIndex = 1, prevIndex = 1;
    private EditText searchbox;
    /**
     * Set in onAttach, before onCreateView runs, and used by the network callbacks to build
     * adapters and read preferences.
     */
    private Activity context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the media layout; the travel tab is marked as active further down by giving its
        // label the blue background.
        View view = inflater.inflate(R.layout.fragment_media, null);

        // requireNonNull throws if the fragment has no activity. An empty user id means nobody is
        // logged in, and the add-favourite, showcase and personal actions check for that.
        str_userid = MySharedPref.getData(Objects.requireNonNull(getActivity()), "user_id", "");
        fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        bundle = new Bundle();
        recyclerViewItem = view.findViewById(R.id.recyclerViewItem);
        nestedView = view.findViewById(R.id.nestedView);
        searchViewItem = view.findViewById(R.id.searchViewItem);
        webView = view.findViewById(R.id.webView);
        media_top = view.findViewById(R.id.media_top);
        shopping_top = view.findViewById(R.id.shopping_top);
        event_top = view.findViewById(R.id.event_top);
        LinearLayout linearLayout = view.findViewById(R.id.travel_top);
        TextView addFavTv = view.findViewById(R.id.addFavTv);
        currentLocation = view.findViewById(R.id.currentLocation);
        countryTV = view.findViewById(R.id.countryTV);
        // Asks the travel tab's parent to give the tab focus, so a scrolling parent can bring it
        // into view.
        linearLayout.getParent().requestChildFocus(linearLayout, linearLayout);
        TextView text = view.findViewById(R.id.travelTV);
        text.setBackgroundResource(R.drawable.blue_btn);


        // findbyview must run before addClickListner, because the listeners are attached to views
        // that findbyview looks up, and both must run before the restore block below writes to
        // cat_TextView.
        findbyview(view);
        addClickListner();

        // setup vertical Layout for main recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewItem.setLayoutManager(layoutManager);

        // setup  Layout for Google Api search result recycler view
        LinearLayoutManager llManager = new LinearLayoutManager(context);
        searchViewItem.setLayoutManager(llManager);
        NetworkClass.getCategories(getActivity(), str_userid);
        // Starts the loading chain. The travel list itself is only requested once the country
        // spinner reports a selection.
        getTravelLocation(str_userid);

        addFavTv.setOnClickListener(v -> {
            // Rereads the user id at click time, so a login made after the view was built is seen.
            str_userid = MySharedPref.getData(getActivity(), "user_id", "");
            if (str_userid.length() <= 0) {
                NetworkClass.OpenWarning(getActivity());
            } else {
                openAddFavDialog();
            }
        });

        //-----------delete all previous saved resources for selected cat---------
        if (MultipleSelectionCategory.idarray != null)
            MultipleSelectionCategory.idarray.clear();
        // The preference key is specific to the travel root, so this screen keeps its own category
        // selection apart from the other categories.
        String cat = MySharedPref.getData(getActivity(), "saved_cat_travel", "");
        // Restores the saved category selection. A comma list is split and ids of one character or
        // less are skipped. An empty value fetches the category list instead. A single id is used
        // as it is. A one-character value, such as the "0" written when nothing was confirmed,
        // adds nothing.
        if (cat.contains(",")) {
            // Example: "12,34,5" adds 12 and 34 and drops 5, and an id already in the list is not
            // added a second time.
            String cat_id[] = cat.split(",");
            for (String id : cat_id) {
                if (!MultipleSelectionCategory.idarray.contains(id) && id.length() > 1)
                    MultipleSelectionCategory.idarray.add(id);
            }
        } else if (cat.length() == 0) {
            System.out.println("--- saved cat--- " + cat);
            NetworkClass.getListData(ConstCategory.TRAVEL_ROOT, arrayList, context, MultipleSelectionCategory.idarray);
        } else if (cat.length() > 1) {
            MultipleSelectionCategory.idarray.clear();
            MultipleSelectionCategory.idarray.add(cat);
        }

        // Example: a list holding 12 and 34 prints as "[12, 34]" and becomes "12,34". Saving it
        // back stores the filtered form, so a short id skipped above is also dropped from the
        // preference.
        if (MultipleSelectionCategory.idarray != null && MultipleSelectionCategory.idarray.size() > 0) {
            csv = MultipleSelectionCategory.idarray.toString().replace("[", "")
                    .replace("]", "").replace(", ", ",");
            // Here the label is always plural, even for a single id; the confirm button chooses
            // singular or plural.
            cat_TextView.setText(MultipleSelectionCategory.idarray.size() + " Categories");

            MySharedPref.saveData(getActivity(), "saved_cat_travel", csv);
        }
        // Fires for each continent selection, including the one restored by setSelection in
        // getTravelLocation, and from there loads that continent's countries.
        currentLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                NewsLocation l1 = (NewsLocation) currentLocation.getItemAtPosition(arg2);
                System.out.println(l1.getId());
                System.out.println(l1.getname());
                loc = l1.getId();

                // If the chosen continent position differs from the saved one, the saved country
                // position is reset to 0, so the country spinner opens on its placeholder instead
                // of an index taken from another continent's list. Example: saved continent 2, the
                // user picks 3, and the country position becomes 0; picking 2 again keeps the
                // saved country.
                if (Integer.parseInt(MySharedPref.getData(getActivity(), "saved_continent_travel", "0")) != arg2) {
                    MySharedPref.saveData(getActivity(), "saved_country_travel", "0");
                }
                MySharedPref.saveData(getActivity(), "saved_continent_travel", String.valueOf(arg2));

                // Country loading uses the continent id, not the position, while the preferences
                // above store only the position.
                get_sublocation(loc);
                System.out.println("--------- saved continent position ---- " + arg2);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        countryTV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Every country selection, including the placeholder at position 0 whose id is
                // "0", reloads the travel list with the current category, continent and search
                // filters.
                NewsLocation l1 = (NewsLocation) countryTV.getItemAtPosition(arg2);
                System.out.println("------------ selected country --");
                System.out.println(l1.getId());
                System.out.println(l1.getname());
                sub_loc_id = l1.getId();
                // Saves the position rather than the id; get_sublocation restores it by position
                // once the country list for the same continent is rebuilt.
                MySharedPref.saveData(getActivity(), "saved_country_travel", String.valueOf(arg2));

                System.out.println("--------- selected country position ---- " + arg2);
                getTravelList(csv, loc, sub_loc_id, search_key, str_userid);

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        return view;
    }

    /**
     * Fills the country spinner for one continent id. The placeholder with id "0" is always first,
     * so real countries start at position 1. A null body or a status other than 1 still installs
     * an adapter that holds only the placeholder.
     */
    private void get_sublocation(String location_id) {

        ApiBase.getClient().getSubLocationList(location_id).enqueue(new Callback<SubLocationResponse>() {
            @Override
            public void onResponse(Call<SubLocationResponse> call, Response<SubLocationResponse> response) {

                List<NewsLocation> newsLocations = new ArrayList<>();
                SubLocationResponse m = response.body();
                // Continent id "1" gets a blank label for its placeholder; any other id gets the
                // prompt text.
                if (location_id.equalsIgnoreCase("1")) {
                    newsLocations.add(new NewsLocation("0", "  "));
                } else
                    newsLocations.add(new NewsLocation("0", "Select Country"));
                if (m != null && m.getStatus() == 1) {
                    subLocList = (ArrayList<Sublocation>) m.getSublocation();
                    for (int i = 0; i < subLocList.size(); i++) {
                        String id = subLocList.get(i).getSubLocId();
                        String name = subLocList.get(i).getCountryName();
                        newsLocations.add(new NewsLocation(id, name));
                    }
                }
                ArrayAdapter<NewsLocation> arr = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, newsLocations);
                arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                countryTV.setAdapter(arr);
                arr.notifyDataSetChanged();

                // Restores the saved country position. The country listener then sees the
                // selection and requests the travel list. The stored value must parse as an
                // integer, or parseInt throws.
                int pos = Integer.parseInt(MySharedPref.getData(context, "saved_country_travel", "0"));
                countryTV.setSelection(pos);
                System.out.println("--------- get saved country position ---- " + pos);
            }

            // A failed request leaves the country spinner as it was, so no travel list request
            // follows from it.
            @Override
            public void onFailure(Call<SubLocationResponse> call, Throwable t) {
            }
        });

    }

    /**
     * Loads the continent list for the given user id into currentLocation. Nothing is set when the
     * body is null or the status is not 1, so the loading chain stops there and neither countries
     * nor the travel list are requested.
     */
    private void getTravelLocation(String id) {
        ApiBase.getClient().getLocationList(id).enqueue(new Callback<LocationResponse>() {
            @Override
            public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
                LocationResponse loc = response.body();
                if (loc != null && loc.getStatus() == 1) {
                    locationList = (ArrayList<Location>) loc.getLocation();
                    List<NewsLocation> news_loc = new ArrayList<>();

                    for (int i = 0; i < locationList.size(); i++) {
                        String id1 = locationList.get(i).getLocationId();
                        String name = locationList.get(i).getLocationName();
                        news_loc.add(new NewsLocation(id1, name));
                    }

                    ArrayAdapter<NewsLocation> arr = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, news_loc);
                    arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    currentLocation.setAdapter(arr);
                    arr.notifyDataSetChanged();

                    // Restores the saved continent position, defaulting to the first entry. The
                    // resulting selection runs the continent listener, which loads the countries.
                    int pos = Integer.parseInt(MySharedPref.getData(context, "saved_continent_travel", "0"));
                    currentLocation.setSelection(pos);
                    System.out.println("--------- get saved  continent position ---- " + pos);
                }
            }

            @Override
            public void onFailure(Call<LocationResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Requests travel sites for the given filters and shows them in the main list. When the
     * response is null, has a status other than 1 or has no records, the no-post text is shown
     * instead. After the main list is handled, it runs the web search for the same key from the
     * first page.
     */
    private void getTravelList(String cat_id, String loc_id, String sub_loc_id, String search_key, String str_userid) {


        // The non-cancelable progress dialog blocks input until one of the two callbacks dismisses
        // it.
        ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Loading...", "", true);
        ringProgressDialog.setCancelable(false);

        Call<TravelResponse> call = ApiBase.getClient().getTravelSiteList(str_userid, cat_id, loc_id, sub_loc_id
                , "", "2", search_key, ConstCategory.TRAVEL_ROOT);
        System.out.println("**** travel_list api ********* ");
        System.out.println("---------- params -------- ");
        System.out.println(str_userid + " , " + cat_id + " , " + loc_id + " , " + sub_loc_id + " , 2 , " + search_key + " , 520");
        call.enqueue(new Callback<TravelResponse>() {
            @Override
            public void onResponse(Call<TravelResponse> call, Response<TravelResponse> response) {
                ringProgressDialog.dismiss();
                TravelResponse m = response.body();
                // Resets paging so this reload starts the web search at the first result index.
                nextIndex = 1;
                if (m != null && m.getStatus() == 1) {
                    if (m.getTotalRecords() > 0) {
                        recyclerViewItem.setVisibility(View.VISIBLE);
                        noPostTv.setVisibility(View.GONE);
                        System.out.println("-------------- response ------------");
                        System.err.println(m.getTravelData().get(0).getFavoriteStatus());
                        // Hides any open web view so the new list is visible.
                        webView.setVisibility(View.GONE);
                        //setup NewsAdapter(main list)
                        NewsAdapter categoryAdapter = new NewsAdapter(context,
                                m.getTravelData(),TravelFragment.this);
                        recyclerViewItem.setAdapter(categoryAdapter);
                        categoryAdapter.notifyDataSetChanged();
                    } else {
                        recyclerViewItem.setVisibility(View.GONE);
                        noPostTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    recyclerViewItem.setVisibility(View.GONE);
                    noPostTv.setVisibility(View.VISIBLE);
                }
                //------------ show google custom search result---------
                if (search_key.length() > 0) {
                    searchFromGoogleCustom(search_key, nextIndex);
                } else {
                    searchViewItem.setVisibility(View.GONE);
                    next_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<TravelResponse> call, Throwable t) {
                // Only the dialog is dismissed on failure; both lists keep their previous content.
                ringProgressDialog.dismiss();
                t.printStackTrace();
            }
        });
    }

    /**
     * Fetches one page of web search results starting at next_index and shows them in
     * searchViewItem. nextIndex and prevIndex are then updated from the response's next-page and
     * previous-page entries, which the paging buttons use.
     */
    private void searchFromGoogleCustom(String key, int next_index) {

        Call<CustomSearchResponse> call = ApiBase.getClient().getResult(key, next_index);
        call.enqueue(new Callback<CustomSearchResponse>() {
            @Override
            public void onResponse(Call<CustomSearchResponse> call, Response<CustomSearchResponse> response) {

                CustomSearchResponse result = response.body();
                // A null body returns early and leaves the current results and buttons untouched.
                if (result == null) {
                    return;
                }
                System.out.println("Output from Server .... \n");
                List<SearchResult> searchResultList = result.getItems();
                if (searchResultList != null && searchResultList.size() > 0) {
                    searchViewItem.setVisibility(View.VISIBLE);
                    //show next button when there are results
                    if (Integer.parseInt(result.getSearchInformation().getTotalResults()) > 0) {
                        next_btn.setVisibility(View.VISIBLE);
                    }
                    // When paging forward, nextIndex still holds this request's start index at
                    // this point, so a value above 10 means this is not the first page. Example:
                    // the first search runs with 1 and hides prev. If the response gives a next
                    // start of 11, pressing next requests 11, and that response shows prev.
                    if (nextIndex > 10) {
                        prev_btn.setVisibility(View.VISIBLE);
                    } else {
                        prev_btn.setVisibility(View.GONE);
                    }
                    // A missing next page hides the next button even if it was shown just above.
                    // Otherwise the first entry's start index becomes the next button's target.
                    if(result.getQueries().getNextPage()!=null){
                    NextPage np = result.getQueries().getNextPage().get(0);
                    nextIndex = np.getStartIndex();
                    }
                    else{
                        next_btn.setVisibility(View.GONE);
                    }if(result.getQueries().getPreviousPage()!=null){
                    PreviousPage pp = result.getQueries().getPreviousPage().get(0);
                    prevIndex = pp.getStartIndex();
                    }
                    else{
                        prev_btn.setVisibility(View.GONE);
                    }
                    searchViewItem.setVisibility(View.VISIBLE);
                    noPostTv.setVisibility(View.GONE);

                    // Search results use the NewsAdapter constructor that takes the boolean flag,
                    // and this fragment is passed as it is for the main list.
                    NewsAdapter categoryAdapter = new NewsAdapter(context, searchResultList, true,TravelFragment.this);
                    searchViewItem.setAdapter(categoryAdapter);
                    categoryAdapter.notifyDataSetChanged();
                } else {
                    // With no items, the search list and both paging buttons are hidden.
                    searchViewItem.setVisibility(View.GONE);
                    next_btn.setVisibility(View.GONE);
                    prev_btn.setVisibility(View.GONE);
                }
                System.out.println(result.getItems());
            }

            @Override
            public void onFailure(Call<CustomSearchResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Closes an open web view and returns to the main list. Otherwise it starts MainActivity with
     * the EXIT extra set to true.
     */
    @Override
    public void onBackPressed() {
        if (webView.getVisibility() == View.VISIBLE) {
            webView.clearView();
            webView.clearHistory();
            webView.clearCache(true);
            webView.setVisibility(View.GONE);
            // Loads a local asset URL in place of the current page, so the hidden view no longer
            // holds it.
            webView.loadUrl("file:///android_asset/nonexistent.html");
            recyclerViewItem.setVisibility(View.VISIBLE);
        } else {
            startActivity(new Intent(getActivity(), MainActivity.class).putExtra("EXIT", true));
        }
    }

    /**
     * Looks up the remaining views, hides the category overlay, sets the empty-list text and
     * records the travel root as MainCatType in preferences. context is already set here because
     * onAttach runs before onCreateView.
     */
    private void findbyview(View view) {
        noPostTv = view.findViewById(R.id.noPostTv);
        next_btn = view.findViewById(R.id.next_btn);
        prev_btn = view.findViewById(R.id.prev_btn);
        catlog = view.findViewById(R.id.catlog);
        cancel_button = view.findViewById(R.id.cancel_button);
        confirm_btn = view.findViewById(R.id.confirm_btn);
        title_cat = view.findViewById(R.id.title_cat);
        cat_TextView = view.findViewById(R.id.cat_TextView);
        for_sale = view.findViewById(R.id.forsale_top);
        property_rental = view.findViewById(R.id.property_rental_top);
        property_rentalsale = view.findViewById(R.id.property_rentalsale_top);
        jobs = view.findViewById(R.id.jobs_top);
        games_top = view.findViewById(R.id.games_top);
        news_top = view.findViewById(R.id.news_top);
        appmall_top = view.findViewById(R.id.appmall_top);
        buisness = view.findViewById(R.id.buisness_top);
        personel = view.findViewById(R.id.personal_top);
        community = view.findViewById(R.id.community_top);
        showcase = view.findViewById(R.id.showcase_top);
        cat_sub_list_view = view.findViewById(R.id.cat_sub_list_view);
        searchbox = view.findViewById(R.id.msearch);
        catlog.setVisibility(View.GONE);
        noPostTv.setText("No Post Available");
        MySharedPref.saveData(context, "MainCatType", ConstCategory.TRAVEL_ROOT);
    }

    /**
     * Makes this fragment the click handler for every top tab and the category label, then wires
     * the search box and the two paging buttons.
     */
    private void addClickListner() {
        jobs.setOnClickListener(this);
        buisness.setOnClickListener(this);
        property_rental.setOnClickListener(this);
        property_rentalsale.setOnClickListener(this);
        showcase.setOnClickListener(this);
        personel.setOnClickListener(this);
        community.setOnClickListener(this);
        for_sale.setOnClickListener(this);
        media_top.setOnClickListener(this);
        shopping_top.setOnClickListener(this);
        event_top.setOnClickListener(this);
        games_top.setOnClickListener(this);
        news_top.setOnClickListener(this);
        appmall_top.setOnClickListener(this);
        cat_TextView.setOnClickListener(this);
        searchbox.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard search action stores the text and reloads the list. Returning true
            // consumes it, and other actions return false so they get default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search_key = searchbox.getText().toString();

                getTravelList(csv, loc, sub_loc_id, search_key, str_userid);
                NetworkClass.hideKeyboard(getActivity());
                return true;
            }
            return false;
        });
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paging rereads the box, so text that was edited but not submitted is used for
                // the page request, and search_key is updated to match.
                search_key = searchbox.getText().toString();
                searchFromGoogleCustom(search_key, nextIndex);
            }
        });

        prev_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_key = searchbox.getText().toString();
                // Requests the page starting at prevIndex, which the last response with a
                // previous-page entry set.
                searchFromGoogleCustom(search_key, prevIndex);
            }
        });
    }

    /**
     * Routes clicks by view id. Most tabs replace the allCategeries container with the fragment
     * for that category root and add the change to the back stack. The community and events tabs
     * instead cast the host to MainActivity and call openCommunity, so they need the host to be a
     * MainActivity.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.community_top:
                catlog.setVisibility(View.GONE);
                ((MainActivity) context).openCommunity("Community", ConstCategory.COMMUNITY_ROOT);
                break;
            case R.id.showcase_top:
                catlog.setVisibility(View.GONE);
                // Showcase needs a logged-in user. Without one, it shows the warning instead of
                // navigating.
                if (str_userid.length() == 0) {
                    NetworkClass.OpenWarning(context);
                } else {
                    // The same bundle object is reused for each click, so MainCatType is
                    // overwritten before the bundle is set as the new fragment's arguments.
                    bundle.putString("MainCatType", ConstCategory.SHOWCASE_ROOT);
                    ShowcaseFragment myFrag0 = new ShowcaseFragment();
                    myFrag0.setArguments(bundle);
                    fm = getFragmentManager();
                    fm.beginTransaction().replace(R.id.allCategeries, myFrag0).addToBackStack(null).commit();
                }
                break;
            case R.id.personal_top:
                catlog.setVisibility(View.GONE);
                fm = getFragmentManager();
                // The personal tab also requires a user id before NetworkClass checks the social
                // profile with this fragment manager.
                if (str_userid.length() == 0) {
                    NetworkClass.OpenWarning(context);
                } else {
                    NetworkClass.checkSocialProfileExistence(str_userid, fm, context);
                }
                break;
            case R.id.cat_TextView:
                ShowCategeriesSnak();
                break;
            case R.id.forsale_top:
                bundle.putString("MainCatType", ConstCategory.FORSALE_ROOT);
                ItemMainFragment myFrag = new ItemMainFragment();
                myFrag.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, myFrag).addToBackStack(null).commit();
                break;
            case R.id.property_rental_top:
                property_rental.requestFocus();
                catlog.setVisibility(View.GONE);
                bundle.putString("MainCatType", ConstCategory.PROPERTY_RENTAL_ROOT);
                Property_Rental_Fragment myFrag1 = new Property_Rental_Fragment();
                myFrag1.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, myFrag1).addToBackStack(null).commit();
                break;

            case R.id.property_rentalsale_top:
                catlog.setVisibility(View.GONE);
                bundle.putString("MainCatType", ConstCategory.PROPERTY_SALE_ROOT);
                Property_Sale_Fragment myFrag2 = new Property_Sale_Fragment();
                myFrag2.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, myFrag2).addToBackStack(null).commit();
                break;
            case R.id.jobs_top:
                catlog.setVisibility(View.GONE);
                bundle.putString("MainCatType", ConstCategory.JOBS_ROOT);
                JobsMainFragment myFrag3 = new JobsMainFragment();
                myFrag3.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, myFrag3).addToBackStack(null).commit();
                break;
            case R.id.buisness_top:
                catlog.setVisibility(View.GONE);
                bundle.putString("MainCatType", ConstCategory.SERVICES_ROOT);
                Bussiness_Service_Main myFrag4 = new Bussiness_Service_Main();
                myFrag4.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, myFrag4).addToBackStack(null).commit();
                break;
            case R.id.event_top:
                catlog.setVisibility(View.GONE);
                ((MainActivity) context).openCommunity("Events", ConstCategory.COMMUNITY_ROOT);
                break;
            case R.id.shopping_top:
                bundle.putString("MainCatType", ConstCategory.SHOPPING_ROOT);
                ShoppingFragment f = new ShoppingFragment();
                f.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, f).addToBackStack(null).commit();
                break;
            case R.id.media_top:
                bundle.putString("MainCatType", ConstCategory.MEDIA_ROOT);
                MediaFragment f2 = new MediaFragment();
                f2.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, f2).addToBackStack(null).commit();
                break;
            case R.id.games_top:
                bundle.putString("MainCatType", ConstCategory.GAMES_ROOT);
                GamesFragment f3 = new GamesFragment();
                f3.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, f3).addToBackStack(null).commit();
                break;
            case R.id.news_top:
                bundle.putString("MainCatType", ConstCategory.NEWS_ROOT);
                NewsFragment f4 = new NewsFragment();
                f4.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, f4).addToBackStack(null).commit();
                break;
            case R.id.appmall_top:
                catlog.setVisibility(View.GONE);
                bundle.putString("MainCatType", ConstCategory.APP_MALL_ROOT);
                AppMallFragment m = new AppMallFragment();
                m.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, m).addToBackStack(null).commit();
                break;
            default:
                break;
        }

    }

    /**
     * Uses the Activity overload to keep the host as context for callbacks and adapters; it runs
     * before onCreateView.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Opens a URL inline: it hides both lists and paging buttons, shows the web view, scrolls the
     * page to the top and loads the URL with JavaScript and DOM storage on and the cache mode set
     * to no cache.
     */
    public void openWebView(String url) {
        recyclerViewItem.setVisibility(View.GONE);
        searchViewItem.setVisibility(View.GONE);
        prev_btn.setVisibility(View.GONE);
        next_btn.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new MyBrowser(getActivity()));
        webView.setWebChromeClient(new My_Chrome(getActivity()));
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        WebSettings webSettings = webView.getSettings();
        nestedView.scrollTo(0, 0);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().getPluginState();
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        System.out.println(url);

        // History and cache are cleared before loading, so the new page starts without the
        // previous page's history or cached content.
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadUrl(url);
    }

    /**
     * Opens the category overlay as a multiple-choice list of travel categories. The adapter wraps
     * arrayList before getListData refills it, and notifyDataSetChanged asks the list to redraw
     * from that same list.
     */
    public void ShowCategeriesSnak() {
        catlog.setVisibility(View.VISIBLE);
        title_cat.setText(getResources().getString(R.string.travel));
        MultipleSelectionCategory adapter = new MultipleSelectionCategory(arrayList, getActivity());
        cat_sub_list_view.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        cat_sub_list_view.setAdapter(adapter);

        NetworkClass.getListData(ConstCategory.TRAVEL_ROOT, arrayList, getActivity(), null);
        adapter.notifyDataSetChanged();

        // Cancel only hides the overlay. The shared selection keeps any ticks made, but csv and
        // the preference are only updated on confirm.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                catlog.setVisibility(View.GONE);
            }
        });
        // Confirm hides the overlay, rebuilds csv from the shared selection, saves it and reloads
        // the list. Example: ids 12 and 34 give "12,34" and the label "2 Categories "; a single id
        // gives "1 Category".
        confirm_btn.setOnClickListener(view -> {
            // Set csv
            catlog.setVisibility(View.GONE);
            csv = MultipleSelectionCategory.idarray.toString().replace("[", "").replace("]", "").replace(", ", ",");
            int size = MultipleSelectionCategory.idarray.size();
            if (size != 0) {
                MySharedPref.saveData(getActivity(), "saved_cat_travel", csv);
                if (MultipleSelectionCategory.idarray.size() == 1) {
                    cat_TextView.setText(size + " Category");
                } else {
                    cat_TextView.setText(size + " Categories ");
                }

            } else {
                // An empty selection stores "0", and csv becomes the empty string, so the reload
                // sends an empty category id.
                MySharedPref.saveData(Objects.requireNonNull(getActivity()), "saved_cat_travel", "0");
                cat_TextView.setText("Category");
            }

            getTravelList(csv, loc, sub_loc_id, search_key, str_userid);
        });
    }

    /**
     * Clears the static selection so another category screen does not start with travel ids.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MultipleSelectionCategory.idarray.clear();
    }

    /**
     * Shows a dialog to add a site URL to favourites, filed either under a travel category picked
     * in the spinner or, when the checkbox is ticked, under a typed category. The URL is required,
     * and the dialog stays open until a success response or cancel.
     */
    private void openAddFavDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_DayNight_Dialog);
        dialog.setContentView(R.layout.addfav_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView cancel_button = dialog.findViewById(R.id.cancel_btn);
        EditText edittext_usercat = dialog.findViewById(R.id.userCatEt);
        final EditText edittext_url = dialog.findViewById(R.id.urlEt);
        Button add_button = dialog.findViewById(R.id.add_btn);
        final CheckBox cb = dialog.findViewById(R.id.CbCat);

        final Spinner spinnreNewsCat = dialog.findViewById(R.id.newsCatSpinner);

        cancel_button.setOnClickListener(v -> dialog.dismiss());
        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tr_url = edittext_url.getText().toString();
                com.veltevio.xchangemall.xchangemall.beans.Categories spcat = (com.veltevio.xchangemall.xchangemall.beans.Categories) spinnreNewsCat.getSelectedItem();
                String tr_cat_id;
                int cat_type;
                String other_cat = "";

                // An empty URL shows an error on the field and sends nothing.
                if (tr_url.length() == 0) {
                    edittext_url.setError("Mandatory field");
                } else {
                    // The spinner's visibility, set by the checkbox, decides the mode: hidden
                    // means a typed category sent as "Other" with type 2, and visible means the
                    // selected category's id with type 1.
                    if (spinnreNewsCat.getVisibility() == View.GONE) {
                        tr_cat_id = "Other";
                        cat_type = 2;
                        other_cat = edittext_usercat.getText().toString();
                    } else {
                        tr_cat_id = spcat.getId();
                        cat_type = 1;
                    }
                    edittext_url.setError(null);
                    adduserFavorites(tr_url, tr_cat_id, cat_type, other_cat, dialog);

                }
            }
        });
//--------------------from NetworkClass -----
        NetworkClass.getListData(ConstCategory.TRAVEL_ROOT, arrayList, getActivity(), null);
        // The spinner adapter wraps the same arrayList that getListData fills.
        ArrayAdapter<com.veltevio.xchangemall.xchangemall.beans.Categories> arr = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, arrayList);
        arr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnreNewsCat.setAdapter(arr);
        arr.notifyDataSetChanged();
        //-------------------------------------
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                spinnreNewsCat.setVisibility(View.GONE);
                edittext_usercat.setVisibility(View.VISIBLE);
            } else {
                spinnreNewsCat.setVisibility(View.VISIBLE);
                edittext_usercat.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the new favourite. On status 1 it closes the add dialog and refreshes the categories
     * and the travel list. Any other status shows the server message and keeps the dialog open. A
     * null body only dismisses the progress dialog.
     */
    private void adduserFavorites(String tr_url, String tr_cat_id, int cat_type, String other_cat, Dialog dialog) {
        ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Loading...", "", true);
        ringProgressDialog.setCancelable(false);

        System.out.println("-----add travel link ------- > ");
        System.out.println("tr_url " + tr_url);
        System.out.println("tr_cat_id " + tr_cat_id);
        System.out.println("cat_type " + cat_type);
        System.out.println("other_category " + other_cat);

        Call<BaseResposeApi> call = ApiBase.getClient().addTravelToFav(str_userid, tr_url,
                tr_cat_id, cat_type, other_cat);
        System.out.println("**** add travel api ********* ");
        call.enqueue(new Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                ringProgressDialog.dismiss();
                recyclerViewItem.setVisibility(View.VISIBLE);
                BaseResposeApi m = response.body();
                if (m == null) {
                    return;
                }
                if (m.getStatus() == 1) {
                    dialog.dismiss();
                    NetworkClass.getCategories(getActivity(), str_userid);
                    getTravelList(csv, loc, sub_loc_id, search_key, str_userid);
                } else {
                    Toaster.longToast(m.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                System.out.println("**** travel add user fav api ****fail***** ");
                ringProgressDialog.dismiss();
                Toaster.longToast(R.string.server_error);

            }
        });
    }

    /**
     * Changes a site's favourite state with the given check_status and updates the passed icon.
     * The user id is reread from preferences; with none, the warning opens and no request is made.
     */
    public void saveTravel(String tr_id, ImageView imageView, Activity context, int check_status) {
        String user_id = MySharedPref.getData(context, "user_id", "");
        System.out.println("**** save travel  api ********* ");
        System.out.println(user_id);
        System.out.println(tr_id);
        System.out.println(check_status);
        if (user_id.length() <= 0) {
            NetworkClass.OpenWarning(context);
        } else {
            ProgressDialog dialog1 = ProgressDialog.show(context, "Please wait ...", "", true);
            dialog1.setCancelable(false);
            Call<BaseResposeApi> call = ApiBase.getClient().sendTravelURLToFav(user_id, tr_id, check_status);
            System.out.println("**** travel_list api ********* ");
            call.enqueue(new Callback<BaseResposeApi>() {
                @Override
                public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                    dialog1.dismiss();

                    recyclerViewItem.setVisibility(View.VISIBLE);
                    BaseResposeApi m = response.body();
                    if (m == null) {
                        return;
                    }

                    // Status 1 shows a toast and the unfav icon; any other status sets the
                    // favourite icon. In both cases the list reloads, using user_id instead of the
                    // str_userid field.
                    if (m.getStatus() == 1) {
                        Toaster.shortToast("Site added to favorites successfully");
                        imageView.setImageResource(R.drawable.ic_unfav);
                    } else {
                        imageView.setImageResource(R.drawable.ic_favorite);
                    }
                    getTravelList(csv, loc, sub_loc_id, search_key, user_id);
                }

                @Override
                public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                    System.out.println("**** travel add user fav api ****fail***** ");
                    dialog1.dismiss();
                    Toaster.longToast(R.string.server_error);

                }
            });
        }
    }

    /**
     * Shows a title and a description in a full-width dialog that only the ok button closes. In
     * this dialog the view with id webView is a TextView, so desc is shown as plain text.
     */
    public void openTravelDescription(String desc, String tit) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog);
        dialog.setContentView(R.layout.news_dessc_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView ok_btn = dialog.findViewById(R.id.ok_btn);
        TextView titleTV = dialog.findViewById(R.id.titleTV);
        TextView newsWebView = dialog.findViewById(R.id.webView);
        newsWebView.setText(desc);
        titleTV.setText(tit);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }
}
