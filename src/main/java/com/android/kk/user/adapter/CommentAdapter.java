/*
 * Fills a grid of text tags from a list of TypeBean. A tag is white on the main color when its
 * bean is checked and dark on white otherwise. getView reads each bean's checked flag again on
 * every bind, so a toggle shows after notifyDataSetChanged. getItemLayout and getItemText are the
 * hooks ExceptionalAdapter overrides to show amounts in a different layout.
 */
package com.android.kk.user.adapter;

import android.content.Context;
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
 * action：评价标签
 * <p>
 * Grid of rating tags; every tag toggles on its own, a checked tag is drawn in the main color.
 */
public class CommentAdapter extends BaseAdapter {

    private List<TypeBean> mTypeBeanList = new ArrayList<>();
    private Context context;

    public CommentAdapter(Context context) {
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
        // A recycled row already holds its ViewHolder in its tag, so the views are looked up only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        TypeBean mTypeBean = mTypeBeanList.get(position);
        mViewHolder.mTextView.setText(getItemText(mTypeBean));
        // Both branches set the text color and the background color, so a recycled row that was
        // checked never keeps its highlight.
        if (mTypeBean.isChecked()) {
            mViewHolder.mTextView.setTextColor(context.getResources().getColor(R.color.white));
            mViewHolder.mTextView.setBackgroundColor(context.getResources().getColor(R.color.main_color));
        } else {
            mViewHolder.mTextView.setTextColor(context.getResources().getColor(R.color.black_normal));
            mViewHolder.mTextView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    protected int getItemLayout() {
        return R.layout.item_comment;
    }

    protected String getItemText(TypeBean mTypeBean) {
        return mTypeBean.getName();
    }

    static class ViewHolder {
        private TextView mTextView;

        ViewHolder(View view) {
            // Every layout returned by getItemLayout needs a TextView with the id textview.
            // Without it this field is null and the setText call in getView throws a
            // NullPointerException.
            mTextView = (TextView) view.findViewById(R.id.textview);
        }
    }

    /**
     * Keeps the caller's list by reference; the activity toggles its beans and calls
     * notifyDataSetChanged.
     */
    public void setInfoList(List<TypeBean> mList) {
        mTypeBeanList = mList != null ? mList : new ArrayList<TypeBean>();
        notifyDataSetChanged();
    }
}
