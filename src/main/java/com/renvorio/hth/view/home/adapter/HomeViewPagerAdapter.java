/*
 * Backs a ViewPager2 with a fixed list of fragments: page position is list index and page count is
 * list size.
 */
package com.renvorio.hth.view.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pages of fragments for a ViewPager2.
 */
public class HomeViewPagerAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments;

    public HomeViewPagerAdapter(Fragment fragment, List<Fragment> fragments) {
        // The host fragment is passed to FragmentStateAdapter, and the list is stored as given.
        super(fragment);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
