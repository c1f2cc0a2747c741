/*
 * Shows a shopping screen: links come from the server, filtered by chosen categories, a continent,
 * a country and an optional search text, and a paged custom search fills a second list below them.
 * onCreateView restores the saved category ids into the static MultipleSelectionCategory.idarray
 * and starts the continent request. Picking a continent loads its countries, and picking a country
 * calls getShoppingList, so a full load runs as a chain of spinner callbacks. The fields csv, loc,
 * sub_loc_id and search_key hold the current filter between listeners and server callbacks, so
 * each refresh reuses the last choices. Tiles at the top replace this fragment with other category
 * fragments, and back press first closes the in-page web view.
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
import android.webkit.WebViewClient;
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veltevio.xchangemall.xchangemall.Constants.ConstCategory;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.CustomSearchResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SearchResult;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.NextPage;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.PreviousPage;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;
import com.veltevio.xchangemall.xchangemall.adapter.MultipleSelectionCategory;
import com.veltevio.xchangemall.xchangemall.adapter.NewsAdapter;
import com.veltevio.xchangemall.xchangemall.beans.Categories;
import com.veltevio.xchangemall.xchangemall.beans.NewsLocation;
import com.veltevio.xchangemall.xchangemall.intefaces.OnBackPressed;
import com.veltevio.xchangemall.xchangemall.other.My_Chrome;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for every top tile and for cat_TextView, and as OnBackPressed so the
 * host can route back presses here. openWebView, openShoppingDescription and saveShopping are
 * public, and NewsAdapter receives this fragment as a reference.
 */
public class ShoppingFragment extends Fragment implements View.OnClickListener, OnBackPressed {


    // fragment manager for fragment navigation
    private FragmentManager fm;

    /**
     * Set in onAttach, which runs before onCreateView. Used as the Context for the search adapter,
     * the chrome client and warnings, and cast to MainActivity by the community and events tiles.
     */
    private Activity context;

    // pop up
    private RelativeLayout catlog;
    /**
     * title_cat is the pop-up heading. cat_TextView opens the pop-up and shows how many categories
     * are selected, such as "2 Categories".
     */
    private TextView title_cat, cat_TextView;
    /**
     * Multi-choice list in the pop-up, backed by a MultipleSelectionCategory adapter over
     * arrayList.
     */
    private ListView cat_sub_list_view;
    /**
     * Cancel only hides the pop-up. Confirm rebuilds csv from idarray, saves it and reloads the
     * list.
     */
    private Button cancel_button, confirm_btn;

    // bundle to pass item category
    private Bundle bundle;

    // for note post value and search value
    RecyclerView recyclerViewItem, searchViewItem;
    /**
     * Its text becomes search_key only on the IME search action or a paging click, not while the
     * user types.
     */
    private EditText searchbox;
    /**
     * Shown in place of the list when the server returns no rows, a non-1 status or total_records
     * "0".
     */
    TextView noPostTv;
    /**
     * Shown over the lists by openWebView. Hidden again by onBackPressed or by any successful
     * getShoppingList response.
     */
    private WebView webView;

    // category array
    final ArrayList<Categories> arrayList = new ArrayList<>();

    // layout for adding category
    private LinearLayout for_sale, property_rental, property_rentalsale, jobs;
    /**
     * Tiles that open other category screens through onClick.
     */
    private LinearLayout games_top, news_top, buisness, personel, community, showcase;

    /**
     * Opens TravelFragment with TRAVEL_ROOT in onClick.
     */
    private LinearLayout travel_top;
    /**
     * event_top opens community with the title "Events", media_top opens MediaFragment and
     * appmall_top opens AppMallFragment.
     */
    private LinearLayout event_top, media_top, appmall_top;

    // Spinner current location
    Spinner currentLocation, countryTV;

    // location array list Continent , country array
    final ArrayList<NewsLocation> shoppingLocList = new ArrayList<>();
    /**
     * Countries of the selected continent. get_sublocation rebuilds it on each success, with a
     * placeholder of id "0" at index 0 followed by the server's entries.
     */
    final ArrayList<NewsLocation> shoppingsubLocList = new ArrayList<>();

    // variables
    private String csv = "";
    /**
     * Continent id from the currentLocation spinner. It is sent as location_id and is "" until the
     * first continent is selected.
     */
    private String loc = "";
    /**
     * Country id from countryTV. It is "0" when the placeholder row is selected.
     */
    private String sub_loc_id = "";
    /**
     * Last search text. It is kept across category and location changes, so those reloads repeat
     * the same search.
     */
    private String  search_key="";
    /**
     * Empty when no user is logged in. Favourites, showcase and adding links then show
     * NetworkClass.OpenWarning instead.
     */
    private String str_userid = "";

    /**
     * Start index sent for the next search page. Every parsed getShoppingList success resets it to
     * 1 before the search runs, and each search response replaces it with the start index of
     * nextPage.
     */
    private int nextIndex = 1;
    /**
     * Start index of the previous search page, taken from previousPage. It keeps its last value
     * when a response has no previousPage.
     */
    private int prevIndex = 1;
    /**
     * Shown only when a search response has results and a nextPage entry.
     */
    private Button next_btn;
    /**
     * Visibility is set by searchFromGoogleCustom from nextIndex and previousPage.
     */
    private Button prev_btn;

    // nested scroll view
    private NestedScrollView nestedView;


