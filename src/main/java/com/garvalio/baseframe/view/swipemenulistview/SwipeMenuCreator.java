/*
 * Called for each newly built row to fill its empty SwipeMenu.
 */
package com.garvalio.baseframe.view.swipemenulistview;

/**
 * 创建侧滑菜单：每种行类型调用一次，向menu中添加菜单项
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
