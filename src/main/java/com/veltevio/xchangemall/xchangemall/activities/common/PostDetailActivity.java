/*
 * Shows one post and the actions allowed on it. onCreate only reads the post id and the stored
 * user id. onResume fetches the detail each time the screen comes back, so returning from an edit
 * or rating screen shows fresh data. show fills the text, the media slider and the buttons, and
 * whether the stored user id equals the post's owner id decides which pair of buttons appears.
 * Edit opens the screen that editScreen picks by root category, and delete finishes the activity
 * once the backend reports success.
 */
package com.veltevio.xchangemall.xchangemall.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.veltevio.xchangemall.xchangemall.Constants.ConstCategory;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.BaseResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.Post;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.PostDetail;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.PostDetailResponse;
import com.veltevio.xchangemall.xchangemall.activities.business_page.EditSevicesActivity;
import com.veltevio.xchangemall.xchangemall.activities.job_Activities.EditJobsActivity;
import com.veltevio.xchangemall.xchangemall.activities.property.EditPropertyActivity;
import com.veltevio.xchangemall.xchangemall.adapter.SliderAdapter;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import me.relex.circleindicator.CircleIndicator;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One post (get_post_details, extra "post_id"): its media and text; the owner may edit or delete
 * it, anyone else rate or buy it (buying needs a login).
 */
public class PostDetailActivity extends NetworkClass {
    private String post_id, user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        post_id = getIntent().getStringExtra("post_id");
        // Empty when nobody is logged in, which is what the rate and buy handlers test before
        // acting.
        user_id = MySharedPref.getData(this, "user_id", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiBase.getClient().getPostDetail(user_id, post_id).enqueue(new Callback<PostDetailResponse>() {
            @Override
            public void onResponse(Call<PostDetailResponse> call, Response<PostDetailResponse> response) {
                PostDetailResponse body = response.body();
                // Status is a boxed Integer, so it is null-checked before being compared with 1.
                if (body != null && body.getStatus() != null && body.getStatus() == 1) {
                    show(body.getPostDetail());
                } else {
                    // Without a body the fixed text is shown; otherwise the backend's own message
                    // explains why the post is not shown.
                    Toaster.shortToast(body == null ? "Post not available" : body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<PostDetailResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void show(PostDetail d) {
        // A null or empty title falls back to the business name, e.g. a title of "" shows the
        // business name instead.
        String title = d.getTitle() == null || d.getTitle().isEmpty() ? d.getBusinessName() : d.getTitle();
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.price)).setText(d.getPrice() + " " + d.getCurrencyCode());
        ((TextView) findViewById(R.id.owner)).setText("By " + d.getFirstName());
        ((TextView) findViewById(R.id.rating)).setText("Rating: " + d.getPostRating());
        ((TextView) findViewById(R.id.address)).setText(d.getAddress());
        ((TextView) findViewById(R.id.description)).setText(d.getDescription());
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new SliderAdapter(this, d.getPostVideo()));
        ((CircleIndicator) findViewById(R.id.indicator)).setViewPager(pager);

        // A visitor who is not logged in has an empty id, so for any post with a non-empty owner
        // id they see rate and buy, whose handlers then ask for a login.
        boolean own = user_id.equals(d.getUserId());
        View edit = findViewById(R.id.edit_btn), delete = findViewById(R.id.delete_btn);
        View rate = findViewById(R.id.rate_btn), buy = findViewById(R.id.buy_btn);
        edit.setVisibility(own ? View.VISIBLE : View.GONE);
        delete.setVisibility(own ? View.VISIBLE : View.GONE);
        rate.setVisibility(own ? View.GONE : View.VISIBLE);
        buy.setVisibility(own ? View.GONE : View.VISIBLE);
        // The whole detail is serialised with Gson into the "post_detail" extra instead of passing
        // the post id alone.
        edit.setOnClickListener(v -> startActivity(new Intent(this, editScreen(d.getParentCategory()))
                .putExtra("post_detail", new Gson().toJson(d))));
        delete.setOnClickListener(v -> deletePost());
        rate.setOnClickListener(v -> {
            if (user_id.isEmpty()) {
                // Not logged in: NetworkClass's warning is shown instead of the rating screen, and
                // nothing is started.
                OpenWarning(this);
                return;
            }
            startActivity(new Intent(this, RatingActivity.class).putExtra("user_id", d.getUserId())
                    .putExtra("post_id", post_id).putExtra("username", d.getFirstName())
                    .putExtra("parent_category_id", d.getParentCategory()));
        });
        buy.setOnClickListener(v -> {
            if (user_id.isEmpty()) {
                OpenWarning(this);
                return;
            }
            // Round-tripping through JSON turns the PostDetail into a Post by matching field
            // names, since buyItem takes a Post.
            Gson gson = new Gson();
            buyItem(d.getPrice(), gson.fromJson(gson.toJson(d), Post.class), user_id, d.getCurrencyCode());
        });
    }

    /**
     * Services, jobs and both property roots each get their own editor; any other category opens
     * the general EditPostActivity. The switch compares the String with equals.
     */
    private static Class<?> editScreen(String parentCategory) {
        switch (parentCategory) {
            case ConstCategory.SERVICES_ROOT: return EditSevicesActivity.class;
            case ConstCategory.JOBS_ROOT: return EditJobsActivity.class;
            case ConstCategory.PROPERTY_RENTAL_ROOT: case ConstCategory.PROPERTY_SALE_ROOT: return EditPropertyActivity.class;
            default: return EditPostActivity.class;
        }
    }

    private void deletePost() {
        ApiBase.getClient().deletePost(user_id, post_id).enqueue(new Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                BaseResposeApi body = response.body();
                if (body == null) return;
                Toaster.shortToast(body.getMessage());
                // Only status 1 closes the screen; any other status leaves it open with the
                // backend's message toasted.
                if (body.getStatus() == 1) finish();
            }

            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
