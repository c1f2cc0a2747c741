/*
 * Shows one of three tabs, chosen by the "Tab" extra holding a string resource id. The contacts
 * tab loads users at once, while join_group and search_people wait for a search from the keyboard.
 * User searches post to searchUsersByKeyword page by page and add QuickBlox users found in the
 * local dbManager to currentOpponentsList. Group searches post to getPublicGroup and fill
 * list_SubGroup. pageNo, search_key and tab_name are shared by the search box, the more button and
 * getNewData, which resets them whenever the screen starts or resumes.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.adapter.JoinGroupAdapter;
import com.veltevio.xchangemall.xchangemall.adapter.OpponentsAdapter;
import com.veltevio.xchangemall.xchangemall.beans.SubGroup;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.quickblox.users.model.QBUser;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsActivity extends CommonQbActivity {

    /**
     * Grows across pages, so each page's users join the earlier ones. It is replaced on a search
     * and cleared by getNewData.
     */
    ArrayList<QBUser> currentOpponentsList = new ArrayList<>();
    private EditText et_search;
    /**
     * Kept after a search so the more button asks for the next page of the same keyword.
     */
    private String search_key = "";
    private int pageNo = 1;
    private ProgressBar ringProgressDialog;
    private Button btn_more;
    private ArrayList<SubGroup> list_SubGroup;
    private RecyclerView opponentsListView;
    /**
     * Set only by getNewData. It decides whether a keyboard search goes to groups or to users.
     */
    private int tab_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contact);

        opponentsListView = findViewById(R.id.listview);
        et_search = findViewById(R.id.et_search);
        ringProgressDialog = findViewById(R.id.ringProgressDialog);
        btn_more = findViewById(R.id.btn_more);
        list_SubGroup = new ArrayList<>();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        opponentsListView.setLayoutManager(mLayoutManager);

        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pageNo grows by one per tap and is reset to 1 by getNewData and by a search.
                pageNo = pageNo + 1;
                if (tab_name == R.string.join_group) {
                    proceedInitUsersList(pageNo, search_key);
                } else {
                    proceedInitUsersList(pageNo, search_key);
                }
            }
        });

        // On the search key, join_group searches public groups and the other tabs search users
        // from page 1. currentOpponentsList is replaced so results start empty.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                currentOpponentsList = new ArrayList<>();
                pageNo = 1;
                search_key = et_search.getText().toString();
                hideKeyboard(this);

                if (tab_name == R.string.join_group) {
                    SearchPublicGroup(search_key, currentUser.getId());
                } else {
                    proceedInitUsersList(pageNo, search_key);
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Posts pageNo, user_id and keyword to the server. The response sets the more button's
     * visibility and rebuilds the list from all users gathered so far.
     */
    private void proceedInitUsersList(final int pageNo, String search_key) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        ringProgressDialog.setVisibility(View.VISIBLE);

        params.put("pageNo", pageNo);
        params.put("user_id", user_id);
        params.put("keyword", search_key);


        // Timeouts are in milliseconds, so 60 * 1000 is one minute.
        client.setConnectTimeout(60 * 1000);
        client.setResponseTimeout(60 * 1000);

        client.post(ApiBase.BASE_URL_NEW + "Webservice/searchUsersByKeyword", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ringProgressDialog.setVisibility(View.GONE);

                try {
                    int status = response.getInt("status");
                    System.out.println("DATA : " + status);

                    if (status == 1) {

                        int totalPages = response.getInt("totalPages");

                        // The button is hidden only on an exact match; for example, with
                        // totalPages 3, pages 1 and 2 show it and page 3 hides it.
                        if (pageNo == totalPages) {
                            btn_more.setVisibility(View.GONE);
                        } else {
                            btn_more.setVisibility(View.VISIBLE);
                        }

                        JSONArray contactArray = response.getJSONArray("result");
                        System.out.println("DATA : " + contactArray);


                        if (contactArray.length() > 0) {
                            opponentsListView.setVisibility(View.VISIBLE);

                            for (int i = 0; i < contactArray.length(); i++) {
                                JSONObject contactObject = contactArray.getJSONObject(i);

                                // The id arrives as a string. A value that is not a number throws,
                                // and the catch below swallows it, so the rest of that page is
                                // dropped and the adapter is not updated.
                                int quickblox_id = Integer.parseInt(contactObject.getString("quickblox_id"));

                                QBUser contact_user = dbManager.getUserById(quickblox_id);

                                // A user already in the list, as judged by contains, is not added
                                // again, so a user returned on two pages appears once.
                                if (!(currentOpponentsList.contains(contact_user))) {

                                    currentOpponentsList.add(contact_user);
                                }
                            }

                            OpponentsAdapter adapter = new OpponentsAdapter(currentOpponentsList, ContactsActivity.this);
                            opponentsListView.setAdapter(adapter);
                            if (pageNo > 1) {
                                // Scrolls to the last row, assuming every page held the same
                                // number of rows; for example, page 3 with 10 results scrolls to
                                // position 29.
                                opponentsListView.scrollToPosition((pageNo * contactArray.length()) - 1);
                            }
                        } else {
                            opponentsListView.setVisibility(View.GONE);
                        }
                    } else {
                        // Any status other than 1 shows the server's message and hides the list.
                        Toaster.longToast(response.getString("message"));
                        opponentsListView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both failure overloads only hide the spinner and leave the list as it was.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                ringProgressDialog.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ringProgressDialog.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts the keyword and the current user's id as quickblox_id. A non-empty result replaces
     * list_SubGroup, while an empty one hides the list without clearing it.
     */
    private void SearchPublicGroup(String search_key, int quickblox_id) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        ringProgressDialog.setVisibility(View.VISIBLE);

        params.put("keyword", search_key);
        params.put("quickblox_id", quickblox_id);

        client.setConnectTimeout(60 * 1000);
        client.setResponseTimeout(60 * 1000);

        client.post(ApiBase.BASE_URL_NEW + "Webservice/getPublicGroup", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ringProgressDialog.setVisibility(View.GONE);

                try {
                    int status = response.getInt("status");

                    if (status == 1) {

                        JSONArray jsonArray = response.getJSONArray("result");

                        if (jsonArray.length() > 0) {
                            list_SubGroup.clear();
                            opponentsListView.setVisibility(View.VISIBLE);

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);

                                // The fourth and sixth constructor arguments are passed as empty
                                // strings.
                                SubGroup subGroupData = new SubGroup(object.getString("id"), object.getString("dialog_id"),
                                        object.getString("join_status"), "", object.getString("image"), "", object.getString("group_name"));

                                list_SubGroup.add(subGroupData);
                                JoinGroupAdapter groupAdapter = new JoinGroupAdapter(list_SubGroup, ContactsActivity.this);
                                opponentsListView.setAdapter(groupAdapter);
                                groupAdapter.notifyDataSetChanged();
                            }
                        } else {
                            opponentsListView.setVisibility(View.GONE);
                        }
                    } else {
                        Toaster.longToast(response.getString("message"));
                        opponentsListView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                ringProgressDialog.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ringProgressDialog.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both onStart and onResume call getNewData, so the tab reset runs on start and again on
     * resume.
     */
    @Override
    protected void onStart() {
        super.onStart();
        System.gc();

        getNewData();
    }

    /**
     * Reads the Tab extra, resets pageNo to 1 and sets up the matching tab. A missing Tab gives 0,
     * which matches no case, so only pageNo and tab_name change.
     */
    private void getNewData() {
        Bundle bundle = getIntent().getExtras();
        int head_name = bundle.getInt("Tab");
        pageNo = 1;

        tab_name = head_name;
        switch (head_name) {
            // The group and people tabs start with an empty search box and a hidden list until the
            // user searches.
            case R.string.join_group:
                et_search.setVisibility(View.VISIBLE);
                opponentsListView.setVisibility(View.GONE);

                et_search.setHint("Search public group topics...");
                et_search.setText("");
                currentOpponentsList.clear();
                break;
            // The contacts tab clears the keyword and loads page 1 of all users immediately.
            case R.string.contacts:
                search_key = "";
                currentOpponentsList.clear();
                opponentsListView.removeAllViews();
                proceedInitUsersList(pageNo, search_key);

                break;
            case R.string.search_people:
                et_search.setVisibility(View.VISIBLE);
                opponentsListView.setVisibility(View.GONE);

                et_search.setText("");
                currentOpponentsList.clear();
                break;
        }
    }

    /**
     * Passes this screen's user_id and the current user's id to joinGroup, along with the given
     * image view.
     */
    public void joinPublicGroup(String group_name, ImageView image) {
        joinGroup(this, user_id, group_name, currentUser.getId(), image);
    }

    @Override
    protected void onResume() {
        super.onResume();

        getNewData();
    }
}
