/*
 * Robolectric tests for the "my events" screen and the event form, run against a stub server that
 * setUp starts with AVA logged in. Each test either seeds events through fixture calls or creates
 * them through the UI. It then checks both the rendered rows or toasts and what the server returns
 * for userEvents or publicEvents. createFromMenu, fillAndSave and answer make up the usual create
 * path: open the form from the floating menu, fill it and tap Save, then wait for the server's
 * toast.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import static com.veltevio.xchangemall.xchangemall.activities.community.EventsFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltevio.xchangemall.xchangemall.PostsFixture;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "my events" tab: the user's events with their answers, creating, editing and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MyEventActivityTest {

    @Before
    public void setUp() {
        // The server has to be running before login and before any fixture call, because every
        // test reads and writes events through it.
        TestSupport.startServer();
        login(AVA);
    }

    /**
     * Item 0 and item 1 of the floating menu open the form for the two event kinds. In the
     * private/public test, the event from item 1 is the one that shows up among BEN's public
     * events. The view argument is passed as null, and follow returns the activity that the menu
     * tap started.
     */
    private static CreateEventActivity createFromMenu(MyEventActivity screen, int item) {
        screen.onRFACItemLabelClick(item, null);
        return TestSupport.follow(screen);
    }

    /** Fills the form and taps Save. */
    private static void fillAndSave(CreateEventActivity form, String name, String city) {
        ((TextView) form.findViewById(R.id.et_eventName)).setText(name);
        ((TextView) form.findViewById(R.id.tv_location)).setText(city);
        ((TextView) form.findViewById(R.id.et_phoneNumber)).setText("555-0101");
        ((TextView) form.findViewById(R.id.textview_startdate)).setText("2030-05-01");
        ((TextView) form.findViewById(R.id.textview_starttime)).setText("18:00");
        ((TextView) form.findViewById(R.id.et_decription)).setText("Bring a friend");
        // Old toasts are cleared right before Save, so answer() can only return the toast that
        // this save produced.
        ShadowToast.reset();
        form.findViewById(R.id.btn_create).performClick();
    }

    /** The server's message, once shown. */
    private static String answer() {
        // The server replies off the main thread, so this polls until a toast exists instead of
        // reading it at once.
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listsMyEventsWithTheirAnswers() throws Exception {
        String city = city("Aveiro");
        String id = addEvent(AVA, "Pottery class", city, "2030-05-01 10:00", "0", "1", "");
        // Records BEN's "Maybe" answer straight through the API client, with no UI involved. The
        // row should then count 1 under Maybe and 0 under Going and Not going.
        ApiBase.getClient().saveEventAttendence(id, BEN, "Maybe", "1", AVA).execute();

        View row = row(list(open(MyEventActivity.class, city), null), 0);
        assertEquals("Pottery class", text(row, R.id.textview_eventname));
        // The event was stored as "2030-05-01 10:00", but the row shows only the date with a
        // trailing space and no time.
        assertEquals("01 May 2030 ", text(row, R.id.textview_eventdate));
        assertEquals("0 Going", text(row, R.id.tv_going));
        assertEquals("1 Maybe", text(row, R.id.tv_maybe));
        assertEquals("0 Not going", text(row, R.id.tv_notgoing));
        assertEquals("0 people interested", text(row, R.id.textview_likeCounter));
    }

    @Test
    public void returningFromThePlacePickerLoadsOnlyThePickedCity() throws Exception {
        // The row count after returning from the place picker must equal the server's count for
        // Porto alone. Any rows left over from the city shown before the pick would make the
        // numbers differ.
        int listed = pickPortoWhileStopped(MyEventActivity.class);
        assertEquals(events("userEvents", AVA, "Porto").length(), listed);
    }

    @Test
    public void webResultsSurviveAnErrorAndAHugeTotal() throws Exception {
        // Spaces in the generated name become 'q', so the search term is a single word that still
        // matches the seeded event's title.
        String city = city("Tomar"), word = city("Kite").replace(' ', 'q');
        addEvent(AVA, word + " day", city, "2030-05-01 10:00", "0", "1", "");
        // The city is saved in shared preferences before the activity is built, so the screen
        // opens on this city without a pick.
        MySharedPref.saveData(RuntimeEnvironment.getApplication(), "currentCity", city);
        MyEventActivity screen = Robolectric.buildActivity(MyEventActivity.class).setup().get();
        RecyclerView list = list(screen, null), web = screen.findViewById(R.id.searchViewItem);
        EditText box = screen.findViewById(R.id.msearch);
        box.setText(word);
        // While this resource is open, the custom search path answers with an error. The try block
        // waits for all answers before closing it, so the failed reply lands inside the window.
        try (AutoCloseable error = TestSupport.serverError("/customsearch/v1")) {
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Passing the current adapter waits for the list the search rebuilds, not the one
            // already shown.
            list = list(screen, list.getAdapter());
            TestSupport.awaitAnswers();
        }
        // After the failed web search there is no web results adapter, and the screen keeps
        // running.
        assertNull(web.getAdapter());

        // The stub server's instance is shared through a system property, which lets this test add
        // a route of its own.
        HttpServer server = (HttpServer) System.getProperties().get("stub.server");
        // The reply claims 5000000000 results, more than the int maximum of 2147483647, but
        // carries only one item. The screen has to cope with a total that does not fit in an int.
        HttpContext huge = server.createContext("/customsearch/v1", ex -> {
            byte[] body = ("{\"searchInformation\":{\"totalResults\":\"5000000000\"},\"queries\":{},"
                    + "\"items\":[{\"title\":\"Kites\",\"link\":\"https://kites.example/\"}]}").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        try {
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            list(screen, list.getAdapter());
            TestSupport.awaitAnswers();
        } finally {
            // The route is removed in finally, so the huge-total handler does not answer for later
            // tests even if an assertion above fails.
            server.removeContext(huge);
        }
        // Exactly one web row is shown for the one item, whatever the reported total.
        assertEquals(1, web.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "en")
    public void createsAnEventInALocaleWithoutCountryFromFilePaths() throws Exception {
        // A two-byte temp file with a .png suffix stands in as the poster chosen from storage.
        File poster = File.createTempFile("poster", ".png");
        Files.write(poster.toPath(), new byte[]{1, 2});
        // The "en" qualifier gives a language with no country. The form is built directly with
        // eventType "0" rather than through the menu.
        CreateEventActivity form = Robolectric.buildActivity(CreateEventActivity.class, new Intent().putExtra("eventType", "0")).setup().get();
        form.findViewById(R.id.textview_upload).performClick();
        // The picker's result is answered with a plain file path list under "MESSAGE", so the
        // upload path is fed a filesystem path and not a content URI.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("MESSAGE", new ArrayList<>(List.of(poster.getPath()))));
        fillAndSave(form, "Poster talk", city("Elvas"));
        assertEquals("Event created", answer());
    }

    @Test
    public void createsAPrivateAndAPublicEventWithMedia() throws Exception {
        String city = city("Guarda");
        MyEventActivity screen = open(MyEventActivity.class, city);
        CreateEventActivity form = createFromMenu(screen, 0);
        PostsFixture.pickMedia(form, 2);
        fillAndSave(form, "Book swap", city);
        assertEquals("Event created", answer());
        // A successful save closes the form, so the second event is created through a fresh form
        // opened from the same screen.
        assertTrue(form.isFinishing());
        form = createFromMenu(screen, 1);
        PostsFixture.pickMedia(form, 1);
        fillAndSave(form, "Street party", city);
        assertEquals("Event created", answer());

        // Both events are in AVA's own list with Book swap first. Its "video" array holds the 2
        // media items picked for it.
        JSONArray mine = events("userEvents", AVA, city);
        assertEquals(2, mine.length());
        assertEquals("Book swap", mine.getJSONObject(0).getString("eventName"));
        assertEquals(2, mine.getJSONObject(0).getJSONArray("video").length());
        assertEquals("Street party", only(events("publicEvents", BEN, city)).getString("eventName"));
    }

    @Test
    public void createAsksForMissingFieldsAndForALogin() throws Exception {
        String city = city("Viseu");
        CreateEventActivity form = createFromMenu(open(MyEventActivity.class, city), 1);
        PostsFixture.pickMedia(form, 1);
        // With an empty name the form sets an error on the name field. The count below confirms
        // that nothing reached the server.
        fillAndSave(form, "", city);
        assertEquals("Enter Event name", String.valueOf(((TextView) form.findViewById(R.id.et_eventName)).getError()));
        assertEquals(0, events("userEvents", AVA, city).length());

        // Logging in with an empty value leaves no user. Tapping Create on a blank form then shows
        // a dialog instead of sending anything.
        login("");
        form = createFromMenu(Robolectric.buildActivity(MyEventActivity.class).setup().get(), 1);
        form.findViewById(R.id.btn_create).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editChangesTheEventAndKeepsItFree() throws Exception {
        String city = city("Leiria");
        addEvent(AVA, "Chess club", city, "2030-05-01 17:00", "0", "1", "");
        MyEventActivity screen = open(MyEventActivity.class, city);

        row(list(screen, null), 0).findViewById(R.id.textview_edit).performClick();
        CreateEventActivity form = TestSupport.follow(screen);
        assertEquals("Chess club", ((TextView) form.findViewById(R.id.et_eventName)).getText().toString());
        // The edit form opens with the price spinner on position 0. Saving from there stores
        // fee_type "1", the value the last assertion checks.
        assertEquals(0, ((Spinner) form.findViewById(R.id.priceSpinner)).getSelectedItemPosition());
        fillAndSave(form, "Chess and go club", city);
        assertEquals("Event updated", answer());
        assertEquals("Chess and go club", only(events("userEvents", AVA, city)).getString("eventName"));
        assertEquals("1", only(events("userEvents", AVA, city)).getString("fee_type"));
    }

    @Test
    public void deleteRemovesTheEventAfterAsking() throws Exception {
        String city = city("Beja");
        addEvent(AVA, "Old meetup", city, "2030-05-01 17:00", "0", "1", "");
        MyEventActivity screen = open(MyEventActivity.class, city);
        RecyclerView list = list(screen, null);

        row(list, 0).findViewById(R.id.btn_delete).performClick();
        // Delete first asks for confirmation. Only the positive button of that dialog sends the
        // request.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list is fetched against the old adapter, so the count comes from the list rebuilt
        // after the delete.
        assertEquals(0, list(screen, list.getAdapter()).getAdapter().getItemCount());
        assertEquals("Event deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, events("userEvents", AVA, city).length());
    }
}
