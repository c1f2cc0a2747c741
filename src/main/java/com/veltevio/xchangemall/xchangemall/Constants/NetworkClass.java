/*
 * An AppCompatActivity base: its instance helpers (toasts, one reusable progress dialog, saving
 * the GPS location, buying, reporting a payment, opening a profile) need a running screen, while
 * its static helpers take the activity or context as an argument. Category data passes through one
 * shared static JSONArray: getCategories replaces it when the backend answers with status 1, and
 * getListData reads it, so getListData sees whatever the last successful load left, or an empty
 * array before one. Every network call is asynchronous and answers later in a callback, and most
 * failures are only printed. logoutUser tears down the session in a fixed order that ends at the
 * splash screen.
 */
package com.veltevio.xchangemall.xchangemall.Constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallbackImpl;
import com.veltevio.xchangemall.xchangemall.Fragments.categories.SocialFragment;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.BaseResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SocialProfileResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.Post;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.ResposeApi;
import com.veltevio.xchangemall.xchangemall.activities.main.LoginActivity;
import com.veltevio.xchangemall.xchangemall.activities.main.QbUsersDbManager;
import com.veltevio.xchangemall.xchangemall.activities.main.SplashScreen;
import com.veltevio.xchangemall.xchangemall.activities.social.CreateSocialPageActivity;
import com.veltevio.xchangemall.xchangemall.activities.social.SocialProfileActivity;
import com.veltevio.xchangemall.xchangemall.beans.Categories;
import com.veltevio.xchangemall.xchangemall.other.GPSTracker;
import com.veltevio.xchangemall.xchangemall.other.GeocodingLocation;
import com.veltevio.xchangemall.xchangemall.other.QBResRequestExecutor;
import com.veltevio.xchangemall.xchangemall.qb.SharedPrefsHelper;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.veltevio.xchangemall.xchangemall.qb.services.CallService;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Base of the app's screens and home of the helpers they share. */
public class NetworkClass extends AppCompatActivity {

    public static final String VIDEO = "video";
    /** The category list from the backend ({id, title, parent_id} each), as last loaded by getCategories. */
    public static JSONArray allCategories = new JSONArray();

    /**
     * Created on the first showProgressDialog and then reused, so later calls only change its
     * message; it is not cancelable, so it stays up until hideProgressDialog dismisses it.
     */
    private ProgressDialog progressDialog;

    public void ShowShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is bound to the activity passed on the first call; later calls reuse it whatever
     * activity they pass, and only set the new message.
     */
    public void showProgressDialog(@StringRes int messageId, Activity activity) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(activity.getString(messageId));
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden, so every completion
     * path may call it.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Stores where the user is: userLat, userLong and the city as currentCity and currentLocation. */
    public void saveLocation() {
        // GPSTracker supplies the coordinates, and the city is then looked up from them through
        // GeocodingLocation.
        GPSTracker gps = new GPSTracker(this);
        double lat = gps.getLatitude();
        double lng = gps.getLongitude();
        String city = GeocodingLocation.getAddressFromLatlng(new LatLng(lat, lng), this, 0);
        // Coordinates are stored as their String.valueOf text, e.g. a latitude of 12.5 is saved as
        // "12.5".
        MySharedPref.saveData(this, "userLat", String.valueOf(lat));
        MySharedPref.saveData(this, "userLong", String.valueOf(lng));
        // A null lookup result is stored as an empty string under both city keys, so readers of
        // these keys never get null from this method.
        MySharedPref.saveData(this, "currentCity", city == null ? "" : city);
        MySharedPref.saveData(this, "currentLocation", city == null ? "" : city);
    }

    /** The guest's "please log in" prompt. */
    public static void OpenWarning(final Activity activity) {
        // The positive button opens LoginActivity on top of the caller; the negative button has a
        // null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.login_required_title)
                .setMessage(R.string.login_required_message)
                .setPositiveButton(R.string.login_btn, (dialog, which) -> activity.startActivity(new Intent(activity, LoginActivity.class)))
                .setNegativeButton(R.string.cancel_btn, null)
                .show();
    }

