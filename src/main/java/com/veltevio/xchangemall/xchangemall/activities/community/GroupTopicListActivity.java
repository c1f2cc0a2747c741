/*
 * Lists the sub-groups of one group in a pull-to-refresh list, with the group's name and picture
 * in a custom action bar. onCreate reads the group from the "group" extra, and its id then feeds
 * every request and every screen opened from here. onResume and each pull-to-refresh fetch the
 * first page of sub-groups from the server and rebuild the list. The options menu depends on
 * group.isAdmin(): admins can delete, edit and add sub-groups, while other members can only exit.
 * user_id, currentUser, deleteGroup, exitGroup and GET_GROUP_DIALOG_DETAIL are inherited rather
 * than declared here.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.adapter.NearByAdapter;
import com.veltevio.xchangemall.xchangemall.beans.Group;
import com.veltevio.xchangemall.xchangemall.beans.SubGroup;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupTopicListActivity extends CommonQbActivity {

    /**
     * Set only when the intent has extras, yet the menu methods call isAdmin() on it, so the
     * activity expects to be started with a "group" extra.
     */
    private Group group;
    /**
     * Copied from group in onCreate and passed to the list request, the detail page, sub-group
     * creation and delete/exit.
     */
    private String group_id;
    private Menu menu;

    private RecyclerView subGroup_listView;
    private PullRefreshLayout refreshLayout;
    /**
     * One list for the activity's lifetime, cleared and refilled by each successful non-empty
     * response.
     */
    private ArrayList<SubGroup> list_SubGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_topic_list);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.toolbar_green)));

        ((Toolbar) getSupportActionBar().getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
        // The whole custom bar is the click target for opening group details, not just the picture
        // or name.
        View view = getSupportActionBar().getCustomView();
        ImageView img_pic = view.findViewById(R.id.iv_group_pic);
        ImageView img_back = view.findViewById(R.id.back_btn);
        TextView tv_name = view.findViewById(R.id.textview_sender_name);

        subGroup_listView= findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refreshLay);

        refreshLayout.setRefreshStyle(4);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            group = (Group) extras.get("group");
            String name = group.getGroup_name();
            String url = group.getGroup_pic();
            group_id = group.getId();
            tv_name.setText(name);
            Glide.with(this).load(url).into(img_pic);

            // tapping the action bar opens the group details
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGroupDetailPage(group_id);
                }
            });
        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        subGroup_listView.setLayoutManager(mLayoutManager);

        subGroup_listView.setItemAnimator(new DefaultItemAnimator());
        list_SubGroup = new ArrayList<SubGroup>();

        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts 2000 ms after the pull, and the spinner stops right after the
                // asynchronous request is sent, not when data arrives; the progress dialog covers
                // the actual loading.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSubGroupList(group_id);
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
    }

    /**
     * The detail page gets the group id plus the inherited GET_GROUP_DIALOG_DETAIL as its "type"
     * extra.
     */
    private void openGroupDetailPage(String grp_id) {
        startActivity(new Intent(this, GroupDetailPage.class)
                .putExtra("group_id", grp_id)
                .putExtra("type", GET_GROUP_DIALOG_DETAIL));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate on first start and again whenever the user returns, such as from
        // sub-group creation, so the list reflects server changes.
        getSubGroupList(group_id);
    }

    /**
     * Posts page 1 with an empty keyword for this user and group, with 60-second connect and
     * response timeouts. A non-cancelable dialog blocks the screen until one of the three
     * callbacks dismisses it.
     */
    private void getSubGroupList(String group_id) {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Loading..." , "", true);
        ringProgressDialog.setCancelable(false);
        ringProgressDialog.show();
        params.put("pageNo", 1);
        params.put("user_id", user_id);
        params.put("keyword", "");
        params.put("group_id", group_id);

        System.out.println("**** getSubGroupList api ********* ");
        System.out.println(params);
        client.setConnectTimeout(60000);
        client.setResponseTimeout(60000);
        client.post(ApiBase.BASE_URL_NEW + "Webservice/getSubGroupList", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ringProgressDialog.dismiss();
                System.out.println(response);
                try {
                    int status = response.getInt("status");
                    // Only status 1 with a non-empty "result" array updates the list. Any other
                    // status, or an empty array, hides the RecyclerView but leaves the old entries
                    // in list_SubGroup.
                    if(status == 1) {
                        JSONArray result = response.getJSONArray("result");
                        if(result.length() > 0) {
                            subGroup_listView.setVisibility(View.VISIBLE);
                            // Clearing before refilling keeps repeated refreshes from stacking
                            // duplicate rows.
                            list_SubGroup.clear();
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject object = result.getJSONObject(i);

                                // getString throws if any of the seven keys is missing. For
                                // example, if the third object lacks "image", the loop stops
                                // there; the first two entries stay in the list and remain
                                // displayed, because an adapter was already attached for them.
                                SubGroup entity = new SubGroup(object.getString("id"),
                                        object.getString("dialog_id"),
                                        object.getString("last_message"),
                                        object.getString("last_user"),
                                        object.getString("image"),
                                        object.getString("last_update"),
                                        object.getString("group_name"));

                                list_SubGroup.add(entity);

                                // A fresh adapter over the same list is attached on every
                                // iteration, so after the last item the view shows the full list.
                                final NearByAdapter adapter = new NearByAdapter(list_SubGroup, GroupTopicListActivity.this);
                                subGroup_listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            subGroup_listView.setVisibility(View.GONE);
                        }
                    } else {
                        subGroup_listView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                ringProgressDialog.dismiss();
                System.out.println("**** getSubGroupList api ****fail***** ");
                System.out.println(errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ringProgressDialog.dismiss();
                System.out.println("**** getSubGroupList api ****fail string***** ");
                System.out.println(responseString);
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_group, menu);
        // Keeps a reference to the inflated menu.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_group_action_delete);
        if(group.isAdmin()) {
            menuItem.setTitle(getResources().getString(R.string.delete_group));
            menu.findItem(R.id.menu_group_action_edit).setVisible(true);
            menu.findItem(R.id.menu_group_action_add).setVisible(true);
        } else {
            menuItem.setTitle(getResources().getString(R.string.exit_group));
            menu.findItem(R.id.menu_group_action_edit).setVisible(false);
            menu.findItem(R.id.menu_group_action_add).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The delete item does double duty, so isAdmin() is checked again here to match the title
        // set in onPrepareOptionsMenu. Exiting passes both the user_id string and the current
        // user's Integer id.
        switch (item.getItemId()) {
            case R.id.menu_group_action_delete:
                if(group.isAdmin()) {
                    deleteGroup(GroupTopicListActivity.this, user_id, group_id, "deleteGroup");
                } else {
                    Integer userId = currentUser.getId();
                    exitGroup(GroupTopicListActivity.this, user_id, group_id, userId);
                }
                break;
            case R.id.menu_group_action_edit:
                editGroup(group);
                break;
            case R.id.menu_group_action_add:
                addSubGroup(group_id);
                break;
        }
        // Returns true for every item, including ones not handled above, so they are treated as
        // consumed here.
        return true;
    }

    private void addSubGroup(String group_id) {
        startActivity(new Intent(this, CreateSubGroupActivity.class).putExtra("group_id", group_id));
    }

    private void editGroup(Group mGroup) {
        startActivity(new Intent(this, CreateGroupActivity.class).putExtra("group", mGroup));
        // Finishing closes this screen, so Back from the edit screen does not return to it, and it
        // is not reloaded with the edited group.
        finish();
    }
}
