/*
 * Shows a server list of sites filtered by the chosen categories, language and search text, pages
 * web search results below it, and opens a chosen site in an embedded WebView. onCreateView
 * restores the category ids saved in shared preferences into the static
 * MultipleSelectionCategory.idarray and requests the language list. Once that list arrives,
 * restoring the saved spinner position fires onItemSelected, which makes the first getAppMallList
 * call. Each list load resets nextIndex and, when search_key is non-empty, chains into
 * searchFromGoogleCustom, whose answers set nextIndex and prevIndex for the paging buttons. The
 * fields csv, language_id, search_key and str_userid form the shared query state that every later
 * reload sends again, and the top tiles swap this fragment for other category fragments.
 */
package com.veltevio.xchangemall.xchangemall.Fragments.categories;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltevio.xchangemall.xchangemall.Constants.ConstCategory;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.AppMallResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.BaseResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.CustomSearchResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.LanguageResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SearchResult;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.AppMallSite;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Language;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;
import com.veltevio.xchangemall.xchangemall.adapter.MultipleSelectionCategory;
import com.veltevio.xchangemall.xchangemall.adapter.NewsAdapter;
import com.veltevio.xchangemall.xchangemall.beans.Categories;
import com.veltevio.xchangemall.xchangemall.beans.NewsLocation;
import com.veltevio.xchangemall.xchangemall.intefaces.OnBackPressed;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnBackPressed so the host can pass back presses here, and View.OnClickListener so a
 * single onClick handles every category tile plus the category counter.
 */
