/*
 * Lets the user drag an activity's content from the left edge to the right to close the activity.
 * attachToActivity moves the decor view's first child into this layout and puts the layout into
 * the decor in its place. A ViewDragHelper, fed from onInterceptTouchEvent and onTouchEvent, moves
 * that child. On release, or from scrollToFinishActivity, the helper settles the child at 0 or at
 * the full width. computeScroll keeps that animation going and finishes the activity once a settle
 * toward the right edge ends; mFinishing carries that choice from release to computeScroll.
 */
package com.garvalio.baseframe.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右滑返回布局
 * Wraps an activity's content; dragging it from the left edge to the right slides it away and
 * finishes the activity. A short drag springs back.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Dragged past this part of the width (or flung), the activity finishes.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private Activity mActivity;
    private View mContentView;
    private ViewDragHelper mDragHelper;
    private boolean mEnable = true;
    /**
     * Set when the slide toward the right edge is chosen and read by computeScroll once settling
     * stops; a spring back resets it to false.
     */
    private boolean mFinishing;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only drags that start at the left edge can be captured, since tryCaptureView also checks
        // isEdgeTouched.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * 把Activity的内容放进本布局
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // Must run after the activity's content is set, because the decor's first child is taken
        // as the content; the layout is added to the decor last, so it ends up holding that child.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /**
     * 是否允许滑动返回
     */
    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * 把内容滑出屏幕并关闭Activity
     */
    public void scrollToFinishActivity() {
        // Before attachToActivity there is nothing to slide, so the call does nothing.
        if (mContentView == null) {
            return;
        }
        mFinishing = true;
        mDragHelper.smoothSlideViewTo(mContentView, getWidth(), mContentView.getTop());
        // Setting the target alone does not move the view; the invalidate makes computeScroll run
        // and step the settle each frame.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the move and up events of the gesture coming to this layout, so the
        // helper sees the whole drag.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while a settle is still moving the content, and each frame
        // asks for the next one.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (mFinishing && mActivity != null && !mActivity.isFinishing()) {
            // The content has left the screen.
            mActivity.finish();
            // With no transition the activity disappears at once, since its content is already off
            // screen.
            mActivity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the wrapped content can be dragged, and only when this pointer touched it at
            // the left edge.
            return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper take a horizontal drag even when the touched content
            // handles clicks.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and the full width: with a width of 1080, left -20
            // becomes 0 and 1200 becomes 1080, so the content never moves left of its place.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning the current top blocks vertical movement.
            return child.getTop();
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            // Any rightward fling, or a release past 30% of the width, finishes: with a width of
            // 1080, left 400 passes 324 and finishes, while left 200 with no velocity springs
            // back.
            mFinishing = xvel > 0 || child.getLeft() > getWidth() * SCROLL_THRESHOLD;
            mDragHelper.settleCapturedViewAt(mFinishing ? getWidth() : 0, child.getTop());
            // The invalidate starts computeScroll, which drives the settle and, when mFinishing is
            // set, ends the activity.
            invalidate();
        }
    }
}
