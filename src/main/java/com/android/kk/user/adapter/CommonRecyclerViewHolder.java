package com.android.kk.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * ViewHolder for CommonRecyclerViewAdapter rows; looked-up child views are cached by id, so
 * convert() can call getView repeatedly without walking the row again.
 */
public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews = new SparseArray<>();

    public CommonRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Generic so callers can assign the result without a cast; returns null when the row has no
     * view with that id.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return (V) view;
    }

    /**
     * Sets the text of a TextView in the row; null text shows an empty string.
     */
    public CommonRecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
        return this;
    }
}
