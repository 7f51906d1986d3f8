package com.android.kk.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.kk.user.R;
import com.android.kk.user.bean.OrderSonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * action：订单详情
 * <p>
 * Rows of an order's detail (the "info" list of /Order/show): each row shows a label and its
 * value, e.g. "订单编号" and the order number.
 */
public class OrderDetailAdapter extends BaseAdapter {

    private List<OrderSonBean> mOrderSonBeanList = new ArrayList<>();
    private Context context;

    public OrderDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (mOrderSonBeanList != null && !mOrderSonBeanList.isEmpty()) {
            return mOrderSonBeanList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mOrderSonBeanList != null && !mOrderSonBeanList.isEmpty()) {
            return mOrderSonBeanList.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        OrderSonBean mOrderSonBean = mOrderSonBeanList.get(position);
        // Both texts are set on every bind so recycled rows never keep an old value.
        mViewHolder.mNameView.setText(mOrderSonBean.getName() == null ? "" : mOrderSonBean.getName());
        mViewHolder.mValueView.setText(mOrderSonBean.getValue() == null ? "" : mOrderSonBean.getValue());
        return convertView;
    }

    static class ViewHolder {
        private TextView mNameView;
        private TextView mValueView;

        ViewHolder(View view) {
            mNameView = (TextView) view.findViewById(R.id.name_view);
            mValueView = (TextView) view.findViewById(R.id.value_view);
        }
    }

    /**
     * Keeps the caller's list by reference; null shows no rows.
     */
    public void setInfoList(List<OrderSonBean> mList) {
        mOrderSonBeanList = mList != null ? mList : new ArrayList<OrderSonBean>();
        notifyDataSetChanged();
    }
}
