/*
 * Builds the club screen as two pages in a ViewPager2: page 0 is a ClubMessageFragment and page 1
 * is a ContactFragment. Swiping is off, so only taps on the two tab headers change pages. A page
 * callback restyles the headers on each change, and the title bar is moved down below the status
 * bar. The message page is kept in a field so outside callers can refresh it.
 */
package com.renvorio.hth.view.club.fragment;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseFragment;
import com.renvorio.hth.contact.view.ContactFragment;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.view.home.adapter.HomeViewPagerAdapter;
import com.renvorio.hth.widget.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.List;

public class ClubFragment extends BaseFragment {

    @BindView(R.id.title_bar)
    LinearLayout titleBar;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.line_recommend)
    TextView lineRecommend;
    @BindView(R.id.layout_recommend)
    LinearLayout layoutRecommend;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.line_new)
    TextView lineNew;
    @BindView(R.id.layout_new)
    LinearLayout layoutNew;
    @BindView(R.id.viewpager)
    ViewPager2 viewpager;
    private TopRightMenu mTopRightMenu;
    /**
     * These size and color values are loaded in initView and read by the page callback to style
     * the selected and unselected headers.
     */
    private int tabSelectedSize;
    private int tabDefaultSize;
    private int tabSelectedColor;
    private int tabDefaultColor;
    private ClubMessageFragment clubMessageFragment;
    private HomeViewPagerAdapter adapter;


    public static ClubFragment newInstance(){
        ClubFragment fragment = new ClubFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_club;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        // The sizes are read as raw pixels, which is why every setTextSize call uses
        // COMPLEX_UNIT_PX rather than scaling them again as sp.
        tabSelectedSize = getResources().getDimensionPixelSize(R.dimen.dimen_17);
        tabDefaultSize = getResources().getDimensionPixelSize(R.dimen.dimen_16);
        tabSelectedColor = getResources().getColor(R.color.text_222222_color);
        tabDefaultColor = getResources().getColor(R.color.text_seventy_222222_color);
        // The title bar gets the dimen_44 height and a top margin equal to the status bar height.
        // The new params are RelativeLayout params, so they only take effect when the bar's parent
        // is a RelativeLayout.
        int statusBar = CommonUtil.getStatusHeightPx(mActivity);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        params2.setMargins(0, statusBar, 0, 0);
        titleBar.setLayoutParams(params2);
        // The list order fixes the page indices: 0 is the message page under the recommend header,
        // and 1 is contacts under the new header.
        List<Fragment> list = new ArrayList<>();
        clubMessageFragment =   ClubMessageFragment.newInstance();
        list.add(clubMessageFragment);
        list.add(new ContactFragment());
        adapter = new HomeViewPagerAdapter(this, list);
        viewpager.setAdapter(adapter);
        // With user input off, pages change only through setCurrentItem from the header clicks.
        viewpager.setUserInputEnabled(false);
        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Position 0 highlights the recommend header; any other position highlights the
                // new header, using a larger size, a darker color and a visible underline.
                if(position==0){
                    tvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabDefaultSize);
                    tvNew.setTextColor(tabDefaultColor);
                    lineNew.setVisibility(View.GONE);
                    tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabSelectedSize);
                    tvRecommend.setTextColor(tabSelectedColor);
                    lineRecommend.setVisibility(View.VISIBLE);
                }else{
                    tvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabSelectedSize);
                    tvNew.setTextColor(tabSelectedColor);
                    lineNew.setVisibility(View.VISIBLE);
                    tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabDefaultSize);
                    tvRecommend.setTextColor(tabDefaultColor);
                    lineRecommend.setVisibility(View.GONE);
                }
            }
        });


        // Page 0's styling is applied directly so the headers match the first page before any page
        // change happens.
        tvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabDefaultSize);
        tvNew.setTextColor(tabDefaultColor);
        lineNew.setVisibility(View.GONE);
        tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabSelectedSize);
        tvRecommend.setTextColor(tabSelectedColor);
        lineRecommend.setVisibility(View.VISIBLE);



        layoutRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching pages fires the page callback above, which restyles the headers.
                viewpager.setCurrentItem(0);
            }
        });
        layoutNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewpager.setCurrentItem(1);
            }
        });

    }

    /**
     * clubMessageFragment is null until initView runs, so an earlier call does nothing.
     */
    public void refreshClubMessage(){
        if(clubMessageFragment!=null){
            clubMessageFragment.refreshMessage();
        }
    }

    /**
     * Returns null if initView has not run yet.
     */
    public ClubMessageFragment getClubMessageFragment() {
        return clubMessageFragment;
    }
}
