/*
 * Runs the shared social-login flow that screens extending this activity use, tying Facebook or
 * Google sign-in to the app's own server and to QuickBlox chat. A Facebook login or a Google
 * sign-in result produces a name, email, photo URL and social id, which login_with_social posts to
 * the server. On success the returned user goes into ConstCategory.signinUser and several
 * MySharedPref keys, and a QBUser rebuilt from those keys is signed in, or signed up after a 401.
 * The QuickBlox id is then sent back to the server, and the user either goes straight to
 * MainActivity or is first asked for an email when the server account has none.
 */
package com.veltevio.xchangemall.xchangemall.activities.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;
import com.veltevio.xchangemall.XchangemallApplication;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.Constants.ConstCategory;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.BaseResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.LoginResponse;
import com.veltevio.xchangemall.xchangemall.other.GPSTracker;
import com.veltevio.xchangemall.xchangemall.other.GooglePlayServicesHelper;
import com.veltevio.xchangemall.xchangemall.other.QBResRequestExecutor;
import com.veltevio.xchangemall.xchangemall.qb.SharedPrefsHelper;
import com.veltevio.xchangemall.xchangemall.qb.services.CallService;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.SubscribePushStrategy;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBNotificationChannel;
import com.quickblox.messages.model.QBSubscription;
import com.quickblox.messages.services.SubscribeService;
import com.quickblox.users.model.QBUser;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base activity holding the login plumbing; subclasses supply the buttons and call loginFacebook
 * or handleSignInResult, and everything after that is handled here.
 */
public class LoginBaseActivity extends NetworkClass {

    //************************* facebook *********************//
    private String email = "";
    /**
     * Created in onCreate and fed every activity result, so the Facebook login dialog can report
     * back to the callback field.
     */
    private CallbackManager callbackManager;
    //************************* google Plus ******************//
    public GoogleApiClient mGoogleApiClient;

    //********** QuickBlox
    public static String user_name;
    /**
     * Last QuickBlox user signed in or signed up here, stored with the password set so it can be
     * saved and reused for the chat service.
     */
    public QBUser userForSave;
    /**
     * Shared executor from the application object; all QuickBlox sign-in and sign-up calls go
     * through it.
     */
    public QBResRequestExecutor requestExecutor;
    /**
     * Singleton store for the QuickBlox user and login flags; startMainActivity reads the saved
     * QBUser back from it.
     */
    public SharedPrefsHelper sharedPrefsHelper;
    public GooglePlayServicesHelper googlePlayServicesHelper;

    /**
     * Forwards every result to the Facebook callback manager, including results that do not belong
     * to the Facebook flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook callback never fires, and the login button appears
        // to do nothing.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Sets up the Facebook callback manager before any login can start, takes the QuickBlox
     * helpers, and loads categories as soon as the screen opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //** Call fb
        intializeFb();

        // Must be assigned before any sign-in path runs, since signInCreatedUser and
        // startSignUpNewUser use it without a null check.
        requestExecutor = XchangemallApplication.getInstance().getQbResRequestExecutor();
        sharedPrefsHelper = SharedPrefsHelper.getInstance();
        googlePlayServicesHelper = new GooglePlayServicesHelper();


        // Category loading is inherited from NetworkClass and runs with an empty second argument.
        getCategories(this,"");

    }

    /**
     * Replaces the callback manager, so the Facebook button's callback must be registered again
     * afterwards, which loginFacebook does on every click.
     */
    public void intializeFb() {
        callbackManager = CallbackManager.Factory.create();
    }

    //************** Login via fb profile
    void loginFacebook(LoginButton xbtn_facebook) {
        // Logging out first drops any cached Facebook session, so each click opens a fresh login.
        LoginManager.getInstance().logOut();
        // Email is requested so that getFBProfile can read it; if the user refuses it, the profile
        // simply lacks that field.
        xbtn_facebook.setPermissions("email", "public_profile");
        xbtn_facebook.registerCallback(callbackManager, callback);
        // Triggers the SDK button programmatically, so a custom view can start the Facebook flow.
        xbtn_facebook.performClick();
    }

