/*
 * Holds the menu items for one list row and that row's adapter view type, so a SwipeMenuCreator
 * can build a different menu for each type.
 */
package com.garvalio.baseframe.view.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：菜单项列表，以及该行在适配器中的类型
 */
public class SwipeMenu {
    private Context mContext;
    private List<SwipeMenuItem> mItems = new ArrayList<>();
    private int mViewType;

    public SwipeMenu(Context context, int viewType) {
        mContext = context;
        mViewType = viewType;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 行类型（Adapter.getItemViewType），不同类型可创建不同菜单
     */
    public int getViewType() {
        return mViewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        // Items show left to right in the order they are added.
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
