/*
 * Generated binding for MyOrderSonFragment: the constructor finds rvView, swView and noDataView by
 * id in the source view. unbind nulls all three and clears target, so calling it twice throws
 * IllegalStateException.
 */
package com.android.kk.user.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.kk.user.R;
import com.android.kk.user.view.SwipRefreshViewCommon;

public class MyOrderSonFragment_ViewBinding implements Unbinder {
  private MyOrderSonFragment target;

  @UiThread
  public MyOrderSonFragment_ViewBinding(MyOrderSonFragment target, View source) {
    this.target = target;

    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    target.swView = Utils.findRequiredViewAsType(source, R.id.sw_view, "field 'swView'", SwipRefreshViewCommon.class);
    // findRequiredViewAsType throws if no_data_view is missing from the layout or is not an
    // ImageView.
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderSonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so the first unbind call is the one that
    // clears them.
    this.target = null;

    target.rvView = null;
    target.swView = null;
    target.noDataView = null;
  }
}
