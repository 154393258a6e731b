/*
 * Feeds a FragmentPagerAdapter from a fixed list of fragments: page position is list index, and
 * page count is list size.
 */
package com.renvorio.hth.view.community.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments for a tabbed screen.
 */
public class CommunityViewPager extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    /**
     * behavior goes straight to FragmentPagerAdapter. The list is stored as given, so later
     * changes to it show up in getItem and getCount.
     */
    public CommunityViewPager(FragmentManager manager, int behavior, List<Fragment> fragments) {
        super(manager, behavior);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