public class AppMallFragment extends Fragment implements OnBackPressed, View.OnClickListener {
    /**
     * Category list for the App Mall root, filled by NetworkClass.getListData and shared by the
     * selection panel's adapter and the add-favourite spinner, so both show the same items.
     */
    ArrayList<Categories> arrayList = new ArrayList<>();
    private FragmentManager fm;
    private Bundle bundle;
    private NestedScrollView nestedView;
    private ListView cat_sub_list_view;
    private Button cancel_button, confirm_btn, next_btn, prev_btn;
    private TextView cat_TextView, title_cat, noPostTv;
    private WebView webView;
    private RelativeLayout catlog;
    /**
     * Host activity stored in onAttach; the network callbacks and adapters use it, and onClick
     * casts it to MainActivity for the community and events tiles.
     */
    private Activity context;
    private LinearLayout for_sale, property_rental, property_rentalsale, buisness, jobs,
            personel, community, showcase, media_top, event_top, shopping_top, travel_top, games_top, news_top;
    Spinner languageTV;
    ArrayList<Language> languageList = new ArrayList<>();
    RecyclerView recyclerViewItem, searchViewItem;
    /**
     * Query state reused by every getAppMallList call: csv holds the selected category ids joined
     * by commas with no spaces, language_id comes from the spinner, and search_key is the last
     * submitted search text. An empty str_userid means no one is logged in, and that blocks
     * favourites, showcase and personal.
     */
    private String csv = "", language_id = "", search_key = "", str_userid = "";
    private LinearLayoutCompat mainHeader;
    private EditText searchbox;
    /**
     * Start positions of the next and previous result pages, copied from the last search response;
     * getAppMallList puts nextIndex back to 1 so each new list load searches from the first page.
     */
    private int nextIndex = 1, prevIndex = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_mall, null);

        // The empty default stands for a guest; later length checks on str_userid rely on it never
        // being null.
        str_userid = MySharedPref.getData(Objects.requireNonNull(getActivity()), "user_id", "");
        fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        bundle = new Bundle();

        mainHeader = view.findViewById(R.id.llMainHeader);
        recyclerViewItem = view.findViewById(R.id.recyclerViewItem);
        searchViewItem = view.findViewById(R.id.searchViewItem);
        webView = view.findViewById(R.id.webView);
        nestedView = (NestedScrollView) view.findViewById(R.id.nestedView);
        media_top = view.findViewById(R.id.media_top);
        shopping_top = view.findViewById(R.id.shopping_top);
        event_top = view.findViewById(R.id.event_top);
        LinearLayout appmall_top_layout = view.findViewById(R.id.appmall_top);
        TextView addFavTv = view.findViewById(R.id.addFavTv);
        languageTV = view.findViewById(R.id.language_id);

        appmall_top_layout.getParent().requestChildFocus(appmall_top_layout, appmall_top_layout);

        TextView mLastActTv = view.findViewById(R.id.appMallTv);
        // Marks the App Mall tab in the shared header as the active one.
        mLastActTv.setBackgroundResource(R.drawable.blue_btn);

        // findbyview must run before addClickListner and before cat_TextView is set below, because
        // it assigns the fields those steps dereference.
        findbyview(view);
        addClickListner();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewItem.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
        searchViewItem.setLayoutManager(layoutManager1);

        // The language request is asynchronous; the list itself is not loaded here but from the
        // spinner listener once the languages arrive, so a failed language call leaves the list
        // empty.
        NetworkClass.getCategories(getActivity(), str_userid);
        getTravelLanguage(str_userid);

        // Adding a favourite needs a logged-in user; guests get the warning dialog instead.
        addFavTv.setOnClickListener(view12 -> {
            if (str_userid.length() > 0) {
                openAddFavDialog();
            } else {
                NetworkClass.OpenWarning(getActivity());
            }
        });

        // idarray is static and shared with the selection adapter, so selections left by an
        // earlier screen are cleared before the saved ones are restored.
        if (MultipleSelectionCategory.idarray != null) {
            MultipleSelectionCategory.idarray.clear();
        }

        String saved_cat = MySharedPref.getData(getActivity(), "saved_cat_appMall", "");
        // Restoring selections: a comma list is split and entries of one character or less are
        // dropped; a single id with no comma is restored when it is longer than one character.
        // The "0" written when the user confirms an empty selection is thus not restored.
        if (saved_cat.contains(",")) {
            String[] str = saved_cat.split(",");
            // Example: a saved "12,34,5" yields idarray [12, 34]; the entry "5" is dropped by the
            // length rule and the contains check keeps duplicates out.
            for (String s : str) {
                if (!MultipleSelectionCategory.idarray.contains(s) && s.length() > 1) {
                    MultipleSelectionCategory.idarray.add(s);
                }
            }
        } else if (saved_cat.length() == 0) {
            // Nothing has been saved yet: the root category list is requested into arrayList, with
            // idarray passed along.
            NetworkClass.getListData(ConstCategory.APP_MALL_ROOT, arrayList, context, MultipleSelectionCategory.idarray);

        } else if (saved_cat.length() > 1) {
            MultipleSelectionCategory.idarray.clear();
            MultipleSelectionCategory.idarray.add(saved_cat);
        }

        if (MultipleSelectionCategory.idarray != null && MultipleSelectionCategory.idarray.size() > 0) {
            // List.toString gives "[12, 34]", which becomes "12,34". Saving it again overwrites
            // the stored value, so entries dropped while restoring are also gone from preferences.
            csv = MultipleSelectionCategory.idarray.toString().replace("[", "").replace("]", "").replace(", ", ",");
            cat_TextView.setText(MultipleSelectionCategory.idarray.size() + " Categories");
            MySharedPref.saveData(getActivity(), "saved_cat_appMall", csv);
        }

        // Pages forward from the start index taken from the last search response, using whatever
        // text is in the box now.
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_key = searchbox.getText().toString();
                searchFromGoogleCustom(search_key, nextIndex);
            }
        });

        // Goes back to the start index of the previous page reported by the last search response.
        prev_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_key = searchbox.getText().toString();
                searchFromGoogleCustom(search_key, prevIndex);
            }
        });

        // This listener also fires when getTravelLanguage restores the saved position, which is
        // how the first list load happens. The position index is saved rather than the id, so a
        // reordered language list restores a different language.
        languageTV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The cast holds because getTravelLanguage fills the adapter with NewsLocation
                // items only; choosing the trailing "Favorites" entry sends the id "Favorites" as
                // language_id.
                NewsLocation location_obj = (NewsLocation) languageTV.getItemAtPosition(position);
                language_id = location_obj.getId();
                MySharedPref.saveData(getActivity(), "saved_language_appmall", String.valueOf(position));

                System.out.println("csv " + csv);
                System.out.println("language_id " + language_id);
                System.out.println("search_key " + search_key);
                System.out.println("str_userid " + str_userid);

                getAppMallList(csv, language_id, search_key, str_userid);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    /**
     * Builds the spinner entries from the server's languages and appends one "Favorites" entry.
     * For example, three languages give four items, with Favorites at position 3. A non-success
     * status or a network failure leaves the spinner without an adapter, so no list load is ever
     * triggered.
     */
    private void getTravelLanguage(String userId) {
        Call<LanguageResponse> call = ApiBase.getClient().getLanguageList(userId);
        call.enqueue(new Callback<LanguageResponse>() {
            @Override
            public void onResponse(Call<LanguageResponse> call, Response<LanguageResponse> response) {
                LanguageResponse mResponse = response.body();
                if (mResponse != null && mResponse.getStatus() == 1) {
                    languageList = (ArrayList<Language>) mResponse.getLanguageList();
                    List<NewsLocation> myItems = new ArrayList<>();

                    for (int i = 0; i < languageList.size(); i++) {
                        String id = languageList.get(i).getLanguageId();
                        String name = languageList.get(i).getLanguageName();
                        myItems.add(new NewsLocation(id, name));
                    }
                    myItems.add(new NewsLocation("Favorites", "Favorites"));

                    ArrayAdapter<NewsLocation> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, myItems);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    languageTV.setAdapter(dataAdapter);
                    dataAdapter.notifyDataSetChanged();

                    // The saved value is a position index stored as a string; with nothing saved,
                    // "0" selects the first language.
                    int pos = Integer.parseInt(MySharedPref.getData(context, "saved_language_appmall", "0"));
                    languageTV.setSelection(pos);
                }
            }

            @Override
            public void onFailure(Call<LanguageResponse> call, Throwable t) {

            }
        });
    }

    /**
     * The parameters shadow the fields with the same names, so the callback chains the search with
     * the search_key passed in. The progress dialog cannot be cancelled and is dismissed on
     * success and on failure alike.
     */
    private void getAppMallList(String csv, String language_id, String search_key, String str_userid) {
        ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Loading...", "", true);
        ringProgressDialog.setCancelable(false);
        Call<AppMallResponse> call = ApiBase.getClient().getAppMallList(str_userid, csv, search_key, language_id);
        call.enqueue(new Callback<AppMallResponse>() {
            @Override
            public void onResponse(Call<AppMallResponse> call, Response<AppMallResponse> response) {
                ringProgressDialog.dismiss();
                // A list load starts a new search, so paging starts again from the first result
                // page.
                nextIndex = 1;
                AppMallResponse mResponse = response.body();
                // Only status 1 counts as success: the site list replaces any open web page, and
                // any other answer shows the no-post text.
                if (mResponse != null && mResponse.getStatus() == 1) {
                    recyclerViewItem.setVisibility(View.VISIBLE);
                    noPostTv.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    List<AppMallSite> filteredModelList = mResponse.getAppMallSite();
                    NewsAdapter srvcAdapter = new NewsAdapter(context, filteredModelList, AppMallFragment.this);
                    recyclerViewItem.setAdapter(srvcAdapter);
                    srvcAdapter.notifyDataSetChanged();
                } else {
                    recyclerViewItem.setVisibility(View.GONE);
                    noPostTv.setVisibility(View.VISIBLE);
                }

                // The site list and the web search run one after the other, so the search waits
                // for the list call to answer. An empty key hides the search results and the next
                // button.
                if (search_key.length() > 0) {
                    searchFromGoogleCustom(search_key, nextIndex);
                } else {
                    searchViewItem.setVisibility(View.GONE);
                    next_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AppMallResponse> call, Throwable t) {
                ringProgressDialog.dismiss();
                t.printStackTrace();
            }
        });
    }

    /**
     * Fetches one page of web search results starting at pagePosition. An empty or missing item
     * list hides the results and paging buttons; an error answer leaves them unchanged.
     */
    private void searchFromGoogleCustom(final String search_key, int pagePosition) {
        Call<CustomSearchResponse> call = ApiBase.getClient().getResult(search_key, pagePosition);
        call.enqueue(new Callback<CustomSearchResponse>() {
            @Override
            public void onResponse(Call<CustomSearchResponse> call, Response<CustomSearchResponse> response) {
                CustomSearchResponse newsResponse = response.body();
                if (newsResponse == null) {
                    return;
                }
                List<SearchResult> items = newsResponse.getItems();

                // Example: a first search sends start 1 and receives next page start 11, so
                // nextIndex becomes 11 and prev stays hidden because 1 is not above 10. Pressing
                // next sends 11, prev becomes visible, nextIndex becomes 21 and prevIndex becomes
                // 1.
                if (items != null && items.size() > 0) {
                    searchViewItem.setVisibility(View.VISIBLE);

                    // The total arrives as a string and is parsed here; only a count above zero
                    // shows the next button.
                    int total = Integer.parseInt(newsResponse.getSearchInformation().getTotalResults());

                    if (total > 0) {
                        next_btn.setVisibility(View.VISIBLE);
                    }


                    // nextIndex still holds the start index of the page just requested. Back on
                    // the first page, the missing previousPage entry below hides prev again,
                    // whatever this check decided.
                    if (nextIndex > 10) {
                        prev_btn.setVisibility(View.VISIBLE);
                    } else {
                        prev_btn.setVisibility(View.GONE);
                    }

                    // Only the first entry of each page list is read; a missing nextPage means
                    // this is the last page.
                    if (newsResponse.getQueries().getNextPage() != null) {
                        nextIndex = newsResponse.getQueries().getNextPage().get(0).getStartIndex();
                    } else {
                        next_btn.setVisibility(View.GONE);
                    }

                    if (newsResponse.getQueries().getPreviousPage() != null) {
                        prevIndex = newsResponse.getQueries().getPreviousPage().get(0).getStartIndex();
                    } else {
                        prev_btn.setVisibility(View.GONE);
                    }

                    searchViewItem.setVisibility(View.VISIBLE);
                    noPostTv.setVisibility(View.GONE);

                    // The extra true argument selects the NewsAdapter constructor used for
                    // SearchResult items.
                    NewsAdapter srvcAdapter = new NewsAdapter(context, items, true, AppMallFragment.this);
                    searchViewItem.setAdapter(srvcAdapter);
                    srvcAdapter.notifyDataSetChanged();
                } else {
                    searchViewItem.setVisibility(View.GONE);
                    next_btn.setVisibility(View.GONE);
                    prev_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<CustomSearchResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends app-specific URL schemes to other apps through intents and returns true so the WebView
     * does not load them; every other URL returns false and loads in the page. Matching is by
     * prefix, so any URL starting with "whatsapp" or "fb-messenger" is caught.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith("whatsapp")) {
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse(url));
                try {
                    startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from starting the activity counts as the app being absent and
                    // shows a toast; the mailto and market branches catch only
                    // ActivityNotFoundException and show nothing.
                    Toaster.longToast("Whatsapp have not been installed.");
                }

                return true;
            } else if (url != null && url.startsWith("mailto:")) {
                Intent mIntent = new Intent(Intent.ACTION_SENDTO);
                mIntent.setData(Uri.parse(url));
                try {
                    startActivity(mIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                return true;
            } else if (url != null && url.startsWith("market:")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                return true;
            } else if (url != null && url.startsWith("fb-messenger")) {
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse(url));
                try {
                    startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toaster.longToast("Fb Messenger have not been installed.");
                }

                return true;
            }
            return false;
        }
    }

    /**
     * With a page open, back closes the web view and shows the site list again; otherwise it
     * starts MainActivity with the EXIT extra set.
     */
    @Override
    public void onBackPressed() {
        if (webView.getVisibility() == View.VISIBLE) {
            webView.clearView();
            webView.clearHistory();
            webView.clearCache(true);
            webView.setVisibility(View.GONE);
            // Loading a local asset URL replaces the page that was showing, so nothing from it
            // keeps running while the view is hidden.
            webView.loadUrl("file:///android_asset/nonexistent.html");
            recyclerViewItem.setVisibility(View.VISIBLE);
        } else {
            startActivity(new Intent(getActivity(), MainActivity.class).putExtra("EXIT", true));
        }
    }

    /**
     * Binds the widgets onCreateView needs, starts with the category panel hidden, and records
     * APP_MALL_ROOT as the current MainCatType in preferences.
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
        jobs = (LinearLayout) view.findViewById(R.id.jobs_top);
        games_top = view.findViewById(R.id.games_top);
        news_top = view.findViewById(R.id.news_top);
        travel_top = view.findViewById(R.id.travel_top);
        buisness = (LinearLayout) view.findViewById(R.id.buisness_top);
        personel = (LinearLayout) view.findViewById(R.id.personal_top);
        community = (LinearLayout) view.findViewById(R.id.community_top);
        showcase = (LinearLayout) view.findViewById(R.id.showcase_top);
        cat_sub_list_view = (ListView) view.findViewById(R.id.cat_sub_list_view);
        searchbox = (EditText) view.findViewById(R.id.msearch);

        catlog.setVisibility(View.GONE);
        MySharedPref.saveData(context, "MainCatType", ConstCategory.APP_MALL_ROOT);
    }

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
        travel_top.setOnClickListener(this);
        cat_TextView.setOnClickListener(this);

        // Only the keyboard's search action starts a query; returning true consumes that action,
        // and any other action is left to the default handling.
        searchbox.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search_key = searchbox.getText().toString();
                getAppMallList(csv, language_id, search_key, str_userid);
                NetworkClass.hideKeyboard(getActivity());
                return true;
            }
            return false;
        });
    }

    /**
     * Most tiles replace the allCategeries container with a new category fragment on the back
     * stack. The one shared bundle is reused on every click, and putString overwrites MainCatType
     * each time. Showcase and personal require a logged-in user.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.buisness_top:
                catlog.setVisibility(View.GONE);
                bundle.putString("MainCatType", ConstCategory.SERVICES_ROOT);
                Bussiness_Service_Main businessService = new Bussiness_Service_Main();
                businessService.setArguments(bundle);
                // fm is fetched again from this fragment's own manager, replacing the activity
                // manager assigned in onCreateView.
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, businessService).addToBackStack(null).commit();
                break;

            case R.id.jobs_top:
                catlog.setVisibility(View.GONE);
                bundle.putString("MainCatType", ConstCategory.JOBS_ROOT);
                JobsMainFragment jobsFragment = new JobsMainFragment();
                jobsFragment.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, jobsFragment).addToBackStack(null).commit();
                break;

            case R.id.property_rental_top:
                property_rental.requestFocus();
                catlog.setVisibility(View.GONE);
                bundle.putString("MainCatType", ConstCategory.PROPERTY_RENTAL_ROOT);
                Property_Rental_Fragment rentalFragment = new Property_Rental_Fragment();
                rentalFragment.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, rentalFragment).addToBackStack(null).commit();
                break;

            case R.id.property_rentalsale_top:
                catlog.setVisibility(View.GONE);
                bundle.putString("MainCatType", ConstCategory.PROPERTY_SALE_ROOT);
                Property_Sale_Fragment saleFragment = new Property_Sale_Fragment();
                saleFragment.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, saleFragment).addToBackStack(null).commit();
                break;

            case R.id.showcase_top:
                catlog.setVisibility(View.GONE);
                if (str_userid.length() == 0) {
                    NetworkClass.OpenWarning(context);
                } else {
                    bundle.putString("MainCatType", ConstCategory.SHOWCASE_ROOT);
                    ShowcaseFragment showcaseFragment = new ShowcaseFragment();
                    showcaseFragment.setArguments(bundle);
                    fm = getFragmentManager();
                    fm.beginTransaction().replace(R.id.allCategeries, showcaseFragment).addToBackStack(null).commit();
                }
                break;

            case R.id.personal_top:
                catlog.setVisibility(View.GONE);
                fm = getFragmentManager();
                if (str_userid.length() == 0) {
                    NetworkClass.OpenWarning(context);
                } else {
                    // The profile check gets the fragment manager so that it can open the next
                    // screen itself.
                    NetworkClass.checkSocialProfileExistence(str_userid, fm, context);
                }
                break;

            case R.id.community_top:
                catlog.setVisibility(View.GONE);
                ((MainActivity) context).openCommunity("Community",ConstCategory.COMMUNITY_ROOT);
                break;

            case R.id.forsale_top:
                bundle.putString("MainCatType", ConstCategory.FORSALE_ROOT);
                ItemMainFragment itemMainFragment = new ItemMainFragment();
                itemMainFragment.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, itemMainFragment).addToBackStack(null).commit();
                break;

            case R.id.media_top:
                bundle.putString("MainCatType", ConstCategory.MEDIA_ROOT);
                MediaFragment mediaFragment = new MediaFragment();
                mediaFragment.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, mediaFragment).addToBackStack(null).commit();
                break;

            case R.id.shopping_top:
                bundle.putString("MainCatType", ConstCategory.SHOPPING_ROOT);
                ShoppingFragment shoppingFragment = new ShoppingFragment();
                shoppingFragment.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, shoppingFragment).addToBackStack(null).commit();
                break;

            case R.id.event_top:
                catlog.setVisibility(View.GONE);
                ((MainActivity) context).openCommunity("Events",ConstCategory.COMMUNITY_ROOT);

                break;

            case R.id.games_top:
                bundle.putString("MainCatType", ConstCategory.GAMES_ROOT);
                GamesFragment gamesFragment = new GamesFragment();
                gamesFragment.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, gamesFragment).addToBackStack(null).commit();

                break;

            case R.id.news_top:
                bundle.putString("MainCatType", ConstCategory.NEWS_ROOT);
                NewsFragment newsFragment = new NewsFragment();
                newsFragment.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, newsFragment).addToBackStack(null).commit();
                break;

            case R.id.travel_top:
                bundle.putString("MainCatType", ConstCategory.TRAVEL_ROOT);
                TravelFragment travelFragment = new TravelFragment();
                travelFragment.setArguments(bundle);
                fm = getFragmentManager();
                fm.beginTransaction().replace(R.id.allCategeries, travelFragment).addToBackStack(null).commit();
                break;

            // Tapping the category counter opens the multi-select panel.
            case R.id.cat_TextView:
                ShowCategeriesSnak();
                break;
        }
    }

    /**
     * Stores the activity before onCreateView runs, so context is set whenever views are built.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    //--------------web browsing --------------------
    private class My_Chrome extends WebChromeClient {

        /**
         * mCustomView is non-null only while a full-screen video view is attached to the decor
         * view; the saved originals are what onHideCustomView puts back.
         */
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        My_Chrome() {
        }

        /**
         * Returns a poster bitmap only while a custom view is showing, and null otherwise.
         */
        public Bitmap getDefaultVideoPoster() {
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.video_poster);
        }

        /**
         * Reverses onShowCustomView: it detaches the view, restores the saved UI flags and
         * orientation, then tells the WebView through the stored callback. It relies on a
         * preceding onShowCustomView having stored that callback.
         */
        public void onHideCustomView() {
            ((FrameLayout) getActivity().getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            getActivity().setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        /**
         * A second show request while a view is already displayed closes the current one and
         * ignores the new view.
         */
        public void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = paramView;
            this.mOriginalSystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getActivity().getRequestedOrientation();
            this.mCustomViewCallback = paramCustomViewCallback;
            ((FrameLayout) getActivity().getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Applies a fixed set of system UI flags; the value saved before this step is what
            // onHideCustomView restores.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

    /**
     * Hides the lists, paging buttons and category panel so the page takes their place. New
     * clients are set on every call, and history and cache are cleared before loading, so back
     * from the page goes to onBackPressed's list branch and not to an earlier page.
     */
    public void openWebView(String str) {
        recyclerViewItem.setVisibility(View.GONE);
        searchViewItem.setVisibility(View.GONE);
        prev_btn.setVisibility(View.GONE);
        next_btn.setVisibility(View.GONE);
        catlog.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        webView.setWebViewClient(new AppMallFragment.MyBrowser());
        webView.setWebChromeClient(new My_Chrome());
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().getPluginState();
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // The WebView sits in the nested scroll view, so scrolling it to the top shows the page
        // from its start.
        nestedView.scrollTo(0, 0);
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadUrl(str);
    }

    /**
     * Shows the multi-select category panel over arrayList. The cancel and confirm listeners are
     * set again on each opening, replacing the earlier ones, so only one confirm action runs per
     * tap.
     */
    public void ShowCategeriesSnak() {

        catlog.setVisibility(View.VISIBLE);
        title_cat.setText(getResources().getString(R.string.appmall));

        MultipleSelectionCategory listAdapter = new MultipleSelectionCategory(arrayList, getActivity());
        cat_sub_list_view.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        cat_sub_list_view.setAdapter(listAdapter);

        NetworkClass.getListData(ConstCategory.APP_MALL_ROOT, arrayList, getActivity(), null);
        listAdapter.notifyDataSetChanged();

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                catlog.setVisibility(View.GONE);
            }
        });

        // Example: idarray [5, 12, 40] gives csv "5,12,40", is saved, and sets the label "3
        // Categories "; a single id gives "1 Category". An empty selection sends csv "" to the
        // server.
        confirm_btn.setOnClickListener(v -> {
            catlog.setVisibility(View.GONE);
            csv = MultipleSelectionCategory.idarray.toString().replace("[", "").replace("]", "").replace(", ", ",");
            int size = MultipleSelectionCategory.idarray.size();

            if (size != 0) {
                MySharedPref.saveData(getActivity(), "saved_cat_appMall", csv);

                if (MultipleSelectionCategory.idarray.size() == 1) {
                    cat_TextView.setText(size + " Category");
                } else {
                    cat_TextView.setText(size + " Categories ");
                }

            } else {
                MySharedPref.saveData(Objects.requireNonNull(getActivity()), "saved_cat_appMall", "0");
                cat_TextView.setText("Category");
            }

            getAppMallList(csv, language_id, search_key, str_userid);
        });
    }


    /**
     * idarray is static, so clearing it here stops this screen's selection from carrying over to
     * the next screen that uses the adapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MultipleSelectionCategory.idarray.clear();
    }


    /**
     * The dialog cannot be cancelled by back or an outside tap: only the cancel button or a
     * successful add closes it. The URL is required, and the category comes from either the
     * spinner or the typed name, depending on the checkbox.
     */
    private void openAddFavDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_DayNight_Dialog);
        dialog.setContentView(R.layout.addfav_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView cancel_btn = (TextView) dialog.findViewById(R.id.cancel_btn);
        EditText edittext_usercat = (EditText) dialog.findViewById(R.id.userCatEt);
        EditText edittext_url = (EditText) dialog.findViewById(R.id.urlEt);
        Button add_btn = (Button) dialog.findViewById(R.id.add_btn);
        CheckBox CbCat = (CheckBox) dialog.findViewById(R.id.CbCat);

        Spinner spinner_category = (Spinner) dialog.findViewById(R.id.newsCatSpinner);

        cancel_btn.setOnClickListener(v -> dialog.dismiss());

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlStr = edittext_url.getText().toString();
                String catStr = "", userCatStr = "";
                int catType = 1;

                Categories sp_obj = (Categories) spinner_category.getSelectedItem();

                if (urlStr.length() == 0) {
                    edittext_url.setError("Mandatory field");
                } else {
                    // The checkbox decides which input is visible. A hidden spinner means a custom
                    // category: catType 2, category "Other" and the typed name. Otherwise catType 1
                    // with the selected category's id.
                    if (spinner_category.getVisibility() == View.GONE) {
                        userCatStr = edittext_usercat.getText().toString();
                        catType = 2;
                        catStr = "Other";
                    } else {
                        catStr = sp_obj.getId();
                    }
                    edittext_url.setError(null);
                    adduserFavorites(urlStr, catStr, catType, userCatStr, dialog);
                }
            }
        });

        // Requests the category list into the shared arrayList, and the spinner adapter below is
        // built over that same list.
        NetworkClass.getListData(ConstCategory.APP_MALL_ROOT, arrayList, getActivity(), null);

        ArrayAdapter<Categories> dataAdapter = new ArrayAdapter<Categories>(getActivity(), android.R.layout.simple_spinner_item, arrayList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_category.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();

        // Checking the box swaps the spinner for a free-text category field; the add button reads
        // whichever of the two is visible.
        CbCat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //checked
                spinner_category.setVisibility(View.GONE);
                edittext_usercat.setVisibility(View.VISIBLE);
            } else {
                // not checked
                spinner_category.setVisibility(View.VISIBLE);
                edittext_usercat.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the new favourite for the current user. On status 1 it closes the dialog and refreshes
     * the categories and the site list. A rejection shows the server message and keeps the dialog
     * open for correction, and a missing body returns with the dialog still open.
     */
    private void adduserFavorites(String urlStr, String catStr, int catType, String userCatStr, final Dialog dialog) {
        ProgressDialog ringProgressDialog = ProgressDialog.show(getActivity(), "Loading...", "", true);
        ringProgressDialog.setCancelable(false);

        Call<BaseResposeApi> call = ApiBase.getClient().addAppMallToFav(str_userid, urlStr, catStr, catType, userCatStr);
        call.enqueue(new Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                ringProgressDialog.dismiss();
                recyclerViewItem.setVisibility(View.VISIBLE);

                BaseResposeApi mResponse = response.body();
                if (mResponse == null) {
                    return;
                }
                if (mResponse.getStatus() == 1) {
                    dialog.dismiss();

                    NetworkClass.getCategories(getActivity(), str_userid);
                    getAppMallList(csv, language_id, search_key, str_userid);
                } else {
                    Toaster.longToast(mResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                ringProgressDialog.dismiss();
                t.printStackTrace();
                Toaster.longToast(R.string.server_error);
            }
        });
    }

    /**
     * Reads the user id from the given activity, shadowing the field, and the later list reload
     * uses this local value. The progress dialog is shown before the login check, which is why the
     * guest branch dismisses it too.
     */
    public void saveSite(String am_id, ImageView holder, Activity mContext, int check_status) {
        String str_userid = MySharedPref.getData(mContext, "user_id", "");
        ProgressDialog ringProgressDialog = ProgressDialog.show(mContext, "Please wait ...", "", true);
        ringProgressDialog.setCancelable(false);
        if (str_userid.length() > 0) {
            Call<BaseResposeApi> call = ApiBase.getClient().sendAppMallURLToFav(str_userid, am_id, check_status);
            call.enqueue(new Callback<BaseResposeApi>() {
                @Override
                public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                    ringProgressDialog.dismiss();
                    recyclerViewItem.setVisibility(View.VISIBLE);

                    BaseResposeApi mResponse = response.body();
                    if (mResponse == null) {
                        return;
                    }
                    // Status 1 swaps the icon to ic_unfav and confirms with a toast; any other
                    // status shows ic_favorite. Both cases then reload the list so it shows the
                    // new state.
                    if (mResponse.getStatus() == 1) {
                        holder.setImageResource(R.drawable.ic_unfav);
                        Toaster.shortToast("Site added to favorites successfully");
                    } else {
                        holder.setImageResource(R.drawable.ic_favorite);
                    }

                    getAppMallList(csv, language_id, search_key, str_userid);
                }

                @Override
                public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                    ringProgressDialog.dismiss();
                    Toaster.longToast(R.string.server_error);
                }
            });
        } else {
            NetworkClass.OpenWarning(mContext);
            ringProgressDialog.dismiss();
        }
    }

    /**
     * Shows a title and a text body in a dialog that only its ok button closes; the body goes into
     * the layout view whose id is webView, used here as a TextView.
     */
    public void openDescription(String content_str, String title_str) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog);
        dialog.setContentView(R.layout.news_dessc_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView ok_btn = (TextView) dialog.findViewById(R.id.ok_btn);
        TextView titleTV = (TextView) dialog.findViewById(R.id.titleTV);
        TextView contentTV = dialog.findViewById(R.id.webView);
        contentTV.setText(content_str);
        titleTV.setText(title_str);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * The header is hidden in landscape to give the page more room and shown again in portrait;
     * any other orientation leaves it as it was.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            mainHeader.setVisibility(View.GONE);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mainHeader.setVisibility(View.VISIBLE);
        }
    }
}
