package com.android.kk.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.kk.user.R;
import com.android.kk.user.bean.TypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * action：充值金额
 * <p>
 * Grid of recharge amounts: key is the amount, value the bonus. The last item added by
 * TopUpActivity ("其他金额") has no value, so it shows its key alone.
 */
public class TopUpAdapter extends BaseAdapter {

    private List<TypeBean> mTypeBeanList = new ArrayList<>();
    private Context context;

    public TopUpAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (mTypeBeanList != null && !mTypeBeanList.isEmpty()) {
            return mTypeBeanList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mTypeBeanList != null && !mTypeBeanList.isEmpty()) {
            return mTypeBeanList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_top_up, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        TypeBean mTypeBean = mTypeBeanList.get(position);
        if (TextUtils.isEmpty(mTypeBean.getValue())) {
            // 其他金额：只显示文字
            mViewHolder.mKeyView.setText(mTypeBean.getKey());
            mViewHolder.mValueView.setVisibility(View.GONE);
        } else {
            mViewHolder.mKeyView.setText(mTypeBean.getKey() + "元");
            mViewHolder.mValueView.setText("送" + mTypeBean.getValue() + "元");
            mViewHolder.mValueView.setVisibility(View.VISIBLE);
        }

        // The checked item is filled with the main color; both branches set every color so
        // recycled cells do not keep a stale look.
        int textColor;
        if (mTypeBean.isChecked()) {
            mViewHolder.mBaseView.setBackgroundColor(context.getResources().getColor(R.color.main_color));
            textColor = context.getResources().getColor(R.color.white);
        } else {
            mViewHolder.mBaseView.setBackgroundColor(context.getResources().getColor(R.color.white));
            textColor = context.getResources().getColor(R.color.black_normal);
        }
        mViewHolder.mKeyView.setTextColor(textColor);
        mViewHolder.mValueView.setTextColor(textColor);
        return convertView;
    }

    static class ViewHolder {
        private LinearLayout mBaseView;
        private TextView mKeyView;
        private TextView mValueView;

        ViewHolder(View view) {
            mBaseView = (LinearLayout) view.findViewById(R.id.base_view);
            mKeyView = (TextView) view.findViewById(R.id.key_view);
            mValueView = (TextView) view.findViewById(R.id.value_view);
        }
    }

    /**
     * Keeps the caller's list by reference, so the activity's later setChecked calls plus
     * notifyDataSetChanged move the selection.
     */
    public void setInfoList(List<TypeBean> mList) {
        mTypeBeanList = mList != null ? mList : new ArrayList<TypeBean>();
        notifyDataSetChanged();
    }
}
