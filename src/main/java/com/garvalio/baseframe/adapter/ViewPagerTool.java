/*
 * Advances a ViewPager by one page at a fixed interval until stopped. The Timer thread only posts
 * a message; the Handler, bound to the Looper of the thread that builds this object, changes the
 * page there, so it must be created on a thread with a Looper, normally the UI thread.
 */
package com.garvalio.baseframe.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import java.util.Timer;
import java.util.TimerTask;


public class ViewPagerTool {
    private Timer mTimer;
    private ViewPager mViewPager;
    private final int MSG_CODE = 909;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE) {
                next();
            }
        }
    };

    private void next() {
        if (mViewPager != null && mViewPager.getChildCount() > 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }

    public void startLoop(ViewPager viewPager, int interval) {
        // Cancels any running timer first so only one loop is active.
        stopLoop();
        mViewPager = viewPager;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_CODE);
            }
        }, interval, interval);
    }

    public void stopLoop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            // A message already queued then finds no pager in next and does nothing.
            mViewPager = null;
        }
    }
}
