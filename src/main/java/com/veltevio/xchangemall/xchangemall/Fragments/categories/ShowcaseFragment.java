/*
 * Builds a tabbed pager with one Page1Fragment per entry of KINDS, each told its kind through the
 * request_type argument, and links the tabs to the pager so the tab titles come from TITLES. The
 * create button opens the showcase creation screen.
 */
package com.veltevio.xchangemall.xchangemall.Fragments.categories;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltevio.xchangemall.xchangemall.Constants.ConstCategory;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.activities.showcaseActivities.CreateShowCase;

/**
 * The showcase category ("105"): one tab of streams per kind (a Page1Fragment each) and the button that
 * posts a new showcase.
 */
public class ShowcaseFragment extends Fragment {
    /**
     * KINDS and TITLES are parallel, so index i of one matches index i of the other; getCount uses
     * the length of KINDS, so both arrays need the same size and order.
     */
    static final String[] KINDS = {ConstCategory.LIVESTREAM_VIDEO, ConstCategory.LIVESTREAM_AUDIO,
            ConstCategory.RECORDED_VIDEO, ConstCategory.RECORDED_AUDIO, ConstCategory.UPCOMING, ConstCategory.FAVOURITES};
    static final int[] TITLES = {R.string.live_streaming_video, R.string.live_streaming_audio, R.string.recorded_video,
            R.string.recorded_audio, R.string.upcoming, R.string.showcase_favourites};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_showcase, container, false);
        ViewPager pager = view.findViewById(R.id.showcase_pager);
        // The child fragment manager is used because the pages live inside this fragment, and only
        // the visible page is resumed.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when that position has no page yet, so
                // each page gets its argument once, when it is created.
                Bundle args = new Bundle();
                args.putString("request_type", KINDS[position]);
                Page1Fragment page = new Page1Fragment();
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return KINDS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        ((TabLayout) view.findViewById(R.id.showcase_tabs)).setupWithViewPager(pager);
        view.findViewById(R.id.create_showcase).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), CreateShowCase.class)));
        return view;
    }
}
