package com.android.kk.user.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.kk.user.R;
import com.android.kk.user.widget.IWheelViewSelectedListener;
import com.android.kk.user.widget.MyWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Bottom-sheet dialog with three wheels (day, hour, minute) for when an order should be served.
 * The first hour of today is the immediate choice (the text given to the constructor); the other
 * hours of today start after the current hour, so every offered time lies in the future. The
 * listener gets the shown text and the Unix time in seconds: the immediate choice gives its own
 * text and the current time.
 */
public class ChooseBuyTimeDialog extends Dialog {
    private static final String[] DAY_NAMES = {"今天", "明天", "后天"};

    private String mImmediateText;
    private int mType;
    private int mDayIndex;
    private int mHourIndex;
    private int mMinuteIndex;
    /* 当前小时列表对应的钟点，立即选项为 -1 */
    private List<Integer> mHours = new ArrayList<>();
    private List<String> mHourStrs = new ArrayList<>();
    private List<String> mMinuteStrs = new ArrayList<>();
    private List<String> mDayStrs = new ArrayList<>();

    private MyWheelView mDayWheelView;
    private MyWheelView mHourWheelView;
    private MyWheelView mMinuteWheelView;

    private OnCBTItemClickListener mOnCBTItemClickListener;

    /**
     * @param immediateText text of the immediate choice, e.g. "立即前往"
     * @param type          order type (1 帮我买, 2 帮我送, 3 帮我取, 4 帮我排队, 5 万能帮, 6 代驾), picks the title
     */
    public ChooseBuyTimeDialog(Context context, String immediateText, int type) {
        super(context, R.style.MyDialog);
        mImmediateText = immediateText;
        mType = type;
        for (String dayName : DAY_NAMES) {
            mDayStrs.add(dayName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_buy_time);
        ((TextView) findViewById(R.id.title_view)).setText(getTitleText());
        ImageView closeView = (ImageView) findViewById(R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mDayWheelView = (MyWheelView) findViewById(R.id.wheelview1);
        mHourWheelView = (MyWheelView) findViewById(R.id.wheelview2);
        mMinuteWheelView = (MyWheelView) findViewById(R.id.wheelview3);
        mDayWheelView.setWheelViewSelectedListener(new IWheelViewSelectedListener() {
            @Override
            public void wheelViewSelectedChanged(MyWheelView wheelView, List<String> items, int position) {
                mDayIndex = position;
                // 换一天，小时从第一项重新开始（同时刷新分钟）
                buildHours();
                mHourWheelView.setDataWithSelectedItemIndex(mHourStrs, 0);
            }
        });
        mHourWheelView.setWheelViewSelectedListener(new IWheelViewSelectedListener() {
            @Override
            public void wheelViewSelectedChanged(MyWheelView wheelView, List<String> items, int position) {
                mHourIndex = position;
                // The immediate choice has no minutes to pick
                mMinuteStrs.clear();
                if (isImmediate()) {
                    mMinuteStrs.add("--");
                } else {
                    for (int i = 0; i < 60; i += 10) {
                        mMinuteStrs.add(String.format(Locale.CHINA, "%02d分", i));
                    }
                }
                mMinuteWheelView.setDataWithSelectedItemIndex(mMinuteStrs, 0);
            }
        });
        mMinuteWheelView.setWheelViewSelectedListener(new IWheelViewSelectedListener() {
            @Override
            public void wheelViewSelectedChanged(MyWheelView wheelView, List<String> items, int position) {
                mMinuteIndex = position;
            }
        });
        findViewById(R.id.sure_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text;
                long unixSeconds;
                if (isImmediate()) {
                    text = mImmediateText;
                    unixSeconds = System.currentTimeMillis() / 1000;
                } else {
                    int hour = mHours.get(mHourIndex);
                    int minute = mMinuteIndex * 10;
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_MONTH, mDayIndex);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    text = DAY_NAMES[mDayIndex] + String.format(Locale.CHINA, " %02d:%02d", hour, minute);
                    unixSeconds = calendar.getTimeInMillis() / 1000;
                }
                if (mOnCBTItemClickListener != null) {
                    mOnCBTItemClickListener.onCBTItemClick(text, unixSeconds);
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Filled on every opening, so today's hours follow the clock; starts at the immediate
        // choice. The day listener fills the hour wheel, which fills the minute wheel.
        mDayWheelView.setDataWithSelectedItemIndex(mDayStrs, 0);
    }

    @Override
    public void show() {
        super.show();
        // Layout params are applied after super.show(), once the window exists: full width at
        // the bottom with no decor padding.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    /**
     * Hours of the chosen day: today offers the immediate choice and the hours after the current
     * one, later days all 24 hours.
     */
    private void buildHours() {
        mHours.clear();
        mHourStrs.clear();
        int firstHour = 0;
        if (mDayIndex == 0) {
            mHours.add(-1);
            mHourStrs.add(mImmediateText);
            firstHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
        }
        for (int hour = firstHour; hour < 24; hour++) {
            mHours.add(hour);
            mHourStrs.add(String.format(Locale.CHINA, "%02d点", hour));
        }
    }

    private boolean isImmediate() {
        return mHourIndex < mHours.size() && mHours.get(mHourIndex) < 0;
    }

    private String getTitleText() {
        switch (mType) {
            case 1:
                return "选择购买时间";
            case 2:
            case 3:
                return "选择取件时间";
            case 4:
                return "选择排队时间";
            case 6:
                return "选择出发时间";
            default:
                return "选择服务时间";
        }
    }

    public void setOnCBTItemClickListener(OnCBTItemClickListener onCBTItemClickListener) {
        this.mOnCBTItemClickListener = onCBTItemClickListener;
    }

    public interface OnCBTItemClickListener {
        /**
         * @param text        the choice as shown, e.g. "立即前往" or "明天 09:30"
         * @param unixSeconds the chosen time in seconds since 1970
         */
        void onCBTItemClick(String text, long unixSeconds);
    }
}
