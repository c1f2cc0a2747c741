/*
 * Holds the shared tests for the directory screens opened from one home-screen tile. Each concrete
 * subclass passes in the tile id and the titles its backend data is expected to hold. Every test
 * builds the home screen through Dirs for a chosen user id, opens the tile, and then drives the
 * spinners, category filter, search box and list rows. Before each assertion it waits for a new
 * list adapter or for the loading dialog to close. The user id is written to preferences before
 * the activity starts, so each test picks it before any screen is built.
 */
package com.veltevio.xchangemall.xchangemall.Fragments.categories;

import static com.veltevio.xchangemall.xchangemall.Fragments.categories.Dirs.*;
import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the Shopping and Travel directories, reached from the home screen's tile. */
public abstract class DirectoryByPlaceTest {
    /**
     * Resource id of the home-screen view whose click opens the directory under test.
     */
    private final int tile;
    /**
     * inCountry shows after picking country and elsewhere then drops out; inCategory is the only
     * row once category is ticked; site is a row that search finds; desc is the text its
     * description dialog shows.
     */
    private final String country, inCountry, elsewhere, category, inCategory, site, desc;

    DirectoryByPlaceTest(int tile, String country, String inCountry, String elsewhere, String category, String inCategory, String site, String desc) {
        this.tile = tile;
        this.country = country;
        this.inCountry = inCountry;
        this.elsewhere = elsewhere;
        this.category = category;
        this.inCategory = inCategory;
        this.site = site;
        this.desc = desc;
    }

    /**
     * Stores userId and opens the tile, so every list helper afterwards reads the directory
     * fragment rather than the home one.
     */
    private MainActivity screen(String userId) {
        MainActivity home = home(userId);
        open(home, tile);
        return home;
    }

    @Test
    public void browseByContinentThenCountry() {
        MainActivity home = screen("3");
        assertTrue(titles(list(home)).containsAll(java.util.List.of(inCountry, elsewhere)));
        // The continent is picked first and the country second. Each pick is wrapped in reload, so
        // the test moves on only once the screen has put in a new adapter.
        reload(list(home), () -> pick(view(home, R.id.currentLocation), "Europe"));
        reload(list(home), () -> pick(view(home, R.id.countryTV), country));
        assertTrue(titles(list(home)).contains(inCountry));
        assertFalse(titles(list(home)).contains(elsewhere));
    }

    @Test
    public void filterByCategories() {
        MainActivity home = screen("3");
        // The filter list is built from the fetched categories, and tick throws if its rows are
        // not all shown, so the fetch has to finish first.
        await(() -> NetworkClass.allCategories.length() > 0);
        tick(home, category);
        reload(list(home), () -> view(home, R.id.confirm_btn).performClick());
        assertEquals(java.util.List.of(inCategory), titles(list(home)));
    }

    @Test
    public void searchShowsWebResults() {
        MainActivity home = screen("3");
        EditText box = view(home, R.id.msearch);
        RecyclerView web = view(home, R.id.searchViewItem);
        box.setText(site);
        // Waits on the web-results list, since that is the view whose adapter this search
        // replaces.
        reload(web, () -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        assertEquals(java.util.List.of(site), titles(list(home)));
        assertEquals(java.util.List.of(site), titles(web));
        // A search with no match is not wrapped in reload because it need not bring a new adapter.
        // The test waits for the loading dialog to close and for outstanding answers instead.
        box.setText("no site has this");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> settled());
        TestSupport.awaitAnswers();
        assertEquals(View.GONE, list(home).getVisibility());
        assertEquals(View.VISIBLE, view(home, R.id.noPostTv).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void oneSavedCategoryIsRestored() {
        // Uses home rather than screen. home resets every saved category to "0", so the saved
        // value must be written after it and before the tile is clicked.
        MainActivity home = home("3");
        // Any tile other than travel uses the shopping key.
        MySharedPref.saveData(home, tile == R.id.travel_top ? "saved_cat_travel" : "saved_cat_shopping", "1024");
        view(home, tile).performClick();
        // Runs the queued fragment work so the label is set from the restored value before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("1 Categories", ((TextView) view(home, R.id.cat_TextView)).getText().toString());
    }

    @Test
    public void leavingBeforeTheListArrives() {
        // Called only for its side effects of starting the server and writing preferences. The
        // screen under test is the second activity built next, kept as a controller so it can be
        // torn down.
        home("3");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> list(screen.get()).getAdapter() != null && settled());
        open(screen.get(), tile);
        ((EditText) view(screen.get(), R.id.msearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The loading dialog raised by the search, captured before the activity goes away.
        Dialog loading = ShadowDialog.getLatestDialog();
        // The activity is destroyed while the search answer is still pending, and the test passes
        // only if the dialog closes anyway.
        screen.pause().stop().destroy();
        await(() -> !loading.isShowing());
    }

    @Test
    public void siteOpensInBrowserAndBackClosesIt() {
        MainActivity home = screen("3");
        WebView page = view(home, R.id.webView);
        row(list(home), site).performClick();
        assertEquals(View.VISIBLE, page.getVisibility());
        // Only the scheme of the loaded address is checked.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://"));
        // Back hides the in-screen browser instead of leaving the screen.
        home.onBackPressed();
        assertEquals(View.GONE, page.getVisibility());
        // With activity checking on, starting an intent that no activity resolves throws. The
        // following call therefore passes only if handing over a mail link does not fail that way.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:ava@app.example");
    }

    @Test
    public void addOwnLink() {
        MainActivity home = screen("1");
        await(() -> NetworkClass.allCategories.length() > 0);
        view(home, R.id.addFavTv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.urlEt)).setText("https://mine.example.org");
        dialog.findViewById(R.id.add_btn).performClick();
        // The add dialog closing is the only sign checked that the link was sent.
        await(() -> !dialog.isShowing());
    }

    @Test
    public void markFavourite() {
        MainActivity home = screen("2");
        // Each favourite tap reloads the list, so the row and its icon are looked up again
        // afterwards rather than reused.
        reload(list(home), () -> row(list(home), site).findViewById(R.id.newsFav).performClick());
        assertEquals("Site added to favorites successfully", ShadowToast.getTextOfLatestToast());
        ImageView fav = row(list(home), site).findViewById(R.id.newsFav);
        // After marking, the icon is ic_unfav; a second tap turns it back to ic_favorite.
        assertEquals(R.drawable.ic_unfav, shadowOf(fav.getDrawable()).getCreatedFromResId());
        reload(list(home), fav::performClick);
        fav = row(list(home), site).findViewById(R.id.newsFav);
        assertEquals(R.drawable.ic_favorite, shadowOf(fav.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void readDescription() {
        MainActivity home = screen("3");
        row(list(home), site).findViewById(R.id.newsDesc).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The description dialog's view with id webView is read as a TextView holding the site's
        // description.
        assertEquals(desc, ((TextView) dialog.findViewById(R.id.webView)).getText().toString());
    }
}
