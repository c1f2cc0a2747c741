/*
 * Robolectric tests of the social screen reached from home's personal tile, run against the test
 * server started in setUp. Each test creates its members through SocialFixture before calling
 * open, so the screen lists them when it first loads. open taps the tile, checks that the
 * own-profile screen is started for the logged-in user, and waits until both lists have adapters.
 * tap clicks a view and waits until the people list gets a new adapter, which marks the server's
 * answer as applied. Each outcome is then checked as the server reports it, through seen(me,
 * other).
 */
package com.veltevio.xchangemall.xchangemall.Fragments.categories;

import static com.veltevio.xchangemall.xchangemall.SocialFixture.*;
import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static com.veltevio.xchangemall.xchangemall.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;
import com.veltevio.xchangemall.xchangemall.activities.social.SocialProfileActivity;
import com.veltevio.xchangemall.xchangemall.adapter.SocialAdapter;

import java.io.IOException;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialFragmentTest {
    /**
     * Id of the logged-in user, a fresh member contactable by "Chat" for every test.
     */
    private String me;
    private MainActivity home;

    @Before
    public void setUp() throws IOException {
        // The server must run before member(), which creates the account through ApiBase calls.
        TestSupport.startServer();
        me = member("Mia", "Chat");
    }

    /** The personal tile: own profile on top, the social people beneath it. */
    private void open() {
        home = personal(me);
        // The tile first starts the own-profile activity, and its intent must carry me as user_id.
        Intent own = nextStarted(home);
        assertEquals(SocialProfileActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(me, own.getStringExtra("user_id"));
        // Both lists fill only after network answers, so the wait covers the fragment type and
        // both adapters.
        await(() -> shown(home) instanceof SocialFragment && list(R.id.socialRecyclerView).getAdapter() != null
                && list(R.id.requestRecyclerView).getAdapter() != null);
    }

    private RecyclerView list(int id) {
        // Reads through the currently shown fragment, so it follows whatever fragment sits in the
        // container now.
        return shown(home).requireView().findViewById(id);
    }

    /** Taps v and waits for the server's answer to reload the people. */
    private void tap(View v) {
        // A reload swaps in a new adapter, so comparing object identity detects it. A tap that
        // never reloads the list leaves this on the await.
        RecyclerView.Adapter<?> old = list(R.id.socialRecyclerView).getAdapter();
        v.performClick();
        await(() -> list(R.id.socialRecyclerView).getAdapter() != old);
    }

    private View heart(String name) {
        // The heart is the ImageView_fav inside the people row whose name reads name.
        return row(list(R.id.socialRecyclerView), R.id.nameTV, name).findViewById(R.id.ImageView_fav);
    }

    @Test
    public void listsSocialUsers() throws IOException {
        String id = member("Ola", "Chat");
        open();
        View ola = row(list(R.id.socialRecyclerView), R.id.nameTV, "Ola");
        // "26-35" is the age range that member() gives every profile.
        assertEquals("26-35", ((TextView) ola.findViewById(R.id.ageTv)).getText().toString());

        // The adapter is built directly with 14 copies of one profile. Only items whose view type
        // matches item 0 are counted, so rows of any other type the adapter adds do not change the
        // expected 14.
        SocialAdapter fourteen = new SocialAdapter(home, Collections.nCopies(14, seen(me, id)), (SocialFragment) shown(home));
        int rows = 0;
        for (int i = 0; i < fourteen.getItemCount(); i++) if (fourteen.getItemViewType(i) == fourteen.getItemViewType(0)) rows++;
        assertEquals(14, rows);
    }

    @Test
    public void sendThenCancelFriendRequest() throws IOException {
        String pia = member("Pia", "Chat");
        open();
        tap(heart("Pia"));
        // Tapping the heart once makes the status "2". Tapping the same heart again returns it to
        // "0".
        assertEquals("2", seen(me, pia).getRequestStatus());
        tap(heart("Pia"));
        assertEquals("0", seen(me, pia).getRequestStatus());
    }

    @Test
    public void acceptOneRequestRejectAnother() throws IOException {
        String quin = member("Quin", "Chat"), rae = member("Rae", "Chat");
        // Both requests go to me before open, so both show in the request list.
        ApiBase.getClient().sendRequest(quin, me).execute();
        ApiBase.getClient().sendRequest(rae, me).execute();
        open();
        tap(row(list(R.id.requestRecyclerView), R.id.textview_sender_name, "Quin").findViewById(R.id.btn_accept));
        tap(row(list(R.id.requestRecyclerView), R.id.textview_sender_name, "Rae").findViewById(R.id.btn_reject));
        // Accept gives status "1" and reject gives "0". The request list must then empty, which
        // may take a further refresh.
        assertEquals("1", seen(me, quin).getRequestStatus());
        assertEquals("0", seen(me, rae).getRequestStatus());
        await(() -> list(R.id.requestRecyclerView).getAdapter().getItemCount() == 0);
    }

    @Test
    public void unfollowFriend() throws IOException {
        String sol = member("Sol", "Chat");
        // Sol asks and me accepts, so the heart is already on, and tapping it drops the status to
        // "0".
        friends(sol, me);
        open();
        tap(heart("Sol"));
        assertEquals("0", seen(me, sol).getRequestStatus());
    }

    /** Flag, then the sheet's first action (Block / Unblock) or its Report. */
    private void flag(String name, int action, String label) {
        // The report icon opens a sheet, taken as the latest dialog.
        row(list(R.id.socialRecyclerView), R.id.nameTV, name).findViewById(R.id.ImageView_report).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView button = sheet.findViewById(action);
        // The same forward_btn reads "Block" or "Unblock" depending on the current state, so its
        // label is checked before the tap.
        assertEquals(label, button.getText().toString());
        tap(button);
        // Every action must dismiss the sheet.
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void blockUnblockAndReport() throws IOException {
        String tess = member("Tess", "Chat");
        open();
        flag("Tess", R.id.forward_btn, "Block");
        // As me sees Tess: "2" after block, "1" after unblock, "4" after report.
        assertEquals("2", seen(me, tess).getBlockStatus());
        flag("Tess", R.id.forward_btn, "Unblock");
        assertEquals("1", seen(me, tess).getBlockStatus());
        flag("Tess", R.id.forward_btn_topic, "Report");
        assertEquals("4", seen(me, tess).getBlockStatus());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void flagOfOneWhoBlockedMeDoesNothing() throws IOException {
        member("Tess", "Chat");
        // Yara blocks me with status 2 before the screen loads.
        ApiBase.getClient().blockUser(member("Yara", "Chat"), me, 2).execute();
        open();
        RecyclerView people = list(R.id.socialRecyclerView);   // a row of Tess recycled for Yara
        // Tess's view holder is rebound to Yara's position, so that row view now shows Yara.
        // Tapping its report icon must open no new dialog, which means the latest dialog stays the
        // same object.
        RecyclerView.ViewHolder recycled = people.getChildViewHolder(row(people, R.id.nameTV, "Tess"));
        ((RecyclerView.Adapter) people.getAdapter()).bindViewHolder(recycled, people.getChildViewHolder(row(people, R.id.nameTV, "Yara")).getAdapterPosition());
        Dialog before = ShadowDialog.getLatestDialog();
        recycled.itemView.findViewById(R.id.ImageView_report).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rowOpensThatProfile() throws IOException {
        String uli = member("Uli", "Chat,Call");
        // Being friends makes the profile intent carry request_status "1". The blockStatus of "1"
        // is the unblocked value seen above.
        friends(me, uli);
        open();
        row(list(R.id.socialRecyclerView), R.id.nameTV, "Uli").performClick();
        SocialProfileActivity profile = TestSupport.follow(home);
        assertEquals(uli, profile.getIntent().getStringExtra("user_id"));
        assertEquals("1", profile.getIntent().getStringExtra("request_status"));
        assertEquals("1", profile.getIntent().getStringExtra("blockStatus"));
        // The about text loads asynchronously. "About Uli" is the text member() sets.
        await(() -> ((TextView) profile.findViewById(R.id.aboutTV)).getText().toString().equals("About Uli"));
        assertEquals(uli, ((TextView) profile.findViewById(R.id.xchangeIdTv)).getText().toString());
    }
}