    public static void hideKeyboard(Activity activity) {
        // With nothing focused there is no view to take a window token from, so a fresh View
        // stands in for the call below.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Buying an item: the price goes through currency_change, then PayPal checkout (PayPalOrderCallback). */
    public void buyItem(String price, Post item, String userId, String currencyCode) {
        // This method never dismisses the dialog; it is passed to PayPalOrderCallback together
        // with the price, item, user and currency code.
        ProgressDialog dialog = ProgressDialog.show(this, "Please wait ...", "Processing ...", true);
        ApiBase.getClient().currencyChange(price, currencyCode)
                .enqueue(new PayPalOrderCallback(this, dialog, price, item, userId, currencyCode));
    }

    /** Backend logout, chat sign-out, stored user cleared, then back to the start. */
    public static void logoutUser(final Context context, QBResRequestExecutor requestExecutor, boolean b) {
        Context app = context.getApplicationContext();
        // The user id is read here, before MySharedPref.clearData below wipes it; the request is
        // not awaited and its answer is ignored.
        ApiBase.getClient().logoutUser(MySharedPref.getData(app, "user_id", "")).enqueue(new Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
            }

            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                t.printStackTrace();
            }
        });
        // Chat sign-out and logout are started without waiting; the empty callbacks discard their
        // results.
        requestExecutor.signOut(new QBEntityCallbackImpl<>());
        QBChatService.getInstance().logout(new QBEntityCallbackImpl<>());
        app.stopService(new Intent(app, CallService.class));
        // Both preference stores and the local user database are cleared, so the next screen finds
        // no stored user.
        SharedPrefsHelper.getInstance().clearAllData();
        MySharedPref.clearData(app);
        QbUsersDbManager.getInstance(app).clearDB();
        // Also drops the signed-in user held in memory, which the stores above do not cover.
        ConstCategory.signinUser = null;
        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK
        // removes every existing screen, so back cannot return to the logged-out session.
        app.startActivity(new Intent(app, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** Loads the category list (the seeded ones and the user's own) into allCategories. */
    public static void getCategories(Activity activity, String userId) {
        // The request is posted as form params and answers later, so a caller that reads
        // allCategories right after this call still sees the previous list.
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        new AsyncHttpClient().post(ApiBase.BASE_URL_NEW + "Webservice/get_categories", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Only a status of 1 together with a result array replaces the list; any other
                // answer keeps the previous one.
                JSONArray result = response.optJSONArray("result");
                if (response.optInt("status") == 1 && result != null) {
                    allCategories = result;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed request leaves allCategories as it was.
                throwable.printStackTrace();
            }
        });
    }

    /** Fills out with the children of parentId from allCategories; when selected is given, their ids go into it too. */
    public static void getListData(String parentId, ArrayList<Categories> out, Activity activity, ArrayList<String> selected) {
        // out is emptied first, so repeated calls do not stack rows.
        out.clear();
        for (int i = 0; i < allCategories.length(); i++) {
            JSONObject c = allCategories.optJSONObject(i);
            // Matching compares strings exactly, e.g. parentId "12" picks every entry whose
            // parent_id is "12".
            if (parentId.equals(c.optString("parent_id"))) {
                out.add(new Categories(c.optString("id"), c.optString("title")));
                // Each matching id is added to selected at most once; when selected is null, this
                // step is skipped.
                if (selected != null && !selected.contains(c.optString("id"))) {
                    selected.add(c.optString("id"));
                }
            }
        }
    }

    /** The "personal" tile: with a social profile, the social people and one's own profile on top; else the create page. */
    public static void checkSocialProfileExistence(String userId, FragmentManager fm, Activity activity) {
        ApiBase.getClient().getSocialUsersDetail(userId).enqueue(new Callback<SocialProfileResponse>() {
            @Override
            public void onResponse(Call<SocialProfileResponse> call, Response<SocialProfileResponse> response) {
                SocialProfileResponse r = response.body();
                // A null body, e.g. from an HTTP error, counts the same as a status other than 1:
                // no profile, so the create page opens.
                boolean exists = r != null && r.getStatus() == 1;
                if (exists) {
                    // SocialFragment replaces the allCategeries container, which back can undo,
                    // and the user's own profile opens on top of it.
                    fm.beginTransaction().replace(R.id.allCategeries, new SocialFragment()).addToBackStack(null).commit();
                    activity.startActivity(new Intent(activity, SocialProfileActivity.class).putExtra("user_id", userId));
                } else {
                    activity.startActivity(new Intent(activity, CreateSocialPageActivity.class));
                }
            }

            @Override
            public void onFailure(Call<SocialProfileResponse> call, Throwable t) {
                // On failure nothing changes on screen.
                t.printStackTrace();
            }
        });
    }

    /** Reports a captured PayPal payment to the backend (/paypal/paymentSuccess). */
    public void sendPaymentDetailToServer(String orderId, String payerId, String state, String postId, String userId, String paymentFor, String price, String currency, String postName) {
        ProgressDialog dialog = ProgressDialog.show(this, "Processing Payment ...", "", true);
        // The arguments go to savePaymentStatus by position, so their order has to match its
        // parameter list.
        ApiBase.getClient().savePaymentStatus(postId, userId, paymentFor, orderId, currency, price, postName, postId, payerId, state)
                .enqueue(new Callback<ResposeApi>() {
                    @Override
                    public void onResponse(Call<ResposeApi> call, Response<ResposeApi> response) {
                        // Dismissed first on every answer, including one with a null body.
                        dialog.dismiss();
                        ResposeApi body = response.body();
                        if (body != null && body.getStatus() == 1) {
                            Toaster.shortToast("Payment Successful");
                        } else if (body != null) {
                            Toaster.longToast(body.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResposeApi> call, Throwable t) {
                        t.printStackTrace();
                        dialog.dismiss();
                    }
                });
    }

    /** Opens the person's profile (contacts' "view profile", a private chat's title). */
    public void getUserProfile(String userId) {
        startActivity(new Intent(this, SocialProfileActivity.class).putExtra("user_id", userId));
    }

    /** The share sheet with the app's name and its store link. */
    public static void shareApplication(Activity activity) {
        // The text is the store address built from this package name, and createChooser shows the
        // system picker titled with the app name.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.app_name)));
    }
}
