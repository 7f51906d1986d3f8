/*
 * Adds a swipe-to-reveal menu to every row of a ListView. setAdapter wraps the given adapter in
 * MenuAdapter, which puts each row view into a RowLayout holding the content and, just beyond its
 * right edge, a strip of buttons built from a SwipeMenu. Moving the row's horizontal scroll
 * between 0 and the menu width shows the menu. handleSwipe, called from both onInterceptTouchEvent
 * and onTouchEvent, decides per gesture whether the movement is vertical, left to the ListView, or
 * horizontal, moving mTouchRow, and on release opens or closes the row. mOpenRow holds at most one
 * open row.
 */
package com.garvalio.baseframe.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 侧滑菜单列表
 * Every row gets a menu built by the SwipeMenuCreator to the right of its content. Swiping a row
 * to the left opens its menu (more than half the menu width stays open), a tap on a menu item
 * reaches OnMenuItemClickListener, and touching another row closes the open one.
 */
public class SwipeMenuListView extends ListView {
    /**
     * Gesture direction, chosen once per gesture in ACTION_MOVE and reset on down, up and cancel.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;

    /**
     * Distance in pixels a finger must move before the gesture counts as a swipe or a scroll.
     */
    private int mTouchSlop;
    private int mTouchState = TOUCH_STATE_NONE;
    private float mDownX;
    private float mDownY;
    /**
     * Row scroll at touch down, so a drag on an open menu continues from where the menu is instead
     * of jumping from closed.
     */
    private int mDownScrollX;
    private int mTouchPosition = INVALID_POSITION;
    /**
     * Row under the current gesture; null when the touch is not on a RowLayout, such as a header
     * or empty space.
     */
    private RowLayout mTouchRow;
    /**
     * The row left open after the last swipe, kept so that the next touch elsewhere closes it.
     */
    private RowLayout mOpenRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list only ever holds the wrapper; a null adapter is passed through unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A horizontal swipe takes the gesture away from the row's children; otherwise ListView
        // decides as usual.
        return handleSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Swipe events stop here, so ListView neither scrolls nor clicks during them.
        return handleSwipe(ev) || super.onTouchEvent(ev);
    }

    /**
     * 处理横向滑动，返回true表示事件已被侧滑消费
     */
    private boolean handleSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_STATE_NONE;
                // pointToPosition gives INVALID_POSITION off the rows, and getChildAt then returns
                // null for the out-of-range index, so mTouchRow ends up null.
                mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                View view = getChildAt(mTouchPosition - getFirstVisiblePosition());
                mTouchRow = view instanceof RowLayout ? (RowLayout) view : null;
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    // Touching elsewhere only closes the open menu.
                    mOpenRow.smoothClose();
                    mOpenRow = null;
                    mTouchRow = null;
                    // Returning true from the intercept keeps this down event from reaching the
                    // row's children.
                    return true;
                }
                // Taking the current scroll lets a swipe on an open row move it from where it is.
                mDownScrollX = mTouchRow != null ? mTouchRow.getScrollX() : 0;
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (mTouchState == TOUCH_STATE_NONE) {
                    // Vertical movement is checked first, so when both directions pass the slop
                    // the list scrolls: with a slop of 16, dx 20 and dy 18 counts as vertical.
                    if (Math.abs(dy) > mTouchSlop) {
                        mTouchState = TOUCH_STATE_Y;
                    } else if (Math.abs(dx) > mTouchSlop && mTouchRow != null) {
                        mTouchState = TOUCH_STATE_X;
                        // Keep the parents (e.g. pull to refresh) and the list's own press state out.
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        // A copy of the event, turned into CANCEL, clears the list's press and
                        // long-press state for the pressed row; the copy is recycled at once.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        if (mOnSwipeListener != null) {
                            mOnSwipeListener.onSwipeStart(mTouchPosition);
                        }
                    }
                }
                if (mTouchState == TOUCH_STATE_X) {
                    // Moving left makes dx negative and raises the scroll: with a 200 px menu,
                    // starting closed with dx -80 gives 80, and starting open with dx 50 gives
                    // 150; swipeTo clamps the result to 0..200.
                    mTouchRow.swipeTo((int) (mDownScrollX - dx));
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mTouchState == TOUCH_STATE_X) {
                    mTouchState = TOUCH_STATE_NONE;
                    // More than half the menu width opens the row: with a 200 px menu, 120 opens
                    // and 100 closes.
                    if (mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2) {
                        mTouchRow.smoothOpen();
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.smoothClose();
                        mOpenRow = null;
                    }
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchPosition);
                    }
                    // Consuming the release keeps the list from treating the end of a swipe as a
                    // tap on the row.
                    return true;
                }
                // A gesture that never became a swipe is left to ListView.
                mTouchState = TOUCH_STATE_NONE;
                return false;
            }
            default:
                return false;
        }
    }

    /**
     * 菜单项点击：position为行位置，index为菜单项序号；返回false时关闭菜单
     */
    public interface OnMenuItemClickListener {
        /**
         * Return true to keep the menu open after the click, or false to close it.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * 侧滑开始与结束
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * 一行：内容铺满宽度，菜单排在内容右侧，横向滚动露出菜单
     */
    private class RowLayout extends FrameLayout {
        private View mContentView;
        private LinearLayout mMenuView;
        private SwipeMenu mMenu;
        private Scroller mScroller;
        /**
         * Adapter position last bound, read when a menu button is clicked, so recycled rows report
         * their current position.
         */
        private int mPosition;

        RowLayout(Context context, View contentView, SwipeMenu menu) {
            super(context);
            mScroller = new Scroller(context);
            mMenu = menu;
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                mMenuView.addView(createItemView(context, items.get(i), i));
            }
            // The menu is added first and the content then goes in at index 0; onLayout places the
            // two side by side instead of stacking them.
            addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            setContentView(contentView);
        }

        private View createItemView(Context context, SwipeMenuItem item, final int index) {
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setBackgroundColor(item.getBackgroundColor());
            // Each button takes its item's width and the full row height.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            if (item.getIcon() != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(item.getIcon());
                itemView.addView(icon);
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                TextView title = new TextView(context);
                title.setText(item.getTitle());
                title.setTextColor(item.getTitleColor());
                title.setGravity(Gravity.CENTER);
                itemView.addView(title);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing listener counts as false, so the menu closes.
                    boolean keepOpen = mOnMenuItemClickListener != null
                            && mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                    if (!keepOpen) {
                        smoothClose();
                        // mOpenRow is cleared only when it points at this row, so a different open
                        // row stays tracked.
                        if (mOpenRow == RowLayout.this) {
                            mOpenRow = null;
                        }
                    }
                }
            });
            return itemView;
        }

        View getContentView() {
            return mContentView;
        }

        void setContentView(View contentView) {
            // The wrapped adapter returned the same view it was given, so nothing needs replacing.
            if (mContentView == contentView) {
                return;
            }
            if (mContentView != null) {
                removeView(mContentView);
            }
            mContentView = contentView;
            // The new content takes index 0 again, and the menu view stays in place.
            addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void bind(int position) {
            mPosition = position;
            // A recycled row starts closed.
            mScroller.forceFinished(true);
            scrollTo(0, 0);
        }

        int getMenuWidth() {
            // Measured width, so 0 until the row has been measured once.
            return mMenuView.getMeasuredWidth();
        }

        void swipeTo(int x) {
            // Clamps to 0..menu width, so the content never moves right and the menu never shows
            // past its end.
            scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
        }

        void smoothOpen() {
            smoothScrollTo(getMenuWidth());
        }

        void smoothClose() {
            smoothScrollTo(0);
        }

        private void smoothScrollTo(int x) {
            mScroller.forceFinished(true);
            // Animates from the current scroll over 250 ms; a running animation is stopped first
            // so the new one starts from where the row is now.
            mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
            postInvalidate();
        }

        @Override
        public void computeScroll() {
            // Each frame applies the scroller's position and asks for another frame until the
            // scroller finishes.
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                postInvalidate();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content is measured against the list's width spec, and its height sets the row
            // height.
            measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? mContentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
            int height = mContentView.getMeasuredHeight();
            // The menu takes as much width as its buttons need and exactly the content's height,
            // so it fills the row vertically.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            mContentView.layout(0, 0, width, height);
            // The menu sits just past the right edge and stays off screen until scrollX becomes
            // positive.
            mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
        }
    }

    /**
     * 包装外部适配器，把每行放进RowLayout
     */
    private class MenuAdapter implements WrapperListAdapter {
        private ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowLayout row;
            // ListView reuses views only within one view type, which is passed through below, so a
            // recycled row already has the menu built for that type.
            if (convertView instanceof RowLayout) {
                row = (RowLayout) convertView;
                // The wrapped adapter gets the previous content as its convertView and may return
                // it or a new view.
                row.setContentView(mAdapter.getView(position, row.getContentView(), parent));
            } else {
                SwipeMenu menu = new SwipeMenu(getContext(), mAdapter.getItemViewType(position));
                if (mMenuCreator != null) {
                    // Without a creator the menu stays empty, its width is 0, and swipeTo keeps
                    // the row from moving.
                    mMenuCreator.create(menu);
                }
                row = new RowLayout(getContext(), mAdapter.getView(position, null, parent), menu);
            }
            row.bind(position);
            // bind just closed this row, so it no longer counts as open.
            if (mOpenRow == row) {
                mOpenRow = null;
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so its notifyDataSetChanged reaches the list
            // directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
