/*
 * Creates marketplace posts, services and jobs on the test server through the app's multipart add
 * calls, and drives the screens that list, edit and submit them. Ids are not read from the add
 * responses. Each is found afterwards by title in the loadPostData listing for its pcat, and the
 * first match wins, so titles should be unique within a category. Screen helpers build
 * MainActivity with Robolectric and wait with TestSupport.await for lists to fill and loading
 * dialogs to close. Gallery is a ContentProvider registered on demand. It answers each picked
 * content Uri with a temp file path, so the app's media code can resolve picks as it would from a
 * media store.
 */
package com.veltevio.xchangemall.xchangemall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.Intent;
import android.view.View;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.fragment.app.Fragment;


import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiInterface;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SearchItem;
import com.veltevio.xchangemall.xchangemall.activities.common.PostDetailActivity;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Marketplace posts for the posts tests: made through the app's add calls (no screen adds them), and picked media. */
public final class PostsFixture {
    /**
     * User ids. login stores one as the current user.
     */
    public static final String AVA = "1", BEN = "2";

    private PostsFixture() {
    }

    public static void login(String userId) {
        // Screens read "user_id" from MySharedPref, so call this before building them.
        MySharedPref.saveData(RuntimeEnvironment.getApplication(), "user_id", userId);
    }

