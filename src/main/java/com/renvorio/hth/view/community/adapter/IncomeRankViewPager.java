/*
 * Serves a ranking's page fragments to a FragmentPagerAdapter by list index, and the page count is
 * the list size.
 */
package com.renvorio.hth.view.community.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renvorio.hth.view.community.fragment.IncomeRankFragment;

import java.util.List;

/**
 * The income ranking's pages (yesterday, today).
 */
public class IncomeRankViewPager extends FragmentPagerAdapter {
    /**
     * Typed to IncomeRankFragment so only ranking pages can be passed. Tab order follows list
     * order.
     */
    private final List<IncomeRankFragment> fragments;

    /**
     * behavior goes straight to FragmentPagerAdapter. The list is kept as passed, not copied here.
     */
    public IncomeRankViewPager(FragmentManager manager, int behavior, List<IncomeRankFragment> fragments) {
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
