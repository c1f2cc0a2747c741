/*
 * Serves two screens from one activity, chosen by the "method_name" extra, which also becomes the
 * title. For any name other than the my_message string, it hands the whole content area to a
 * MyFavorites fragment and stops. For my messages, it builds its own layout, fetches the user's
 * messages and lists them through MyMessageAdapter. openFullMessageView fills and reveals the
 * overlay that the close button hides again. Its views are only looked up in the message branch,
 * so on the favourites screen they stay null.
 */
package com.veltevio.xchangemall.xchangemall.activities.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltevio.xchangemall.xchangemall.Fragments.MyFavorites;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.MessageResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Message;
import com.veltevio.xchangemall.xchangemall.activities.BaseActivity;
import com.veltevio.xchangemall.xchangemall.adapter.MyMessageAdapter;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows what the extra method_name names: my messages (the message push opens it so) or my favourites.
 */
public class FavoritesActivity extends BaseActivity {
    private View msgView;
    private TextView senderTV, msg_TV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("method_name");
        setTitle(name);
        if (!getString(R.string.my_message).equals(name)) {
            // Only on a first creation: after a recreation the fragment manager restores the
            // MyFavorites fragment itself, and adding another would stack a second copy over it.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFavorites()).commit();
            }
            return;
        }
        setContentView(R.layout.fragment_my_favorite);
        msgView = findViewById(R.id.msgView);
        senderTV = findViewById(R.id.senderTV);
        msg_TV = findViewById(R.id.msg_TV);
        // The layout's reply button is hidden, so this screen only reads messages.
        findViewById(R.id.btn_reply).setVisibility(View.GONE);
        findViewById(R.id.close_msg_btn).setOnClickListener(v -> msgView.setVisibility(View.GONE));
        // The user id comes from shared preferences and is an empty string when nobody is logged
        // in.
        ApiBase.getClient().getUserMessages(2, MySharedPref.getData(this, "user_id", "")).enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                MessageResponse body = response.body();
                // A missing body or message list leaves the list without an adapter; a network
                // failure is only logged.
                if (body != null && body.getMessage() != null) {
                    ((ListView) findViewById(R.id.favlist)).setAdapter(
                            new MyMessageAdapter(FavoritesActivity.this, body.getMessage(), false, null));
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void openFullMessageView(Message message) {
        senderTV.setText(message.getSender());
        msg_TV.setText(message.getMessage());
        msgView.setVisibility(View.VISIBLE);
    }

    @Override
    protected View getSnackbarAnchorView() {
        return null;
    }
}
