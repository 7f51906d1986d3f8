/*
 * Fills the activity's @BindView fields and clears them again. The constructor finds each id in
 * the source view and casts it to the field's type. unbind nulls every field so the views can be
 * released. The one-argument constructor searches the window's decor view, so it has to run after
 * the content view is set.
 */
package com.android.kk.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.kk.user.R;
import com.android.kk.user.view.MyListView;
import com.android.kk.user.view.SwipRefreshViewCommon;
import com.baidu.mapapi.map.MapView;
import com.garvalio.baseframe.view.CircleImageView;

public class OnGoingOrderActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings are already cleared.
   */
  private OnGoingOrderActivity target;

  @UiThread
  public OnGoingOrderActivity_ViewBinding(OnGoingOrderActivity target) {
    // Delegates to the two-argument constructor with the decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnGoingOrderActivity_ViewBinding(OnGoingOrderActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception quoting the field name if the id is missing or the view
    // has another type, so a layout change surfaces at bind time.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.m_map_view, "field 'mMapView'", MapView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", CircleImageView.class);
    target.nicknameView = Utils.findRequiredViewAsType(source, R.id.nickname_view, "field 'nicknameView'", TextView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone_view, "field 'phoneView'", TextView.class);
    target.callView = Utils.findRequiredViewAsType(source, R.id.call_view, "field 'callView'", ImageView.class);
    target.riderStatusView = Utils.findRequiredViewAsType(source, R.id.rider_status_view, "field 'riderStatusView'", TextView.class);
    target.typeView = Utils.findRequiredViewAsType(source, R.id.type_view, "field 'typeView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", TextView.class);
    target.orderStatusView = Utils.findRequiredViewAsType(source, R.id.order_status_view, "field 'orderStatusView'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", MyListView.class);
    target.backView = Utils.findRequiredViewAsType(source, R.id.back_view, "field 'backView'", ImageView.class);
    target.swView = Utils.findRequiredViewAsType(source, R.id.sw_view, "field 'swView'", SwipRefreshViewCommon.class);
    target.payView = Utils.findRequiredViewAsType(source, R.id.pay_view, "field 'payView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnGoingOrderActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity no longer references its views.
    target.mMapView = null;
    target.headView = null;
    target.nicknameView = null;
    target.phoneView = null;
    target.callView = null;
    target.riderStatusView = null;
    target.typeView = null;
    target.statusView = null;
    target.orderStatusView = null;
    target.listview = null;
    target.backView = null;
    target.swView = null;
    target.payView = null;
  }
}
