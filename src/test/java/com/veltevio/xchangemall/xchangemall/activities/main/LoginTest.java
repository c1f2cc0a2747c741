/*
 * Covers every way into and out of the app: email login, the forgotten-password dialog, social
 * sign-in and sign-up, the guest prompt, and logout. setUp starts the test server, resets QBServer
 * and gives the app a fixed GPS position, so login can store coordinates. Each test enters through
 * SplashScreen and waits with TestSupport.await for network answers, toasts or started activities.
 * TestSupport.serverError makes one backend path fail inside a try-with-resources block, so each
 * failure case is undone when the block closes. After each run the tests check the shared
 * preferences, the QuickBlox user kept by SharedPrefsHelper and the server's own user record.
 */
package com.veltevio.xchangemall.xchangemall.activities.main;

import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static com.veltevio.xchangemall.xchangemall.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBServer;
import com.quickblox.users.model.QBUser;
import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.qb.SharedPrefsHelper;
import com.veltevio.xchangemall.xchangemall.qb.services.CallService;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // QBServer is reset so that each test starts from the same chat state.
        QBServer.reset();
        app = RuntimeEnvironment.getApplication();
        // Without the fine-location grant, the stored last-known location could not be read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.2);
        here.setLongitude(16.37);
        // These coordinates reappear as "48.2" and "16.37" in userLat and userLong after an email
        // login.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * Login is reached through the splash screen, so the screen gets the intent the splash sent
     * when no user was stored.
     */
    private LoginActivity loginScreen() {
        return TestSupport.follow(Robolectric.buildActivity(SplashScreen.class).setup().get());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Fills both fields and presses login on a new login screen, so earlier attempts on other
     * screens don't carry over.
     */
    private LoginActivity emailLogin(String email, String password) {
        LoginActivity login = loginScreen();
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * await polls until something has been started, and only then is the started activity checked
     * to be MainActivity.
     */
    private static void awaitHome(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(from).getComponent().getClassName());
    }

    /**
     * Reads the user back from the server: its email when email is true, otherwise its QuickBlox
     * id.
     */
    private static String serverUser(String id, boolean email) throws Exception {
        com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.User u =
                ApiBase.getClient().getUserProfile(id).execute().body().getUser();
        return email ? u.getUserEmail() : u.getQuickbloxId();
    }

    @Test
    public void emailLoginStoresUserAndLocationAndOpensHome() throws Exception {
        // A wrong password only shows a toast and starts nothing.
        LoginActivity login = emailLogin("ava@app.example", "wrong");
        await(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
        // Inside this block the login endpoint fails, so correct credentials get the
        // server_warning toast and still start nothing.
        try (AutoCloseable error = TestSupport.serverError("/index.php/Webservice/login")) {
            login = emailLogin("ava@app.example", "ava-pass-1");
            await(() -> app.getString(R.string.server_warning).equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(login).peekNextStartedActivity());
        }

        login = emailLogin("ava@app.example", "ava-pass-1");
        awaitHome(login);
        // A good login stores the server's user id and user name.
        assertEquals("1", MySharedPref.getData(app, "user_id", ""));
        assertEquals("avastone", MySharedPref.getData(app, "user_name", ""));
        assertEquals("48.2", MySharedPref.getData(app, "userLat", ""));
        assertEquals("16.37", MySharedPref.getData(app, "userLong", ""));
        // the city comes from the Geocoder, which has no answers here: written, empty
        assertEquals("", MySharedPref.getData(app, "currentCity", null));
        assertEquals("", MySharedPref.getData(app, "currentLocation", null));
        // The chat user is stored with the app user name as its login and the app user id as its
        // external id.
        QBUser chatUser = SharedPrefsHelper.getInstance().getQbUser();
        assertEquals("avastone", chatUser.getLogin());
        assertEquals("1", chatUser.getExternalId());
        // Waits until the server holds this chat user's id as user 1's QuickBlox id. The lambda
        // can't throw checked exceptions, so they are rethrown as AssertionError.
        await(() -> {
            try {
                return String.valueOf(chatUser.getId()).equals(serverUser("1", false));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void forgotPasswordAsksTheBackend() throws Exception {
        LoginActivity login = loginScreen();
        // The forgot link opens an AlertDialog whose view is a single EditText for the user name.
        login.findViewById(R.id.tv_forgot).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText name = (EditText) shadowOf(dialog).getView();
        name.setText("nobody");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An unknown name gets a toast and leaves the dialog open, so the user can retry.
        await(() -> "No account found for nobody".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // A backend failure also leaves the dialog open, with the server warning shown.
        try (AutoCloseable error = TestSupport.serverError("/index.php/Webservice/forget_password")) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(() -> app.getString(R.string.server_warning).equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(dialog.isShowing());
        }

        // A known name closes the dialog, and the toast names the email the link went to.
        name.setText("bencole");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !dialog.isShowing());
        assertEquals("A link to reset your password has been sent to ben@app.example", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void socialLoginOfNewUserSignsUpAsksForEmailAndGoesHome() throws Exception {
        LoginActivity login = loginScreen();
        // what the Facebook callback does once Facebook has answered (without an email)
        login.login_with_social("", "Cara Diaz", "https://pics.example/cara.png", "fb-" + System.nanoTime(), "2", login);
        // Sign-up ends by showing a dialog with et_message, the prompt for the missing email. The
        // second wait lets every progress dialog close first.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_message) != null);
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        Dialog emailBox = ShadowDialog.getLatestDialog();
        assertTrue(emailBox.isShowing());
        // The new account's id is stored, and the chat user points back to it through its external
        // id.
        String userId = MySharedPref.getData(app, "user_id", "");
        assertEquals(userId, SharedPrefsHelper.getInstance().getQbUser().getExternalId());

        ((EditText) emailBox.findViewById(R.id.et_message)).setText("cara@mail.example");
        // With update_information failing, send changes nothing. awaitAnswers lets the failed call
        // finish before the error path is undone.
        try (AutoCloseable error = TestSupport.serverError("/index.php/Webservice/update_information")) {
            emailBox.findViewById(R.id.send_btn).performClick();
            TestSupport.awaitAnswers();
        }
        // The email box stays open after the failure, so sending again works.
        assertTrue(emailBox.isShowing());
        emailBox.findViewById(R.id.send_btn).performClick();
        awaitHome(login);
        // The email is stored both on the device and on the server.
        assertEquals("cara@mail.example", MySharedPref.getData(app, "user_email", ""));
        assertEquals("cara@mail.example", serverUser(userId, true));
    }

    @Test
    public void socialLoginWithAOneWordNameOrAServerError() throws Exception {
        LoginActivity login = loginScreen();
        // When social_login fails, no screen is started.
        try (AutoCloseable error = TestSupport.serverError("/index.php/Webservice/social_login")) {
            login.login_with_social("dan@mail.example", "Dan Ross", "", "g-" + System.nanoTime(), "3", login);
            await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        }
        assertNull(shadowOf(login).peekNextStartedActivity());

        // A failing update_quickblox still lets the login reach home.
        try (AutoCloseable error = TestSupport.serverError("/index.php/Webservice/update_quickblox")) {
            login.login_with_social("dan@mail.example", "Dan", "", "g-" + System.nanoTime(), "3", login);
            awaitHome(login);
            await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        }
        // A one-word name is stored whole as the first name.
        assertEquals("Dan", MySharedPref.getData(app, "first_name", ""));
    }

    @Test
    public void guestPromptLeadsToLogin() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // OpenWarning shows the guest dialog, and its positive button leads to login.
        NetworkClass.OpenWarning(home);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the click's posted work runs before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void loggedInStartGoesHomeAndLogoutReturnsToLogin() {
        // After a real login, the splash routes to home and starts CallService.
        awaitHome(emailLogin("ben@app.example", "ben-pass-2"));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CallService.class.getName(), service.getComponent().getClassName());
        // The service is created and started by hand with the intent the splash sent, and it logs
        // the chat in.
        Robolectric.buildService(CallService.class, service).create().startCommand(0, 1);
        await(() -> QBChatService.getInstance().isLoggedIn());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Logout ends the chat session, clears user_id and the stored chat user, and restarts at
        // the splash through the application context.
        shadowOf(home).clickMenuItem(R.id.menu_logout);
        await(() -> !QBChatService.getInstance().isLoggedIn());
        assertEquals("", MySharedPref.getData(app, "user_id", ""));
        assertFalse(SharedPrefsHelper.getInstance().hasQbUser());
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), start.getComponent().getClassName());
        Activity again = Robolectric.buildActivity(SplashScreen.class, start).setup().get();
        // Once logged out, the splash sends the user to login again.
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
