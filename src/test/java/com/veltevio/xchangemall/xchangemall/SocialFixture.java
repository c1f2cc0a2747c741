package com.veltevio.xchangemall.xchangemall;

import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.SocialProfile;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** People for the social tests, made through the app's own calls (no screen makes other users), and screen helpers. */
public final class SocialFixture {
    private static int seq;

    private SocialFixture() {
    }

    /** A new account (by the social login call); its user id. */
    public static String user(String name) throws IOException {
        String tag = name.toLowerCase() + (++seq) + "-" + System.nanoTime();
        return ApiBase.getClient().socialLogin(name, "Test", tag + "@app.example", null, tag, null, null, "android", "1", 0, 0)
                .execute().body().getUser().getId();
    }

    /** A new account with a social profile that may be contacted by contactBy. */
    public static String member(String name, String contactBy) throws IOException {
        String id = user(name);
        ApiBase.getClient().createSocialProfileServer(id, contactBy, "5 7", "No", "No", "No", "Slim", "Asian", "", "Single", 2,
                "BSc", "Cook", "26-35", "Free", "https://link.example/" + id, id, "About " + name).execute();
        return id;
    }

    /** from asks to, and to accepts. */
    public static void friends(String from, String to) throws IOException {
        ApiBase.getClient().sendRequest(from, to).execute();
        ApiBase.getClient().acceptRejectRequest(seen(to, from).getFreindRequestId(), 1, to).execute();
    }

    /** owner's social profile as viewer sees it in the list, or null. */
    public static SocialProfile seen(String viewer, String owner) throws IOException {
        for (SocialProfile p : ApiBase.getClient().getAllSocialUserList(viewer, null, null, null, null, null, null).execute().body().getResult())
            if (p.getUserId().equals(owner)) return p;
        return null;
    }

    /** userId's home screen with the "personal" tile tapped. */
    public static MainActivity personal(String userId) {
        TestSupport.startServer();
        MySharedPref.saveData(RuntimeEnvironment.getApplication(), "user_id", userId);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shown(home) != null && shown(home).getView() != null && settled());
        shown(home).requireView().findViewById(R.id.personal_top).performClick();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        return home;
    }

    public static Fragment shown(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.allCategeries);
    }

    /** No loading dialog is up. */
    public static boolean settled() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof ProgressDialog && d.isShowing()) return false;
        return true;
    }

    public static void laidOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row of rv whose textId view reads text. */
    public static View row(RecyclerView rv, int textId, String text) {
        laidOut();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(textId);
            if (t != null && t.getText().toString().equals(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps a SpinnerTextView (or another list-dialog opener) and picks item. */
    public static void pick(Activity screen, int id, int item) {
        screen.findViewById(id).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }
}
