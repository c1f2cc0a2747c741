/*
 * Edits a rental post through the property edit screen. The first test changes the price, checks
 * that cancelling the contact-by dialog keeps the stored choice, and checks that an unsupported
 * pick is refused at submit. The saved post is then checked in the rental list and the post
 * detail. The second test opens a post created directly on the server without place or categories,
 * and checks that the static category selection in MultipleSelectionCategory is emptied when the
 * screen opens.
 */
package com.veltevio.xchangemall.xchangemall.activities.property;

import static com.veltevio.xchangemall.xchangemall.PostsFixture.AVA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.veltevio.xchangemall.xchangemall.Fragments.categories.Property_Rental_Fragment;
import com.veltevio.xchangemall.xchangemall.PostsFixture;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.adapter.MultipleSelectionCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditPropertyActivityTest {

    @Test
    public void editsThePriceAndKeepsTheTitle() throws Exception {
        TestSupport.startServer();
        PostsFixture.login(AVA);
        String title = "Loft " + System.nanoTime();
        // The title is unique, so the later list row can be matched by it.
        String id = PostsFixture.addPost(AVA, "102", "140", title);
        EditPropertyActivity screen = PostsFixture.edit(id);
        // The stored bedroom count of "3" fills et_bedroom.
        assertEquals("3", ((TextView) screen.findViewById(R.id.et_bedroom)).getText().toString());
        ((TextView) screen.findViewById(R.id.priceEditText)).setText("950");
        TextView contactBy = screen.findViewById(R.id.contactByTv);
        // Toggling the video option and then pressing cancel leaves the text at "Call,Chat", so
        // the toggle is not kept.
        contactBy.performClick();
        screen.findViewById(R.id.vdoTV).performClick();
        screen.findViewById(R.id.cancel_btn).performClick();
        assertEquals("Call,Chat", contactBy.getText().toString());

        screen.findViewById(R.id.textview_upload).performClick();
        // This picker returns paths as a string list under "MESSAGE", not as a data URI.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("MESSAGE", new ArrayList<>(List.of(File.createTempFile("pick", ".png").getPath()))));
        // The .png is refused at submit, and the progress dialog it opened is closed again.
        assertNull(PostsFixture.submit(screen));
        assertEquals("File not supported by Xchange Mall", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        PostsFixture.pickMedia(screen, 2);
        PostsFixture.pickMedia(screen, 5);

        // The update toast keeps its trailing space.
        assertTrue(PostsFixture.submit(screen).getBooleanExtra("EXIT", false));
        assertEquals("Post Updated ", ShadowToast.getTextOfLatestToast());
        // The list row joins title and price as "title | 950 EUR".
        assertTrue(PostsFixture.rows(PostsFixture.openCategory(new Property_Rental_Fragment(), "102")).contains(title + " | 950 EUR"));
        // The post detail on the server lists three media entries after the update.
        assertEquals(3, ApiBase.getClient().getPostDetail(AVA, id).execute().body().getPostDetail().getPostVideo().size());
    }

    @Test
    public void opensAPostSavedWithoutPlaceOrCategories() throws Exception {
        TestSupport.startServer();
        PostsFixture.login(AVA);
        String title = "Barn " + System.nanoTime();
        // Posting directly to add_property stores a post with no category or place fields.
        new OkHttpClient().newCall(new Request.Builder().url(ApiBase.BASE_URL_NEW + "Webservice/add_property").post(new FormBody.Builder()
                .add("user_id", AVA).add("parent_category", "102").add("title", title).add("description", "Old barn").build()).build()).execute().close();
        MultipleSelectionCategory.idarray.add("141");   // left by another screen's category filter
        EditPropertyActivity screen = PostsFixture.edit(PostsFixture.find("102", title).getId());
        assertEquals("Old barn", ((TextView) screen.findViewById(R.id.et_desc)).getText().toString());
        // Opening the edit screen empties the static idarray, so ids left by another screen can't
        // be saved with this post.
        assertTrue(MultipleSelectionCategory.idarray.isEmpty());
    }
}
