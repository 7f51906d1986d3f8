/*
 * Wraps a SwipeMenuListView in the pull-to-refresh base so that a list with swipe menus can also
 * be pulled vertically to refresh. The base class calls createRefreshableView to build the inner
 * list. It later asks isReadyForPullStart and isReadyForPullEnd whether a pull may begin. The
 * public setters only forward adapter, menu and listener setup to that inner list.
 */
package com.garvalio.baseframe.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import com.garvalio.baseframe.R;
import com.garvalio.baseframe.view.swipemenulistview.SwipeMenuCreator;
import com.garvalio.baseframe.view.swipemenulistview.SwipeMenuListView;

/**
 * 具有下拉刷新的功能和菜单
 */
public class PullToRefreshSwipeMenuListView extends PullToRefreshBase<SwipeMenuListView> {

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshSwipeMenuListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshSwipeMenuListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * Gives the inner list the fixed resource id swipemenulistview, so it can be found by that id.
     */
    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView swipeMenuListView = new SwipeMenuListView(context, attrs);
        swipeMenuListView.setId(R.id.swipemenulistview);
        return swipeMenuListView;
    }

    /**
     * These setters forward to mRefreshableView, which the base holds once createRefreshableView
     * has run. They act on the inner list, not on this wrapper.
     */
    public void setAdapter(BaseAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mRefreshableView.setMenuCreator(creator);
    }

    public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener) {
        mRefreshableView.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    public void setOnSwipeListener(SwipeMenuListView.OnSwipeListener onSwipeListener) {
        mRefreshableView.setOnSwipeListener(onSwipeListener);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Ready only when the last adapter item is visible and its view's bottom is at or above
        // the list's bottom. With an empty adapter lastPosition is -1, so the first test always
        // passes.
        int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
        // The count comes from the inner list's adapter, so an adapter must be set before the base
        // asks this.
        int lastPosition = mRefreshableView.getAdapter().getCount() - 1;
        if ((lastVisiblePosition >= lastPosition) && (mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1) != null)) {
            return mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1).getBottom() <= mRefreshableView.getBottom() ? true : false;
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // An empty list has nothing to scroll, so a pull from the top can always start.
        if (mRefreshableView.getChildCount() <= 0) {
            return true;
        }
        // A pull is ready only when the first item is shown and its top sits exactly at the top
        // padding, so the list is fully at the top. A top of padding minus 5 means the list is
        // partly scrolled, and the pull is refused.
        if (mRefreshableView.getFirstVisiblePosition() == 0) {
            return mRefreshableView.getChildAt(0).getTop() == mRefreshableView.getPaddingTop() ? true : false;

        }
        return false;
    }
}
