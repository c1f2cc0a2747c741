/*
 * Shows two lists from the backend, fetched again on every resume: all social users and the friend
 * requests to this user. Each list goes to its adapter together with this fragment, so rows can
 * call back to send a request, accept or reject one, block or report someone, or open a profile.
 * Each action answers through reload, which shows the server's message and, on status 1, runs the
 * row's own update and then fetches both lists again. The list callbacks stop when the body is
 * null or the fragment is no longer added.
 */
package com.veltevio.xchangemall.xchangemall.Fragments.categories;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.BaseResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SocialUserListResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.SocialProfile;
import com.veltevio.xchangemall.xchangemall.activities.social.SocialProfileActivity;
import com.veltevio.xchangemall.xchangemall.adapter.FriendReqAdapter;
import com.veltevio.xchangemall.xchangemall.adapter.SocialAdapter;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The social people: everyone with a social profile, and the friend requests to me. */
public class SocialFragment extends Fragment {
    private Activity activity;
    private String userId;
    private RecyclerView socialRecyclerView, requestRecyclerView;
    private TextView noUserTv, requestsTitleTv;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social, container, false);
        // The activity is kept for the adapters and for opening profiles.
        activity = getActivity();
        userId = MySharedPref.getData(activity, "user_id", "");
        socialRecyclerView = view.findViewById(R.id.socialRecyclerView);
        requestRecyclerView = view.findViewById(R.id.requestRecyclerView);
        noUserTv = view.findViewById(R.id.noUserTv);
        requestsTitleTv = view.findViewById(R.id.requestsTitleTv);
        socialRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        requestRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getAllSocialUserList();
        getAllSocialRequest();
    }

    private void getAllSocialUserList() {
        // Only the user id is sent; the six other arguments are null.
        ApiBase.getClient().getAllSocialUserList(userId, null, null, null, null, null, null).enqueue(new Callback<SocialUserListResponse>() {
            @Override
            public void onResponse(Call<SocialUserListResponse> call, Response<SocialUserListResponse> response) {
                SocialUserListResponse body = response.body();
                // isAdded stops view work when the answer arrives after the fragment has left.
                if (body == null || !isAdded()) {
                    return;
                }
                // A status other than 1 or a null result shows an empty list, with the server's
                // message in noUserTv.
                ArrayList<SocialProfile> list = body.getStatus() == 1 && body.getResult() != null ? body.getResult() : new ArrayList<>();
                noUserTv.setText(body.getMessage());
                noUserTv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                // A new adapter each time replaces the old rows entirely.
                socialRecyclerView.setAdapter(new SocialAdapter(activity, list, SocialFragment.this));
            }

            @Override
            public void onFailure(Call<SocialUserListResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void getAllSocialRequest() {
        ApiBase.getClient().getAllSocialRequest(userId).enqueue(new Callback<SocialUserListResponse>() {
            @Override
            public void onResponse(Call<SocialUserListResponse> call, Response<SocialUserListResponse> response) {
                SocialUserListResponse body = response.body();
                if (body == null || !isAdded()) {
                    return;
                }
                ArrayList<SocialProfile> list = body.getStatus() == 1 && body.getResult() != null ? body.getResult() : new ArrayList<>();
                // The requests header is hidden when there are no requests.
                requestsTitleTv.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                requestRecyclerView.setAdapter(new FriendReqAdapter(activity, list, SocialFragment.this));
            }

            @Override
            public void onFailure(Call<SocialUserListResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /** The server's message; on success the lists are loaded again. */
    private Callback<BaseResposeApi> reload(Runnable onSuccess) {
        return new Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                BaseResposeApi body = response.body();
                // With a null body there is no toast and no refresh.
                if (body == null) {
                    return;
                }
                Toaster.shortToast(body.getMessage());
                if (body.getStatus() == 1) {
                    // The row's own update runs first and without the isAdded check; only the
                    // fetch of both lists is limited to an added fragment.
                    onSuccess.run();
                    if (isAdded()) {
                        getAllSocialUserList();
                        getAllSocialRequest();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                t.printStackTrace();
            }
        };
    }

    /**
     * The heart turns blue only after the server accepts the request with status 1.
     */
    public void sendRequest(SocialProfile profile, ImageView heart) {
        ApiBase.getClient().sendRequest(userId, profile.getUserId())
                .enqueue(reload(() -> heart.setImageResource(R.drawable.ic_blue_heart)));
    }

    public void acceptRejectRequest(int status, String freindRequestId, String myUserId) {
        // The empty update leaves every visual change to the reload of both lists.
        ApiBase.getClient().acceptRejectRequest(freindRequestId, status, myUserId).enqueue(reload(() -> { }));
    }

    public void reportOrBlockUser(int status, SocialProfile profile, ImageView flag, BottomSheetDialog dialog) {
        // The sheet closes at once, before the server answers; on success status 2 shows the green
        // flag and any other status the red one.
        dialog.dismiss();
        ApiBase.getClient().blockUser(userId, profile.getSocialUserId(), status)
                .enqueue(reload(() -> flag.setImageResource(status == 2 ? R.drawable.flag_green : R.drawable.flag_red)));
    }

    public void openSocialProfile(SocialProfile profile) {
        // The request and block statuses go along, so the profile screen starts with them.
        startActivity(new Intent(activity, SocialProfileActivity.class)
                .putExtra("user_id", profile.getUserId())
                .putExtra("request_status", profile.getRequestStatus())
                .putExtra("blockStatus", profile.getBlockStatus()));
    }
}
