/*
 * Drives the login screen's entry points. Email login checks both fields, saves the location, and
 * gathers a push token and the device id. It posts these to loginUser and, on a positive status,
 * stores the user in ConstCategory and shared preferences before handing on to signInCreatedUser.
 * Google sign-in goes through the auto-managed GoogleApiClient and comes back in onActivityResult,
 * Facebook goes through loginFacebook, and skip opens MainActivity without a login. The
 * forgot-password dialog stays open until the backend reports success.
 */
package com.veltevio.xchangemall.xchangemall.activities.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.veltevio.xchangemall.xchangemall.Constants.ConstCategory;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.BaseResposeApi;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.LoginResponse;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The login screen: email and password, forgot password, Facebook and Google; the flow after the backend is LoginBaseActivity's. */
public class LoginActivity extends LoginBaseActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code for the Google sign-in intent; onActivityResult acts only on results that carry
     * it.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    private EditText etEmail;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        findViewById(R.id.btn_login).setOnClickListener(v -> loginWithEmail());
        findViewById(R.id.tv_forgot).setOnClickListener(v -> openForgotPassword());
        // The visible button forwards to the Facebook LoginButton held in the layout, which is
        // what loginFacebook receives.
        findViewById(R.id.btn_facebook).setOnClickListener(v -> loginFacebook((LoginButton) findViewById(R.id.fb_login_button)));
        findViewById(R.id.btn_google).setOnClickListener(v ->
                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_GOOGLE_SIGN_IN));
        findViewById(R.id.tv_skip).setOnClickListener(v -> {
            // The screen is finished after MainActivity opens, so back does not return to the
            // login.
            MainActivity.start(this, false, false);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            // The sign-in result goes to LoginBaseActivity's handler together with the request
            // code.
            handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data), requestCode);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    private void loginWithEmail() {
        // Only the email is trimmed; the password is sent exactly as typed, so leading or trailing
        // spaces count.
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (email.isEmpty()) {
            etEmail.setError(getString(R.string.mandatory_field));
            return;
        }
        if (password.isEmpty()) {
            etPassword.setError(getString(R.string.mandatory_field));
            return;
        }
        saveLocation();
        // The token stored under "regId" in the "ah_firebase" preferences is preferred; only when
        // it is missing or empty is one asked from FirebaseInstanceId.
        String token = getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", "");
        if (token == null || token.length() == 0) {
            token = FirebaseInstanceId.getInstance().getToken();
        }
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Location location = getuserLocation();
        // The dialog is hidden in both callbacks, so every finished request closes it.
        showProgressDialog(R.string.dlg_logging_in, this);
        ApiBase.getClient().loginUser(email, password, location.getLongitude(), location.getLatitude(), token, deviceId, "1")
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        hideProgressDialog();
                        LoginResponse login = response.body();
                        if (login == null) {
                            ShowShortToast(LoginActivity.this, getString(R.string.server_warning));
                            return;
                        }
                        // Status 0 is a refusal shown with the backend's message; any other status
                        // counts as a success.
                        if (login.getStatus() == 0) {
                            ShowShortToast(LoginActivity.this, login.getMessage());
                        } else {
                            storeUser(login);
                            // The user is stored first, so the ConstCategory user and the
                            // preference keys are in place before signInCreatedUser starts with
                            // the user built by createUserWithEnteredData.
                            signInCreatedUser(createUserWithEnteredData(), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        hideProgressDialog();
                        ShowShortToast(LoginActivity.this, getString(R.string.server_warning));
                    }
                });
    }

    /** The same keys the social login stores. */
    private void storeUser(LoginResponse login) {
        // The shared signed-in user is set first because the saves below read its fields; the
        // saved_* keys are reset to "0" or "" on every login.
        ConstCategory.signinUser = login.getUser();
        MySharedPref.saveData(this, "user_id", ConstCategory.signinUser.getId());
        MySharedPref.saveData(this, "user_profile_pic", login.getProfile_photo());
        MySharedPref.saveData(this, "first_name", ConstCategory.signinUser.getFirstName());
        MySharedPref.saveData(this, "gender", ConstCategory.signinUser.getGender());
        MySharedPref.saveData(this, "loginData", "available");
        MySharedPref.saveData(this, "user_name", ConstCategory.signinUser.getUserName());
        MySharedPref.saveData(this, "user_email", ConstCategory.signinUser.getUserEmail());
        MySharedPref.saveData(this, "social_user_id", ConstCategory.signinUser.getsUserId());
        MySharedPref.saveData(this, "saved_continent", "0");
        MySharedPref.saveData(this, "saved_cat_news", "");
        MySharedPref.saveData(this, "saved_country", "0");
    }

    private void openForgotPassword() {
        final EditText input = new EditText(this);
        input.setHint(R.string.login_email_hint);
        // The field starts with whatever was typed in the email box.
        input.setText(etEmail.getText());
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.login_forgot)
                .setView(input)
                .setPositiveButton(R.string.login_forgot_send, null)
                .setNegativeButton(R.string.cancel_btn, null)
                .show();
        // The listener is attached after show, replacing the null one, so a tap no longer
        // dismisses the dialog by default; it closes only when the backend returns status 1.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String name = input.getText().toString().trim();
            // An empty entry is flagged on the field and nothing is sent.
            if (name.isEmpty()) {
                input.setError(getString(R.string.mandatory_field));
                return;
            }
            ApiBase.getClient().forgotPassword(name).enqueue(new Callback<BaseResposeApi>() {
                @Override
                public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                    BaseResposeApi answer = response.body();
                    if (answer == null) {
                        ShowShortToast(LoginActivity.this, getString(R.string.server_warning));
                        return;
                    }
                    ShowShortToast(LoginActivity.this, answer.getMessage());
                    if (answer.getStatus() == 1) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                    // A network failure only toasts, and the dialog stays open for another try.
                    ShowShortToast(LoginActivity.this, getString(R.string.server_warning));
                }
            });
        });
    }
}
