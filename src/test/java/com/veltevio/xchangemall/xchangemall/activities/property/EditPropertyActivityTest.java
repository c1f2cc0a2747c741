package com.veltevio.xchangemall.xchangemall.activities.property;

import static com.veltevio.xchangemall.xchangemall.PostsFixture.AVA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.veltevio.xchangemall.xchangemall.Fragments.categories.Property_Rental_Fragment;
import com.veltevio.xchangemall.xchangemall.PostsFixture;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditPropertyActivityTest {

    @Test
    public void editsThePriceAndKeepsTheTitle() throws Exception {
        TestSupport.startServer();
        PostsFixture.login(AVA);
        String title = "Loft " + System.nanoTime();
        EditPropertyActivity screen = PostsFixture.edit(PostsFixture.addPost(AVA, "102", "140", title));
        assertEquals("3", ((TextView) screen.findViewById(R.id.et_bedroom)).getText().toString());
        ((TextView) screen.findViewById(R.id.priceEditText)).setText("950");

        assertTrue(PostsFixture.submit(screen).getBooleanExtra("EXIT", false));
        assertEquals("Post Updated ", ShadowToast.getTextOfLatestToast());
        assertTrue(PostsFixture.rows(PostsFixture.openCategory(new Property_Rental_Fragment(), "102")).contains(title + " | 950 EUR"));
    }
}
