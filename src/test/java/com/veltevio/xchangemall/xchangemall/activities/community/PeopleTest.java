/*
 * Robolectric tests for the people screens: joining public group topics, the contacts list,
 * searching people, nearby people, and the user and topic pickers. setUp starts the stub web
 * server, resets the chat server state, creates two accounts and signs in as me. Tests that create
 * topics sign me in again afterwards before opening a screen. Results are checked against the
 * rendered rows, the activities each screen starts, and the chat server's stored dialogs.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static com.veltevio.xchangemall.xchangemall.TestSupport.nextStarted;
import static com.veltevio.xchangemall.xchangemall.activities.community.Community.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.QBServer;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.users.model.QBUser;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.qb.activities.ChatActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** People: join public groups, contacts, search people, nearby people, pick users, pick a topic. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    /**
     * Fresh accounts are created for every test, so names and ids do not carry over between tests.
     */
    private Account me, zoe;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Clears chat dialogs and users before the accounts are created, so topic and occupant
        // checks only see this test's data.
        QBServer.reset();
        me = account("Paul");
        zoe = account("Zoe");
        signIn(me);
    }

    /**
     * The "Tab" extra carries a string resource id, such as join_group, contacts or search_people,
     * which picks the mode ContactsActivity opens in.
     */
    private static ContactsActivity contacts(int tab) {
        return Robolectric.buildActivity(ContactsActivity.class, new Intent().putExtra("Tab", tab)).setup().get();
    }

    private static void search(Activity screen, String text) {
        EditText box = screen.findViewById(R.id.et_search);
        box.setText(text);
        // Firing the IME search action is what starts the search; setting the text alone does not.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void searchAndJoinPublicGroupTopic() throws Exception {
        String gardeners = group(zoe, "Gardeners", 2);
        QBChatDialog topic = topic(zoe, gardeners, "Roses " + zoe.name);
        // A second topic matches the same search text and already has me as a member. The search
        // therefore returns two rows: one to join and one already joined.
        topic(zoe, gardeners, "Roses " + zoe.name + " club", me);   // joined already
        // Signs in as me again after zoe set up the topics, so the screen acts as me.
        signIn(me);
        ContactsActivity screen = contacts(R.string.join_group);
        search(screen, "Roses " + zoe.name);
        RecyclerView list = screen.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter rows = list.getAdapter();   // the row of the first recycled for the joined one: its tap sends nothing
        // A holder first bound to the joinable row 0, then rebound to the joined row 1, must not
        // keep row 0's join action. Tapping it must open no new dialog, which is checked by
        // comparing the latest dialog before and after.
        RecyclerView.ViewHolder recycled = rows.createViewHolder(list, 0);
        rows.bindViewHolder(recycled, 0);
        rows.bindViewHolder(recycled, 1);
        Dialog before = ShadowDialog.getLatestDialog();
        recycled.itemView.findViewById(R.id.btn_join).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        ImageView join = row(list, 0).findViewById(R.id.btn_join);
        join.performClick();
        // The join icon turns into ic_joined once the request completes. Only then is me checked
        // among the topic's occupants on the chat server.
        await(() -> shadowOf(join.getDrawable()).getCreatedFromResId() == R.drawable.ic_joined);
        assertTrue(QBRestChatService.getChatDialogById(topic.getDialogId()).perform().getOccupants().contains(me.qb.getId()));
    }

    @Test
    public void contactsListOtherPeoplePageByPage() {
        ContactsActivity screen = contacts(R.string.contacts);
        RecyclerView list = screen.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null);
        // Taps More until it hides, each time waiting for the row count to grow past the previous
        // page. This way every page is loaded before the rows are checked.
        while (screen.findViewById(R.id.btn_more).getVisibility() == View.VISIBLE) {
            int shown = list.getAdapter().getItemCount();
            screen.findViewById(R.id.btn_more).performClick();
            await(() -> list.getAdapter().getItemCount() > shown);
        }
        List<String> rows = texts(list);
        assertTrue(rows.contains(zoe.name + "|Profile|"));
        // Rows are joined into one string to check that my own name never starts a row field. The
        // signed-in user is left out of the contacts list.
        assertFalse(String.join(",", rows).contains(me.name + "|"));
    }

    @Test
    public void searchAfterMoreStartsAtTheFirstPage() throws Exception {
        // Eleven matching accounts are enough to need the More button: one search plus one More
        // shows all 11.
        for (int i = 0; i < 11; i++) account("Quinn");
        ContactsActivity screen = contacts(R.string.search_people);
        RecyclerView list = screen.findViewById(R.id.listview);
        View busy = screen.findViewById(R.id.ringProgressDialog);
        search(screen, "Quinn");
        await(() -> busy.getVisibility() == View.GONE);
        screen.findViewById(R.id.btn_more).performClick();
        await(() -> busy.getVisibility() == View.GONE);
        assertEquals(11, list.getAdapter().getItemCount());
        // A new search after More must restart at the first page. Zoe's search then yields 1 row,
        // not 1 added to the 11 already shown.
        search(screen, zoe.name);
        await(() -> busy.getVisibility() == View.GONE);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).get(0).startsWith(zoe.name + "|"));
    }

    @Test
    public void searchPeopleByName() throws Exception {
        ContactsActivity screen = contacts(R.string.search_people);
        search(screen, zoe.name);
        RecyclerView list = screen.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(texts(list).get(0).startsWith(zoe.name + "|"));
    }

    @Test
    public void nearbyPeopleAndChatWithOne() throws Exception {
        // The permission grant and the last known fix let NearByActivity read a location without a
        // real GPS.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-41.29);
        here.setLongitude(174.78);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The API takes longitude before latitude. Zoe sits 0.01° of longitude east of me at
        // latitude -41.29, which is about 111.2 km × cos(41.29°) × 0.01 ≈ 0.84 km, shown as "0.8
        // km".
        ApiBase.getClient().updateUserLocation(me.id, 174.78, -41.29).execute();
        ApiBase.getClient().updateUserLocation(zoe.id, 174.79, -41.29).execute();
        NearByActivity screen = Robolectric.buildActivity(NearByActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The nearby row shows the name followed by " Test", then the distance, with "|" between
        // the row's texts.
        assertEquals(zoe.name + " Test|0.8 km|", texts(list).get(0));
        row(list, 0).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Tapping a nearby person starts ChatActivity with a dialog extra whose occupants are me
        // first, then zoe.
        QBChatDialog chat = (QBChatDialog) nextStarted(screen).getSerializableExtra(ChatActivity.EXTRA_DIALOG_ID);
        assertEquals(List.of(me.qb.getId(), zoe.qb.getId()), chat.getOccupants());
    }

    @Test
    public void pickUsersForAGroupNeedsAnotherPerson() {
        Intent intent = new Intent().putExtra("", 32);
        SelectUserActivity screen = Robolectric.buildActivity(SelectUserActivity.class, intent).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        shadowOf(screen).clickMenuItem(R.id.menu_select_people_action_done);
        // Done with nobody picked shows the choose-users toast and returns nothing.
        assertEquals(screen.getString(R.string.select_users_choose_users), ShadowToast.getTextOfLatestToast());

        ListView list = screen.findViewById(R.id.list_select_users);
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());   // the hint, then Zoe (I am not listed)
        list.getChildAt(1).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        shadowOf(screen).clickMenuItem(R.id.menu_select_people_action_done);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<QBUser> picked = (ArrayList<QBUser>) shadowOf(screen).getResultIntent().getSerializableExtra("qb_users");
        assertEquals(List.of(me.qb, zoe.qb), picked);
    }

    @Test
    public void pickOnePersonNeedsExactlyOne() throws Exception {
        // A third account gives the picker two people to tap. Built with no extras, the picker
        // asks for exactly one person, so picking two shows the select-one toast and the screen
        // stays open.
        Account amy = account("Amy");
        SelectUserActivity screen = Robolectric.buildActivity(SelectUserActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_select_users);
        shadowOf(list).populateItems();
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        shadowOf(screen).clickMenuItem(R.id.menu_select_people_action_done);
        assertEquals(screen.getString(R.string.select_one_users_choose_users), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void sharedTextThatIsNoAttachmentOpensThePickers() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // For each shared text, plain or containing "!@#", both pickers must stay open rather than
        // finish at once.
        for (String text : new String[]{"Hello", "a!@#b", "a!@#b!@#c!@#d!@#big!@#f"}) {
            share.putExtra(Intent.EXTRA_TEXT, text);
            assertFalse(Robolectric.buildActivity(SelectGroupActivity.class, share).setup().get().isFinishing());
            assertFalse(Robolectric.buildActivity(SelectUserActivity.class, share).setup().get().isFinishing());
        }
    }

    @Test
    public void pickTopicAndForwardMessageToIt() throws Exception {
        QBChatDialog topic = topic(zoe, group(zoe, "Cooks", 1), "Soups", me);
        signIn(me);
        // The first launch gets a server error for the user's topic list. It must not break the
        // screen, and the error route is closed only after all answers arrive.
        try (AutoCloseable error = TestSupport.serverError("/index.php/Webservice/getTopicListByUser")) {
            Robolectric.buildActivity(SelectGroupActivity.class).setup();
            TestSupport.awaitAnswers();
        }
        SelectGroupActivity screen = Robolectric.buildActivity(SelectGroupActivity.class,
                new Intent().putExtra("chat_message", "Try this")).setup().get();
        ListView list = screen.findViewById(R.id.list_select_users);
        // The second launch carries a message to forward. Its list has two entries, with the
        // joined topic at position 1.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        list.getChildAt(1).performClick();
        // Tapping the topic finishes the picker and starts ChatActivity with that topic's dialog
        // and the "Try this" text as the message.
        await(screen::isFinishing);
        Intent chat = nextStarted(screen);
        assertEquals(topic.getDialogId(), ((QBChatDialog) chat.getSerializableExtra(ChatActivity.EXTRA_DIALOG_ID)).getDialogId());
        assertEquals("Try this", chat.getStringExtra(ChatActivity.CHAT_MESSAGE));
    }
}
