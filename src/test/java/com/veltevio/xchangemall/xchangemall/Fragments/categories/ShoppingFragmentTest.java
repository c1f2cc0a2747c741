/*
 * Runs the shared directory tests against the Shopping tile, with the country, listings, category
 * and site its backend is expected to serve.
 */
package com.veltevio.xchangemall.xchangemall.Fragments.categories;

import com.veltevio.xchangemall.xchangemall.R;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingFragmentTest extends DirectoryByPlaceTest {
    public ShoppingFragmentTest() {
        super(R.id.shopping_top, "France", "Panier Frais", "Circuit Bazaar", "Electronics", "Circuit Bazaar", "Thread Shop", "Clothes and shoes");
    }
}
