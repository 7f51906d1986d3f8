/*
 * Adds pull-to-refresh to a scrolling child by laying out header, child and footer in one
 * LinearLayout and scrolling the layout itself. onInterceptTouchEvent decides when a pull starts
 * and takes the gesture from the child, onTouchEvent follows the finger through pullEvent and
 * settles on release, and setState keeps the visible LoadingView in step with mState. Release
 * animations run through a Scroller that computeScroll advances each frame. Subclasses supply the
 * child, its scroll axis, and whether it has reached either end.
 */
package com.garvalio.baseframe.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新基类
 * Holds the refreshable view made by createRefreshableView between a header and a footer that sit
 * just outside the visible area. When the view reports it is at its start (or end) and the user
 * keeps pulling, the whole layout scrolls to reveal the header (or footer); released past its
 * size, the refresh listener is called and the header stays until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Pulled distance is divided by this, so the content follows the finger at half speed.
     */
    private static final float FRICTION = 2.0f;
    /**
     * Header and footer depth in dp; converted once in init() to pixels as mLoadingSize.
     */
    private static final int LOADING_SIZE_DP = 60;
    private static final int SMOOTH_SCROLL_MS = 200;

    /**
     * mState goes from RESET through PULL_TO_REFRESH and RELEASE_TO_REFRESH, chosen by pull
     * distance, to REFRESHING on release, and back to RESET on a short release or
     * onRefreshComplete().
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    /**
     * 可刷新的视图（如ListView）
     */
    protected T mRefreshableView;

    /**
     * The one-argument and attribute constructors keep PULL_FROM_START.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * The end of the current or last pull; null until the first drag, when setState falls back to
     * the header.
     */
    private Mode mCurrentMode;
    private AnimationStyle mAnimationStyle = AnimationStyle.ROTATE;
    private int mState = STATE_RESET;

    private LoadingView mHeaderLayout;
    private LoadingView mFooterLayout;
    private int mLoadingSize;
    private int mTouchSlop;
    /**
     * Coordinates along the scroll axis: mInitialMotion is the touch-down point the pull distance
     * is measured from, mLastMotion the latest position.
     */
    private float mInitialMotion;
    private float mLastMotion;
    /**
     * Position on the other axis at touch-down, used to ignore gestures that run more across the
     * scroll axis than along it.
     */
    private float mLastOppositeMotion;
    private boolean mIsBeingDragged;
    private Scroller mScroller;
    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        mMode = mode;
        mAnimationStyle = animStyle;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Runs from the constructor, so a subclass's getPullToRefreshScrollDirection and
        // createRefreshableView are called before that subclass's own field initializers have run
        // and must not rely on them.
        boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
        setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        // dp to pixels with rounding, e.g. 60 dp at density 2.0 gives 120 px; it must be set
        // before the LoadingViews are built, since they read it for their padding.
        mLoadingSize = (int) (LOADING_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);

        mRefreshableView = createRefreshableView(context, attrs);
        // Weight 1 with zero length lets the child fill whatever space header and footer leave
        // along the scroll axis.
        LayoutParams viewParams = vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f)
                : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        addView(mRefreshableView, viewParams);

        mHeaderLayout = new LoadingView(context, true);
        mFooterLayout = new LoadingView(context, false);
        LayoutParams loadingParams = vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize)
                : new LayoutParams(mLoadingSize, LayoutParams.MATCH_PARENT);
        // Index 0 puts the header before the child; the footer goes after it with a copy of the
        // same size params.
        addView(mHeaderLayout, 0, loadingParams);
        addView(mFooterLayout, new LayoutParams(loadingParams));
        // Negative padding puts header and footer just outside the visible area.
        if (vertical) {
            setPadding(0, -mLoadingSize, 0, -mLoadingSize);
        } else {
            setPadding(-mLoadingSize, 0, -mLoadingSize, 0);
        }
    }

    /**
     * 滚动方向
     */
    public abstract Orientation getPullToRefreshScrollDirection();

    /**
     * 创建可刷新的视图
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 是否已滚到末尾，可以上拉
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * 是否已滚到开头，可以下拉
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 设置刷新监听
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * 刷新完成，收起头部
     */
    public void onRefreshComplete() {
        // Acts only while refreshing, so a second call or one without a refresh does nothing;
        // setState then resets the view of mCurrentMode, the end that started the refresh.
        if (mState == STATE_REFRESHING) {
            setState(STATE_RESET);
            smoothScrollTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // DISABLED leaves every touch to the child.
        if (mMode == Mode.DISABLED) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // The gesture ended, so the next one must qualify again.
            mIsBeingDragged = false;
            return false;
        }
        // Once a pull is recognised, every later move is taken from the child.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mLastMotion = mInitialMotion = motion(event);
            mLastOppositeMotion = oppositeMotion(event);
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && mState != STATE_REFRESHING) {
            float diff = motion(event) - mLastMotion;
            float oppositeDiff = oppositeMotion(event) - mLastOppositeMotion;
            // A move counts only past the touch slop and when it goes more along the axis than
            // across it; diff is measured from the down point, since mLastMotion only moves once a
            // drag starts.
            if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
                // A positive diff pulls toward the start and needs the child at its start; a
                // negative one needs it at its end. If neither matches, the child keeps the touch.
                if (mMode.showHeader() && diff >= 1f && isReadyForPullStart()) {
                    mLastMotion = motion(event);
                    mIsBeingDragged = true;
                    mCurrentMode = Mode.PULL_FROM_START;
                } else if (mMode.showFooter() && diff <= -1f && isReadyForPullEnd()) {
                    mLastMotion = motion(event);
                    mIsBeingDragged = true;
                    mCurrentMode = Mode.PULL_FROM_END;
                }
            }
        }
        // Returning true sends the child ACTION_CANCEL and routes the rest of the gesture to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotion = motion(event);
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Also reached when no child takes the touch, e.g. over an empty list.
                mLastMotion = mInitialMotion = motion(event);
                mLastOppositeMotion = oppositeMotion(event);
                // Claiming the down only when the child is at either end lets this layout receive
                // the following events.
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A release past the threshold starts a refresh only if a listener is set;
                    // otherwise it springs back like a short pull.
                    if (mState == STATE_RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                        setState(STATE_REFRESHING);
                        // Stops with the header (negative offset) or footer (positive) fully
                        // shown, exactly mLoadingSize pixels, until onRefreshComplete().
                        smoothScrollTo(mCurrentMode == Mode.PULL_FROM_START ? -mLoadingSize : mLoadingSize);
                        // The listener runs after state and animation are set, so it may call
                        // onRefreshComplete() at once.
                        mOnRefreshListener.onRefresh(this);
                    } else {
                        setState(STATE_RESET);
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        int value;
        if (mCurrentMode == Mode.PULL_FROM_START) {
            // mInitialMotion - mLastMotion is negative when the finger moves toward the end, so
            // min(..., 0) keeps only pulls toward the start. Example: down at 100, finger at 300
            // gives -200 / 2 = -100; with mLoadingSize 120 that is PULL_TO_REFRESH, and at 360 the
            // offset -130 switches to RELEASE_TO_REFRESH.
            value = Math.round(Math.min(mInitialMotion - mLastMotion, 0) / FRICTION);
        } else {
            // The footer case mirrors it: only positive offsets, which scroll the content the
            // other way to show the footer.
            value = Math.round(Math.max(mInitialMotion - mLastMotion, 0) / FRICTION);
        }
        scrollToValue(value);
        // A zero offset keeps the previous state.
        if (value != 0) {
            setState(Math.abs(value) >= mLoadingSize ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
        }
    }

    private void setState(int state) {
        mState = state;
        // Only one LoadingView follows the state: the footer for an end pull, otherwise the
        // header.
        LoadingView loading = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        loading.show(state);
    }

    /**
     * Y for vertical layouts, X for horizontal; oppositeMotion returns the other axis.
     */
    private float motion(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getY() : event.getX();
    }

    private float oppositeMotion(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getX() : event.getY();
    }

    private void scrollToValue(int value) {
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
            // Scrolls the layout's own content, so a negative Y moves the header into view above
            // the child.
            scrollTo(0, value);
        } else {
            scrollTo(value, 0);
        }
    }

    private void smoothScrollTo(int value) {
        boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
        int current = vertical ? getScrollY() : getScrollX();
        // Stops any running animation first, so a new target always starts from the present
        // offset. Example: from -130 to -120 scrolls by +10 over SMOOTH_SCROLL_MS.
        mScroller.forceFinished(true);
        mScroller.startScroll(vertical ? 0 : current, vertical ? current : 0,
                vertical ? 0 : value - current, vertical ? value - current : 0, SMOOTH_SCROLL_MS);
        // Requests a redraw, during which computeScroll starts stepping the Scroller.
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current offset and asks for another frame until the
        // animation reports done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * 头部/尾部：提示文字，ROTATE样式另有转动的进度圈，FLIP样式用翻转的箭头
     */
    private class LoadingView extends LinearLayout {
        private final boolean mIsHeader;
        private final ProgressBar mProgress;
        private final TextView mLabel;

        /**
         * An inner class: it reads mLoadingSize and mAnimationStyle from the enclosing layout, so
         * it must be built after those are set.
         */
        LoadingView(Context context, boolean isHeader) {
            super(context);
            mIsHeader = isHeader;
            setGravity(Gravity.CENTER);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgress.setVisibility(View.GONE);
            addView(mProgress);
            mLabel = new TextView(context);
            // Gap between progress circle and label, one sixth of the loading size, e.g. 20 px for
            // 120.
            mLabel.setPadding(mLoadingSize / 6, 0, 0, 0);
            addView(mLabel);
            show(STATE_RESET);
        }

        void show(int state) {
            boolean rotate = mAnimationStyle == AnimationStyle.ROTATE;
            // ROTATE shows the progress circle in every state but RESET, spinning only while
            // refreshing; FLIP never shows it.
            mProgress.setVisibility(rotate && state != STATE_RESET ? View.VISIBLE : View.GONE);
            mProgress.setIndeterminate(state == STATE_REFRESHING);
            String arrow = "";
            if (!rotate && state != STATE_REFRESHING) {
                boolean flipped = state == STATE_RELEASE_TO_REFRESH;
                // FLIP arrow: the header points down while pulling and up once release would
                // refresh; the footer is the reverse. No arrow while refreshing.
                arrow = (mIsHeader != flipped ? "↓ " : "↑ ");
            }
            if (state == STATE_REFRESHING) {
                mLabel.setText("正在刷新...");
            } else if (state == STATE_RELEASE_TO_REFRESH) {
                mLabel.setText(arrow + "释放立即刷新");
            } else {
                mLabel.setText(arrow + (mIsHeader ? "下拉刷新" : "上拉加载"));
            }
        }
    }

    /**
     * 刷新监听
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 可拉动的方向
     */
    public enum Mode {
        /**
         * 不可拉动
         */
        DISABLED,
        /**
         * 从开头下拉
         */
        PULL_FROM_START,
        /**
         * 从末尾上拉
         */
        PULL_FROM_END,
        /**
         * 两端都可拉动
         */
        BOTH;

        /**
         * BOTH answers true here and in showFooter; DISABLED answers false in both.
         */
        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * 滚动方向
     */
    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * 头部指示样式：ROTATE转动进度圈，FLIP翻转箭头
     */
    public enum AnimationStyle {
        ROTATE, FLIP
    }
}
