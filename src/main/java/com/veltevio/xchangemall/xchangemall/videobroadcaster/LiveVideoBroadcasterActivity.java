/*
 * Drives one broadcast through the backend. A click with no streamId asks ApiBase to create a
 * social broadcast; a click or back press while a streamId is set asks it to end the broadcast and
 * then closes the screen. streamId is the only state that tells a live broadcast from an idle one.
 * The button is disabled while a request is in flight and re-enabled on every outcome except a
 * successful end, which finishes the activity instead.
 */
package com.veltevio.xchangemall.xchangemall.videobroadcaster;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.BaseResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.StreamResponse;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Broadcasts a live showcase (extras post_id, tag = VIDEO or "audio"): the button starts the stream on the
 * backend and stops it. Camera capture and the RTMP publisher are a device: here a plain stand-in, a preview
 * area (video only) and the stream's state.
 */
public class LiveVideoBroadcasterActivity extends AppCompatActivity {
    static final String RTMP_URL = "rtmp://app.example/live/";
    private String postId, streamId;
    private TextView statusTv;
    private Button broadcastBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video_broadcaster);
        postId = getIntent().getStringExtra("post_id");
        // Any tag other than VIDEO, including a missing one, hides the preview.
        boolean video = NetworkClass.VIDEO.equals(getIntent().getStringExtra("tag"));
        findViewById(R.id.camera_preview).setVisibility(video ? View.VISIBLE : View.GONE);
        statusTv = findViewById(R.id.stream_status);
        broadcastBtn = findViewById(R.id.toggle_broadcasting);
        broadcastBtn.setOnClickListener(v -> {
            if (streamId == null) {
                startBroadcast();
            } else {
                stopBroadcast();
            }
        });
    }

    private void startBroadcast() {
        broadcastBtn.setEnabled(false);
        // The name joins the post id and the current time in milliseconds; for example, post 42 at
        // time 123456 gives stream_42_123456, and the publish URL appends that name to RTMP_URL.
        String streamName = "stream_" + postId + "_" + System.currentTimeMillis();
        // A missing user id is sent as an empty string.
        String userId = MySharedPref.getData(this, "user_id", "");
        ApiBase.getClient().createSocialBroadcast(userId, streamName, RTMP_URL + streamName, postId).enqueue(new Callback<StreamResponse>() {
            @Override
            public void onResponse(Call<StreamResponse> call, Response<StreamResponse> response) {
                broadcastBtn.setEnabled(true);
                StreamResponse stream = response.body();
                // Only a body with status 1 counts as started. A body with another status shows
                // the server's message, and a missing body, as with an HTTP error, shows
                // broadcast_failed. In both failure cases streamId stays null, so the next click
                // tries again.
                if (stream != null && stream.getStatus() == 1) {
                    streamId = stream.getStreamId();
                    statusTv.setText(R.string.broadcast_live);
                    broadcastBtn.setText(R.string.broadcast_stop);
                } else {
                    Toaster.shortToast(stream != null ? stream.getMessage() : getString(R.string.broadcast_failed));
                }
            }

            @Override
            public void onFailure(Call<StreamResponse> call, Throwable t) {
                broadcastBtn.setEnabled(true);
                Toaster.shortToast(t.getMessage());
            }
        });
    }

    private void stopBroadcast() {
        broadcastBtn.setEnabled(false);
        ApiBase.getClient().endBroadcast(streamId).enqueue(new Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                // Any HTTP response, even an error, counts as ended; only a network failure keeps
                // streamId, so the user can try to stop again.
                streamId = null;
                finish();
            }

            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                broadcastBtn.setEnabled(true);
                Toaster.shortToast(t.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (streamId != null) {
            stopBroadcast();
        } else {
            super.onBackPressed();
        }
    }
}
