/*
 * Drives the public events tab under Robolectric against the stub backend that setUp starts, with
 * Ben as the device user and Ava as the author of every event. Each test posts events through
 * EventsFixture.addEvent into a city made unique by city(). It then opens tab1 of the community
 * screen the way home does and reads rows bound afresh by row() through their view ids. Reloads
 * from a place pick, most recent, search or an interest tap are detected by passing the previous
 * adapter to list(), which waits for a newer one.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import static com.veltevio.xchangemall.xchangemall.activities.community.EventsFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The public events tab: a city's events, another city, most recent, search, interest, share, details. */
@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

    @Before
    public void setUp() {
        // The backend has to be up before any event is posted or any screen is opened, since the
        // lists are loaded from it.
        TestSupport.startServer();
        // BEN is stored as the signed-in user id, so the events shown are those Ben may see, not
        // his own.
        login(BEN);
    }

    @Test
    public void listsThePublicEventsOfTheCity() throws Exception {
        // Of the three events only the first may show: the second is private (type "1") and the
        // third lies in another unique city, so a count of 1 proves both are filtered out.
        String city = city("Lisbon");
        addEvent(AVA, "Fado night", city, "2030-05-01 20:00", "0", "1", "");
        addEvent(AVA, "Secret dinner", city, "2030-05-02 20:00", "1", "1", "");
        addEvent(AVA, "Wine fair", city("Porto"), "2030-05-01 12:00", "0", "1", "");

        RecyclerView list = list(open(EventActivity.class, city), null);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Fado night", text(row, R.id.textview_eventname));
        // The stored start "2030-05-01 20:00" comes out as month name, day, year and a 12-hour
        // time.
        assertEquals("May 01 2030 08:00 PM", text(row, R.id.textview_date));
        assertEquals(city, text(row, R.id.textview_eventcity));
        // Fee "1" is the free case; addEvent treats "2" as paid.
        assertEquals("Free", text(row, R.id.pricetv));
        // Nobody has marked interest yet, so the count starts at 0.
        assertEquals("0 people interested", text(row, R.id.viewscount));
    }

    @Test
    public void fourteenEventsAreAllListed() throws Exception {
        String city = city("Tavira");
        // Fourteen events start at 10:10 through 10:23; a last row of "Talk 23" shows that none is
        // cut off after a first batch and that the list runs in start order.
        for (int i = 10; i < 24; i++) addEvent(AVA, "Talk " + i, city, "2030-05-01 10:" + i, "0", "1", "");
        RecyclerView list = list(open(EventActivity.class, city), null);
        assertEquals("Talk 23", text(row(list, list.getAdapter().getItemCount() - 1), R.id.textview_eventname));
    }

    @Test
    public void anotherCityPickedIsListedAndKept() throws Exception {
        String porto = "Porto";   // a seeded place of the place search
        addEvent(AVA, "Wine fair", porto, "2030-05-01 12:00", "0", "1", "");
        EventActivity screen = open(EventActivity.class, city("Lisbon"));
        RecyclerView.Adapter<?> before = list(screen, null).getAdapter();
        // The location provider is enabled before the tap, and the tap is then expected to start
        // the Places autocomplete screen.
        shadowOf(screen.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        screen.findViewById(R.id.currentLocation).performClick();
        assertEquals(AutocompleteActivity.class.getName(), shadowOf(screen).peekNextStartedActivity().getComponent().getClassName());
        TestSupport.pickPlace(screen, "port");

        // The pick must reload the list with a new adapter and store the city under eventLocation
        // so it stays picked.
        assertEquals("Wine fair", text(row(list(screen, before), 0), R.id.textview_eventname));
        assertEquals(porto, MySharedPref.getData(RuntimeEnvironment.getApplication(), "eventLocation", ""));
    }

    @Test
    public void returningFromThePlacePickerLoadsOnlyThePickedCity() throws Exception {
        // pickPortoWhileStopped stops and restarts the screen around the pick and asserts that
        // exactly one load dialog follows. Its row count must equal what the backend lists for Ben
        // in Porto, so rows of the Lisbon city are neither kept nor added.
        int listed = pickPortoWhileStopped(EventActivity.class);
        assertEquals(events("publicEvents", BEN, "Porto").length(), listed);
    }

    @Test
    public void mostRecentPutsTheNewestFirst() throws Exception {
        String city = city("Braga");
        addEvent(AVA, "Early", city, "2030-05-01 10:00", "0", "1", "");
        addEvent(AVA, "Later", city, "2030-06-01 10:00", "0", "1", "");
        EventActivity screen = open(EventActivity.class, city);
        RecyclerView list = list(screen, null);
        // By default the May event comes first; after the most recent tap, the reload must put the
        // June event first.
        assertEquals("Early", text(row(list, 0), R.id.textview_eventname));

        screen.findViewById(R.id.mostRecentTextView).performClick();
        list = list(screen, list.getAdapter());
        assertEquals("Later", text(row(list, 0), R.id.textview_eventname));
    }

    @Test
    public void keywordSearchFiltersAndShowsWebResults() throws Exception {
        // The keyword is a unique city() name with its space turned into q, so it is one word that
        // only this test's event contains.
        String city = city("Faro"), word = city("Jazz").replace(' ', 'q');
        addEvent(AVA, word + " brunch", city, "2030-05-01 10:00", "0", "1", "");
        addEvent(AVA, "Book club", city, "2030-05-01 11:00", "0", "1", "");
        EventActivity screen = open(EventActivity.class, city);
        RecyclerView list = list(screen, null), web = screen.findViewById(R.id.searchViewItem);

        EditText search = screen.findViewById(R.id.msearch);
        search.setText(word);
        // The search is triggered through the editor's IME search action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        list = list(screen, list.getAdapter());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(word + " brunch", text(row(list, 0), R.id.textview_eventname));
        // The second list, searchViewItem, gets its adapter on its own, so it is awaited
        // separately and must then be visible with one item.
        TestSupport.await(() -> web.getAdapter() != null);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(1, web.getAdapter().getItemCount());
    }

    @Test
    public void interestIsMarkedAndUnmarked() throws Exception {
        String city = city("Evora");
        addEvent(AVA, "Film club", city, "2030-05-01 21:00", "0", "1", "");
        EventActivity screen = open(EventActivity.class, city);
        RecyclerView list = list(screen, null);

        // Each tap reloads the list, so the next row is bound from the new adapter; the first tap
        // marks interest and counts 1, the second unmarks it and counts 0.
        row(list, 0).findViewById(R.id.textview_interested).performClick();
        list = list(screen, list.getAdapter());
        assertEquals("Marked as interested", ShadowToast.getTextOfLatestToast());
        assertEquals("1 people interested", text(row(list, 0), R.id.viewscount));

        row(list, 0).findViewById(R.id.textview_interested).performClick();
        list = list(screen, list.getAdapter());
        assertEquals("Removed from interested", ShadowToast.getTextOfLatestToast());
        assertEquals("0 people interested", text(row(list, 0), R.id.viewscount));
    }

    @Test
    public void shareSendsTheEventsLink() throws Exception {
        String city = city("Sintra");
        // addEvent returns the new event's id, which must end the shared link.
        String id = addEvent(AVA, "Castle walk", city, "2030-05-01 09:00", "0", "1", "");
        EventActivity screen = open(EventActivity.class, city);

        row(list(screen, null), 0).findViewById(R.id.textview_share).performClick();
        // The share tap starts a chooser, and the actual share intent rides in its EXTRA_INTENT.
        Intent chooser = TestSupport.nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.app.example/events/eventDetails/" + id));
    }

    @Test
    public void detailsShowTheEventMediaAndMap() throws Exception {
        String city = city("Coimbra");
        // The two trailing names become file parts, stage.png as image/png and teaser.mp4 as
        // video/mp4, so the media pager must hold two pages.
        addEvent(AVA, "Choir concert", city, "2030-05-01 19:30", "0", "1", "", "stage.png", "teaser.mp4");
        EventActivity screen = open(EventActivity.class, city);

        row(list(screen, null), 0).performClick();
        EventDetailActivity details = TestSupport.follow(screen);
        ViewPager media = details.findViewById(R.id.pager);
        TestSupport.await(() -> media.getAdapter() != null);
        assertEquals(2, media.getAdapter().getCount());
        assertEquals("Choir concert", text(details.getWindow().getDecorView(), R.id.textview_eventname));
        // The details screen uses its own date format, with a colon before PM, unlike the list's
        // "08:00 PM".
        assertEquals("May 01 2030 07:30:PM", text(details.getWindow().getDecorView(), R.id.textview_eventdate));
        // A free event's button reads Save, whereas a paid one reads Pay.
        assertEquals("Save", text(details.getWindow().getDecorView(), R.id.btn_saveEvent));
        assertTrue(details.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
    }

    @Test
    public void photosSwipedAwayAndBackOpenFullScreenOnce() throws Exception {
        String city = city("Obidos");
        addEvent(AVA, "Photo walk", city, "2030-05-01 10:00", "0", "1", "", "wall.png", "gate.png", "tower.png");
        EventActivity screen = open(EventActivity.class, city);
        row(list(screen, null), 0).performClick();
        EventDetailActivity details = TestSupport.follow(screen);
        ViewPager media = details.findViewById(R.id.pager);
        TestSupport.await(() -> media.getAdapter() != null);
        // By default a ViewPager keeps one page on each side, so jumping to page 2 drops page 0
        // and going back builds it again. The main looper is idled after each move so the pages
        // are laid out.
        media.setCurrentItem(2, false);   // the first page goes, then comes again
        shadowOf(Looper.getMainLooper()).idle();
        media.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on the rebuilt page's image must start a viewer with all three pictures in their
        // posted order, from wall.png to tower.png.
        media.getChildAt(0).findViewById(R.id.image).performClick();
        ArrayList<Uri> images = TestSupport.nextStarted(details).getParcelableArrayListExtra("imageArray");
        assertEquals(3, images.size());
        assertTrue(images.get(0).toString().endsWith("wall.png") && images.get(2).toString().endsWith("tower.png"));
    }
}
