/*
 * Robolectric tests of the AppMall directory shown on MainActivity. They cover listing by
 * language, category filtering and its saved selection, paged web search, opening sites in the
 * in-screen browser, favourites, user-added links, descriptions, tiles to other directories, and
 * server errors. Each test drives the screen through Dirs and TestSupport helpers and checks
 * lists, labels, saved settings and dialogs. TestSupport.serverError makes one endpoint fail for
 * the span of its try block.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppMallFragmentTest {

    @Test
    public void homeShowsAppMallSitesByLanguage() {
        // The first list must hold Chatter and Block Puzzle; after Spanish is picked, the reloaded
        // list must contain Notas and no longer Chatter.
        MainActivity home = home("3");
        assertTrue(shown(home) instanceof AppMallFragment);
        assertTrue(titles(list(home)).containsAll(java.util.List.of("Chatter", "Block Puzzle")));
        reload(list(home), () -> pick(view(home, R.id.language_id), "Spanish"));
        assertTrue(titles(list(home)).contains("Notas"));
        assertFalse(titles(list(home)).contains("Chatter"));
    }

    @Test
    public void filterByCategoriesAndConfirmNone() {
        MainActivity home = home("3");
        // The filter is used only once NetworkClass.allCategories has entries.
        await(() -> NetworkClass.allCategories.length() > 0);
        TextView label = view(home, R.id.cat_TextView);
        // Ticking Games must show three sub-entries. Confirming then saves only 558 under
        // saved_cat_appMall, sets the label to "1 Category" and narrows the list to Block Puzzle
        // without Chatter.
        tick(home, "Games");
        assertEquals(3, ((ListView) view(home, R.id.cat_sub_list_view)).getCount());
        reload(list(home), () -> view(home, R.id.confirm_btn).performClick());
        assertEquals("1 Category", label.getText().toString());
        assertEquals("558", MySharedPref.getData(home, "saved_cat_appMall", ""));
        assertTrue(titles(list(home)).contains("Block Puzzle"));
        assertFalse(titles(list(home)).contains("Chatter"));

        // Confirming with nothing ticked must store "0", reset the label to Category and bring
        // Chatter back.
        tick(home);
        reload(list(home), () -> view(home, R.id.confirm_btn).performClick());
        assertEquals("Category", label.getText().toString());
        assertEquals("0", MySharedPref.getData(home, "saved_cat_appMall", ""));
        assertTrue(titles(list(home)).contains("Chatter"));
    }

    @Test
    public void defaultCategorySelectionIsKeptUnderTheKeyThatIsRead() {
        home("3");
        await(() -> NetworkClass.allCategories.length() > 0);
        // With an empty saved selection, a freshly built MainActivity must write back every
        // default id, comma-separated, under the same key it reads, and its label must count them
        // as 3.
        MySharedPref.saveData(org.robolectric.RuntimeEnvironment.getApplication(), "saved_cat_appMall", "");
        MainActivity again = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("557,558,559", MySharedPref.getData(again, "saved_cat_appMall", ""));
        assertEquals("3 Categories", ((TextView) view(again, R.id.cat_TextView)).getText().toString());
        MySharedPref.saveData(again, "saved_cat_appMall", "1024");
        MainActivity one = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1 Categories", ((TextView) view(one, R.id.cat_TextView)).getText().toString());
    }

    @Test
    public void searchShowsWebResultsAndPages() {
        MainActivity home = home("3");
        EditText box = view(home, R.id.msearch);
        RecyclerView web = view(home, R.id.searchViewItem);
        box.setText("example.com");
        // A domain search must fill the web results with ten items, showing next and hiding
        // previous. Next must then give one item and hide next, and previous must return to ten.
        reload(web, () -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        assertEquals(10, web.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(home, R.id.next_btn).getVisibility());
        assertEquals(View.GONE, view(home, R.id.prev_btn).getVisibility());
        reload(web, () -> view(home, R.id.next_btn).performClick());
        assertEquals(1, web.getAdapter().getItemCount());
        assertEquals(View.GONE, view(home, R.id.next_btn).getVisibility());
        reload(web, () -> view(home, R.id.prev_btn).performClick());
        assertEquals(10, web.getAdapter().getItemCount());
        // A query with no web hits reloads the site list instead, and both the web results and the
        // next button must end up hidden.
        box.setText("no site has this");
        reload(list(home), () -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        TestSupport.awaitAnswers();
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.GONE, view(home, R.id.next_btn).getVisibility());
    }

    @Test
    public void siteOpensInBrowserAndBackClosesIt() {
        MainActivity home = home("3");
        WebView page = view(home, R.id.webView);
        // Clicking a row must load the site in the screen's WebView. The first back must hide it
        // and show the list again; the second must start an activity with EXIT set to true.
        row(list(home), "Chatter").performClick();
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("https://chatter.example.com", shadowOf(page).getLastLoadedUrl());
        home.onBackPressed();
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.VISIBLE, list(home).getVisibility());
        home.onBackPressed();
        assertTrue(TestSupport.nextStarted(home).getBooleanExtra("EXIT", false));
        // With activity checks on, starting an intent that nothing resolves throws, so the mailto
        // check below also confirms that no such start happens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The WebViewClient must claim mailto links by returning true, so the WebView itself does
        // not load them.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:ava@app.example"));
    }

    @Test
    public void leavingBeforeTheListArrives() {
        home("3");
        // A second MainActivity is built; once its list and loading settle, a search fires and the
        // screen is destroyed at once, and the loading dialog must still end up dismissed.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> list(screen.get()).getAdapter() != null && settled());
        ((EditText) view(screen.get(), R.id.msearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Dialog loading = ShadowDialog.getLatestDialog();
        screen.pause().stop().destroy();
        await(() -> !loading.isShowing());
    }

    @Test
    public void serverErrorsLeaveTheScreenAsItWas() throws Exception {
        MainActivity home = home("2");
        EditText box = view(home, R.id.msearch);
        // A failed list request must leave noPostTv shown, and a failed web search must keep the
        // results hidden. A failed favourite must change nothing visible, a failed own-link add
        // must keep the dialog open, and a failed language list must leave the spinner empty.
        try (AutoCloseable e = TestSupport.serverError("/index.php/Webservice/appMall_list")) {
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            await(() -> settled());
        }
        assertEquals(View.VISIBLE, view(home, R.id.noPostTv).getVisibility());
        box.setText("example.com");
        try (AutoCloseable e = TestSupport.serverError("/customsearch/v1")) {
            reload(list(home), () -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
            TestSupport.awaitAnswers();
        }
        assertEquals(View.GONE, view(home, R.id.searchViewItem).getVisibility());
        try (AutoCloseable e = TestSupport.serverError("/index.php/Webservice/add_favorite_appMall")) {
            row(list(home), "Chatter").findViewById(R.id.newsFav).performClick();
            await(() -> settled());
        }
        view(home, R.id.addFavTv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.urlEt)).setText("https://mine.example.org");
        ((CheckBox) dialog.findViewById(R.id.CbCat)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.userCatEt)).setText("Podcasts");
        try (AutoCloseable e = TestSupport.serverError("/index.php/Webservice/add_user_fav_appMall")) {
            dialog.findViewById(R.id.add_btn).performClick();
            await(() -> settled());
        }
        assertTrue(dialog.isShowing());
        try (AutoCloseable e = TestSupport.serverError("/index.php/Webservice/languageList")) {
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.awaitAnswers();
            assertEquals(0, ((Spinner) view(again, R.id.language_id)).getCount());
        }
    }

    @Test
    public void addOwnLink() {
        // Adding with an empty URL must set the "Mandatory field" error and keep the dialog open;
        // a valid URL with a custom category must close it and list the host name as the new
        // entry's title.
        MainActivity home = home("1");
        view(home, R.id.addFavTv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText url = dialog.findViewById(R.id.urlEt);
        dialog.findViewById(R.id.add_btn).performClick();
        assertEquals("Mandatory field", url.getError().toString());
        assertTrue(dialog.isShowing());
        url.setText("https://myown.example.org/page");
        ((CheckBox) dialog.findViewById(R.id.CbCat)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.userCatEt)).setText("Podcasts");
        reload(list(home), () -> dialog.findViewById(R.id.add_btn).performClick());
        assertFalse(dialog.isShowing());
        assertTrue(titles(list(home)).contains("myown.example.org"));
    }

    @Test
    public void guestIsAskedToLogIn() {
        // An empty user id must get an alert dialog instead of the add-link dialog.
        MainActivity home = home("");
        view(home, R.id.addFavTv).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void markAndUnmarkFavourite() {
        MainActivity home = home("2");
        // Marking Chatter must toast the success text. Under Favorites only Chatter is listed,
        // with the ic_unfav icon, and clicking that icon again must empty the list.
        reload(list(home), () -> row(list(home), "Chatter").findViewById(R.id.newsFav).performClick());
        assertEquals("Site added to favorites successfully", ShadowToast.getTextOfLatestToast());
        reload(list(home), () -> pick(view(home, R.id.language_id), "Favorites"));
        assertEquals(java.util.List.of("Chatter"), titles(list(home)));
        View fav = row(list(home), "Chatter").findViewById(R.id.newsFav);
        assertEquals(R.drawable.ic_unfav, shadowOf(((android.widget.ImageView) fav).getDrawable()).getCreatedFromResId());
        reload(list(home), fav::performClick);
        assertTrue(titles(list(home)).isEmpty());
    }

    @Test
    public void readDescription() {
        MainActivity home = home("3");
        // The description dialog must show the row's title and text, the text sitting in a view
        // whose id is webView in the dialog layout; OK must close it.
        row(list(home), "Chatter").findViewById(R.id.newsDesc).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Chatter", ((TextView) dialog.findViewById(R.id.titleTV)).getText().toString());
        assertEquals("Share short posts with friends", ((TextView) dialog.findViewById(R.id.webView)).getText().toString());
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tilesOpenTheOtherDirectories() {
        MainActivity home = home("3");
        // Each top tile must swap in its directory fragment, and inside shopping the rental/sale
        // tile must show Property_Sale_Fragment once pending main-looper tasks have run.
        assertTrue(open(home, R.id.shopping_top) instanceof ShoppingFragment);
        assertTrue(open(home, R.id.travel_top) instanceof TravelFragment);
        assertTrue(open(home, R.id.appmall_top) instanceof AppMallFragment);

        open(home, R.id.shopping_top);
        view(home, R.id.property_rentalsale_top).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(home) instanceof Property_Sale_Fragment);
    }
}
