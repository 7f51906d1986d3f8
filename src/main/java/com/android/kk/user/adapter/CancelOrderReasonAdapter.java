/*
 * Feeds a ListView with one row per TypeBean, showing the bean's name and a right-hand image whose
 * background marks whether the bean is checked. setInfoList swaps in a new list and clear empties
 * the current one, and both call notifyDataSetChanged, so the list view asks getCount and getView
 * again. Row views are recycled, with their child views cached in a ViewHolder stored as the
 * view's tag.
 */
package com.android.kk.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.kk.user.R;
import com.android.kk.user.bean.TypeBean;

import java.util.ArrayList;
import java.util.List;

public class CancelOrderReasonAdapter extends BaseAdapter {

    /**
     * Holds the list passed to setInfoList by reference, not a copy; it starts as an empty list so
     * the adapter reports 0 rows before any data arrives.
     */
    private List<TypeBean> mTypeBeanList;
    private Context context;

    public CancelOrderReasonAdapter(Context context) {
        this.context = context;
        mTypeBeanList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null list, as left by setInfoList(null), and an empty list both report 0 rows.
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
        // Row ids are plain positions, so an id does not follow its bean if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Only a newly inflated row runs findViewById; a recycled convertView reuses the holder
        // kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cancel_order_reason, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        if (mTypeBeanList != null && mTypeBeanList.size() > 0) {
            TypeBean mTypeBean = mTypeBeanList.get(position);

            // An empty name clears the text the recycled row showed before.
            if (!TextUtils.isEmpty(mTypeBean.getName())) {
                mViewHolder.mTextView.setText(mTypeBean.getName());
            } else {
                mViewHolder.mTextView.setText("");
            }

            // Both branches set the background, so a recycled row never keeps the checked mark of
            // the bean it showed before.
            if (mTypeBean.isChecked()) {
                mViewHolder.mRightImageView.setBackgroundResource(R.mipmap.focus);
            } else {
                mViewHolder.mRightImageView.setBackgroundResource(R.mipmap.nomal);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private ImageView mRightImageView;
        private TextView mTextView;

        ViewHolder(View view) {
            mTextView = (TextView) view.findViewById(R.id.textview);
            mRightImageView = (ImageView) view.findViewById(R.id.right_view);
        }
    }

    public void setInfoList(List<TypeBean> mList) {
        mTypeBeanList = mList;
        notifyDataSetChanged();
    }

    public void clear() {
        if (mTypeBeanList != null) {
            // This empties the same list object that was handed to setInfoList, so the caller's
            // list is emptied too.
            mTypeBeanList.clear();
        }
        notifyDataSetChanged();
    }

    //-----------------------------------------接口与回调函数-----------------------------------------------

    public interface OnItemCheckedListener{
        void onItemChecked(String itemName, int position);
    }

    private OnItemCheckedListener mOnItemCheckedListener;
    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.mOnItemCheckedListener = listener;
    }
}
