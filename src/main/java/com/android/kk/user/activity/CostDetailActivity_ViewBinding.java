/*
 * Assigns CostDetailActivity's map view, total and distance labels, and list from a view tree, and
 * nulls them on unbind. The one-argument constructor searches the window's decor view. Each
 * required lookup throws if an id is missing or the view has another type.
 */
package com.android.kk.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.kk.user.R;
import com.baidu.mapapi.map.TextureMapView;

public class CostDetailActivity_ViewBinding implements Unbinder {
  private CostDetailActivity target;

  @UiThread
  public CostDetailActivity_ViewBinding(CostDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CostDetailActivity_ViewBinding(CostDetailActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.m_map_view, "field 'mMapView'", TextureMapView.class);
    target.totalView = Utils.findRequiredViewAsType(source, R.id.total_view, "field 'totalView'", TextView.class);
    target.distanceView = Utils.findRequiredViewAsType(source, R.id.distance_view, "field 'distanceView'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CostDetailActivity target = this.target;
    // Clearing target before the fields makes any second unbind fail at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.totalView = null;
    target.distanceView = null;
    target.listview = null;
  }
}
