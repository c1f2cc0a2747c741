/*
 * Tests the general post edit screen. Each test logs in as AVA, adds a fresh post in category
 * "104", and opens its edit screen through PostsFixture. The first test edits contact-by (and
 * cancels it), the title, the price, the categories and the media. It then checks the row in the
 * category list and the video count stored on the backend. The second test picks a place through
 * the place search and checks the marker shown on the map and the coordinates that were saved.
 */
package com.veltevio.xchangemall.xchangemall.activities.common;

import static com.veltevio.xchangemall.xchangemall.PostsFixture.AVA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.veltevio.xchangemall.xchangemall.Fragments.categories.ItemMainFragment;
import com.veltevio.xchangemall.xchangemall.PostsFixture;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.SearchItem;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditPostActivityTest {

    @Test
    public void editsTitlePriceAndCategories() throws Exception {
        TestSupport.startServer();
        PostsFixture.login(AVA);
        // A unique title, so the list row checked at the end cannot belong to an earlier test's
        // post on the shared backend.
        String title = "Sofa " + System.nanoTime();
        String id = PostsFixture.addPost(AVA, "104", "130", title);
        EditPostActivity screen = PostsFixture.edit(id);
        TextView contactBy = screen.findViewById(R.id.contactByTv);
        contactBy.performClick();
        screen.findViewById(R.id.vdoTV).performClick();
        screen.findViewById(R.id.cancel_btn).performClick();
        // This post starts with Call,Chat, and cancelling the dialog after tapping Video leaves
        // that unchanged.
        assertEquals("Call,Chat", contactBy.getText().toString());

        ((TextView) screen.findViewById(R.id.et_title)).setText(title + " v2");
        ((TextView) screen.findViewById(R.id.priceEditText)).setText("30");
        screen.findViewById(R.id.tv_cat).performClick();
        ListView cats = screen.findViewById(R.id.cat_sub_list_view);
        // The sub-category list loads asynchronously, so the test waits for all three rows before
        // ticking one.
        TestSupport.await(() -> cats.getCount() == 3);
        ((CheckBox) ((android.view.ViewGroup) cats.getAdapter().getView(1, null, cats)).getChildAt(0)).setChecked(true);
        screen.findViewById(R.id.confirm_btn).performClick();
        assertEquals("2 Categories ", ((TextView) screen.findViewById(R.id.tv_cat)).getText().toString());

        screen.findViewById(R.id.textview_upload).performClick();
        // The upload picker is answered with an empty temporary .png file, which the submit
        // rejects with a toast.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(File.createTempFile("pick", ".png"))));
        assertNull(PostsFixture.submit(screen));
        assertEquals("File not supported by Xchange Mall", ShadowToast.getTextOfLatestToast());
        // After the rejected submit, the latest dialog must not be left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        PostsFixture.pickMedia(screen, 2);
        PostsFixture.pickMedia(screen, 5);

        assertTrue(PostsFixture.submit(screen).getBooleanExtra("EXIT", false));
        // The list row shows the new title, then " | ", then the price with its currency.
        assertTrue(PostsFixture.rows(PostsFixture.openCategory(new ItemMainFragment(), "104")).contains(title + " v2 | 30 USD"));
        // The backend stores four videos for the post after the two picks.
        assertEquals(4, ApiBase.getClient().getPostDetail(AVA, id).execute().body().getPostDetail().getPostVideo().size());
    }

    @Test
    public void pickedPlaceGoesOnTheMapAndIsSaved() throws Exception {
        TestSupport.startServer();
        PostsFixture.login(AVA);
        String id = PostsFixture.addPost(AVA, "104", "130", "Lamp " + System.nanoTime());
        EditPostActivity screen = PostsFixture.edit(id);
        screen.findViewById(R.id.inputLocationEditText).performClick();
        // pickPlace types the name, taps the first match and hands the result back to the screen.
        // In the stub, this name resolves to 52.5219, 13.4132.
        TestSupport.pickPlace(screen, "alexanderplatz");
        // In this test build the map fragment's view is a TextView that describes its markers as
        // text.
        TextView map = (TextView) screen.getSupportFragmentManager().findFragmentById(R.id.map).requireView();
        assertTrue(map.getText().toString().contains("marker at lat/lng: (52.5219,13.4132)"));

        assertTrue(PostsFixture.submit(screen).getBooleanExtra("EXIT", false));
        SearchItem saved = PostsFixture.find("104", id);
        // The comparison uses a delta of 0, so the coordinates must come back from the backend
        // exactly as picked.
        assertEquals(52.5219, Double.parseDouble(saved.getLatitude()), 0);
        assertEquals(13.4132, Double.parseDouble(saved.getLongitude()), 0);
    }
}
