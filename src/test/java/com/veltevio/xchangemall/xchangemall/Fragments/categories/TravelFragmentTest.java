package com.veltevio.xchangemall.xchangemall.Fragments.categories;

import com.veltevio.xchangemall.xchangemall.R;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TravelFragmentTest extends DirectoryByPlaceTest {
    public TravelFragmentTest() {
        super(R.id.travel_top, "Germany", "Berlin Stays", "Road Wheels", "Hotels", "Berlin Stays", "Sky Fares", "Compare flight prices");
    }
}
