package com.veltevio.xchangemall.xchangemall.activities.common;

import static com.veltevio.xchangemall.xchangemall.PostsFixture.AVA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.veltevio.xchangemall.xchangemall.Fragments.categories.ItemMainFragment;
import com.veltevio.xchangemall.xchangemall.PostsFixture;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditPostActivityTest {

    @Test
    public void editsTitlePriceAndCategories() throws Exception {
        TestSupport.startServer();
        PostsFixture.login(AVA);
        String title = "Sofa " + System.nanoTime();
        EditPostActivity screen = PostsFixture.edit(PostsFixture.addPost(AVA, "104", "130", title));
        TextView contactBy = screen.findViewById(R.id.contactByTv);
        contactBy.performClick();
        screen.findViewById(R.id.cancel_btn).performClick();
        assertEquals("Call,Chat", contactBy.getText().toString());

        ((TextView) screen.findViewById(R.id.et_title)).setText(title + " v2");
        ((TextView) screen.findViewById(R.id.priceEditText)).setText("30");
        screen.findViewById(R.id.tv_cat).performClick();
        ListView cats = screen.findViewById(R.id.cat_sub_list_view);
        TestSupport.await(() -> cats.getCount() == 3);
        ((CheckBox) ((android.view.ViewGroup) cats.getAdapter().getView(1, null, cats)).getChildAt(0)).setChecked(true);
        screen.findViewById(R.id.confirm_btn).performClick();
        assertEquals("2 Categories ", ((TextView) screen.findViewById(R.id.tv_cat)).getText().toString());

        assertTrue(PostsFixture.submit(screen).getBooleanExtra("EXIT", false));
        assertTrue(PostsFixture.rows(PostsFixture.openCategory(new ItemMainFragment(), "104")).contains(title + " v2 | 30 USD"));
    }
}
