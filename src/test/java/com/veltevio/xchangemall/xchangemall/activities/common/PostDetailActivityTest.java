/*
 * Tests the post detail screen as seen by its owner (AVA) and by another user (BEN). setUp adds a
 * fresh AVA post, and open logs in the viewer before building the screen with the post id, then
 * waits for the title to load. The owner gets edit and delete buttons, while another user gets
 * rate and buy buttons. The tests cover opening the screen from a category row, deleting, rating,
 * the checkout path, and opening pictures and video full screen.
 */
package com.veltevio.xchangemall.xchangemall.activities.common;

import static com.veltevio.xchangemall.xchangemall.PostsFixture.AVA;
import static com.veltevio.xchangemall.xchangemall.PostsFixture.BEN;
import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static com.veltevio.xchangemall.xchangemall.TestSupport.follow;
import static com.veltevio.xchangemall.xchangemall.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veltevio.xchangemall.xchangemall.Fragments.categories.ItemMainFragment;
import com.veltevio.xchangemall.xchangemall.PostsFixture;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.other.FullScreenVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {
    private String title, id;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        title = "Lamp " + System.nanoTime();
        // A post in category "104" with a unique title. The first test expects it to show at "25
        // USD".
        id = PostsFixture.addPost(AVA, "104", "131", title);
    }

    /**
     * The viewer logs in before the screen is built, and this choice decides which buttons appear:
     * owner buttons for AVA, rate and buy for BEN.
     */
    private PostDetailActivity open(String viewer) {
        PostsFixture.login(viewer);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent().putExtra("post_id", id)).setup().get();
        TextView shown = detail.findViewById(R.id.title);
        // The detail arrives over the network, and the title stays empty until it has been
        // answered.
        await(() -> shown.getText().length() > 0);
        return detail;
    }

    private static boolean shown(PostDetailActivity a, int id) {
        // Only VISIBLE counts as shown, so INVISIBLE and GONE both count as hidden.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aRowOpensThePostAndItsOwnerGetsEditAndDelete() {
        PostsFixture.login(AVA);
        ItemMainFragment list = (ItemMainFragment) PostsFixture.openCategory(new ItemMainFragment(), "104");
        ListView rows = list.requireView().findViewById(R.id.post_list);
        await(() -> rows.getCount() > 0);
        int at = 0;
        while (!((TextView) rows.getAdapter().getView(at, null, rows).findViewById(R.id.post_title)).getText().toString().equals(title)) at++;
        // The click needs no row view; position and id are both the found index.
        rows.performItemClick(null, at, at);
        PostDetailActivity detail = follow(list.requireActivity());
        TextView shownTitle = detail.findViewById(R.id.title);
        await(() -> shownTitle.getText().toString().equals(title));
        assertEquals("25 USD", ((TextView) detail.findViewById(R.id.price)).getText().toString());
        assertTrue(shown(detail, R.id.edit_btn) && shown(detail, R.id.delete_btn));
        assertFalse(shown(detail, R.id.rate_btn) || shown(detail, R.id.buy_btn));

        detail.findViewById(R.id.edit_btn).performClick();
        Intent edit = nextStarted(detail);
        assertEquals(EditPostActivity.class.getName(), edit.getComponent().getClassName());
        // Edit hands the post to EditPostActivity as JSON in "post_detail", carrying this post's
        // id.
        assertTrue(edit.getStringExtra("post_detail").contains("\"id\":\"" + id + "\""));
    }

    @Test
    public void theOwnerDeletesThePost() throws Exception {
        PostDetailActivity detail = open(AVA);
        detail.findViewById(R.id.delete_btn).performClick();
        // The screen finishes itself once the delete has been answered.
        await(detail::isFinishing);
        assertEquals("Post deleted", ShadowToast.getTextOfLatestToast());
        // The post is no longer found by title in category 104.
        assertNull(PostsFixture.find("104", title));
    }

    @Test
    public void anotherUserRatesThePost() {
        PostDetailActivity detail = open(BEN);
        assertFalse(shown(detail, R.id.edit_btn) || shown(detail, R.id.delete_btn));
        detail.findViewById(R.id.rate_btn).performClick();
        RatingActivity rating = follow(detail);
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        rating.findViewById(R.id.submit_btn).performClick();
        await(rating::isFinishing);
        assertEquals("Thanks for rating", ShadowToast.getTextOfLatestToast());
        // A freshly opened screen reloads the post, so its label shows the stored rating rather
        // than a local value.
        assertEquals("Rating: 4", ((TextView) open(BEN).findViewById(R.id.rating)).getText().toString());
    }

    @Test
    public void buyingRunsTheCheckoutWhichNeverApprovesHere() throws Exception {
        PostDetailActivity detail = open(BEN);
        // While currency_change answers 500, the buy flow ends without reaching the checkout, so
        // nothing is logged under "OnError". Closing the resource restores the normal answer.
        try (AutoCloseable error = TestSupport.serverError("/index.php/Webservice/currency_change")) {
            detail.findViewById(R.id.buy_btn).performClick();
            await(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
        }
        assertTrue(ShadowLog.getLogsForTag("OnError").isEmpty());
        // With the server answering again, the checkout runs, logs a "not approved" error and
        // shows no success toast.
        detail.findViewById(R.id.buy_btn).performClick();
        await(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
        assertTrue(ShadowLog.getLogsForTag("OnError").get(0).msg.contains("not approved"));
        assertFalse("Payment Successful".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePicturesAndTheVideoOpenFullScreen() {
        PostDetailActivity detail = open(BEN);
        ViewPager pager = detail.findViewById(R.id.pager);
        // Two pages: one picture and one video.
        assertEquals(2, pager.getAdapter().getCount());
        View photo = null, clip = null;
        // Tells the pages apart by the play button, which only the video page shows. With two
        // pages, both exist as children of the pager.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.play_btn).getVisibility() == View.VISIBLE) clip = page; else photo = page;
        }
        photo.findViewById(R.id.image).performClick();
        FullImageActivity full = follow(detail);
        // The full-screen viewer gets only the picture's Uri in "imageArray"; the video is left
        // out.
        ArrayList<Uri> images = full.getIntent().getParcelableArrayListExtra("imageArray");
        assertEquals(1, images.size());
        assertTrue(images.get(0).toString().endsWith("photo.png"));
        assertEquals(1, ((ViewPager) full.findViewById(R.id.pager)).getAdapter().getCount());

        clip.findViewById(R.id.play_btn).performClick();
        FullScreenVideoActivity video = follow(detail);
        // The video screen gets the clip's address as a string in "uri".
        assertTrue(video.getIntent().getStringExtra("uri").endsWith("clip.mp4"));
    }
}
