/*
 * Fills the personal-center menu list from a list of MyBean, one row per bean. Each row shows the
 * bean's image resource beside its name. getView reuses rows through a ViewHolder kept in each
 * view's tag.
 */
package com.android.kk.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.kk.user.R;
import com.android.kk.user.bean.MyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * action：个人中心菜单
 * <p>
 * Menu rows of MyActivity: an icon and a name per row.
 */
public class MyAdapter extends BaseAdapter {

    private List<MyBean> mMyBeanList = new ArrayList<>();
    private Context context;

    public MyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list shows no rows, and getItem then returns null.
        if (mMyBeanList != null && !mMyBeanList.isEmpty()) {
            return mMyBeanList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mMyBeanList != null && !mMyBeanList.isEmpty()) {
            return mMyBeanList.get(position);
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
        // Views are looked up only for a newly inflated row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        MyBean mMyBean = mMyBeanList.get(position);
        // The icon and the text are set on every bind, so a recycled row never shows the previous
        // bean's values.
        mViewHolder.mImageView.setImageResource(mMyBean.getImageResource());
        mViewHolder.mTextView.setText(mMyBean.getName());
        return convertView;
    }

    static class ViewHolder {
        private ImageView mImageView;
        private TextView mTextView;

        ViewHolder(View view) {
            // The item_my layout must contain the ids imageview and textview for these lookups to
            // succeed.
            mImageView = (ImageView) view.findViewById(R.id.imageview);
            mTextView = (TextView) view.findViewById(R.id.textview);
        }
    }

    /**
     * Keeps the caller's list by reference and redraws the menu.
     */
    public void setInfoList(List<MyBean> mList) {
        mMyBeanList = mList != null ? mList : new ArrayList<MyBean>();
        notifyDataSetChanged();
    }
}
