/*
 * Checkbox row that reports user toggles through ItemCheckedListener, together with its index and
 * label. The item listens to its own CheckBox and forwards a change only while the box is pressed,
 * so setChecked from code changes the state without a callback. index stays 0 unless setIndex is
 * called.
 */
package com.android.kk.user.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.android.kk.user.R;

public class TopicTypeItem extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

    private ItemCheckedListener mItemCheckedListener;
    private CheckBox mCheckBox = null;
    private int index;

    public TopicTypeItem(Context context) {
        super(context);

        View view = View.inflate(context, R.layout.item_topic_type, null);
        mCheckBox = (CheckBox) view.findViewById(R.id.text_view);
        mCheckBox.setOnCheckedChangeListener(this);
        // The change listener is already attached, but the isPressed guard stops this initial call
        // from reaching mItemCheckedListener.
        mCheckBox.setChecked(false);
        addView(view);

    }

    public void setText(String text) {
        mCheckBox.setText(text);
    }

    public String getText() {
        return mCheckBox.getText().toString();
    }

    /**
     * Does not notify the listener, because the box is not pressed during this call.
     */
    public void setChecked(boolean isChecked) {
        mCheckBox.setChecked(isChecked);
    }

    public boolean getCheckBoxStatus() {
        return mCheckBox.isChecked();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 设置选择变化
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is true only during a touch, which separates user taps from setChecked calls
        // made by the owner.
        if (!buttonView.isPressed()) {
            return;
        }
        if (mItemCheckedListener != null) {
            mItemCheckedListener.onCheckedChanged(isChecked, index, getText());
        }
    }

    public void setItemCheckedListener(ItemCheckedListener listener) {
        mItemCheckedListener = listener;
    }

    /**
     * 选中状态变化监听
     */
    public interface ItemCheckedListener {
        void onCheckedChanged(boolean isChecked, int index, String text);
    }

}
