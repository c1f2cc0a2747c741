/*
 * Checks answering an event from its details screen under Robolectric, with Ben signed in and Ava
 * as the event author. details() opens the events tab for a city holding one event, taps its row,
 * follows to EventDetailActivity and waits for the "Event details" toast. pickAva stands in for
 * the people picker by handing back a one-user list. Results are checked on the backend through
 * the userEvents counters that the author sees.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import static com.veltevio.xchangemall.xchangemall.activities.community.EventsFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quickblox.users.model.QBUser;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Answering an event: RSVP with the people coming along, and paying first for a paid one. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        login(BEN);
    }

    /**
     * Taps row 0, so the city must hold exactly the event under test.
     */
    private static EventDetailActivity details(String city) {
        EventActivity list = open(EventActivity.class, city);
        row(list(list, null), 0).performClick();
        EventDetailActivity screen = TestSupport.follow(list);
        // Tests go on only after the "Event details" toast has been shown.
        TestSupport.await(() -> "Event details".equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    /** Taps "Enter members" and comes back from the people picker with Ava. */
    private static void pickAva(EventDetailActivity screen) {
        screen.findViewById(R.id.et_memberAttending).performClick();
        Intent picker = TestSupport.nextStarted(screen);
        assertEquals(SelectUserActivity.class.getName(), picker.getComponent().getClassName());
        QBUser ava = new QBUser();
        ava.setFullName("Ava Stone");
        // The external id is Ava's backend id, the way a picked chat user carries it.
        ava.setExternalId(AVA);
        ArrayList<QBUser> users = new ArrayList<>();
        users.add(ava);
        // The list comes back under "qb_users" as the result of the very intent the screen
        // started.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("qb_users", users));
    }

    @Test
    public void rsvpSendsTheAnswerWithThePickedMembers() throws Exception {
        String city = city("Tavira");
        addEvent(AVA, "Beach cleanup", city, "2030-05-01 09:00", "0", "1", "");
        EventDetailActivity screen = details(city);
        TextView members = screen.findViewById(R.id.et_memberAttending);

        // Saving with no member picked sets an error on the members field instead of sending.
        screen.findViewById(R.id.btn_saveEvent).performClick();
        assertEquals("Enter members", String.valueOf(members.getError()));

        pickAva(screen);
        GridView grid = screen.findViewById(R.id.userGridView);
        assertEquals(1, grid.getAdapter().getCount());
        ((Spinner) screen.findViewById(R.id.spinner_going)).setSelection(1);
        screen.findViewById(R.id.btn_saveEvent).performClick();
        TestSupport.await(screen::isFinishing);
        assertEquals("Your response is saved", ShadowToast.getTextOfLatestToast());
        // The counters are read as Ava, the author, and only() asserts that the city has a single
        // event.
        JSONObject counts = only(events("userEvents", AVA, city)).getJSONObject("UserEventCounter");
        assertEquals(1, counts.getInt("maybe"));
    }

    @Test
    public void paidEventIsNotAnsweredWithoutAnApprovedPayment() throws Exception {
        String city = city("Lagos");
        // Fee "2" with amount "15" makes a paid event, so the price line shows the fee and the
        // button reads Pay.
        addEvent(AVA, "Gala dinner", city, "2030-05-01 20:00", "0", "2", "15");
        EventDetailActivity screen = details(city);
        assertEquals("Fee: USD 15", ((TextView) screen.findViewById(R.id.event_price)).getText().toString());
        assertEquals("Pay", ((TextView) screen.findViewById(R.id.btn_saveEvent)).getText().toString());

        pickAva(screen);
        screen.findViewById(R.id.btn_saveEvent).performClick();
        TestSupport.await(() -> true);
        // Without an approved payment the screen stays open, no success toast shows and all three
        // counters stay at zero.
        assertFalse(screen.isFinishing());
        assertFalse("Payment Successful".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject counts = only(events("userEvents", AVA, city)).getJSONObject("UserEventCounter");
        assertEquals(0, counts.getInt("going") + counts.getInt("maybe") + counts.getInt("notgoing"));
    }
}
