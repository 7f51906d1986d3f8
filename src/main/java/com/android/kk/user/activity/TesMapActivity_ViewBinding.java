/*
 * Binds TesMapActivity's Baidu MapView field from the view with ID m_map_view and nulls it again
 * in unbind.
 */
package com.android.kk.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.kk.user.R;
import com.baidu.mapapi.map.MapView;

public class TesMapActivity_ViewBinding implements Unbinder {
  private TesMapActivity target;

  @UiThread
  public TesMapActivity_ViewBinding(TesMapActivity target) {
    // The search starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TesMapActivity_ViewBinding(TesMapActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.m_map_view, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TesMapActivity target = this.target;
    // A second unbind throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
  }
}
