/*
 * Shows orders in five swipeable tabs, each backed by a MyOrderSonFragment that learns which
 * orders to list from a "type" argument. A FragmentPagerAdapter builds the fragments and takes its
 * titles from mTitles. The SlidingTabLayout is attached to the pager, and a page listener keeps
 * the selected tab in step. Both the title bar's left icon and the back key finish the screen and
 * start WelcomeActivity when no MainActivity instance is recorded.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.fragment.MyOrderSonFragment;
import com.flyco.tablayout.SlidingTabLayout;

public class MyOrderActivity extends BaseActivity {
    @BindView(R.id.tabs)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Tab count and order come from this array, and each index is also the position passed to
     * getItem.
     */
    private String[] mTitles = {"全部", "待支付","待接单","进行中", "已完成"};

    @Override
    protected void initView() {
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mBaseTitle.setTitle("订单管理");
        mBaseTitle.setLeftIcon(R.mipmap.black_back);
        mBaseTitle.setBgColor(R.color.white);
        mBaseTitle.setTitleColor(R.color.black_normal);
        setViewPager();

    }

    private void setViewPager() {
        FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A new fragment is built on each call; the fragment manager only asks again for
                // positions it has not kept.
                Fragment myOrderSonFragment = new MyOrderSonFragment();
                Bundle bundle = new Bundle();
                // The first tab passes "100" and every other tab passes its own index, so tabs 1
                // to 4 get "1" to "4".
                if (position == 0) {
                    bundle.putString("type", "100");
                } else {
                    bundle.putString("type", String.valueOf(position));
                }
                myOrderSonFragment.setArguments(bundle);
                return myOrderSonFragment;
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
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step when the page changes by swiping.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Opens on the first tab.
        viewpager.setCurrentItem(0);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                if (MainActivity.mInstance == null) {
                    startActivity(new Intent(this, WelcomeActivity.class));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key-down after finishing and starts WelcomeActivity when
        // MainActivity.mInstance is null, the same as the title-bar left icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            if (MainActivity.mInstance == null) {
                startActivity(new Intent(this, WelcomeActivity.class));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
