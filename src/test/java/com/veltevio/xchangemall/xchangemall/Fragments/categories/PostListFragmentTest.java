/*
 * Tests the post-list screens reached from the home tiles. Each tile must open its own fragment
 * class listing a post seeded under its category, and search plus the category filter must narrow
 * a screen's posts. Before each test the server is started and the fixture user is logged in.
 * Titles carry a nanoTime tag because posts from earlier tests stay on the shared backend.
 */
package com.veltevio.xchangemall.xchangemall.Fragments.categories;

import static com.veltevio.xchangemall.xchangemall.PostsFixture.AVA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veltevio.xchangemall.xchangemall.PostsFixture;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PostListFragmentTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        PostsFixture.login(AVA);
    }

    /** Ticks the row of the filter list whose category is title, then confirms. */
    private static void filter(Fragment screen, String title) {
        // Builds each filter row through the adapter rather than reading laid-out children, so
        // rows count even before the list is drawn. A row without check or name ids falls back to
        // its first child as the checkbox and that box's text as the name.
        View root = screen.requireView();
        root.findViewById(R.id.cat_TextView).performClick();
        ListView cats = root.findViewById(R.id.cat_sub_list_view);
        TestSupport.await(() -> cats.getCount() > 0);
        for (int i = 0; i < cats.getCount(); i++) {
            View row = cats.getAdapter().getView(i, null, cats);
            CheckBox box = row.findViewById(R.id.check) != null ? row.findViewById(R.id.check) : (CheckBox) ((ViewGroup) row).getChildAt(0);
            String name = row.findViewById(R.id.name) != null ? ((android.widget.TextView) row.findViewById(R.id.name)).getText().toString() : box.getText().toString();
            // performClick toggles the box, so filtering twice by the same title unticks it again.
            if (name.equals(title)) box.performClick();
        }
        ShadowLooper.idleMainLooper();   // the list rebinds its rows
        root.findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void eachTileOpensItsCategoryWithItsPosts() throws Exception {
        String tag = "" + System.nanoTime();
        // Each entry holds the tile's view id, the fragment class it must open and the category id
        // a post is seeded under.
        Object[][] tiles = {{R.id.buisness_top, Bussiness_Service_Main.class, "101"}, {R.id.jobs_top, JobsMainFragment.class, "103"},
                {R.id.property_rental_top, Property_Rental_Fragment.class, "102"}, {R.id.property_rentalsale_top, Property_Sale_Fragment.class, "272"},
                {R.id.forsale_top, ItemMainFragment.class, "104"}, {R.id.games_top, GamesFragment.class, "373"},
                {R.id.news_top, NewsFragment.class, "309"}, {R.id.media_top, MediaFragment.class, "517"}};
        for (Object[] tile : tiles) {
            String pcat = (String) tile[2], title = "Tile " + pcat + " " + tag;
            // Services and jobs have their own seeding calls; every other category goes through
            // addPost with its id.
            if (pcat.equals("101")) PostsFixture.addService(AVA, "", title);
            else if (pcat.equals("103")) PostsFixture.addJob(AVA, "", title);
            else PostsFixture.addPost(AVA, pcat, "", title);
        }
        // The home screen is built after seeding, so the first load of each category already holds
        // its post.
        MainActivity home = PostsFixture.home();
        for (Object[] tile : tiles) {
            PostsFixture.settle(home);
            home.findViewById((Integer) tile[0]).performClick();
            ShadowLooper.idleMainLooper();
            Fragment screen = home.getSupportFragmentManager().findFragmentById(R.id.allCategeries);
            assertEquals(tile[1], screen.getClass());
            // The title is matched together with the " |" after it in the row text, so a longer
            // title starting the same way would not count.
            assertTrue(PostsFixture.rows(screen).contains("Tile " + tile[2] + " " + tag + " |"));
            // Back returns to the home screen so the next tile can be found on it.
            home.onBackPressed();
        }
    }

    @Test
    public void searchAndFilterNarrowTheCategorysPosts() throws Exception {
        String tag = "" + System.nanoTime();
        PostsFixture.addJob(AVA, "120", "Dev " + tag);
        PostsFixture.addJob(AVA, "122", "Chef " + tag);
        Fragment jobs = PostsFixture.openCategory(new JobsMainFragment(), "103");
        PostsFixture.rows(jobs);   // the first load lands before the search is sent
        EditText search = jobs.requireView().findViewById(R.id.msearch);
        search.setText(tag);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both jobs carry the tag, so the search leaves exactly two lines.
        TestSupport.await(() -> PostsFixture.rows(jobs).split("\n").length == 2);
        filter(jobs, "Hospitality");
        // The filter then removes the Dev job while the Chef job stays.
        TestSupport.await(() -> !PostsFixture.rows(jobs).contains("Dev " + tag));
        assertTrue(PostsFixture.rows(jobs).contains("Chef " + tag));

        PostsFixture.addPost(AVA, "373", "374", "Blocks " + tag);
        PostsFixture.addPost(AVA, "373", "375", "Racer " + tag);
        GamesFragment games = (GamesFragment) PostsFixture.openCategory(new GamesFragment(), "373");
        PostsFixture.rows(games);
        filter(games, "Action");
        // Ticking Action sets game_cat_id to the subcategory the Racer post was seeded under.
        assertEquals("375", games.game_cat_id);
        TestSupport.await(() -> !PostsFixture.rows(games).contains("Blocks " + tag));
        assertTrue(PostsFixture.rows(games).contains("Racer " + tag));
        filter(games, "Action");   // unticked again: no category left
        // With no category ticked, the label returns to its default text and the Blocks post comes
        // back.
        assertEquals("Category", ((TextView) games.requireView().findViewById(R.id.cat_TextView)).getText().toString());
        TestSupport.await(() -> PostsFixture.rows(games).contains("Blocks " + tag));
    }
}
