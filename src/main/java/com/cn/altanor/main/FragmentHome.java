/*
 * Inflates the home layout and fills its pager with two child fragments, in array order, through
 * an adapter built on the child fragment manager.
 */
package com.cn.altanor.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.altanor.R;

/**
 * Home tab. Page 1 is the dashboard and page 2 the board settings.
 */
public class FragmentHome extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.home_view_pager);
        // New instances are made each time the view is created; the adapter only hands them out,
        // and the array order is the page order.
        final Fragment[] pages = {new FirstHomeFragment(), new SecondHomeFragment()};
        // Uses the child manager because these pages live inside this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        return view;
    }
}
