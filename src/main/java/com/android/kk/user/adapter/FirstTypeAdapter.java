/*
 * Feeds a ListView with one row per TypeBean, showing the name. The checked bean gets the main
 * text color and a visible indicator view, while other rows get the normal color and a hidden
 * indicator. Data goes in through setInfoList, which keeps the caller's list and refreshes, and
 * leaves through clear, which empties that list. Rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
package com.android.kk.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.kk.user.R;
import com.android.kk.user.bean.TypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * action：分类
 */

public class FirstTypeAdapter extends BaseAdapter {

    /**
     * Starts empty so the adapter can be attached before setInfoList is called; setInfoList then
     * replaces it with the caller's own list object.
     */
    private List<TypeBean> mTypeBeanList = new ArrayList<>();
    private Context context;

    public FirstTypeAdapter(Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_first, null);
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

            // Color and visibility are set in both branches because the row may be recycled from a
            // bean in the opposite state; GONE also removes the indicator's space from the row
            // layout.
            if (mTypeBean.isChecked()) {
                mViewHolder.mTextView.setTextColor(context.getResources().getColor(R.color.main_color));
                mViewHolder.mView.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mTextView.setTextColor(context.getResources().getColor(R.color.black_normal));
                mViewHolder.mView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView mTextView;
        private View mView;

        ViewHolder(View view) {
            mTextView = (TextView) view.findViewById(R.id.textview);
            mView = view.findViewById(R.id.view);
        }
    }

    public void setInfoList(List<TypeBean> mList) {
        mTypeBeanList = mList;
        notifyDataSetChanged();
    }

    public void clear() {
        if (mTypeBeanList != null) {
            // Clearing acts on the list object given to setInfoList, emptying it for the caller as
            // well.
            mTypeBeanList.clear();
        }
        notifyDataSetChanged();
    }
}
