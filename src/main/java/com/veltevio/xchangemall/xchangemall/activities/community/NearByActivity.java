/*
 * Lists users near the current user, fetched page by page from the getNearByUser web call and
 * appended to one list. onStart starts over with an empty list at page 1, and the more button asks
 * for the next page. The totalPages value in each response decides whether that button stays. A
 * ProgressBar is shown for each request and hidden in every callback.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.adapter.NearByAdapter;
import com.veltevio.xchangemall.xchangemall.beans.NearByUser;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearByActivity extends CommonQbActivity{
    RecyclerView msg_listview;
    /**
     * Created fresh in onStart and only appended to afterwards, so it holds every page loaded
     * since the screen last started.
     */
    ArrayList<NearByUser> list_chat ;
    /**
     * The page last requested; the more button raises it by one before fetching.
     */
    private int pageNo = 1;
    private ProgressBar ringProgressDialog;
    private Button btn_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log);
        msg_listview = findViewById(R.id.recycler_view);
        ringProgressDialog = findViewById(R.id.ringProgressDialog);
        btn_more = findViewById(R.id.btn_more);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        msg_listview.setLayoutManager(mLayoutManager);
        msg_listview.setItemAnimator(new DefaultItemAnimator());

        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNo = pageNo + 1;
                getNearByUsers(pageNo);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Coming back to the screen drops the loaded pages and starts again at page 1.
        list_chat = new ArrayList<>();
        pageNo = 1;
        getNearByUsers(pageNo);
    }

    /**
     * The final pageNo parameter shadows the field, so the callback compares totalPages against
     * the page this request asked for.
     */
    private void getNearByUsers(final int pageNo) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        ringProgressDialog.setVisibility(View.VISIBLE);
        params.put("pageNo", pageNo);
        params.put("user_id", user_id);
        client.setConnectTimeout(60 * 1000);
        client.setResponseTimeout(60 * 1000);
        client.post(ApiBase.BASE_URL_NEW + "Webservice/getNearByUser", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ringProgressDialog.setVisibility(View.GONE);
                try {
                    int status = response.getInt("status");
                    int totalPages = response.getInt("totalPages");
                    // On the last page, e.g. page 3 of 3, the more button is hidden. With
                    // totalPages 0 it is shown with the text "Result not found". For earlier pages
                    // its visibility is left as it was.
                    if (pageNo == totalPages) {
                        btn_more.setVisibility(View.GONE);
                    } else if (totalPages == 0) {
                        btn_more.setVisibility(View.VISIBLE);
                        btn_more.setText("Result not found");
                    }

                    // A status other than 1, or an empty page, hides the whole list, including
                    // rows from earlier pages.
                    if (status == 1) {
                        JSONArray array = response.getJSONArray("result");
                        if (array.length() > 0) {
                            msg_listview.setVisibility(View.VISIBLE);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // The name joins the first and last names with a space; the
                                // distance joins the number and unit with no space, e.g. "2.5" and
                                // "km" give "2.5km".
                                NearByUser mUser = new NearByUser(
                                        object.getString("id"),
                                        object.getString("quickblox_id"),
                                        object.getString("first_name") + " " + object.getString("last_name"),
                                        object.getString("profile_photo"),
                                        object.getString("distance") + object.getString("distaceUnit"));
                                list_chat.add(mUser);
                                // A new adapter over the whole list is set after each row is
                                // appended, so after the loop the view shows every row loaded so
                                // far.
                                final NearByAdapter adapter = new NearByAdapter(list_chat, NearByActivity.this, "NearByUser");
                                msg_listview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            msg_listview.setVisibility(View.GONE);
                        }
                    } else {
                        msg_listview.setVisibility(View.GONE);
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
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                ringProgressDialog.setVisibility(View.GONE);
            }
        });
    }
}
