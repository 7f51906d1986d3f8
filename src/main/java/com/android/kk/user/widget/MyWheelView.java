/*
 * Everything is drawn around a float offset, mScrollY, measured from the centre of row 0, so the
 * row under the middle line is mScrollY / mItemHeight. A drag moves mScrollY directly. On release,
 * tap or cancel, selectByUser picks a row index, reports it and hands the glide to the Scroller,
 * and computeScroll copies the Scroller's position back into mScrollY each frame. mSelectedIndex
 * changes only in setDataWithSelectedItemIndex and selectByUser, so during a drag the bold row can
 * differ from the selected one.
 */
package com.android.kk.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.android.kk.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel list: the rows are drawn as text, the row in the middle (between the two lines)
 * is the selected one. Dragging or flinging moves the wheel and it snaps to the nearest row; a tap
 * on a row above or below the middle selects that row. Every new selection, and every
 * setDataWithSelectedItemIndex call, is reported to the IWheelViewSelectedListener.
 */
public class MyWheelView extends View {

    /* 可见的行数（奇数，中间一行为选中项） */
    private static final int VISIBLE_COUNT = 5;
    /* 惯性滑动换算成的距离系数（秒） */
    private static final float FLING_FACTOR = 0.25f;

    /**
     * The caller's list is kept as passed, not copied, so later changes to it show on the next
     * draw.
     */
    private List<String> mItems = new ArrayList<>();
    private int mSelectedIndex = 0;
    /* 中线在列表坐标中的位置：第 i 行的中心在 i * mItemHeight */
    private float mScrollY = 0;
    /**
     * A row is 40dp in pixels; at a density of 3 that is 120 px, so five visible rows ask for 600
     * px plus padding.
     */
    private int mItemHeight;

    private Paint mTextPaint;
    private Paint mSelectedTextPaint;
    private Paint mLinePaint;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    private IWheelViewSelectedListener mWheelViewSelectedListener;

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(getResources().getColor(R.color.color_999));

        mSelectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedTextPaint.setTextAlign(Paint.Align.CENTER);
        // The selected row's text is 10% larger, so 15sp becomes 16.5sp.
        mSelectedTextPaint.setTextSize(textSize * 1.1f);
        mSelectedTextPaint.setColor(getResources().getColor(R.color.black_normal));

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(getResources().getColor(R.color.color_999));
        mLinePaint.setStrokeWidth(1);

        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Shows the list with the given row selected (clamped to the list) and reports that selection
     * to the listener.
     */
    public void setDataWithSelectedItemIndex(List<String> data, int index) {
        // A null list becomes empty; clampIndex then gives 0, and notifySelected stays silent.
        mItems = data != null ? data : new ArrayList<String>();
        // Stops any running glide so that computeScroll cannot overwrite the new offset with a
        // position from the old list.
        mScroller.forceFinished(true);
        mSelectedIndex = clampIndex(index);
        mScrollY = mSelectedIndex * mItemHeight;
        invalidate();
        // The listener is called even when the index is unchanged, so a caller can refill a
        // dependent wheel just by resetting this one's data.
        notifySelected();
    }

    public void setWheelViewSelectedListener(IWheelViewSelectedListener listener) {
        mWheelViewSelectedListener = listener;
    }

    private int clampIndex(int index) {
        if (mItems.isEmpty()) {
            return 0;
        }
        // Example: on a five-row list, index 7 becomes 4 and index -2 becomes 0.
        return Math.max(0, Math.min(index, mItems.size() - 1));
    }

    private void notifySelected() {
        if (mWheelViewSelectedListener != null && !mItems.isEmpty()) {
            mWheelViewSelectedListener.wheelViewSelectedChanged(this, mItems, mSelectedIndex);
        }
    }

