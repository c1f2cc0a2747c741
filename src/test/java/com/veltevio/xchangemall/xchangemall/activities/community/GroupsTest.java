/*
 * Exercises the group screens under Robolectric against the stub backend and the QBServer chat
 * server. Each test resets the chat server, makes a fresh owner and member with linked backend and
 * chat accounts, and signs the owner in. Groups come from the createGroup call, and topics come
 * from topic(), which pairs a chat group dialog with a backend sub-group. Screens are built
 * directly, a topic list from an Intent carrying a Group, and outcomes are checked against backend
 * replies from post() or against chat dialogs fetched again.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static com.veltevio.xchangemall.xchangemall.TestSupport.nextStarted;
import static com.veltevio.xchangemall.xchangemall.activities.community.Community.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.QBServer;
import com.quickblox.chat.model.QBChatDialog;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.beans.Group;
import com.veltevio.xchangemall.xchangemall.qb.activities.ChatActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Groups: my groups, create and edit one, its topics, its details, delete or leave it. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    /**
     * Both are made fresh for each test; their names carry a counter and the clock, so no two
     * tests share a backend user.
     */
    private Account owner, member;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // The reset comes before the accounts because account() signs each new user up on the chat
        // server and signIn() opens a chat session there.
        QBServer.reset();
        owner = account("Olga");
        member = account("Mike");
        signIn(owner);
    }

    /**
     * The last flag is true in the owner's tests and false where the member leaves, and the delete
     * menu item acts differently in the two cases.
     */
    private static Intent topics(String groupId, String name, boolean owner) {
        return new Intent().putExtra("group", new Group(groupId, name, "", "", 1, owner));
    }

    @Test
    public void myGroupsShowAPageThenTheNext() throws Exception {
        // Eleven groups give one full page of ten and a second page of one; once More loads the
        // second page, the button hides.
        for (int i = 1; i <= 11; i++) group(owner, "Club " + i, 1);
        GroupDialogActivity screen = Robolectric.buildActivity(GroupDialogActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.listview);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);
        screen.findViewById(R.id.btn_more).performClick();
        await(() -> grid.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_more).getVisibility());
    }

    @Test
    public void moreLoadsTheNextPageAfterAFailedMoreOrAReturn() throws Exception {
        String last = null;
        for (int i = 1; i <= 11; i++) last = group(owner, "Team " + i, 1);
        ActivityController<GroupDialogActivity> c = Robolectric.buildActivity(GroupDialogActivity.class).setup();
        RecyclerView grid = c.get().findViewById(R.id.listview);
        View more = c.get().findViewById(R.id.btn_more), busy = c.get().findViewById(R.id.ringProgressDialog);
        await(() -> busy.getVisibility() == View.GONE);
        // The error lasts only inside the try block. A More that fails there must clear its busy
        // ring, and the next More must still fetch page 2, giving 11 rows without skipping a page.
        try (AutoCloseable error = TestSupport.serverError("/index.php/Webservice/getGroupList")) {
            more.performClick();
            await(() -> busy.getVisibility() == View.GONE);
        }
        more.performClick();
        await(() -> busy.getVisibility() == View.GONE);
        assertEquals(11, grid.getAdapter().getItemCount());

        // Leaving and coming back must not reset or repeat the paging: More then still leaves
        // exactly 11 rows.
        c.pause().stop().restart().resume();
        await(() -> busy.getVisibility() == View.GONE);
        more.performClick();
        await(() -> busy.getVisibility() == View.GONE);
        assertEquals(11, grid.getAdapter().getItemCount());

        c.pause().stop().restart().resume();
        await(() -> busy.getVisibility() == View.GONE);
        // Deleting the last group on the backend empties page 2, so More gets no rows, and the
        // grid must stay visible with its ten.
        post("deleteGroup", "user_id", owner.id, "group_id", last);
        more.performClick();   // page 2 is empty now
        await(() -> busy.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(10, grid.getAdapter().getItemCount());
    }

    @Test
    public void createGroupAsksForNameAndTypeThenGoesToItsFirstTopic() throws Exception {
        CreateGroupActivity screen = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.et_group_name);
        // Create checks the name first with a field error, then the type with a toast.
        screen.findViewById(R.id.btn_create).performClick();
        assertEquals("Enter group name", name.getError().toString());
        name.setText("Hikers");
        screen.findViewById(R.id.btn_create).performClick();
        assertEquals("Select group type", ShadowToast.getTextOfLatestToast());

        ((AppCompatSpinner) screen.findViewById(R.id.spinner_group_type)).setSelection(2);
        screen.selectImage(null);   // a file manager's plain file, of no known type
        // picture() is a two-byte .png temp file, and its Uri is returned to the request that
        // selectImage started.
        shadowOf(screen).receiveResult(nextStarted(screen), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        screen.findViewById(R.id.btn_create).performClick();
        // After saving, the screen finishes and opens the topic creator with the new group_id.
        // getGroupDetail then confirms the name, type "2" from spinner position 2 and a stored
        // image.
        await(screen::isFinishing);
        Intent next = nextStarted(screen);
        assertEquals(CreateSubGroupActivity.class.getName(), next.getComponent().getClassName());
        JSONObject group = post("getGroupDetail", "user_id", owner.id, "group_id", next.getStringExtra("group_id")).getJSONObject("result");
        assertEquals("Hikers", group.getString("group_name"));
        assertEquals("2", group.getString("group_type"));
        assertFalse(group.getString("image").isEmpty());
    }

    @Test
    public void ownerEditsGroupName() throws Exception {
        String id = group(owner, "Chess", 1);
        GroupTopicListActivity list = Robolectric.buildActivity(GroupTopicListActivity.class, topics(id, "Chess", true)).setup().get();
        shadowOf(list).clickMenuItem(R.id.menu_group_action_edit);
        CreateGroupActivity edit = TestSupport.follow(list);
        // Edit reuses the create screen in update mode: the button reads Update and the type can
        // no longer change.
        assertEquals("Update", ((Button) edit.findViewById(R.id.btn_create)).getText().toString());
        assertFalse(edit.findViewById(R.id.spinner_group_type).isEnabled());
        ((EditText) edit.findViewById(R.id.et_group_name)).setText("Chess club");
        edit.findViewById(R.id.btn_create).performClick();
        await(edit::isFinishing);
        // The rename is checked on the backend once the edit screen finishes.
        assertEquals("Chess club", post("getGroupDetail", "user_id", owner.id, "group_id", id).getJSONObject("result").getString("group_name"));
    }

    @Test
    public void topicListRefreshesOnPullAndOpensATopicsChat() throws Exception {
        String id = group(owner, "Runners", 1);
        QBChatDialog topic = topic(owner, id, "Sunday run", member);
        GroupTopicListActivity screen = Robolectric.buildActivity(GroupTopicListActivity.class, topics(id, "Runners", true)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Only the first topic exists at load; the second is added afterwards, so it can appear
        // only through a refresh.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        topic(owner, id, "Hill run", member);
        View pull = screen.findViewById(R.id.refreshLay);
        // A press at y 10 followed by moves to 400 and 420 drags the refresh layout down about 410
        // pixels, the gesture that starts a pull refresh.
        for (int y : new int[]{10, 400, 420}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // Two seconds of main looper time let the refresh's delayed work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> list.getAdapter().getItemCount() == 2);
        // text() joins the visible TextViews of a row with "|", so a first row starting "Sunday
        // run|" keeps the older topic on top.
        assertTrue(texts(list).get(0).startsWith("Sunday run|"));
        row(list, 0).performClick();
        // The test waits for a started activity before reading it, and the dialog passed to the
        // chat screen must be the first topic's.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = nextStarted(screen);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(topic.getDialogId(), ((QBChatDialog) chat.getSerializableExtra(ChatActivity.EXTRA_DIALOG_ID)).getDialogId());
    }

    @Test
    public void groupDetailsShowNameAndOwnersEditButton() throws Exception {
        String id = group(owner, "Bakers", 1);
        GroupTopicListActivity list = Robolectric.buildActivity(GroupTopicListActivity.class, topics(id, "Bakers", true)).setup().get();
        // Tapping the action bar's custom view opens the group details.
        list.getSupportActionBar().getCustomView().performClick();
        GroupDetailPage details = TestSupport.follow(list);
        EditText name = details.findViewById(R.id.et_group_name);
        // The name field is awaited until it reads the group's name; the owner sees the edit
        // button while tv_deleteGroup stays hidden.
        await(() -> name.getText().toString().equals("Bakers"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_edit).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.tv_deleteGroup).getVisibility());
    }

    @Test
    public void adminDeletesGroupWithItsTopicChats() throws Exception {
        String id = group(owner, "Gone", 1);
        QBChatDialog topic = topic(owner, id, "Old talk", member);
        GroupTopicListActivity list = Robolectric.buildActivity(GroupTopicListActivity.class, topics(id, "Gone", true)).setup().get();
        // The owner's delete item finishes the list, after which the backend answers status 0 for
        // the group.
        shadowOf(list).clickMenuItem(R.id.menu_group_action_delete);
        await(list::isFinishing);
        assertEquals(0, post("getGroupDetail", "user_id", owner.id, "group_id", id).getInt("status"));
        // Any exception from the lookup counts as the dialog being gone; a successful lookup means
        // it still exists and the wait goes on.
        await(() -> {
            try {
                QBRestChatService.getChatDialogById(topic.getDialogId()).perform();
                return false;
            } catch (Exception gone) {
                return true;
            }
        });
    }

    @Test
    public void memberLeavesGroupAndItsTopicChats() throws Exception {
        // Type 2 makes a public group, and the member is then signed in on the device, so the same
        // menu item leaves the group instead of deleting it.
        String id = group(owner, "Choir", 2);
        QBChatDialog topic = topic(owner, id, "Songs", member);
        signIn(member);
        GroupTopicListActivity list = Robolectric.buildActivity(GroupTopicListActivity.class, topics(id, "Choir", false)).setup().get();
        shadowOf(list).clickMenuItem(R.id.menu_group_action_delete);
        await(list::isFinishing);
        await(() -> {
            try {
                // Here the dialog must still exist, so an exception fails the test; the wait ends
                // once the member's chat id is no longer an occupant.
                return !QBRestChatService.getChatDialogById(topic.getDialogId()).perform().getOccupants().contains(member.qb.getId());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Afterwards the backend lists no groups for the member on page 1.
        assertEquals("[]", post("getGroupList", "user_id", member.id, "pageNo", "1", "keyword", "").getJSONArray("result").toString());
    }
}
