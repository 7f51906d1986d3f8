/*
 * Feeds an adapter view with one row per TypeBean, each showing a name and an icon taken from one
 * of three pairs of icon arrays. The pair is picked by the total number of beans (3, 4 or 6), and
 * the icon within it by the row's position. Checked beans use the first array of the pair;
 * unchecked ones use the second array and a lighter text color. setInfoList and clear change the
 * held list and refresh the view. Rows are recycled through a ViewHolder kept in the view's tag.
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

/**
 * action：分类
 */

public class TypeAdapter extends BaseAdapter {

    /**
     * Refers to the list given to setInfoList, not a copy; it is empty until then.
     */
    private List<TypeBean> mTypeBeanList;
    private Context context;

    public TypeAdapter(Context context) {
        this.context = context;
        mTypeBeanList = new ArrayList<>();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_type, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Every row of a given list uses the same pair of icon arrays, because the choice below
        // depends on the list size, not on the bean.
        if (mTypeBeanList != null && mTypeBeanList.size() > 0) {
            TypeBean mTypeBean = mTypeBeanList.get(position);

            if (!TextUtils.isEmpty(mTypeBean.getName())) {
                mViewHolder.mTextView.setText(mTypeBean.getName());
            } else {
                mViewHolder.mTextView.setText("");
            }

            if (mTypeBean.isChecked()) {
                mViewHolder.mTextView.setTextColor(context.getResources().getColor(R.color.black_normal));
                // Example: with four beans and the bean at position 2 checked, size 4 selects
                // pdImageArray1 and the row shows R.mipmap.yiyuanpaidui. Any size other than 3, 4
                // or 6 leaves the image background untouched, so a recycled row keeps the icon of
                // its earlier bean.
                switch (mTypeBeanList.size()) {
                    case 3:
                        // position indexes straight into the array, and each array's length equals
                        // the size case that selects it, so positions stay in range.
                        mViewHolder.mImageView.setBackgroundResource(wnbImageArray1[position]);
                        break;
                    case 4:
                        mViewHolder.mImageView.setBackgroundResource(pdImageArray1[position]);
                        break;
                    case 6:
                        mViewHolder.mImageView.setBackgroundResource(bwmImageArray1[position]);
                        break;
                    default:
                        break;
                }
            } else {
                // Unchecked rows use the second array of the same pair at the same index, so
                // toggling a bean swaps only the icon variant and the text color.
                mViewHolder.mTextView.setTextColor(context.getResources().getColor(R.color.color_999));
                switch (mTypeBeanList.size()) {
                    case 3:
                        mViewHolder.mImageView.setBackgroundResource(wnbImageArray2[position]);
                        break;
                    case 4:
                        mViewHolder.mImageView.setBackgroundResource(pdImageArray2[position]);
                        break;
                    case 6:
                        mViewHolder.mImageView.setBackgroundResource(bwmImageArray2[position]);
                        break;
                    default:
                        break;
                }
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView mTextView;
        private ImageView mImageView;

        ViewHolder(View view) {
            mTextView = (TextView) view.findViewById(R.id.textview);
            mImageView = (ImageView) view.findViewById(R.id.imageview);
        }
    }

    public void setInfoList(List<TypeBean> mList) {
        mTypeBeanList = mList;
        notifyDataSetChanged();
    }

    public void clear() {
        if (mTypeBeanList != null) {
            mTypeBeanList.clear();
        }
        notifyDataSetChanged();
    }

    //------------------------------------------------------------------------------------------------
    //帮我买图片数组
    private int[] bwmImageArray1 = {R.mipmap.suiyigou, R.mipmap.meishi, R.mipmap.yanjiu, R.mipmap.yaofang, R.mipmap.shengxian, R.mipmap.riyongpin};
    /**
     * These arrays are instance fields, initialized before the constructor body runs, so they are
     * ready even though they are declared after getView. Each array ending in 1 pairs index for
     * index with its partner ending in 2, with lengths 6, 4 and 3.
     */
    private int[] bwmImageArray2 = {R.mipmap.suiyigou2, R.mipmap.meishi2, R.mipmap.yanjiu2, R.mipmap.yaofang2, R.mipmap.shengxian2, R.mipmap.riyongpin2};

    //排队数组
    private int[] pdImageArray1 = {R.mipmap.wannengpaidui, R.mipmap.banshipaidui, R.mipmap.yiyuanpaidui, R.mipmap.yinhangpaidui};
    private int[] pdImageArray2 = {R.mipmap.wannengpaidui2, R.mipmap.banshipaidui2, R.mipmap.yiyuanpaidui2, R.mipmap.yinhangpaidui2};

    //万能帮手
    private int[] wnbImageArray1 = {R.mipmap.wannengbangshou, R.mipmap.xiaoshigong, R.mipmap.banyunhuowu};
    private int[] wnbImageArray2 = {R.mipmap.wannengbangshou2, R.mipmap.xiaoshigong2, R.mipmap.banyunhuowu2};

    //-----------------------------------------接口与回调函数-----------------------------------------------

    public interface OnItemCheckedListener{
        void onItemChecked(String typeId, int index, int position);
    }

    private OnItemCheckedListener mOnItemCheckedListener;
    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.mOnItemCheckedListener = listener;
    }
}
