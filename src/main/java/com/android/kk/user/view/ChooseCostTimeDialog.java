/*
 * Bottom-anchored dialog for choosing a queue duration on three wheels: days 0 to 7, hours 0 to
 * 23, and minutes of 00 or 30. Each wheel's listener stores its selected position in pdIndex1,
 * pdIndex2 or pdIndex3. Changing an upper wheel resets the wheel below it. Only the confirm button
 * turns those positions into day, hour, minute and a label, hands them to the registered listener
 * and dismisses. The close icon dismisses without reporting anything.
 */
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
import java.util.List;

public class ChooseCostTimeDialog extends Dialog {
    private Context mContext;
    /**
     * day, hour and minute are written only when confirm is pressed, just before they are passed
     * to the listener.
     */
    private int day = 0;
    private int hour = 0;
    private int minute = 30;
    /**
     * Positions of the three wheels. pdIndex3 starts at 1 to match the minute wheel's initial
     * selection, so confirming without touching any wheel reports 0 days, 0 hours and 30 minutes.
     */
    private int pdIndex1;
    private int pdIndex2;
    private int pdIndex3 = 1;
    private String costText;

    private OnCostTimeItemClickListener mOnCostTimeItemClickListener;

    public ChooseCostTimeDialog(Context context) {
        super(context,R.style.MyDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_buy_time);
        ((TextView) findViewById(R.id.title_view)).setText("选择排队时长");
        ImageView closeView = (ImageView) findViewById(R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        MyWheelView wheelview1 = (MyWheelView) findViewById(R.id.wheelview1);
        final MyWheelView wheelview2 = (MyWheelView) findViewById(R.id.wheelview2);
        final MyWheelView wheelview3 = (MyWheelView) findViewById(R.id.wheelview3);
        final List<String> pdTimeStr1 = new ArrayList<>();
        // Day labels are "0" plus the index, so i from 0 to 7 gives "00天" through "07天". The list
        // position equals the number of days, which confirm relies on.
        for (int i = 0; i < 8; i++) {
            pdTimeStr1.add("0" + i + "天");
        }
        final List<String> pdTimeStr2 = new ArrayList<>();
        // Hours below 10 get a leading zero, as in "05小时", so labels stay two digits. As with
        // days, the position equals the hour count.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                pdTimeStr2.add("0" + i + "小时");
            } else {
                pdTimeStr2.add(i + "小时");
            }
        }
        // Only two minute options exist, and confirm maps position 0 to 0 minutes and position 1
        // to 30.
        final List<String> pdTimeStr3 = new ArrayList<>();
        pdTimeStr3.add("00分钟");
        pdTimeStr3.add("30分钟");
        wheelview1.setDataWithSelectedItemIndex(pdTimeStr1, 0);
        wheelview1.setWheelViewSelectedListener(new IWheelViewSelectedListener() {
            @Override
            public void wheelViewSelectedChanged(MyWheelView wheelView,
                                                 List<String> items, int position) {
                // Picking a different day puts the hour wheel back on its first entry, "00小时".
                pdIndex1 = position;
                wheelview2.setDataWithSelectedItemIndex(pdTimeStr2, 0);
            }
        });
        wheelview2.setDataWithSelectedItemIndex(pdTimeStr2, 0);
        wheelview2.setWheelViewSelectedListener(new IWheelViewSelectedListener() {
            @Override
            public void wheelViewSelectedChanged(MyWheelView wheelView,
                                                 List<String> items, int position) {
                pdIndex2 = position;
                // Zero hours moves the minute wheel to 30分钟, and any other hour moves it to 00分钟.
                // For example, choosing 02小时 shows 00分钟.
                if (pdIndex2 == 0) {
                    wheelview3.setDataWithSelectedItemIndex(pdTimeStr3, 1);
                } else {
                    wheelview3.setDataWithSelectedItemIndex(pdTimeStr3, 0);
                }
            }
        });
        wheelview3.setDataWithSelectedItemIndex(pdTimeStr3, 1);
        wheelview3.setWheelViewSelectedListener(new IWheelViewSelectedListener() {
            @Override
            public void wheelViewSelectedChanged(MyWheelView wheelView,
                                                 List<String> items, int position) {
                pdIndex3 = position;
            }
        });
        findViewById(R.id.sure_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions map straight to values because the lists are built in order. Day index
                // 1, hour index 0 and minute index 1 give day 1, hour 0, minute 30 and the label
                // "01天 00小时 30分钟".
                day = pdIndex1;
                hour = pdIndex2;
                if (pdIndex3 == 0) {
                    minute = 0;
                } else {
                    minute = 30;
                }
                costText = pdTimeStr1.get(pdIndex1) + " " + pdTimeStr2.get(pdIndex2) + " "
                        + pdTimeStr3.get(pdIndex3) + "";

                // A listener is optional; without one, confirm only dismisses.
                if (mOnCostTimeItemClickListener != null) {
                    mOnCostTimeItemClickListener.onCostTimeItemClick(costText, day, hour, minute);
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The window attributes are set after super.show(), which runs onCreate on the first show,
        // so the layout already exists. The dialog is pinned to the bottom at full width and
        // content height, and the decor padding is cleared so it reaches both screen edges.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public void setOnCostTimeItemClickListener(OnCostTimeItemClickListener onCostTimeItemClickListener) {
        this.mOnCostTimeItemClickListener = onCostTimeItemClickListener;
    }

    /**
     * Receives the joined label plus the day, the hour, and the minute, which is 0 or 30.
     */
    public interface OnCostTimeItemClickListener {
        void onCostTimeItemClick(String costText, int day, int hour, int minute);
    }
}
