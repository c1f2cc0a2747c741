/*
 * Lists the current user's call logs, fetched with Retrofit from getCallLogs each time the screen
 * resumes. onCreate only sets up the RecyclerView. onResume resets callLogList and starts the
 * request. Its callback hides the spinner and then either fills a new CallAdapter or hides the
 * list.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.CallLogsResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.CallLogs;
import com.veltevio.xchangemall.xchangemall.adapter.CallAdapter;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallLogActivity extends CommonQbActivity {

    /**
     * Replaced by the server's list on each successful non-empty response, so it holds only the
     * latest fetch.
     */
    List<CallLogs> callLogList;
    private ProgressBar ringProgressDialog;
    RecyclerView call_listview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log);
        call_listview = findViewById(R.id.recycler_view);
        ringProgressDialog = findViewById(R.id.ringProgressDialog);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        call_listview.setLayoutManager(mLayoutManager);
        call_listview.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate refreshes the list whenever the user returns
        // from another screen.
        callLogList = new ArrayList<>();
        getCallLogs();
    }


    //Call Logs
    private void getCallLogs() {
        ringProgressDialog.setVisibility(View.VISIBLE);
        // The request is enqueued, so the callback runs later on the main thread, where it may
        // update views.
        Call<CallLogsResponse> call = ApiBase.getClient().getCallLogs(currentUser.getId());
        call.enqueue(new Callback<CallLogsResponse>() {
            @Override
            public void onResponse(Call<CallLogsResponse> call, Response<CallLogsResponse> response) {
                ringProgressDialog.setVisibility(View.GONE);
                CallLogsResponse callLogsResponse = response.body();
                // A null body, as on an HTTP error, or a status other than 1 leaves the list as it
                // was; only the spinner is hidden.
                if (callLogsResponse != null && callLogsResponse.getStatus() == 1) {
                    List<CallLogs> callLogs = callLogsResponse.getCallLogs();

                    if (callLogs.size() > 0) {
                        call_listview.setVisibility(View.VISIBLE);

                        if (callLogList != null) {
                            callLogList.clear();
                        }

                        callLogList = callLogs;

                        // A new adapter is built for each response rather than updating the
                        // previous one.
                        CallAdapter adapter = new CallAdapter(callLogList, CallLogActivity.this);
                        call_listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        call_listview.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallLogsResponse> call, Throwable t) {
                ringProgressDialog.setVisibility(View.GONE);
                t.printStackTrace();
            }
        });
    }
}
