/*
 * Shows the user's groups in a two-column grid, loaded page by page from the getGroupList web
 * service. onResume loads page 1, the more button asks for the next page and appends it, and
 * refresh clears the list and starts over. All three share the pageNo field and the groupDataList
 * that backs the adapter. Each response decides whether the more button stays visible by comparing
 * the page with totalPages, and two text links open the group-creation and contacts screens.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.adapter.GroupAdapter;
import com.veltevio.xchangemall.xchangemall.beans.Group;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupDialogActivity extends CommonQbActivity {

    private RecyclerView group_listView;
    private ProgressBar ringProgressDialog;
    /**
     * The one list every adapter wraps; pages are appended to it, and only page 1 or refresh
     * clears it.
     */
    private ArrayList<Group> groupDataList;
    TextView groupTV, inviteTV;

    Button btn_more, btn_refresh;

    /**
     * Last page requested; getGroupList receives a copy, and its failure handlers write the field
     * back.
     */
    private int pageNo = 1;
    private Space space;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_group);

        group_listView = (RecyclerView) findViewById(R.id.listview);
        groupTV = (TextView) findViewById(R.id.groupTV);
        inviteTV = (TextView) findViewById(R.id.inviteTV);
        ringProgressDialog = (ProgressBar) findViewById(R.id.ringProgressDialog);
        btn_more = (Button) findViewById(R.id.btn_more);
        btn_refresh = (Button) findViewById(R.id.btn_refresh);
        space = (Space) findViewById(R.id.space);



        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        group_listView.setLayoutManager(mLayoutManager);
        group_listView.setItemAnimator(new DefaultItemAnimator());
        groupDataList = new ArrayList<>();

        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Increments before the request; a failed request steps it back.
                pageNo++;
                getGroupList(pageNo);
            }
        });
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the first load: page 1 with an emptied list.
                pageNo = 1;
                groupDataList.clear();
                getGroupList(pageNo);
            }
        });
        groupTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GroupDialogActivity.this, CreateGroupActivity.class));
            }
        });
        inviteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab carries the string resource id of join_group, an int, not the text.
                startActivity(new Intent(GroupDialogActivity.this, ContactsActivity.class)
                        .putExtra("Tab", R.string.join_group));
            }
        });

    }


    /**
     * Posts pageNo, user_id and an empty keyword and shows the progress bar until a callback hides
     * it. The parameter shadows the field, so the callbacks compare against the page this request
     * asked for, not a later value of the field.
     */
    private void getGroupList(int pageNo) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        ringProgressDialog.setVisibility(View.VISIBLE);
        params.put("pageNo", pageNo);
        params.put("user_id", user_id);
        params.put("keyword", "");
        client.setConnectTimeout(60 * 1000);
        client.setResponseTimeout(60 * 1000);

        client.post(ApiBase.BASE_URL_NEW + "Webservice/getGroupList",
                params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, JSONObject responseObject) {

                        ringProgressDialog.setVisibility(View.GONE);
                        try {
                            int success = responseObject.getInt("status");

                            if (success == 1) {


                                // The more button and its spacer show only while this page is not
                                // the last: page 2 of 3 shows them, page 3 of 3 hides them.
                                int totalPages = responseObject.getInt("totalPages");
                                if (pageNo == totalPages) {
                                    btn_more.setVisibility(View.GONE);
                                    space.setVisibility(View.GONE);
                                } else {
                                    btn_more.setVisibility(View.VISIBLE);
                                    space.setVisibility(View.VISIBLE);
                                }

                                JSONArray dataObjs = responseObject.getJSONArray("result");
                                if (dataObjs.length() > 0) {
                                    group_listView.setVisibility(View.VISIBLE);



                                    // onResume loads page 1 without clearing first, so clearing
                                    // here keeps a return to this screen from doubling the list.
                                    if (pageNo == 1) {
                                        groupDataList.clear();
                                    }
                                    for (int i = 0; i < dataObjs.length(); i++) {
                                        JSONObject result = dataObjs.getJSONObject(i);
                                    // Ownership is a case-insensitive match of the group's user_id
                                    // with the current user id.
                                    boolean isOwner = result.getString("user_id").equalsIgnoreCase(user_id);
                                        // The created-date slot gets the fixed text "Just Now";
                                        // group_type must parse as an int or the catch below stops
                                        // the loop.
                                        Group group = new Group(result.getString("id"), result.getString("group_name"),
                                                result.getString("image"), "Just Now", Integer.parseInt(result.getString("group_type")),isOwner);

                                        groupDataList.add(group);
                                        // Each adapter wraps the same groupDataList, so the one
                                        // attached last shows every page loaded so far.
                                        GroupAdapter adapter = new GroupAdapter(groupDataList,GroupDialogActivity.this);
                                        group_listView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();

                                    }

                                    System.out.println("GROUP : " + dataObjs.toString());

                                } else if (pageNo == 1) {
                                    // An empty first page hides the grid. An empty later page
                                    // keeps the groups already shown.
                                    group_listView.setVisibility(View.GONE);
                                }
                            } else {
                                // A non-success status hides the grid even if earlier pages were
                                // shown.
                                Toast.makeText(GroupDialogActivity.this, responseObject.getString("message"), Toast.LENGTH_LONG).show();
                                group_listView.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            // Parse errors are only printed; groups added before the error stay in
                            // the list.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, Throwable arg2, JSONObject responseObject) {
                        ringProgressDialog.setVisibility(View.GONE);
                        // The page that failed is asked for again by the next "more".
                        if (pageNo > 1) {
                            // If page 3 fails, the field goes back to 2; page 1 is never lowered.
                            GroupDialogActivity.this.pageNo = pageNo - 1;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, String responseString,
                                          Throwable throwable) {
                        ringProgressDialog.setVisibility(View.GONE);
                        // Same rollback for a failure whose body is not JSON; neither failure path
                        // shows a message.
                        if (pageNo > 1) {
                            GroupDialogActivity.this.pageNo = pageNo - 1;
                        }
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onCreate does not fetch, so this call is the first load and also reloads page 1 on every
        // return, where paging starts again like "refresh".
        pageNo = 1;
        getGroupList(pageNo);

    }
}
