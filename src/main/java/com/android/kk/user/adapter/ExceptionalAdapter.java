package com.android.kk.user.adapter;

import android.content.Context;

import com.android.kk.user.R;
import com.android.kk.user.bean.TypeBean;

/**
 * action：打赏金额
 * <p>
 * Grid of preset tip amounts ("1元", "5元" ...), drawn like the rating tags; the single checked
 * amount is drawn in the main color (the activity moves the check between its beans).
 */
public class ExceptionalAdapter extends CommentAdapter {

    public ExceptionalAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_exceptional;
    }

    @Override
    protected String getItemText(TypeBean mTypeBean) {
        return mTypeBean.getPrice() + "元";
    }
}
