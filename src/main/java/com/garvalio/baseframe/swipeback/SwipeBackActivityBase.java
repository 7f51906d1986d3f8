/*
 * Contract for an activity whose swipe-back layout can be toggled or used to finish it.
 */
package com.garvalio.baseframe.swipeback;

public interface SwipeBackActivityBase {
    public SwipeBackLayout getSwipeBackLayout();

    public void setSwipeBackEnable(boolean enable);

    public void scrollToFinishActivity();

}
