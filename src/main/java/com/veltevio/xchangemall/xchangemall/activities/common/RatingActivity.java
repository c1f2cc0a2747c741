/*
 * Lets the logged-in user rate a post: the extras set the heading and the target, and submit sends
 * the rating bar's value with the stored user id, closing the screen when the backend accepts it.
 */
package com.veltevio.xchangemall.xchangemall.activities.common;

import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.BaseResposeApi;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Rates a post (extras "post_id", "username" of its owner) for the logged-in user through post_ratings. */
public class RatingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        String post_id = getIntent().getStringExtra("post_id");
        ((TextView) findViewById(R.id.rate_title)).setText("Rate the post of " + getIntent().getStringExtra("username"));
        RatingBar ratingBar = findViewById(R.id.ratingBar);
        // The parent category id is read from the intent on each tap, while the post id was read
        // once above. The user id is empty when nobody is logged in. The cast truncates the bar's
        // float, so half stars are dropped: 3.5 is sent as 3.
        findViewById(R.id.submit_btn).setOnClickListener(v -> ApiBase.getClient()
                .ratePost(getIntent().getStringExtra("parent_category_id"), post_id,
                        MySharedPref.getData(this, "user_id", ""), (int) ratingBar.getRating())
                .enqueue(new Callback<BaseResposeApi>() {
                    @Override
                    public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                        BaseResposeApi body = response.body();
                        // No body gives no feedback at all; a status other than 1 toasts the
                        // message and keeps the screen open for another try.
                        if (body == null) return;
                        Toaster.shortToast(body.getMessage());
                        if (body.getStatus() == 1) finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                        t.printStackTrace();
                    }
                }));
    }
}
