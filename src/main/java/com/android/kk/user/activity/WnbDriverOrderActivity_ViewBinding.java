/*
 * Binds WnbDriverOrderActivity's views, including the map, distance, addresses, phones, help time,
 * coupons, prices, order and back buttons, by id into its fields. Nine of those views send their
 * clicks to target.onViewClicked through debouncing listeners. Each clickable view is also kept in
 * its own field here so unbind can detach its listener after clearing the activity's fields. The
 * two frequent-address views are bound for clicks only and get no field on the activity.
 */
package com.android.kk.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kk.user.R;
import com.baidu.mapapi.map.MapView;

public class WnbDriverOrderActivity_ViewBinding implements Unbinder {
  private WnbDriverOrderActivity target;

  /**
   * These nine references exist only so unbind can remove the click listeners.
   */
  private View baseStartClick;
  private View baseEndClick;
  private View helpTimeClick;
  private View couponsClick;
  private View basePriceDetailClick;
  private View planOrderClick;
  private View backClick;
  private View startOftenAddressClick;
  private View endOftenAddressClick;

  @UiThread
  public WnbDriverOrderActivity_ViewBinding(WnbDriverOrderActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WnbDriverOrderActivity_ViewBinding(final WnbDriverOrderActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.m_map_view, "field 'mMapView'", MapView.class);
    target.distanceView = Utils.findRequiredViewAsType(source, R.id.distance_view, "field 'distanceView'", TextView.class);
    target.helpMeView = Utils.findRequiredViewAsType(source, R.id.help_me_view, "field 'helpMeView'", TextView.class);
    target.startAddressView = Utils.findRequiredViewAsType(source, R.id.start_address_view, "field 'startAddressView'", EditText.class);
    target.startPhoneView = Utils.findRequiredViewAsType(source, R.id.start_phone_view, "field 'startPhoneView'", TextView.class);
    // findRequiredView is used instead of findRequiredViewAsType because this view serves both as
    // a typed field and as a click source. The description names both for the error message.
    View view = Utils.findRequiredView(source, R.id.base_start_view, "field 'baseStartView' and method 'onViewClicked'");
    target.baseStartView = Utils.castView(view, R.id.base_start_view, "field 'baseStartView'", RelativeLayout.class);
    baseStartClick = view;
    // ButterKnife's debouncing listener ignores further clicks until its re-enable post runs on
    // the main thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged, so onViewClicked gets the view that was
        // actually clicked.
        target.onViewClicked(p0);
      }
    });
    target.endAddressView = Utils.findRequiredViewAsType(source, R.id.end_address_view, "field 'endAddressView'", EditText.class);
    target.endPhoneView = Utils.findRequiredViewAsType(source, R.id.end_phone_view, "field 'endPhoneView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.base_end_view, "field 'baseEndView' and method 'onViewClicked'");
    target.baseEndView = Utils.castView(view, R.id.base_end_view, "field 'baseEndView'", RelativeLayout.class);
    baseEndClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_time_view, "field 'helpTimeView' and method 'onViewClicked'");
    target.helpTimeView = Utils.castView(view, R.id.help_time_view, "field 'helpTimeView'", TextView.class);
    helpTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupons_view, "field 'couponsView' and method 'onViewClicked'");
    // The coupons view is cast to EditText but is also registered as a click target.
    target.couponsView = Utils.castView(view, R.id.coupons_view, "field 'couponsView'", EditText.class);
    couponsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.servicePriceView = Utils.findRequiredViewAsType(source, R.id.service_price_view, "field 'servicePriceView'", EditText.class);
    target.priceDetailView = Utils.findRequiredViewAsType(source, R.id.price_detail_view, "field 'priceDetailView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.base_price_detail_view, "field 'basePriceDetailView' and method 'onViewClicked'");
    target.basePriceDetailView = Utils.castView(view, R.id.base_price_detail_view, "field 'basePriceDetailView'", LinearLayout.class);
    basePriceDetailClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_order_view, "field 'planOrderView' and method 'onViewClicked'");
    target.planOrderView = Utils.castView(view, R.id.plan_order_view, "field 'planOrderView'", TextView.class);
    planOrderClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_view, "field 'backView' and method 'onViewClicked'");
    target.backView = Utils.castView(view, R.id.back_view, "field 'backView'", ImageView.class);
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the click is bound. The view is reachable afterwards through startOftenAddressClick
    // alone.
    view = Utils.findRequiredView(source, R.id.start_often_address_view, "method 'onViewClicked'");
    startOftenAddressClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like the start address view, this is bound for clicks only and keeps no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.end_often_address_view, "method 'onViewClicked'");
    endOftenAddressClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WnbDriverOrderActivity target = this.target;
    // unbind may run only once. A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared first, then the listeners below are detached.
    target.mMapView = null;
    target.distanceView = null;
    target.helpMeView = null;
    target.startAddressView = null;
    target.startPhoneView = null;
    target.baseStartView = null;
    target.endAddressView = null;
    target.endPhoneView = null;
    target.baseEndView = null;
    target.helpTimeView = null;
    target.couponsView = null;
    target.servicePriceView = null;
    target.priceDetailView = null;
    target.basePriceDetailView = null;
    target.planOrderView = null;
    target.backView = null;

    // Detaching the listener stops the view from calling into the unbound activity. This
    // dereference depends on the constructor having stored each click view.
    baseStartClick.setOnClickListener(null);
    baseStartClick = null;
    baseEndClick.setOnClickListener(null);
    baseEndClick = null;
    helpTimeClick.setOnClickListener(null);
    helpTimeClick = null;
    couponsClick.setOnClickListener(null);
    couponsClick = null;
    basePriceDetailClick.setOnClickListener(null);
    basePriceDetailClick = null;
    planOrderClick.setOnClickListener(null);
    planOrderClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
    startOftenAddressClick.setOnClickListener(null);
    startOftenAddressClick = null;
    endOftenAddressClick.setOnClickListener(null);
    endOftenAddressClick = null;
  }
}
