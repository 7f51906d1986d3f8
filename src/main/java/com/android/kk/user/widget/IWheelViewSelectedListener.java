/*
 * Callback that receives a MyWheelView, its item strings and a selected position.
 */
package com.android.kk.user.widget;

import java.util.List;

public interface IWheelViewSelectedListener {
    void wheelViewSelectedChanged(MyWheelView wheelView, List<String> items, int position);
}
