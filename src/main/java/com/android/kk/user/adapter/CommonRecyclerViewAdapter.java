package com.android.kk.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter shared by the list screens. It works on the caller's own list object
 * (refreshDatas clears and fills that same list), so callers may index their list by the click
 * position. Subclasses give the row layout and fill each row in convert().
 * <p>
 * Load-more: when enabled with setLoadMore(true), binding the last row asks the listener for the
 * next page once; the request stays pending until refreshDatas or loadMoreComplete ends it. An
 * empty page marks the end, so load-more stops until loadMoreComplete(false) resets it.
 */
public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommonRecyclerViewHolder> {

    private List<T> mDatas;
    private LayoutInflater mInflater;

    /* 是否开启加载更多，默认关闭 */
    private boolean mLoadMore = false;
    /* 正在等待下一页 */
    private boolean mLoading = false;
    /* 已经没有更多数据 */
    private boolean mNoMore = false;

    private OnLoadMoreListener mOnLoadMoreListener;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public CommonRecyclerViewAdapter(Context context, List<T> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    /**
     * Fills one row.
     */
    public abstract void convert(CommonRecyclerViewHolder holder, T entity, int position);

    /**
     * The row layout for a view type.
     */
    public abstract int getLayoutViewId(int viewType);

    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(getLayoutViewId(viewType), parent, false);
        return new CommonRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommonRecyclerViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecyclerViewItemClickListener == null) {
                    return;
                }
                // The row's place in the data; right after a data change (before the next
                // layout) only the shown position is known
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    index = holder.getLayoutPosition();
                }
                if (index >= 0 && index < mDatas.size()) {
                    mOnRecyclerViewItemClickListener.onItemClick(v, index);
                }
            }
        });
        // After the row listener, so a listener that convert() sets on the row itself wins
        convert(holder, mDatas.get(position), position);
        // 最后一项显示出来时加载下一页；回调放到下一帧，避免在布局过程中改动数据
        if (position == mDatas.size() - 1 && mLoadMore && !mLoading && !mNoMore
                && mOnLoadMoreListener != null) {
            mLoading = true;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onloadmore();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Replaces (isRefresh true) or appends to the data, in the caller's list. Null is an empty
     * page. It ends a pending load-more; an empty page means there is nothing more to load.
     */
    public void refreshDatas(List<T> list, boolean isRefresh) {
        // 先复制，调用者可能传入的就是本列表
        List<T> newDatas = list != null ? new ArrayList<T>(list) : new ArrayList<T>();
        if (isRefresh) {
            mDatas.clear();
        }
        mDatas.addAll(newDatas);
        mLoading = false;
        mNoMore = newDatas.isEmpty();
        notifyDataSetChanged();
    }

    /**
     * Turns the load-more trigger on or off.
     */
    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
    }

    /**
     * Ends a pending load-more; noMore true stops further loading, false lets paging run again.
     */
    public void loadMoreComplete(boolean noMore) {
        mLoading = false;
        mNoMore = noMore;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnRecyclerViewItemClickListener = listener;
    }

    //-----------------------------------------接口与回调函数-----------------------------------------------

    public interface OnLoadMoreListener {
        void onloadmore();
    }

    public interface OnRecyclerViewItemClickListener {
        /**
         * @param position index in the data list
         */
        void onItemClick(View v, int position);
    }
}
