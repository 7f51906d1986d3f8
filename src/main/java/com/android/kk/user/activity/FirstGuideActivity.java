/*
 * First-run guide: three pages in a ViewPager, each an inflated banner view showing a local image
 * from guideImageIds. The page listener shows the enter button only on the last page. Tapping it
 * stores "first" as "true" in shared preferences, opens MainLoginRegisterActivity and finishes the
 * guide.
 */
package com.android.kk.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kk.user.R;
import com.android.kk.user.adapter.BannerAdapter;
import com.android.kk.user.base.BaseActivity;
import com.android.kk.user.bean.BannerBean;
import com.android.kk.user.utils.GlideUtils;
import com.garvalio.baseframe.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class FirstGuideActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.sure_view)
    TextView sureView;
    /* 引导页的各个页面 */
    private List<View> mBannerViews = new ArrayList<View>();
    /**
     * Empty beans, one per page, passed to BannerAdapter together with mBannerViews.
     */
    private List<BannerBean> mBannerBeanList = new ArrayList<BannerBean>();
    /**
     * Image for each page by index; its length of 3 matches the bean count and the last-page index
     * checked in onPageSelected.
     */
    private int[] guideImageIds = {R.mipmap.welcome1, R.mipmap.welcome2, R.mipmap.welcome3};

    @Override
    protected void initView() {
        setContentView(R.layout.activity_first_guide);
        ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
        initAdData();
    }

    private void initAdData() {
        // One empty bean per guide image. The count must match guideImageIds.length, or
        // guideImageIds[i] goes out of bounds below.
        for (int j = 0; j < 3; j++) {
            BannerBean mBannerBean = new BannerBean();
            mBannerBeanList.add(mBannerBean);
        }
        // Emptied first so view i pairs with bean i.
        mBannerViews.clear();
        for (int i = 0; i < mBannerBeanList.size(); i++) {
            // Inflated with a null parent, so the layout root's layout params are not applied at
            // inflation.
            View mView = LayoutInflater.from(this).inflate(R.layout.banner_son_view, null);
            ImageView mImageView = (ImageView) mView.findViewById(R.id.iv_image);
            GlideUtils.loadLocalImage(this, guideImageIds[i], mImageView);
            mBannerViews.add(mView);
        }
        BannerAdapter mBannerAdapter = new BannerAdapter(this);
        mBannerAdapter.setInfoList(mBannerBeanList, mBannerViews);
        mViewPager.setAdapter(mBannerAdapter);
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPHelper.setString(FirstGuideActivity.this, "first", "true");
                startActivity(new Intent(FirstGuideActivity.this, MainLoginRegisterActivity.class));
                // finish removes the guide from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        });
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * 当前所在的索引
         */
        private int currentPosition = 0;

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Index 2 is the last of the three pages. ViewPager does not call onPageSelected for
            // the first page shown, so until the first swipe the button keeps the visibility set
            // in its layout.
            currentPosition = position;
            // 只在最后一页显示进入按钮
            if (position == 2) {
                sureView.setVisibility(View.VISIBLE);
            } else {
                sureView.setVisibility(View.GONE);
            }
        }
    }
}
