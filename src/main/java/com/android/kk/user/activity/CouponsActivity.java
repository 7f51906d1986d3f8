/*
 * Shows the user's coupons as three swipeable pages under a sliding tab bar. initView inflates the
 * layout and binds the tab bar and the pager, then initData styles the shared title bar and builds
 * the pager. Each page is a CouponsSonFragment that learns its coupon type from a "type" argument,
 * and the tab bar and pager are kept on the same page.
 */
package com.android.kk.user.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.fragment.CouponsSonFragment;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * 我的优惠券：one CouponsSonFragment per title in mTitles; tab n shows the coupons of type n + 1
 * (1 待使用, 2 已使用, 3 已失效).
 */
public class CouponsActivity extends BaseActivity {
    @BindView(R.id.tabs)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * The array length is the page count, and its order fixes each page's type, so adding or
     * reordering titles changes which type every tab requests.
     */
    private String[] mTitles = {"待使用", "已使用", "已失效"};

    @Override
    protected void initView() {
        setContentView(R.layout.activity_coupons);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("我的优惠券");
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setBgColor(R.color.white);
        mBaseTitle.setTitleColor(R.color.black_normal);
        setViewPager();
    }

    private void setViewPager() {
        FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment couponsSonFragment = new CouponsSonFragment();
                Bundle bundle = new Bundle();
                // The type is passed as a String, so position 0 gives "1". The adapter asks for a
                // fragment only when it holds none for that position, so the arguments must be set
                // before the fragment is returned.
                bundle.putString("type", String.valueOf(position + 1));
                couponsSonFragment.setArguments(bundle);
                return couponsSonFragment;
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        };
        viewpager.setAdapter(mFragmentPagerAdapter);
        tabLayout.setViewPager(viewpager);
        // Keeps the selected tab in step with swipes between pages.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Selects the first page, 待使用, once both listeners are attached.
        viewpager.setCurrentItem(0);
    }

    @Override
    protected void initEvent() {

    }
}