    /**
     * Only a successful login continues the flow; cancel and error just print a line and leave the
     * screen as it is.
     */
    private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            // The token from the login result authorises the Graph profile request made next.
            AccessToken accessToken = loginResult.getAccessToken();
            getFBProfile(accessToken);
        }

        @Override
        public void onCancel() {
            System.out.println("Cancel");
        }

        @Override
        public void onError(FacebookException error) {
            System.out.println("Error");

        }
    };

    /**
     * Asks the Graph API for the fields set below and hands the parsed profile to
     * login_with_social with social type "2".
     */
    private void getFBProfile(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the request failed, and the login silently stops
                        // here with no dialog shown.
                        if (object == null) {
                            return;
                        }
                        Log.d("TAG", object.toString());
                        Log.d("TAG", response.getRawResponse());

                        String first_name = "";
                        String last_name = "";
                        String email = "";
                        String id = "";
                        String profile_pic = "";

                        // Fields are read in order, and a missing one throws and skips the rest;
                        // email is read last, so an account without email still keeps its name, id
                        // and picture URL, and email stays "".
                        try {
                            first_name = object.getString("first_name");
                            last_name = object.getString("last_name");
                            id = object.getString("id");
                            // The picture URL is built from the Facebook id, so it is only
                            // meaningful when id was parsed.
                            profile_pic = "https://graph.facebook.com/" + id + "/picture?type=normal";
                            email = object.getString("email");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // With both names missing this yields a single space; login_with_social
                        // then sends empty first and last names.
                        String userName = first_name + " " + last_name;
                        String facebookId = id;
                        String loginType = "2";

                        login_with_social(email, userName, profile_pic, facebookId, loginType, LoginBaseActivity.this);

                    }
                });
        Bundle parameters = new Bundle();
        // Only these fields are requested, and the picture is derived from the id instead of being
        // fetched.
        parameters.putString("fields", "first_name,last_name,email,id");
        request.setParameters(parameters);
        request.executeAsync();
    }

    //************** dialog to enter email for those who have signed up via social account
    private void openDialogForEmail() {
        // The dialog cannot be cancelled, so the user can only leave it by submitting an email
        // that the server accepts.
        Dialog dialog = new Dialog(LoginBaseActivity.this, R.style.Theme_AppCompat_DayNight_Dialog);
        dialog.setContentView(R.layout.email_box);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final EditText edittext_msg = (EditText) dialog.findViewById(R.id.et_message);


        Button send_btn = (Button) dialog.findViewById(R.id.send_btn);
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects an empty field only; any non-empty text is sent as the email without
                // format checks.
                if (edittext_msg.getText().toString().length() == 0) {
                    edittext_msg.setError("Mandatory field");
                } else {
                    // The class field email is set here, while the local email variables elsewhere
                    // shadow it.
                    email = edittext_msg.getText().toString();
                    edittext_msg.setError(null);
                    updateUserInfo(email, dialog);
                }
            }
        });
    }


    /**
     * Stores the email locally first, then sends it with the signed-in user's server id and
     * QuickBlox id, and only goes on to MainActivity when the server reports success.
     */
    protected void updateUserInfo(String email, final Dialog dialog) {
        // The email is saved even when the server later rejects it, so the local copy can differ
        // from the server.
        MySharedPref.saveData(this, "user_email", email);
        System.out.println(" ------social login -------- ");
        System.out.println(ConstCategory.signinUser.getId());
        System.out.println(ConstCategory.signinUser.getQuickbloxId());
        System.out.println(email);
        // Depends on ConstCategory.signinUser already having its QuickBlox id, which both sign-in
        // paths set before opening the email dialog.
        Call<BaseResposeApi> call = ApiBase.getClient().updateUserInfo(ConstCategory.signinUser.getId(), ConstCategory.signinUser.getQuickbloxId(), email);
        call.enqueue(new Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                BaseResposeApi answer = response.body();
                // An empty body returns without a message and leaves the email dialog open for
                // another try.
                if (answer == null) {
                    return;
                }
                // Status 0 means rejection; the server message is shown and the dialog stays up.
                if (answer.getStatus() == 0) {
                    ShowShortToast(LoginBaseActivity.this, answer.getMessage());
                } else {

                    dialog.dismiss();
                    startMainActivity();
                    System.out.println("--------- email updated---------");

                }

            }

            // On network failure only the inherited progress dialog is hidden, and the email
            // dialog remains for retry.
            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }


    /**
     * Reached when QuickBlox sign-in answers 401; it creates the account, then does the same
     * bookkeeping as a normal sign-in.
     */
    public void startSignUpNewUser(final QBUser newUser) {
        System.out.println("--- register user --- " + newUser);
        showProgressDialog(R.string.dlg_creating_new_user, LoginBaseActivity.this);
        requestExecutor.signUpNewUser(newUser, new QBEntityCallback<QBUser>() {
                    @Override
                    public void onSuccess(QBUser result, Bundle params) {
                        // The external id was set from the stored "user_id", so the server
                        // receives the new QuickBlox id for the same app user.
                        subscribeToPush();
                        sendQbIdToServer(result.getId(), result.getExternalId());

                        // Starts the chat service right away for the new account, unlike the
                        // sign-in path, which leaves that to startMainActivity.
                        loginToChat(result);
                        hideProgressDialog();
                        ConstCategory.signinUser.setQuickbloxId(String.valueOf(result.getId()));
                        // A null or empty email on the server user sends the user to the email
                        // dialog instead of MainActivity.
                        if (ConstCategory.signinUser.getUserEmail() != null && ConstCategory.signinUser.getUserEmail().length() != 0) {
                            startMainActivity();
                        } else {
                            openDialogForEmail();
                        }
                    }

                    // Every sign-up error only hides the progress dialog, so the user stays on the
                    // login screen.
                    @Override
                    public void onError(QBResponseException e) {
                        e.printStackTrace();
                        System.out.println("--- signup error code --- " + e.getHttpStatusCode());
                        if (e.getHttpStatusCode() == 422) {
                            hideProgressDialog();
                        } else {
                            hideProgressDialog();
                        }
                    }
                }
        );
    }

    /**
     * Prepares a QuickBlox user for chat by giving it the same password literal used when the user
     * was built, saving it and starting the call service.
     */
    public void loginToChat(final QBUser user) {
        // The server result carries no password, so it has to be set again before the user is
        // saved or used to log in.
        user.setPassword("12345678");
        this.userForSave = user;
        saveUserData(user);
        subscribeToPush();
        startLoginService(user);

    }

    /**
     * Starts CallService for the given user; createPendingResult binds request code 1002 to this
     * activity, and that result also passes through onActivityResult.
     */
    public void startLoginService(final QBUser qbUser) {
        Intent tempIntent = new Intent(this, CallService.class);
        createPendingResult(1002, tempIntent, 0);
        CallService.start(this, qbUser);
    }

    /**
     * Turns on QuickBlox push subscription and sets the push strategy to always subscribe; the
     * QBSubscription built here is only filled in locally.
     */
    private void subscribeToPush() {
        SubscribeService.subscribeToPushes(this, true);

        // ANDROID_ID identifies the device for the subscription object.
        String deviceId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        QBSubscription subscription = new QBSubscription();
        subscription.setNotificationChannel(QBNotificationChannel.GCM);
        subscription.setDeviceUdid(deviceId);
        subscription.setEnvironment(QBEnvironment.DEVELOPMENT);

        QBSettings.getInstance().setSubscribePushStrategy(
                SubscribePushStrategy.ALWAYS);
        QBSettings.getInstance().setEnablePushNotification(true);
    }

    /**
     * Tags the user "xmall" and saves both the tag, as the current room name, and the user itself,
     * which startMainActivity later reads back.
     */
    public void saveUserData(QBUser qbUser) {

        StringifyArrayList<String> tags = new StringifyArrayList<String>();
        tags.add("xmall");
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance();
        qbUser.setTags(tags);

        // The tag was set just above, so index 0 exists at this point.
        sharedPrefsHelper.save("current_room_name", qbUser.getTags().get(0));
        sharedPrefsHelper.saveQbUser(qbUser);
    }

    /**
     * Rebuilds the QuickBlox user from what login_with_social saved: "first_name" becomes the full
     * name, "user_name" the login, and the stored picture the custom data.
     */
    public QBUser createUserWithEnteredData() {
        // These keys are written in login_with_social's success branch just before this call, so
        // they hold the current user's values.
        String userName = MySharedPref.getData(this, "first_name", "");
        String useremail = MySharedPref.getData(this, "user_name", "");
        String email = MySharedPref.getData(this, "user_email", "");
        String profilepicture = MySharedPref.getData(this, "user_profile_pic", "");

        System.out.println("-------- user profile pic 2  ---------- " + profilepicture);

        return createQBUserWithCurrentData(userName, useremail, profilepicture, email);
    }

    /**
     * Returns null when the login name is empty, so callers receive null for a user without a
     * user_name.
     */
    public QBUser createQBUserWithCurrentData(String userName, String userLoginName, String profilePic, String email) {
        QBUser qbUser = null;
        // The second check is on a non-empty literal and is always true, so only userLoginName
        // decides.
        if (!TextUtils.isEmpty(userLoginName) && !TextUtils.isEmpty("xmall")) {
            System.out.println("-------- user profile pic 3---------- " + profilePic);

            StringifyArrayList<String> userTags = new StringifyArrayList<>();
            userTags.add("xmall");
            String user_id = MySharedPref.getData(this, "user_id", "");
            System.out.println("-------- user id ---------- " + user_id);

            qbUser = new QBUser();
            // The external id links the QuickBlox account to the server's user id saved as
            // "user_id".
            qbUser.setExternalId(user_id);
            qbUser.setFullName(userName);
            qbUser.setLogin(userLoginName);
            qbUser.setPassword("12345678");
            qbUser.setTags(userTags);
            qbUser.setCustomData(profilePic);

        }
        System.out.println("--- return qb ---- " + qbUser);
        return qbUser;
    }

    /**
     * Signs the user into QuickBlox behind its own non-cancellable progress dialog; success saves
     * the user and reports the id to the server, and a 401 falls through to sign-up.
     */
    public void signInCreatedUser(final QBUser user, final boolean deleteCurrentUser) {
        final ProgressDialog pd=new ProgressDialog(LoginBaseActivity.this);
        pd.setCancelable(false);
        pd.setMessage("Logging-in");
        pd.show();
        System.out.println("--- signin user ----  " + user);
        // The same user object is passed to startSignUpNewUser on 401, so the sign-up uses the
        // identical login, password and tags.
        requestExecutor.signInUser(user, new QBEntityCallbackImpl<QBUser>() {
            @Override
            public void onSuccess(final QBUser result, Bundle params) {
                pd.dismiss();

                // Stored with the password restored, because the saved user is reused for the chat
                // service in startMainActivity.
                LoginBaseActivity.this.userForSave = result;
                LoginBaseActivity.this.userForSave.setPassword("12345678");
                saveUserData(userForSave);
                // Must be set before sendQbIdToServer and before any email update, since both read
                // the QuickBlox id from signinUser.
                ConstCategory.signinUser.setQuickbloxId(String.valueOf(result.getId()));
                // The QuickBlox id goes through String and back to Integer; it comes from
                // result.getId(), so the value is unchanged.
                sendQbIdToServer(Integer.valueOf(ConstCategory.signinUser.getQuickbloxId()), ConstCategory.signinUser.getId());
                if (ConstCategory.signinUser.getUserEmail() != null && ConstCategory.signinUser.getUserEmail().length() != 0) {
                    startMainActivity();

                } else {
                    openDialogForEmail();
                }
            }

            @Override
            public void onError(QBResponseException e) {
                pd.dismiss();
                System.out.println("--------- error qb ------- " + e.getHttpStatusCode());
                // 401 is taken to mean the account does not exist yet, so registration starts with
                // the same user.
                if (e.getHttpStatusCode() == 401) {
                    startSignUpNewUser(user);
                }
                // Other error codes than 401 and 502 only dismiss the dialog, with no message to
                // the user.
                if (e.getHttpStatusCode() == 502) {

                    ShowShortToast(LoginBaseActivity.this, "Quickblox server is on maintenance");
                }
            }
        });
    }

    /**
     * Posts the QuickBlox id for a server user id; the result is shown only as a toast on
     * rejection or failure and does not block the rest of the flow.
     */
    private void sendQbIdToServer(Integer quickBloxId, String userId) {
        final ProgressDialog pd=new ProgressDialog(LoginBaseActivity.this);
        pd.setCancelable(false);
        pd.setMessage("Fetching information..");
        pd.show();
        Call<BaseResposeApi> call = ApiBase.getClient().sendQbIdToServer(userId, quickBloxId);
        call.enqueue(new Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                BaseResposeApi qbInfo = response.body();
                // Every path dismisses the dialog, including an empty body, so it cannot stay
                // stuck on screen.
                if (qbInfo == null) {
                    pd.dismiss();
                    return;
                }
                // Status 0 shows the server's message; any other status is treated as the id
                // having been stored.
                if (qbInfo.getStatus() == 0) {
                    ShowShortToast(LoginBaseActivity.this, qbInfo.getMessage());

                } else {
                    System.out.println(" ------ quickblox id updated for " + userId + " : " + String.valueOf(quickBloxId));
                }
                pd.dismiss();
            }

            // Network failure shows the generic server warning string.
            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {

                ShowShortToast(LoginBaseActivity.this, getResources().getString(R.string.server_warning));
                pd.dismiss();
            }
        });
    }

    /**
     * Finishes login: subscribes to push, restarts the chat service for the saved user, marks the
     * login flag, opens MainActivity, signs out of Google and closes this screen.
     */
    private void startMainActivity() {
        subscribeToPush();
        // The chat service is only started when saveUserData ran earlier in this flow and stored a
        // user.
        if (sharedPrefsHelper.hasQbUser())
        {
            startLoginService(sharedPrefsHelper.getQbUser());
        }
        // This flag lives in the QuickBlox prefs helper, not in MySharedPref.
        sharedPrefsHelper.save("IS_USER_LOGIN",true);
        MainActivity.start(this,false,false);
        // Google sign-out runs only if a subclass connected the client, so the next Google login
        // prompts for an account again.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {

                        }
                    });
        }


        // Finishing removes the login screen from the back stack, so Back from MainActivity does
        // not return here.
        finish();
    }


    /**
     * Each call builds a new GPSTracker and wraps its latitude and longitude in a Location with
     * the provider name "loc".
     */
    public Location getuserLocation() {
        GPSTracker gps;
        gps = new GPSTracker(this);
        double latitude = gps.getLatitude();
        double longitude = gps.getLongitude();
        Location location = new Location("loc");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        System.out.println("------- return gps location ----- " + location);
        return location;
    }

    /**
     * Sends the social profile to the server, and on success stores the returned user locally and
     * starts the QuickBlox sign-in; the activity argument is not used.
     */
    public void login_with_social(String email, String username, String profilepic_url, String social_id, String social_type, final Activity activity) {


        // The inherited saveLocation runs before the request is built.
        saveLocation();
        final ProgressDialog pgd = new ProgressDialog(LoginBaseActivity.this);
        pgd.setCancelable(false);
        pgd.setMessage("Please Wait");
        pgd.show();


        // Uses the push token saved in the "ah_firebase" prefs, falling back to the Firebase
        // instance token when none is stored.
        SharedPreferences reg_info = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String prev_reg_id = reg_info.getString("regId", "");
        String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


        // When Firebase has no token yet, null is what gets sent.
        if (prev_reg_id == null || prev_reg_id.length() == 0) {
            prev_reg_id = FirebaseInstanceId.getInstance().getToken();
        }
        System.out.println(" ------social login -------- " + device_id + " : " + prev_reg_id);
        // First name is the first space-separated word; "" gives "".
        System.out.println(username.split(" ")[0]);
        // The added space keeps index 1 present: "John Smith" becomes ["John","Smith",""] giving
        // "Smith", and "Madonna" becomes ["Madonna",""] giving "". With three words such as "Ann
        // Marie Lee" only "Marie" is sent.
        System.out.println((username + " ").split(" ", -1)[1]);
        System.out.println(email);
        System.out.println(profilepic_url);
        System.out.println(social_id);
        System.out.println(prev_reg_id);
        System.out.println(device_id);
        System.out.println(social_type);
        System.out.println(getuserLocation().getLongitude());
        System.out.println(getuserLocation().getLatitude());

        // The longitude comes before the latitude in this call, and each getuserLocation call
        // reads the tracker again.
        Call<LoginResponse> call = ApiBase.getClient().socialLogin(username.split(" ")[0], (username + " ").split(" ", -1)[1], email, profilepic_url, social_id, prev_reg_id, device_id, "1", social_type, getuserLocation().getLongitude(), getuserLocation().getLatitude());
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse login = response.body();
                pgd.dismiss();
                // The dialog is closed before the null check, so an empty body just leaves the
                // user on the login screen.
                if (login == null) {
                    return;
                }
                if (login.getStatus() == 0) {
                    ShowShortToast(LoginBaseActivity.this, login.getMessage());


                } else {


                    // The server user becomes the global signinUser that the QuickBlox and email
                    // steps read afterwards.
                    ConstCategory.signinUser = login.getUser();

                    System.out.println(" - email id for social account ---- " + ConstCategory.signinUser.getUserEmail());
                    System.out.println(" - user id for social account ---- " + ConstCategory.signinUser.getId());
                    System.out.println(" - user name ---- " + ConstCategory.signinUser.getUserName());
                    System.out.println(" pro pic  : " + login.getProfile_photo());
                    // These keys are the input that createUserWithEnteredData reads a few lines
                    // below, so they must be written first.
                    MySharedPref.saveData(getApplicationContext(), "user_id", ConstCategory.signinUser.getId());
                    MySharedPref.saveData(getApplicationContext(), "user_profile_pic", login.getProfile_photo());
                    MySharedPref.saveData(getApplicationContext(), "first_name", ConstCategory.signinUser.getFirstName());
                    MySharedPref.saveData(getApplicationContext(), "gender", ConstCategory.signinUser.getGender());
                    MySharedPref.saveData(LoginBaseActivity.this, "loginData", "available");
                    MySharedPref.saveData(LoginBaseActivity.this, "user_name", ConstCategory.signinUser.getUserName());
                    MySharedPref.saveData(LoginBaseActivity.this, "user_email", ConstCategory.signinUser.getUserEmail());
                    MySharedPref.saveData(LoginBaseActivity.this, "social_user_id", ConstCategory.signinUser.getsUserId());
                    // Continent, country and news-category choices are reset on every social
                    // login.
                    MySharedPref.saveData(LoginBaseActivity.this, "saved_continent", "0");
                    MySharedPref.saveData(LoginBaseActivity.this, "saved_cat_news", "");
                    MySharedPref.saveData(LoginBaseActivity.this, "saved_country", "0");


                    // The QBUser comes from the keys just saved; the second argument is not used
                    // by signInCreatedUser.
                    signInCreatedUser(createUserWithEnteredData(), true);


                }
            }

            // Failure only closes the dialog, with no message shown.
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                pgd.dismiss();
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logging out of Facebook on every resume makes sure a stale session cannot skip the login
        // dialog.
        LoginManager.getInstance().logOut();
    }
    /**
     * Logs a Base64 SHA digest of each signing certificate, the key hash format the Facebook SDK
     * setup uses.
     */
    public static void printHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature sg : info.signatures) {
                // "SHA" resolves to SHA-1 in the standard Java security providers.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(sg.toByteArray());
                Log.i("tag", "printHashKey() Hash Key: " + new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("tag", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("tag", "printHashKey()", e);
        }
    }

    /**
     * Turns a Google sign-in result into a call to login_with_social with social type "3", or
     * shows "Login Failed"; exceptions are printed and swallowed.
     */
    public void handleSignInResult(GoogleSignInResult result, int requestCode) {
        try{
            System.err.println("=== signing result g+ =======");
            System.err.println(result.isSuccess());
            System.err.println("=== signing statuscode g+ =======");
            System.err.println(requestCode);
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();

                String userName = "";
                String email = "";
                // With a null account, name and email stay "".
                if (account != null) {
                    userName = account.getDisplayName();
                    email = account.getEmail();
                }
                String profile_photo_url = "";
                String googleId = "";

                if (account.getPhotoUrl() != null) {
                    profile_photo_url = account.getPhotoUrl().toString();
                }
                googleId = account.getId();
                String loginType = "3";

                Log.i("Login", result.getStatus().toString());
                Log.i("DisplayName", userName);
                Log.i("Email", email);


                // Starts the asynchronous server login; the welcome toast below appears right
                // away, before the server has answered.
                login_with_social(email, userName, profile_photo_url, googleId, loginType, this);

                ShowShortToast(LoginBaseActivity.this, "Welcome " + userName);
            } else {
                ShowShortToast(LoginBaseActivity.this, "Login Failed");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
