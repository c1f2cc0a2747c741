/*
 * Robolectric tests for topics within a group: creating one with picked members, showing its
 * details and members, renaming it, adding and removing members, deleting it as owner and leaving
 * it as a member. setUp creates three accounts and a group owned by owner, then signs owner in.
 * Each result is checked in two places: in the web server's record through post(...) and stored,
 * and in the chat server's dialog through chat. details builds the intent GroupDetailPage is
 * opened with, and picked builds the result a user picker returns.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static com.veltevio.xchangemall.xchangemall.TestSupport.nextStarted;
import static com.veltevio.xchangemall.xchangemall.activities.community.Community.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.QBServer;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.users.model.QBUser;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.activities.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Topics: create one with members, its details and members, rename, add and remove people, delete or leave. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {
    /**
     * Recreated before every test, so each test starts with a fresh group and fresh members.
     */
    private Account owner, ann, bob;
    private String groupId;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        QBServer.reset();
        owner = account("Tara");
        ann = account("Ann");
        bob = account("Bob");
        groupId = group(owner, "Readers", 1);
        signIn(owner);
    }

    /**
     * Here group_id holds the topic's own dialog id, not the parent group's id. The dialog object
     * itself travels along as qbChatDialog.
     */
    private static Intent details(QBChatDialog topic) {
        return new Intent().putExtra("group_id", topic.getDialogId()).putExtra("type", BaseActivity.GET_SUBGROUP_DIALOG_DETAIL)
                .putExtra("qbChatDialog", topic);
    }

    private static QBChatDialog chat(QBChatDialog topic) throws Exception {
        return QBRestChatService.getChatDialogById(topic.getDialogId()).perform();
    }

    /**
     * Reads the web server's copy of the topic, which holds the name and the comma-separated
     * occupants_ids checked after edits.
     */
    private JSONObject stored(QBChatDialog topic) throws Exception {
        return post("getSubGroupDetail", "user_id", owner.id, "dialog_id", topic.getDialogId()).getJSONObject("result");
    }

    /**
     * Builds the same "qb_users" extra that SelectUserActivity returns, so tests can answer a
     * picker without opening it.
     */
    private static Intent picked(Account... people) {
        ArrayList<QBUser> users = new ArrayList<>();
        for (Account a : people) users.add(a.qb);
        return new Intent().putExtra("qb_users", users);
    }

    @Test
    public void createTopicWithPickedMembers() throws Exception {
        CreateSubGroupActivity screen = Robolectric.buildActivity(CreateSubGroupActivity.class,
                new Intent().putExtra("group_id", groupId)).setup().get();
        EditText name = screen.findViewById(R.id.et_group_name);
        // Next with an empty name sets an error on the name field and starts no activity.
        screen.clickNextButton(null);
        assertEquals("Enter Topic", name.getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
        name.setText("Novels");
        screen.selectImage(null);   // a file manager's plain file, of no known type
        shadowOf(screen).receiveResult(nextStarted(screen), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // Next with a name opens SelectUserActivity. The screen finishes once the picked members
        // come back and the topic has been created.
        screen.clickNextButton(null);
        Intent pick = nextStarted(screen);
        assertEquals(SelectUserActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked(owner, ann));
        await(screen::isFinishing);

        JSONObject topic = post("getSubGroupList", "user_id", owner.id, "group_id", groupId, "pageNo", "1", "keyword", "")
                .getJSONArray("result").getJSONObject(0);
        assertEquals("Novels", topic.getString("group_name"));
        // The stored image name ends in .png even though the picked file had no known type.
        assertTrue(topic.getString("image").endsWith(".png"));
        QBChatDialog dialog = QBRestChatService.getChatDialogById(topic.getString("dialog_id")).perform();
        assertEquals(QBDialogType.GROUP, dialog.getType());
        // The chat dialog is a GROUP dialog whose occupants are owner and ann, in the order
        // picked.
        assertEquals(Arrays.asList(owner.qb.getId(), ann.qb.getId()), dialog.getOccupants());
    }

    @Test
    public void topicDetailsListItsMembers() throws Exception {
        QBChatDialog topic = topic(owner, groupId, "Poems", ann, bob);
        GroupDetailPage page = Robolectric.buildActivity(GroupDetailPage.class, details(topic)).setup().get();
        TextView count = page.findViewById(R.id.tv_participants);
        // Owner plus ann and bob gives "3 Participants". Member row 1 is ann, after the owner's
        // row.
        await(() -> count.getText().toString().equals("3 Participants"));
        RecyclerView members = page.findViewById(R.id.listview);
        assertTrue(texts(members).get(1).startsWith(ann.name + "|"));
        assertEquals("Poems", ((EditText) page.findViewById(R.id.et_group_name)).getText().toString());
        // For the owner the bottom action reads as deleting the topic. A member sees the exit
        // label instead.
        assertEquals(page.getString(R.string.delete_subgroup), ((TextView) page.findViewById(R.id.tv_deleteGroup)).getText().toString());
    }

    @Test
    public void ownerRenamesTopic() throws Exception {
        QBChatDialog topic = topic(owner, groupId, "Plays", ann);
        GroupDetailPage page = Robolectric.buildActivity(GroupDetailPage.class, details(topic)).setup().get();
        EditText name = page.findViewById(R.id.et_group_name);
        await(() -> name.getText().toString().equals("Plays"));
        // The first tap on edit unlocks the name field, and the second tap saves the new name.
        page.findViewById(R.id.btn_edit).performClick();
        assertTrue(name.isEnabled());
        name.setText("Drama");
        page.findViewById(R.id.btn_edit).performClick();
        // chat() throws checked exceptions, so the polled condition rethrows them as
        // AssertionError.
        await(() -> {
            try {
                return chat(topic).getName().equals("Drama");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("Drama", stored(topic).getString("group_name"));
    }

    @Test
    public void ownerAddsThenRemovesAMember() throws Exception {
        QBChatDialog topic = topic(owner, groupId, "Essays", ann);
        GroupDetailPage page = Robolectric.buildActivity(GroupDetailPage.class, details(topic)).setup().get();
        TextView count = page.findViewById(R.id.tv_participants);
        await(() -> count.getText().toString().equals("2 Participants"));
        page.findViewById(R.id.tv_addparticipants).performClick();
        // The picked list includes the owner, who is already a member, yet the count goes from 2
        // to only 3. Only bob is added.
        shadowOf(page).receiveResult(nextStarted(page), Activity.RESULT_OK, picked(owner, bob));
        await(() -> count.getText().toString().equals("3 Participants"));
        assertTrue(chat(topic).getOccupants().contains(bob.qb.getId()));

        RecyclerView members = page.findViewById(R.id.listview);
        // Row 2 is bob, the member added last. After removing him, the stored occupants are the
        // owner and ann, joined by a comma.
        row(members, 2).findViewById(R.id.remove_btn).performClick();
        await(() -> members.getAdapter().getItemCount() == 2);
        assertEquals(owner.qb.getId() + "," + ann.qb.getId(), stored(topic).getString("occupants_ids"));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void ownerRemovesOneMemberThenTheNext() throws Exception {
        QBChatDialog topic = topic(owner, groupId, "Letters", ann, bob);
        GroupDetailPage page = Robolectric.buildActivity(GroupDetailPage.class, details(topic)).setup().get();
        RecyclerView members = page.findViewById(R.id.listview);
        await(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 3);
        RecyclerView.Adapter rows = members.getAdapter();   // Ann's row recycled for the owner's own: no remove there
        RecyclerView.ViewHolder recycled = rows.createViewHolder(members, 0);
        // A holder bound to ann's row shows the remove button. Rebinding it to the owner's row
        // must hide it again.
        rows.bindViewHolder(recycled, 1);
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.remove_btn).getVisibility());
        rows.bindViewHolder(recycled, 0);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.remove_btn).getVisibility());

        // Both rows are captured before any removal. After ann goes, bob's row sits at position 1,
        // and the second tap still has to remove bob.
        View annRow = row(members, 1), bobRow = row(members, 2);
        annRow.findViewById(R.id.remove_btn).performClick();
        await(() -> members.getAdapter().getItemCount() == 2);
        bobRow.findViewById(R.id.remove_btn).performClick();   // Bob's row has moved up one since it was bound
        await(() -> members.getAdapter().getItemCount() == 1);
        // With both members removed, occupants_ids holds only the owner's id, with no comma.
        assertEquals("" + owner.qb.getId(), stored(topic).getString("occupants_ids"));
    }

    @Test
    public void ownerDeletesTopicAndItsChat() throws Exception {
        QBChatDialog topic = topic(owner, groupId, "Comics", ann);
        GroupDetailPage page = Robolectric.buildActivity(GroupDetailPage.class, details(topic)).setup().get();
        await(() -> ((EditText) page.findViewById(R.id.et_group_name)).length() > 0);
        // Deleting finishes the page and opens GroupDialogActivity. The web server then reports
        // status 0 for the topic.
        page.findViewById(R.id.tv_deleteGroup).performClick();
        await(page::isFinishing);
        assertEquals(GroupDialogActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        assertEquals(0, post("getSubGroupDetail", "user_id", owner.id, "dialog_id", topic.getDialogId()).getInt("status"));
        // The AssertionError is an Error, not an Exception, so it escapes the catch below if the
        // chat still exists. Only a lookup failure reaches the message check.
        try {
            chat(topic);
            throw new AssertionError("chat still there");
        } catch (Exception gone) {
            assertEquals("Entity you are looking for was not found", gone.getMessage());
        }
    }

    @Test
    public void memberLeavesTopic() throws Exception {
        QBChatDialog topic = topic(owner, groupId, "Myths", ann, bob);
        signIn(ann);
        GroupDetailPage page = Robolectric.buildActivity(GroupDetailPage.class, details(topic)).setup().get();
        TextView leave = page.findViewById(R.id.tv_deleteGroup);
        // For a member the bottom action is the exit label. Editing and adding participants are
        // hidden.
        assertEquals(page.getString(R.string.exit_subgroup), leave.getText().toString());
        await(() -> ((EditText) page.findViewById(R.id.et_group_name)).length() > 0);
        assertEquals(View.GONE, page.findViewById(R.id.btn_edit).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_addparticipants).getVisibility());
        // With the exit call failing, the progress dialog closes and the page stays open. The
        // second tap below, without the error, leaves and finishes the page.
        try (AutoCloseable error = TestSupport.serverError("/index.php/Webservice/exit_db_subgroup_dialog")) {
            leave.performClick();
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        assertFalse(page.isFinishing());
        leave.performClick();
        await(page::isFinishing);
        // After ann leaves, the stored occupants are the owner and bob.
        assertEquals(owner.qb.getId() + "," + bob.qb.getId(), stored(topic).getString("occupants_ids"));
    }
}
