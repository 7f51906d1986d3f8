/*
 * Drives a row of dot indicators for a ViewPager: the constructor fills the given LinearLayout
 * with one ImageView per page, and each page selection repaints the dots so one shows the selected
 * drawable and the rest the normal one. Positions are reduced modulo the dot count, so it fits an
 * adapter that reports a very large looping count. With a count of one or less no dots are built
 * and selection events change nothing.
 */
package com.garvalio.baseframe.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvalio.baseframe.R;


public class LoopPageChangeListener implements ViewPager.OnPageChangeListener {
    private Context context;
    /**
     * Null until initDots runs, which happens only for a count above one.
     */
    private ImageView[] dots;
    private int normalId, selectedId;
    private LinearLayout ll_dots;

    public LoopPageChangeListener(Context ctx, LinearLayout ll_dots, int count) {
        context = ctx;
        this.ll_dots = ll_dots;
        normalId = R.drawable.circle_normal;
        selectedId = R.drawable.circle_selected;

        if (count > 1) {
            initDots(count);
        }
    }

    public LoopPageChangeListener(Context ctx, LinearLayout ll_dots, int count, int normalId, int selectedId) {
        context = ctx;
        this.ll_dots = ll_dots;
        if (count > 1) {
            // A resource id of 0 means none was given, so the built-in circle drawable is used
            // instead.
            this.normalId = normalId != 0 ? normalId : R.drawable.circle_normal;
            this.selectedId = selectedId != 0 ? selectedId : R.drawable.circle_selected;
            initDots(count);
        }
    }

    public int getCount(){
        return dots!=null?dots.length:0;
    }

    private void initDots(int count) {
        dots = new ImageView[count];
        // Clears any earlier dots so a new listener on the same layout does not add a second row.
        ll_dots.removeAllViews();
        for (int i = 0; i < count; i++) {
            if (context != null) {
                ImageView imageView = new ImageView(context);
                // Size and margins are raw pixels, not dp.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
                lp.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(lp);
                dots[i] = imageView;
                ll_dots.addView(imageView);
                if (i == 0) {
                    dots[i].setBackgroundResource(selectedId);
                } else {
                    dots[i].setBackgroundResource(normalId);
                }
            }
        }
        if(dots.length==1){
            dots[0].setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (dots != null) {
            if (dots.length > 1) {
                // Maps a looping position onto a dot: with 3 dots, position 7 gives 7 % 3 = 1, the
                // second dot.
                setImageBackground(position % dots.length, dots);
            } else if (dots.length == 1) {
                dots[0].setVisibility(View.GONE);
            }
        }
    }

    private void setImageBackground(int selectedIndex, ImageView[] dots) {
        for (int i = 0; i < dots.length; i++) {
            if (i == selectedIndex) {
                dots[i].setBackgroundResource(selectedId);
            } else {
                dots[i].setBackgroundResource(normalId);
            }
        }
    }

}