    /**
     * Builds the view, restores saved categories, wires listeners and requests continents. The
     * shopping list is not fetched here directly: it is fetched by the country spinner listener
     * once countries have been loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared fragment_media layout holds every tile, and the shopping tile is highlighted
        // below to mark this screen.
        View rootView = inflater.inflate(R.layout.fragment_media, null);

        // requireNonNull throws if the fragment has no activity at this point.
        str_userid = MySharedPref.getData(Objects.requireNonNull(getActivity()), "user_id", "");

        fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        bundle = new Bundle();

        // Find view
        recyclerViewItem = rootView.findViewById(R.id.recyclerViewItem);
        nestedView = rootView.findViewById(R.id.nestedView);
        searchViewItem = rootView.findViewById(R.id.searchViewItem);
        // webview
        webView = rootView.findViewById(R.id.webView);
        media_top = rootView.findViewById(R.id.media_top);
        event_top = rootView.findViewById(R.id.event_top);
        travel_top = rootView.findViewById(R.id.travel_top);
        appmall_top = rootView.findViewById(R.id.appmall_top);
        LinearLayout shopping_top = rootView.findViewById(R.id.shopping_top);
        TextView addFavTv = rootView.findViewById(R.id.addFavTv);
        currentLocation = rootView.findViewById(R.id.currentLocation);
        countryTV = rootView.findViewById(R.id.countryTV);
        // Asks the parent to treat the shopping tile as the focused child, which keeps it in view.
        shopping_top.getParent().requestChildFocus(shopping_top, shopping_top);
        TextView tetxt = rootView.findViewById(R.id.shoppingTV);
        tetxt.setBackgroundResource(R.drawable.blue_btn);

        // Must run before addClickListner and before cat_TextView is used below, because it
        // assigns those view fields.
        findbyview(rootView);
        addClickListner();

        // Card view layout declaration

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewItem.setLayoutManager(layoutManager);

        // context was set in onAttach, so it is non-null here.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        searchViewItem.setLayoutManager(mLayoutManager);

        // get category
        NetworkClass.getCategories(getActivity(), str_userid);

        // get news location
        getNewsLocation(shoppingLocList,str_userid);

        // Reads user_id again at click time, so a login made after the view was built is honoured.
        addFavTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_userid = MySharedPref.getData(getActivity(), "user_id", "");
                if(str_userid.length()>0){
                    openAddFavDialog();
                }else{
                    NetworkClass.OpenWarning(getActivity());
                }
            }
        });

        // idarray is a static list. It is cleared so that ids left from earlier use do not mix
        // with this screen's saved selection.
        if (MultipleSelectionCategory.idarray != null) {
            MultipleSelectionCategory.idarray.clear();
        }

        // Saved value is a comma-joined id list such as "12,15", a single id, "" when nothing was
        // ever saved, or "0" after an empty confirm.
        String savedString = MySharedPref.getData(getActivity(), "saved_cat_shopping", "");
        System.out.println("========= get saved shopping category =========="+savedString);

        // get the selected category and show the selected category
        if (savedString.contains(",")) {
            String[] separated = savedString.split(",");
            for(String element : separated){
                // Drops duplicates and any piece one character long or shorter, so "12,15," gives
                // ["12","15"].
                if (!MultipleSelectionCategory.idarray.contains(element) && element.length()>1) {
                    MultipleSelectionCategory.idarray.add(element);
                }
            }
        } else if(savedString.length()==0)
             {
                 System.out.println("--- saved cat--- "+savedString);
                 // Nothing saved yet: NetworkClass.getListData receives the shopping root,
                 // arrayList, context and idarray.
                 NetworkClass.getListData(ConstCategory.SHOPPING_ROOT, arrayList, context, MultipleSelectionCategory.idarray);

        }else if(savedString.length()>1){
            // A single saved id without a comma, such as "12", becomes the only selection.
            MultipleSelectionCategory.idarray.clear();
            MultipleSelectionCategory.idarray.add(savedString);
        }
        // Rebuilds csv from the list. For ["12","15"], toString gives "[12, 15]", and the three
        // replaces turn it into "12,15". That value is saved back and later sent as cat_id.
        if (MultipleSelectionCategory.idarray != null && MultipleSelectionCategory.idarray.size() > 0) {
            csv = MultipleSelectionCategory.idarray.toString();
            csv = csv.replace("[", "");
            csv = csv.replace("]", "");
            csv = csv.replace(", ", ",");
            int count = MultipleSelectionCategory.idarray.size();
            cat_TextView.setText(count + " Categories");
            MySharedPref.saveData(getActivity(), "saved_cat_shopping", csv);
        }

        // call location spinner
        currentLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Besides user picks, the spinner calls this after getNewsLocation sets its adapter
            // and saved position. Loading continents therefore leads to a country request on its
            // own.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Items are NewsLocation objects because the adapter is built over
                // shoppingLocList.
                NewsLocation clickedItem = (NewsLocation) currentLocation.getItemAtPosition(position);
                String clickedCountryId = clickedItem.getId();
                String clickedCountryName = clickedItem.getname();
                System.out.println(clickedCountryId);
                System.out.println(clickedCountryName);
                loc = clickedCountryId;

                // When the picked continent differs from the saved one, the saved country position
                // resets to "0". get_sublocation then selects the placeholder instead of reusing
                // an index from another continent. Example: saved 2, picked 3, so the country is
                // reset.
                int clicked_continent = position;
                // The stored value is always written with String.valueOf(position), so it parses.
                // "0" is used before anything is saved.
                int saved_continent = Integer.parseInt(MySharedPref.getData(getActivity(), "saved_continent_shopping", "0"));
                if (saved_continent != clicked_continent) {
                    MySharedPref.saveData(getActivity(), "saved_country_shopping", "0");
                }
                MySharedPref.saveData(getActivity(), "saved_continent_shopping", String.valueOf(position));

                // call sub location
                get_sublocation(shoppingsubLocList, loc);
                // The country request posts loc, set just above, as location_id.
                System.out.println("--------- saved continent position ---- " + position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        //sub loc
        countryTV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Runs after get_sublocation sets the adapter and the saved position, so every country
            // load ends in a shopping list request built from the current csv, loc and search_key.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NewsLocation clickedItem = (NewsLocation) countryTV.getItemAtPosition(position);
                String clickedCountryId = clickedItem.getId();
                String clickedCountryName = clickedItem.getname();
                System.out.println("------------ selected country --");
                System.out.println(clickedCountryId);
                System.out.println(clickedCountryName);
                // For the placeholder row this is "0".
                sub_loc_id = clickedCountryId;
                // Saved as an index, not an id, and restored by index in get_sublocation.
                MySharedPref.saveData(getActivity(), "saved_country_shopping", String.valueOf(position));
                System.out.println("--------- selected country position ---- " + position);
                // Passes the field str_userid read in onCreateView.
                getShoppingList(csv, loc, sub_loc_id, search_key, str_userid);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return rootView;
    }


    // for add favorite
    private void openAddFavDialog() {
        // The dialog lets the user submit a link with either a listed shopping category or a
        // free-text one, chosen by the checkbox.
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_DayNight_Dialog);
        dialog.setContentView(R.layout.addfav_dialog);
        // Only the cancel button or a successful add in adduserFavorites closes it.
        dialog.setCancelable(false);
        // Makes the window background transparent so the layout's own drawable edges show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView cancel_btn = dialog.findViewById(R.id.cancel_btn);
        EditText edittext_url = dialog.findViewById(R.id.urlEt);
        EditText edittext_usercat = dialog.findViewById(R.id.userCatEt);
        Button add_btn = dialog.findViewById(R.id.add_btn);
        CheckBox cb = dialog.findViewById(R.id.CbCat);
        Spinner spinner_category = dialog.findViewById(R.id.newsCatSpinner);

        cancel_btn.setOnClickListener(v -> dialog.dismiss());

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read at click time, so edits made after the dialog opened are used.
                String addFavUrl = edittext_url.getText().toString();
                Categories selectShoppingCat = (Categories) spinner_category.getSelectedItem();
                String CatId, other_cat;
                int cat_type;

                // Only the URL is checked. An empty free-text category is sent as it is.
                if (addFavUrl.length() == 0) {
                    edittext_url.setError("Mandatory field");
                    return;
                }

                // The spinner's visibility, set by the checkbox, picks the mode. Hidden means free
                // text, with CatId "Other" and cat_type 2. Visible means the selected item's id
                // with cat_type 1.
                if (spinner_category.getVisibility() == View.GONE) {
                    CatId = "Other";
                    other_cat = edittext_usercat.getText().toString();
                    cat_type = 2;
                } else {
                    // Needs a selected item in the spinner, so arrayList must already hold
                    // categories.
                    CatId = selectShoppingCat.getId();
                    other_cat = "";
                    cat_type = 1;
                }
                // Clears any earlier "Mandatory field" error once the URL is present.
                edittext_url.setError(null);
                adduserFavorites(addFavUrl, CatId, cat_type, other_cat, dialog);
            }
        });

        // Passes null for the selection list. The spinner and the category pop-up both use the
        // same arrayList instance.
        NetworkClass.getListData(ConstCategory.SHOPPING_ROOT, arrayList, getActivity(), null);

        // The adapter wraps arrayList directly, so later changes to that list show after a notify.
        ArrayAdapter<Categories> ad = new ArrayAdapter
                (getActivity(), android.R.layout.simple_spinner_item, arrayList);
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_category.setAdapter(ad);
        ad.notifyDataSetChanged();


        // Checked shows the free-text field and hides the spinner. Unchecked reverses this. The
        // add handler reads this state through the spinner's visibility.
        cb.setOnCheckedChangeListener((bt, ischeked) -> {
            if (ischeked) {
                spinner_category.setVisibility(View.GONE);
                edittext_usercat.setVisibility(View.VISIBLE);

            } else {
                spinner_category.setVisibility(View.VISIBLE);
                edittext_usercat.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Assigns the pop-up, tile, search and paging views, hides the pop-up and sets the empty-list
     * text. It also saves SHOPPING_ROOT under MainCatType in shared preferences.
     */
    private void findbyview(View rootView) {
        noPostTv = rootView.findViewById(R.id.noPostTv);
        next_btn = rootView.findViewById(R.id.next_btn);
        prev_btn = rootView.findViewById(R.id.prev_btn);

        //pop up
        catlog = rootView.findViewById(R.id.catlog);
        cancel_button = rootView.findViewById(R.id.cancel_button);
        confirm_btn = rootView.findViewById(R.id.confirm_btn);
        title_cat = rootView.findViewById(R.id.title_cat);
        cat_TextView = rootView.findViewById(R.id.cat_TextView);

        //top
        for_sale = rootView.findViewById(R.id.forsale_top);
        property_rental = rootView.findViewById(R.id.property_rental_top);
        property_rentalsale = rootView.findViewById(R.id.property_rentalsale_top);
        jobs = rootView.findViewById(R.id.jobs_top);
        games_top = rootView.findViewById(R.id.games_top);
        news_top = rootView.findViewById(R.id.news_top);
        buisness = rootView.findViewById(R.id.buisness_top);
        personel = rootView.findViewById(R.id.personal_top);
        community = rootView.findViewById(R.id.community_top);
        showcase = rootView.findViewById(R.id.showcase_top);

        // Sub catlogue list
        cat_sub_list_view = rootView.findViewById(R.id.cat_sub_list_view);

        // search value
        searchbox = rootView.findViewById(R.id.msearch);

        // hide pop up list
        catlog.setVisibility(View.GONE);

        noPostTv.setText("No Post Available");
        // Uses the same key name that onClick puts in the bundle for other fragments.
        MySharedPref.saveData(getActivity(), "MainCatType", ConstCategory.SHOPPING_ROOT);
    }