    /**
     * Selects a row chosen by the user: the selection is taken at once (and reported when it
     * changed), the wheel then glides to it.
     */
    private void selectByUser(int index) {
        int target = clampIndex(index);
        mScroller.forceFinished(true);
        // The glide runs for 250 ms from the rounded current offset to the target row's centre;
        // for example, with mScrollY at 130, rows 40 high and target 3, it starts at 130 and moves
        // by -10.
        mScroller.startScroll(0, Math.round(mScrollY), 0, Math.round(target * mItemHeight - mScrollY), 250);
        invalidate();
        // Reports only a real change, so a tap on the middle row, or a drag that ends on the same
        // row, stays silent.
        if (target != mSelectedIndex && !mItems.isEmpty()) {
            mSelectedIndex = target;
            notifySelected();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // resolveSize follows an EXACTLY or AT_MOST height from the parent, and otherwise asks for
        // VISIBLE_COUNT rows plus padding.
        int height = resolveSize(mItemHeight * VISIBLE_COUNT + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

        // 中间选中区域的上下两条线
        canvas.drawLine(getPaddingLeft(), centerY - mItemHeight / 2f, getWidth() - getPaddingRight(),
                centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(getPaddingLeft(), centerY + mItemHeight / 2f, getWidth() - getPaddingRight(),
                centerY + mItemHeight / 2f, mLinePaint);

        // The row nearest the middle line gets the selected paint, so the highlight follows the
        // finger rather than mSelectedIndex.
        int nearest = Math.round(mScrollY / mItemHeight);
        // half is 3 for five visible rows, one more than the two rows on each side, so a row
        // sliding in at an edge is drawn before it fully enters; with nearest at 10, rows 7 to 13
        // are tried.
        int half = VISIBLE_COUNT / 2 + 1;
        for (int i = nearest - half; i <= nearest + half; i++) {
            if (i < 0 || i >= mItems.size()) {
                continue;
            }
            // Example: row 4 with mScrollY at 120 and rows 40 high sits at centerY + 40, one row
            // below the middle.
            float rowCenter = centerY + i * mItemHeight - mScrollY;
            Paint paint = i == nearest ? mSelectedTextPaint : mTextPaint;
            // 文字基线：让文字在行内垂直居中
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(mItems.get(i), centerX, baseline, paint);
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, mScrollY follows it, and invalidate asks for another frame,
        // which calls computeScroll again.
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no rows the wheel does not claim the gesture and leaves it to the default View
        // handling.
        if (mItems.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // One tracker lives for one gesture: it is created on the first event and recycled on UP
        // or CANCEL.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 还在滑向上次选中的行时，直接停在那一行
                if (!mScroller.isFinished()) {
                    // Jumps to the end of the glide, which is the row already selected, so the new
                    // touch starts from a settled offset.
                    mScrollY = mScroller.getFinalY();
                    mScroller.forceFinished(true);
                }
                mDownY = event.getY();
                mLastY = mDownY;
                mDragging = false;
                // 列表在滚动容器里时，不让父布局抢走手势
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning true on DOWN is what makes this view receive the MOVE and UP events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    // 从按下的位置算起，越过的那段距离也要滚动
                    mDragging = true;
                    mLastY = mDownY;
                }
                if (mDragging) {
                    float maxScroll = (mItems.size() - 1) * mItemHeight;
                    // A finger moving down (y grows) lowers mScrollY and brings earlier rows to
                    // the middle; for example, 80 minus a 30 px move gives 50. The result is
                    // clamped between row 0 and the last row.
                    mScrollY = Math.max(0, Math.min(maxScroll, mScrollY - (y - mLastY)));
                    invalidate();
                }
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    // The velocity is in px/s, and FLING_FACTOR turns it into extra distance; an
                    // upward fling of -2000 px/s adds 500 px, about 12 rows of 40 px, which
                    // clampIndex may then cut to the last row.
                    float target = mScrollY - mVelocityTracker.getYVelocity() * FLING_FACTOR;
                    selectByUser(Math.round(target / mItemHeight));
                } else {
                    // 点击：选中被点到的那一行
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // The tap's distance from the middle line is added to the offset; a tap 80 px
                    // below centre, with rows 40 high, selects the row two below the current one.
                    selectByUser(Math.round((mScrollY + event.getY() - centerY) / mItemHeight));
                    // performClick keeps the click and accessibility events that a plain tap would
                    // send.
                    performClick();
                }
                recycleVelocityTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps to the row nearest the current offset, reporting it
                // only if it differs.
                selectByUser(Math.round(mScrollY / mItemHeight));
                recycleVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
