/*
 * Feeds a ViewPager2 from a caller-supplied list of ready-made fragments and returns the fragment
 * at each position as it is.
 */
package com.renvorio.hth.view.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class RecommendViewPagerAdapter extends FragmentStateAdapter {

    /**
     * Replaces the backing list and forces a full refresh. The list is held by reference, so later
     * changes to it show up in getItemCount and createFragment.
     */
    public void setUserInfos(List<Fragment> userInfos) {
        this.userInfos = userInfos;
        notifyDataSetChanged();
    }

    private List<Fragment> userInfos;

    public RecommendViewPagerAdapter(@NonNull Fragment fragment, List<Fragment> userInfos) {
        super(fragment);
        this.userInfos = userInfos;
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return userInfos.get(position);
    }

    @Override
    public int getItemCount() {
        return userInfos.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from each fragment's hashCode, so a page's id follows the fragment object
        // rather than its position.
        return userInfos.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        for (Fragment fragment : userInfos) {
            if (fragment.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }
}