    // click listner
    private void addClickListner() {
        // Every tile and cat_TextView route to onClick(View), which switches on the view id.
        jobs.setOnClickListener(this);
        games_top.setOnClickListener(this);
        news_top.setOnClickListener(this);
        buisness.setOnClickListener(this);
        property_rental.setOnClickListener(this);
        property_rentalsale.setOnClickListener(this);
        showcase.setOnClickListener(this);
        personel.setOnClickListener(this);
        community.setOnClickListener(this);
        for_sale.setOnClickListener(this);
        media_top.setOnClickListener(this);
        event_top.setOnClickListener(this);
        travel_top.setOnClickListener(this);
        appmall_top.setOnClickListener(this);
        cat_TextView.setOnClickListener(this);

        // search event listener
        searchbox.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action starts a query. Returning true consumes it, and false
            // leaves other actions to their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search_key = searchbox.getText().toString();
                // The server list runs first. Its success handler then starts the custom search
                // from nextIndex 1 when the key is not empty.
                getShoppingList(csv, loc, sub_loc_id ,search_key, str_userid);
                NetworkClass.hideKeyboard(getActivity());
                return true;
            }
            return false;
        });

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the box, so text edited without pressing search is paged with the
                // stored nextIndex.
                search_key = searchbox.getText().toString();
                searchFromGoogleCustom(search_key, nextIndex);
            }
        });

        prev_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_key = searchbox.getText().toString();
                // Requests the page starting at prevIndex, taken from the last response's
                // previousPage.
                searchFromGoogleCustom(search_key, prevIndex);
            }
        });
    }

    // Shows the category open when user click on category
    @Override
    public void onClick(View view) {
        // All tiles share one bundle. Each case puts MainCatType before setArguments, so the key
        // holds the code of the tile just clicked. Only showcase_top needs a user id.
        switch (view.getId()) {
            case R.id.forsale_top:
                bundle.putString("MainCatType", ConstCategory.FORSALE_ROOT);
                ItemMainFragment mFragment = new ItemMainFragment();
                mFragment.setArguments(bundle);
                // getFragmentManager returns the manager this fragment belongs to. Replacing
                // allCategeries swaps this screen out, and addToBackStack lets back return to it.
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, mFragment).addToBackStack(null).commit();
                break;
            case R.id.property_rental_top:
                // Only this case requests focus on its tile before navigating.
                property_rental.requestFocus();
                catlog.setVisibility(View.GONE);
                bundle.putString("MainCatType", ConstCategory.PROPERTY_RENTAL_ROOT);
                Property_Rental_Fragment mFragment4 = new Property_Rental_Fragment();
                mFragment4.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, mFragment4).addToBackStack(null).commit();

                break;

            case R.id.property_rentalsale_top:
                catlog.setVisibility(View.GONE);
                bundle.putString("MainCatType", ConstCategory.PROPERTY_SALE_ROOT);
                Property_Sale_Fragment mFragment5 = new Property_Sale_Fragment();
                mFragment5.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, mFragment5).addToBackStack(null).commit();
                break;

            case R.id.jobs_top:
                catlog.setVisibility(View.GONE);
                bundle.putString("MainCatType", ConstCategory.JOBS_ROOT);
                JobsMainFragment mJobsFragment = new JobsMainFragment();
                mJobsFragment.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, mJobsFragment).addToBackStack(null).commit();

                break;

            case R.id.games_top:
                bundle.putString("MainCatType", ConstCategory.GAMES_ROOT);
                GamesFragment mgamesFragment = new GamesFragment();
                mgamesFragment.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, mgamesFragment).addToBackStack(null).commit();

                break;
            case R.id.news_top:
                bundle.putString("MainCatType", ConstCategory.NEWS_ROOT);
                NewsFragment mnewsFragment = new NewsFragment();
                mnewsFragment.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, mnewsFragment).addToBackStack(null).commit();

                break;
            case R.id.buisness_top:
                catlog.setVisibility(View.GONE);
                bundle.putString("MainCatType", ConstCategory.SERVICES_ROOT);
                Bussiness_Service_Main mBusi = new Bussiness_Service_Main();
                mBusi.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, mBusi).addToBackStack(null).commit();

                break;
            case R.id.cat_TextView:
                ShowCategeriesSnak();
                break;

            case R.id.personal_top:
                catlog.setVisibility(View.GONE);
                fm = getFragmentManager();
                // No bundle or fragment is built here. NetworkClass.checkSocialProfileExistence
                // gets the user id, manager and context.
                NetworkClass.checkSocialProfileExistence(str_userid, fm, context);
                break;

            case R.id.community_top:
                // context must be a MainActivity for the cast on the next line. Community and
                // Events both pass COMMUNITY_ROOT and differ only in the title string.
                catlog.setVisibility(View.GONE);
                ((MainActivity) context).openCommunity("Community", ConstCategory.COMMUNITY_ROOT);
                break;

            case R.id.showcase_top:
                catlog.setVisibility(View.GONE);

                if(str_userid.length()==0){
                    NetworkClass.OpenWarning(context);
                }
                else{
                    bundle.putString("MainCatType", ConstCategory.SHOWCASE_ROOT);
                    ShowcaseFragment mFragment51 = new ShowcaseFragment();
                    mFragment51.setArguments(bundle);
                    fm = getFragmentManager();
                    fm.beginTransaction().replace(R.id.allCategeries, mFragment51).addToBackStack(null).commit();
                }

                break;

            case R.id.event_top:
                // Same call as the community tile, with the title "Events".
                catlog.setVisibility(View.GONE);
                ((MainActivity) context).openCommunity("Events", ConstCategory.COMMUNITY_ROOT);
                break;

            case R.id.media_top:
                bundle.putString("MainCatType", ConstCategory.MEDIA_ROOT);
                MediaFragment mFragment1 = new MediaFragment();
                mFragment1.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, mFragment1).addToBackStack(null).commit();
                break;
            case R.id.travel_top:

                bundle.putString("MainCatType", ConstCategory.TRAVEL_ROOT);
                TravelFragment mFragment2 = new TravelFragment();
                mFragment2.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, mFragment2).addToBackStack(null).commit();

                break;
            case R.id.appmall_top:
                catlog.setVisibility(View.GONE);
                bundle.putString("MainCatType", ConstCategory.APP_MALL_ROOT);
                AppMallFragment mFragment3 = new AppMallFragment();
                mFragment3.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, mFragment3).addToBackStack(null).commit();
                break;
        }
    }

    //open category list

    public void ShowCategeriesSnak() {

        // Opens the pop-up with a new MultipleSelectionCategory each time, always over the same
        // arrayList.
        catlog.setVisibility(View.VISIBLE);
        title_cat.setText(getResources().getString(R.string.shopping));

        MultipleSelectionCategory adapter_sub_cat =
                new MultipleSelectionCategory(arrayList, getActivity());

        cat_sub_list_view.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        cat_sub_list_view.setAdapter(adapter_sub_cat);
        // getListData runs after the adapter is attached, and notifyDataSetChanged then redraws
        // with whatever arrayList holds at this moment.
        NetworkClass.getListData(ConstCategory.SHOPPING_ROOT, arrayList, getActivity(), null);
        adapter_sub_cat.notifyDataSetChanged();

        // Cancel leaves csv unchanged, so the last confirmed filter stays in use.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                catlog.setVisibility(View.GONE);
            }
        });
        // Reads the static MultipleSelectionCategory.idarray and turns it into csv the same way
        // onCreateView does, such as "[3, 7]" becoming "3,7". It then saves the value, updates the
        // label and reloads.
        confirm_btn.setOnClickListener(v -> {
            catlog.setVisibility(View.GONE);

            // get selected checked category
            csv = MultipleSelectionCategory.idarray.toString();
            csv = csv.replace("[", "");
            csv = csv.replace("]", "");
            csv = csv.replace(", ", ",");
            int count = MultipleSelectionCategory.idarray.size();

            System.out.println("------------- size --------- " + count);
            // An empty selection is saved as "0", not as an empty string. On the next onCreateView
            // "0" has no comma, is not empty and is only one character long, so no category is
            // restored. An empty string would instead take the branch that calls getListData with
            // idarray.
            if (count != 0) {
                MySharedPref.saveData(getActivity(), "saved_cat_shopping", csv);
                // One id gives "1 Category". More give "n Categories " with a trailing space.
                if (MultipleSelectionCategory.idarray.size() == 1)
                    cat_TextView.setText(count + " Category");
                else
                    cat_TextView.setText(count + " Categories ");


            } else {
                MySharedPref.saveData(Objects.requireNonNull(getActivity()), "saved_cat_shopping", "0");
                cat_TextView.setText("Category");
            }


            System.out.println("======== saved shopping category ============");
            System.out.println(csv);
            // Reloads with the new csv and the current location and search text.
            getShoppingList(csv, loc, sub_loc_id, search_key, str_userid);
        });

    }


    // open custom webview

    public void openWebView(String url) {

        // Hides both lists and the paging buttons so the page takes their place. onBackPressed
        // brings back only recyclerViewItem.
        recyclerViewItem.setVisibility(View.GONE);
        searchViewItem.setVisibility(View.GONE);
        prev_btn.setVisibility(View.GONE);
        next_btn.setVisibility(View.GONE);

        webView.setVisibility(View.VISIBLE);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // The chrome client gets the activity captured in onAttach.
        webView.setWebChromeClient(new My_Chrome(context));
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);


        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        // JavaScript and DOM storage are enabled, and LOAD_NO_CACHE loads every resource from the
        // network.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setDomStorageEnabled(true);
        // Scrolls the outer view to the top so the page starts in view.
        nestedView.scrollTo(0, 0);

        webView.getSettings().getPluginState();
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        System.out.println("-------- url to load ----------- ");
        System.out.println(url);

        // History and cache are cleared before each load, so back in this WebView cannot return to
        // an earlier link.
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadUrl(url);
    }

    // service for getting the shopping list
    private void getShoppingList(String cat_id, String location_id, String sub_loc_id, String search_key, String user_id) {

        // Posts the current filter to Webservice/Shopping. A non-cancelable progress dialog stays
        // up until a success or failure callback dismisses it.
        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        final ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Loading...", "", true);
        ringProgressDialog.setCancelable(false);
        // cat_id is the comma list, such as "12,15". location_id and sub_loc_id are "" until the
        // spinners have fired.
        params.put("cat_id", cat_id);
        params.put("location_id", location_id);
        params.put("sub_loc_id", sub_loc_id);
        // shopping_link_id is always empty and check_status is always "2" in this request.
        params.put("shopping_link_id", "");
        params.put("user_id", user_id);
        params.put("check_status", "2");
        // The search text goes to the server list as val and is also used below for the custom
        // search.
        params.put("val", search_key);
        params.put("pcat_id", ConstCategory.SHOPPING_ROOT);

        System.out.println("**** shopping_list api ********* ");
        System.out.println(params);

        // Connect and response timeouts are each 60000 ms, that is 60 seconds.
        client.setConnectTimeout(60000);
        client.setResponseTimeout(60000);
        client.post(ApiBase.BASE_URL_NEW + "Webservice/Shopping", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                ringProgressDialog.dismiss();
                System.out.println(obj);
                try {
                    int status = obj.getInt("status");
                    // Reset on every success that parses a status, so a new list always starts its
                    // search at the first result.
                    nextIndex = 1;
                    if (status == 1) {
                        // A total_records value of "0" shows the placeholder text like an empty
                        // result.
                        if (!obj.getString("total_records").equalsIgnoreCase("0")) {
                            JSONArray resultArr = obj.getJSONArray("result");
                            System.out.println("------------ shopping result length ---------- ");
                            System.out.println(resultArr.length());
                            // A status of 1 with a nonzero total but an empty result array still
                            // shows the placeholder text.
                            if (resultArr.length() > 0) {
                                recyclerViewItem.setVisibility(View.VISIBLE);
                                noPostTv.setVisibility(View.GONE);
                                webView.setVisibility(View.GONE);

                                // This adapter is built from the raw JSONArray, together with this
                                // fragment.
                                NewsAdapter advertisementBaseAdapter = new NewsAdapter(getActivity(), resultArr, ShoppingFragment.this);
                                recyclerViewItem.setAdapter(advertisementBaseAdapter);
                                advertisementBaseAdapter.notifyDataSetChanged();
                            } else {
                                recyclerViewItem.setVisibility(View.GONE);
                                noPostTv.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.GONE);
                            }
                        } else {
                            recyclerViewItem.setVisibility(View.GONE);
                            noPostTv.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                        }
                    } else {
                        recyclerViewItem.setVisibility(View.GONE);
                        noPostTv.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    }


                    // The custom search runs only after the server list, and only for a non-empty
                    // key. With no key the search list and next button are hidden, and prev_btn
                    // keeps its current state.
                    if(search_key.length()>0)
                        searchFromGoogleCustom(search_key,nextIndex);
                    else{
                        searchViewItem.setVisibility(View.GONE);
                        next_btn.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // JSON errors, such as a missing total_records, stop the handling at that
                    // point and are only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {
                // Both failure forms only dismiss the dialog and log, so the views keep their
                // earlier content.
                ringProgressDialog.dismiss();
                System.out.println("**** shopping_list api ****fail***** ");
                System.out.println(obj);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                ringProgressDialog.dismiss();
                System.out.println("**** shopping_list api ****fail string***** ");
                System.out.println(response);

            }
        });
    }

    /**
     * Runs the custom search for key, starting at pageId. Views change only when the response has
     * a body; without items the results and paging buttons are hidden.
     */
    private void searchFromGoogleCustom(String key, int pageId) {

        // getResult takes the query and a start index. Callers pass nextIndex on a new search or
        // on next, and prevIndex on previous.
        Call<CustomSearchResponse> call = ApiBase.getClient().getResult(key, pageId);
        call.enqueue(new Callback<CustomSearchResponse>() {
            @Override
            public void onResponse(Call<CustomSearchResponse> call, Response<CustomSearchResponse> response) {

                CustomSearchResponse searchResponse = response.body();
                // error responses carry no body
                if (searchResponse == null) {
                    return;
                }
                System.out.println("Output from Server .... \n");
                List<SearchResult> results = searchResponse.getItems();
                // A body with null or empty items hides the search list and both paging buttons in
                // the else branch.
                if (results != null && results.size() > 0) {
                    searchViewItem.setVisibility(View.VISIBLE);
                    // totalResults arrives as text inside searchInformation and is parsed here.
                    int totalResults = Integer.parseInt(searchResponse.getSearchInformation().getTotalResults());
                    if (totalResults > 0) {
                        next_btn.setVisibility(View.VISIBLE);
                    }

                    // nextIndex still holds the start just requested. Example: the first page is
                    // asked with 1, so prev hides. A nextPage of 11 then sets nextIndex to 11, and
                    // the next response sees 11 > 10 and shows prev. previousPage below can still
                    // hide it.
                    if (nextIndex > 10) {
                        prev_btn.setVisibility(View.VISIBLE);
                    } else {

                        prev_btn.setVisibility(View.GONE);
                    }

                    // When nextPage is present, its first entry's start index, such as 11, becomes
                    // nextIndex. Otherwise there is no next page and the button hides.
                    if (searchResponse.getQueries().getNextPage() != null) {
                        NextPage np = searchResponse.getQueries().getNextPage().get(0);
                        nextIndex = np.getStartIndex();
                    } else {
                        next_btn.setVisibility(View.GONE);
                    }

                    // previousPage, when present, sets prevIndex for the prev button. When it is
                    // absent, prev_btn hides, overriding the nextIndex check above.
                    if (searchResponse.getQueries().getPreviousPage() != null) {
                        PreviousPage np = searchResponse.getQueries().getPreviousPage().get(0);
                        prevIndex = np.getStartIndex();
                    } else {
                        prev_btn.setVisibility(View.GONE);
                    }

                    // Shows the search results and hides the no-post text, even if the server list
                    // above was empty.
                    searchViewItem.setVisibility(View.VISIBLE);
                    noPostTv.setVisibility(View.GONE);

                    // This NewsAdapter constructor takes the typed result list and a true flag,
                    // unlike the JSONArray form used for the server list.
                    NewsAdapter searchAdapter = new NewsAdapter(context, results, true, ShoppingFragment.this);
                    searchViewItem.setAdapter(searchAdapter);
                    searchAdapter.notifyDataSetChanged();
                } else {
                    searchViewItem.setVisibility(View.GONE);
                    next_btn.setVisibility(View.GONE);
                    prev_btn.setVisibility(View.GONE);
                }

                // Logs the items list after the views have been updated.
                System.out.println(searchResponse.getItems());

            }

            @Override
            public void onFailure(Call<CustomSearchResponse> call, Throwable t) {
                // Network or parse failures are only printed, and the views keep their previous
                // search results.
                t.printStackTrace();
            }
        });

    }

    // open shopping description
    public void openShoppingDescription(String desc_text, String title) {

        // Shows desc_text under title in a full-width dialog that only its OK button closes.
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog);
        dialog.setContentView(R.layout.news_dessc_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set after setContentView so the window spans the screen width and fits its content
        // height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView ok_btn = dialog.findViewById(R.id.ok_btn);
        TextView titleTV = dialog.findViewById(R.id.titleTV);
        // In this dialog layout the id webView belongs to a TextView that shows the description
        // text, not the fragment's WebView.
        TextView txt = dialog.findViewById(R.id.webView);

        txt.setText(desc_text);
        titleTV.setText(title);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // service for add user favourite
    private void adduserFavorites(final String url, final String Cat_id, final int cat_type, final String other_cat, Dialog dialog) {
        // Sends a user link with its category to Webservice/add_user_fav_shopping while a blocking
        // progress dialog is shown.
        final ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Loading...", "", true);
        ringProgressDialog.setCancelable(false);

        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        System.out.println("-----add shopping link ------- > ");
        // str_userid was refreshed by the addFavTv click that opened the dialog.
        params.put("user_id", str_userid);
        params.put("sp_url", url);
        params.put("sp_cat_id", Cat_id);
        // 1 means a listed category id and 2 means the free-text category in other_category.
        params.put("cat_type", cat_type);
        params.put("other_category", other_cat);
        params.put("pcat_id", ConstCategory.SHOPPING_ROOT);
        System.out.println(params);
        client.post(ApiBase.BASE_URL_NEW + "Webservice/add_user_fav_shopping", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                ringProgressDialog.dismiss();
                System.out.println(obj);
                try {
                    // Only status "1" closes the add dialog and refetches categories. The server
                    // message is shown in either case, so a rejected link keeps the dialog open
                    // for editing.
                    if (obj.getString("status").equals("1")) {
                        dialog.dismiss();
                        // Refetches categories after a successful add.
                        NetworkClass.getCategories(getActivity(), str_userid);
                    }
                    Toaster.longToast(obj.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {
                System.out.println("**** shopping fav add user api ****fail***** ");
                System.out.println(obj);
                ringProgressDialog.dismiss();
                // Both failure forms keep the add dialog open and show the server_error string.
                Toaster.longToast(R.string.server_error);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                System.out.println("**** shopping add user fav api ****fail***** ");
                System.out.println(response);
                ringProgressDialog.dismiss();
                Toaster.longToast(R.string.server_error);
            }
        });
    }

    // get news location service for getting continent list

    private void getNewsLocation(ArrayList<NewsLocation> shoppingLocList, String user_id) {

        // Fetches continents for the currentLocation spinner and restores the saved continent
        // position.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        System.out.println(" Shopping Location ------------ > ");
        params.put("user_id", user_id);
        System.out.println(params);
        client.setConnectTimeout(60000);
        client.setResponseTimeout(60000);
        client.post(ApiBase.BASE_URL_NEW + "Webservice/news_location", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                System.out.println(obj);
                try {
                    String status = obj.getString("status");
                    if (status.equals("1")) {

                        JSONArray location = obj.getJSONArray("location");
                        if (location.length() > 0) {
                            // Cleared only when the response has entries, so an empty location
                            // array keeps the earlier items.
                            if (shoppingLocList.size() > 0) {
                                shoppingLocList.clear();
                            }
                            for (int i = 0; i < location.length(); i++) {

                                JSONObject jo_inside = location.getJSONObject(i);
                                String location_name = jo_inside.getString("location_name");
                                String location_id = jo_inside.getString("location_id");
                                NewsLocation shoppingData = new NewsLocation(location_id, location_name);
                                shoppingLocList.add(shoppingData);
                            }
                        }
                        // The adapter is set for any status-1 response, even when the location
                        // array was empty.
                        ArrayAdapter<NewsLocation> ad = new ArrayAdapter
                                (getActivity(), android.R.layout.simple_spinner_item, shoppingLocList);
                        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        currentLocation.setAdapter(ad);
                        ad.notifyDataSetChanged();

                        // Restores the saved index, and the spinner listener then requests
                        // countries for it. The value is "0" when nothing has been saved.
                        int position = Integer.parseInt(MySharedPref.getData(getActivity(), "saved_continent_shopping", "0"));
                        currentLocation.setSelection(position);
                        System.out.println("--------- get saved  continent position ---- " + position);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {
                System.out.println("****shopping_location  api ****fail***** ");
                System.out.println(obj);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                System.out.println("**** shopping_location api ****fail***** ");
                System.out.println(response);

            }
        });

    }


    // Sub Locations function , Called when click on continent
    private void get_sublocation(ArrayList<NewsLocation> sublocation, String loc_id) {

        // Fetches the countries for continent loc_id and fills countryTV, then restores the saved
        // country index.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("location_id", loc_id);

        System.out.println(" Shopping get_sublocation Location ------------ > ");


        client.setConnectTimeout(60000);
        client.setResponseTimeout(60000);
        client.post(ApiBase.BASE_URL_NEW + "Webservice/get_sublocation", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                System.out.println(obj);
                try {
                    String status = obj.getString("status");

                    // The list is rebuilt on every success, whatever the status, so a non-1 status
                    // leaves only the placeholder.
                    if (sublocation.size() > 0)
                        sublocation.clear();

                    // Continent id "1" gets a blank placeholder label, and any other continent
                    // gets "Select Country". Both use id "0", which is sent as sub_loc_id.
                    if(loc_id.equalsIgnoreCase("1"))
                        sublocation.add(new NewsLocation("0", "  "));
                    else
                    sublocation.add(new NewsLocation("0", "Select Country"));

                    // Server countries are appended after the placeholder, so a position saved on
                    // the countryTV spinner counts that placeholder as index 0.
                    if (status.equals("1")) {
                        JSONArray location = obj.getJSONArray("sublocation");

                        if (location.length() > 0) {

                            for (int i = 0; i < location.length(); i++) {

                                JSONObject jo_inside = location.getJSONObject(i);
                                String country_name = jo_inside.getString("country_name");
                                String location_id = jo_inside.getString("sub_loc_id");
                                NewsLocation futureData = new NewsLocation(location_id, country_name);
                                sublocation.add(futureData);
                            }


                        }
                    }

                    // Built over shoppingsubLocList, the list the continent listener passes in as
                    // sublocation.
                    ArrayAdapter<NewsLocation> ad = new ArrayAdapter
                            (getActivity(), android.R.layout.simple_spinner_item, shoppingsubLocList);
                    ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    countryTV.setAdapter(ad);
                    ad.notifyDataSetChanged();
                    // The saved country position was reset to "0" by the continent listener when
                    // the continent changed, so a new continent selects the placeholder.
                    int position = Integer.parseInt(MySharedPref.getData(getActivity(), "saved_country_shopping", "0"));
                    // Selecting a row fires the country listener, which loads the shopping list.
                    countryTV.setSelection(position);
                    System.out.println("--------- get saved country position ---- " + position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {
                System.out.println("****shopping_location  api ****fail***** ");
                System.out.println(obj);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                System.out.println("**** shopping_location api ****fail***** ");
                System.out.println(response);

            }
        });

    }

    // save shopping

    public void saveShopping(String sp_id, ImageView holder, Activity activity, int check_status) {

        // Sends a favourite change for one shopping item. check_status is passed through, and the
        // response status picks the icon shown in holder.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // This local user id, read from the given activity, shadows the field. The list refresh at
        // the end also sends this local value.
        String str_userid = MySharedPref.getData(activity, "user_id", "");
        System.out.println("**** save shopping  api ********* ");
        params.put("user_id", str_userid);
        params.put("sp_id", sp_id);
        params.put("check_status", check_status);
        System.out.println(params);
        // With no logged-in user, no request is made and a warning is shown instead.
        if (str_userid.length() > 0) {
            // The progress text already reads as a success message while the request is still
            // running.
            final ProgressDialog ringProgressDialog = ProgressDialog.show(activity, "Please wait ...", "successfully added to favorites", true);
            ringProgressDialog.setCancelable(false);


            client.post(ApiBase.BASE_URL_NEW + "Webservice/add_favorite_shopping", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                    ringProgressDialog.dismiss();
                    System.out.println("**** save shopping  api ********* " + sp_id);
                    System.out.println(obj);
                    try {
                        String status = obj.getString("status");
                        // Status "1" shows ic_unfav and toasts. Status "0" shows ic_favorite. Any
                        // other value leaves the icon unchanged.
                        if (status.equals("1")) {
                            holder.setImageResource(R.drawable.ic_unfav);
                            Toaster.shortToast("Site added to favorites successfully");
                        } else if (status.equals("0")) {
                            holder.setImageResource(R.drawable.ic_favorite);

                        }
                        // Reloads the list with the current filter after any parsed response,
                        // whatever the status.
                        getShoppingList(csv, loc, sub_loc_id, search_key, str_userid);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {
                    // A JSON failure body is only logged. The string-failure form below also shows
                    // a toast.
                    ringProgressDialog.dismiss();
                    System.out.println("**** fave api ****fail***** " + sp_id);
                    System.out.println(obj);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                    ringProgressDialog.dismiss();
                    System.out.println(response);

                    Toaster.shortToast("Internal Server Error , Try again ! ");

                }
            });

        } else {
            NetworkClass.OpenWarning(activity);

        }

    }


    // While we pressed Back Button
    @Override
    public void onBackPressed() {
        // With the page open, back only closes it. Otherwise MainActivity is started with EXIT set
        // to true.
        System.out.println("-------- on back press shopping ----------");

        if (webView.getVisibility() == View.VISIBLE) {
            System.out.println("---exit webview----");
            webView.clearView();
            webView.clearHistory();
            webView.clearCache(true);
            webView.setVisibility(View.GONE);
            // After the WebView is hidden, this local asset URL is loaded in place of the last
            // page.
            webView.loadUrl("file:///android_asset/nonexistent.html");
            // Only the server list returns. The search list and paging buttons stay hidden until
            // the next search.
            recyclerViewItem.setVisibility(View.VISIBLE);

        } else {
            System.out.println("===============else  on backpressed=====");
            // Starts MainActivity with the extra EXIT=true instead of popping the fragment back
            // stack.
            startActivity(new Intent(getActivity(), MainActivity.class).putExtra("EXIT", true));
        }

    }


    /**
     * This Activity overload stores the activity in context before onCreateView runs, so the view
     * setup can use it.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }

}