    private static RequestBody t(String s) {
        // Every form field is sent as a text/plain part.
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /**
     * Each name becomes a "feature_image[]" part of three bytes. "clip.mp4" is typed video/mp4 and
     * "photo.png" image/png. No names give an empty list, as for services and jobs.
     */
    private static List<MultipartBody.Part> media(String... names) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String n : names)
            parts.add(MultipartBody.Part.createFormData("feature_image[]", n,
                    RequestBody.create(MediaType.parse(n.endsWith("mp4") ? "video/mp4" : "image/png"), new byte[]{1, 2, 3})));
        return parts;
    }

    /** A post of pcat ("104", "102", "272", "373", ...) by user, with a picture and a video; returns its id. */
    public static String addPost(String user, String pcat, String cat, String title) throws Exception {
        ApiInterface api = ApiBase.getClient();
        // pcat "102" and "272" go through addProperty with one picture. Every other pcat goes
        // through addPost with a picture and a video.
        if (pcat.equals("102") || pcat.equals("272")) {
            api.addProperty(media("flat.png"), t("Call,Chat"), t(title), t(user), t("80 m2"), t("1"), t("0"), t("1"), t("3"), t("EUR"),
                    t("Ava"), t(pcat), t(cat), t("13.4"), t("52.5"), t("13.4"), t(title + " text"), t("555-0101"), t("UTC"), t("Berlin"),
                    t("900"), t("1"), t(""), t(""), t(""), t("")).execute();
        } else {
            api.addPost(media("photo.png", "clip.mp4"), t("Call,Chat"), t(title), t(user), t("2x2"), t("Used"), t("USD"), t("Ava"), t(pcat),
                    t(cat), t("13.4"), t("52.5"), t("13.4"), t(title + " text"), t("555-0101"), t("UTC"), t("Berlin"), t("25"), t("2"),
                    t(""), t(""), t(""), t("")).execute();
        }
        // The id comes from the listing, so the post must be listed under pcat by the time this
        // runs.
        return idOf(pcat, title);
    }

    public static String addService(String user, String cat, String name) throws Exception {
        // Services are always created under pcat "101", and idOf looks them up there.
        ApiBase.getClient().addService(media(), t("Call,Chat,Text"), t(name), t(user), t("Since 1999"), t("@clean"), t("USD"),
                t("https://clean.example"), t("101"), t(cat), t("13.4"), t("52.5"), t("13.4"), t(name + " text"), t("UTC"),
                t("Berlin"), t(""), t("0"), t(""), t(""), t(""), t("")).execute();
        return idOf("101", name);
    }

    public static String addJob(String user, String cat, String title) throws Exception {
        // Jobs are always created under pcat "103".
        ApiBase.getClient().addJobs(media(), t("Call"), t(title), t(user), t("Build apps"), t("Java"), t("Part Time"), t("Ava"),
                t("103"), t(cat), t("13.4"), t("52.5"), t("13.4"), t(title + " text"), t("555-0101"), t("UTC"), t("Berlin"),
                t("$2500/ Month"), t("USD"), t("0"), t(""), t(""), t(""), t("")).execute();
        return idOf("103", title);
    }

    /** The post of pcat with this title or id, as the category list has it (null when absent). */
    public static SearchItem find(String pcat, String titleOrId) throws Exception {
        // Every filter is empty except pcat. The first item whose title or id equals titleOrId is
        // returned.
        List<SearchItem> all = ApiBase.getClient().loadPostData("", "", "", "", "", "", "", "", pcat, "", "", "").execute().body().getPost();
        for (SearchItem item : all) if (item.getTitle().equals(titleOrId) || item.getId().equals(titleOrId)) return item;
        return null;
    }

    /** The rows' texts (title and info lines) of a category screen once it has listed its posts. */
    public static String rows(Fragment screen) {
        android.widget.ListView list = screen.requireView().findViewById(R.id.post_list);
        // Waits for at least one row, so a category with no posts leaves this on the await.
        TestSupport.await(() -> list.getCount() > 0);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh with a null convertView, so rows off screen are included
            // too. Each row adds a line such as "Title | info\n".
            View row = list.getAdapter().getView(i, null, list);
            b.append(((android.widget.TextView) row.findViewById(R.id.post_title)).getText()).append(" | ")
                    .append(((android.widget.TextView) row.findViewById(R.id.post_info)).getText()).append('\n');
        }
        return b.toString();
    }

    private static String idOf(String pcat, String title) throws Exception {
        // The post must exist, since a null from find leaves nothing to read the id from.
        return find(pcat, title).getId();
    }

    /** The home screen once its first screen (the App Mall) has loaded. */
    public static MainActivity home() {
        // setup drives the activity through create, start and resume.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(home);
        return home;
    }

    /** Waits until the App Mall shown on home has its list and no loading dialog is up. */
    public static void settle(MainActivity home) {
        TestSupport.await(() -> {
            androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.recyclerViewItem);
            // Any ProgressDialog still showing means a load is in flight.
            for (android.app.Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof android.app.ProgressDialog && d.isShowing()) return false;
            return list != null && list.getAdapter() != null;
        });
    }

    /** Home with the category screen of mainCatType open, as its tile opens it. */
    public static Fragment openCategory(Fragment screen, String mainCatType) {
        // Each call builds a new home. The screen replaces whatever allCategeries holds, and
        // commitNow gives it a view before this returns.
        MainActivity home = home();
        android.os.Bundle args = new android.os.Bundle();
        // The screen reads its category from the "MainCatType" argument.
        args.putString("MainCatType", mainCatType);
        screen.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.allCategeries, screen).commitNow();
        return screen;
    }

    /** The edit screen of a post, reached as its owner reaches it: the post's Edit button. */
    public static <T extends Activity> T edit(String postId) {
        // The category tree is loaded before the detail screen opens.
        loadCategories();
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, new Intent().putExtra("post_id", postId)).setup().get();
        View edit = detail.findViewById(R.id.edit_btn);
        // The Edit button only turns visible once the detail has loaded. The logged-in user must
        // be one it shows the button for, or this stays on the await.
        TestSupport.await(() -> edit.getVisibility() == View.VISIBLE);
        edit.performClick();
        // follow returns the activity the Edit tap started, which is the edit screen.
        return TestSupport.follow(detail);
    }

    /** The category tree, as the home screen loads it. */
    public static void loadCategories() {
        // The activity is built but never set up. It serves only as a context, and the categories
        // are fetched as AVA.
        NetworkClass.getCategories(Robolectric.buildActivity(MainActivity.class).get(), AVA);
        // allCategories is a static field, so once filled it stays filled for later calls.
        TestSupport.await(() -> NetworkClass.allCategories.length() > 0);
    }

    /** Taps "upload" and picks count files in the chooser. */
    public static void pickMedia(Activity screen, int count) throws Exception {
        screen.findViewById(R.id.textview_upload).performClick();
        // The upload tap starts a chooser, and the result must be delivered against that same
        // intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Uri[] uris = Gallery.pick(count);
        // count must be at least 1. For count 3, the ClipData starts with uris[0] and gets two
        // more items.
        ClipData clip = ClipData.newRawUri("media", uris[0]);
        for (int i = 1; i < count; i++) clip.addItem(new ClipData.Item(uris[i]));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Delivered as RESULT_OK, the way a gallery returns several picks.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, picked);
    }

    /** Taps Submit and waits for the screen to go home (EXIT) or to show a message. */
    public static Intent submit(Activity screen) {
        // The reset makes the latest toast the one from this submit.
        ShadowToast.reset();
        screen.findViewById(R.id.submitBtn).performClick();
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Null when the screen showed its message without starting an activity.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Picked files: content Uris whose files the media store reports (path and type), as a gallery would. */
    public static class Gallery extends ContentProvider {
        public static final String AUTHORITY = "posts.test.gallery";

        public static Uri[] pick(int count) throws Exception {
            // Registers the provider under AUTHORITY on every call, before the Uris are resolved.
            Robolectric.setupContentProvider(Gallery.class, AUTHORITY);
            Uri[] uris = new Uri[count];
            for (int i = 0; i < count; i++) {
                // File i holds the single byte i, so picked files differ in content.
                File f = File.createTempFile("pick" + i, ".png");
                Files.write(f.toPath(), new byte[]{(byte) i});
                // The whole path is encoded into one segment. For "/tmp/pick0x.png" the segment
                // becomes "%2Ftmp%2Fpick0x.png", and getLastPathSegment in query decodes it back.
                uris[i] = Uri.parse("content://" + AUTHORITY + "/" + Uri.encode(f.getPath()));
            }
            return uris;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A single row with the "_data" column, holding the path as a media store would.
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{uri.getLastPathSegment()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a PNG, whatever it names.
            return "image/png";
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported. Insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
