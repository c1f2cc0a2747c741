/*
 * Runs the shared by-place directory tests of DirectoryByPlaceTest for the travel tile, and adds
 * one test of server failures. That test makes each endpoint the screen calls fail in turn, then
 * checks what the screen shows. Each failure is scoped to a try-with-resources block on
 * TestSupport.serverError, so every step after the block reaches a working server.
 */
package com.veltevio.xchangemall.xchangemall.Fragments.categories;

import static com.veltevio.xchangemall.xchangemall.Fragments.categories.Dirs.*;
import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TravelFragmentTest extends DirectoryByPlaceTest {
    public TravelFragmentTest() {
        // The tile id and the texts the shared tests use. DirectoryByPlaceTest gives each its
        // role.
        super(R.id.travel_top, "Germany", "Berlin Stays", "Road Wheels", "Hotels", "Berlin Stays", "Sky Fares", "Compare flight prices");
    }

    @Test
    public void serverErrorsLeaveTheScreenAsItWas() throws Exception {
        MainActivity home = home("2");
        // When the location call fails, the location spinner must stay empty, with a count of 0.
        try (AutoCloseable e = TestSupport.serverError("/index.php/Webservice/news_location")) {
            view(home, R.id.travel_top).performClick();
            laidOut();
            TestSupport.awaitAnswers();
        }
        assertEquals(0, ((Spinner) view(home, R.id.currentLocation)).getCount());
        // Leaving for the App Mall and coming back reloads the screen with the server working, so
        // the list has the "Sky Fares" row to tap.
        open(home, R.id.appmall_top);
        open(home, R.id.travel_top);
        // Only settling is awaited here. The test goes on with the screen usable after the failed
        // favourite call.
        try (AutoCloseable e = TestSupport.serverError("/index.php/Webservice/add_favorite_travel")) {
            row(list(home), "Sky Fares").findViewById(R.id.newsFav).performClick();
            await(() -> settled());
        }
        view(home, R.id.addFavTv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.urlEt)).setText("https://mine.example.org");
        ((CheckBox) dialog.findViewById(R.id.CbCat)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.userCatEt)).setText("Cruises");
        // A failed add must keep the dialog open, so the entered values are not lost.
        try (AutoCloseable e = TestSupport.serverError("/index.php/Webservice/add_user_fav_travel")) {
            dialog.findViewById(R.id.add_btn).performClick();
            await(() -> settled());
        }
        assertTrue(dialog.isShowing());
        EditText box = view(home, R.id.msearch);
        try (AutoCloseable e = TestSupport.serverError("/index.php/Webservice/travel")) {
            // A failed travel search shows noPostTv and hides the list.
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            await(() -> settled());
        }
        assertEquals(View.VISIBLE, view(home, R.id.noPostTv).getVisibility());
        assertEquals(View.GONE, list(home).getVisibility());
        box.setText("Sky Fares");
        // Only the web search path fails here, so the list must stay visible.
        try (AutoCloseable e = TestSupport.serverError("/customsearch/v1")) {
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            await(() -> settled());
            TestSupport.awaitAnswers();
        }
        assertEquals(View.VISIBLE, list(home).getVisibility());
        // With the sublocation call failing, the country spinner must hold just one entry.
        try (AutoCloseable e = TestSupport.serverError("/index.php/Webservice/get_sublocation")) {
            pick(view(home, R.id.currentLocation), "Europe");
            laidOut();
            TestSupport.awaitAnswers();
        }
        assertEquals(1, ((Spinner) view(home, R.id.countryTV)).getCount());
    }
}
