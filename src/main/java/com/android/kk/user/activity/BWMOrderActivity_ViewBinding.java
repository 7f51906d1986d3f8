/*
 * Connects a BWMOrderActivity to its layout. The constructor finds each required view by id and
 * stores it in the activity's fields. It also sends clicks from twelve views to the activity's
 * single onViewClicked. Two of these, the start and end often-address views, are wired for clicks
 * only and get no field. unbind clears every field, removes all twelve listeners and can run only
 * once.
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

public class BWMOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null so that a second call can be
   * rejected.
   */
  private BWMOrderActivity target;

  /**
   * There is one plain View per clickable view, so unbind can remove each listener. The two
   * often-address views are held only here, because the activity has no field for them.
   */
  private View chooseAddressViewRef;
  private View noChooseAddressViewRef;
  private View startAddressViewRef;
  private View baseEndViewRef;
  private View buyTimeViewRef;
  private View couponsViewRef;
  private View serviceViewRef;
  private View basePriceDetailViewRef;
  private View planOrderViewRef;
  private View backViewRef;
  private View startOftenAddressViewRef;
  private View endOftenAddressViewRef;

  @UiThread
  public BWMOrderActivity_ViewBinding(BWMOrderActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set. Any id
    // not found makes findRequiredView throw, and the message names the field or method.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BWMOrderActivity_ViewBinding(final BWMOrderActivity target, View source) {
    this.target = target;

    // The Baidu MapView is found like any other view; binding only stores the reference in the
    // activity.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.m_map_view, "field 'mMapView'", MapView.class);
    target.distanceView = Utils.findRequiredViewAsType(source, R.id.distance_view, "field 'distanceView'", TextView.class);
    target.helpMeBuyTypeView = Utils.findRequiredViewAsType(source, R.id.help_me_buy_type_view, "field 'helpMeBuyTypeView'", TextView.class);
    // Each clickable field follows the same steps: one lookup, a cast to the field's type, a Ref
    // assignment, then a listener. castView fails if the view is not the expected class; for
    // example, start_address_view must be an EditText.
    View view = Utils.findRequiredView(source, R.id.choose_address_view, "field 'chooseAddressView' and method 'onViewClicked'");
    target.chooseAddressView = Utils.castView(view, R.id.choose_address_view, "field 'chooseAddressView'", TextView.class);
    chooseAddressViewRef = view;
    // Every listener forwards to the same onViewClicked, which must tell the twelve sources apart
    // by view id. The debouncing base class lets one click through in a short span, so a double
    // tap on one view makes one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_choose_address_view, "field 'noChooseAddressView' and method 'onViewClicked'");
    target.noChooseAddressView = Utils.castView(view, R.id.no_choose_address_view, "field 'noChooseAddressView'", TextView.class);
    noChooseAddressViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.jjgmView = Utils.findRequiredViewAsType(source, R.id.jjgm_view, "field 'jjgmView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_address_view, "field 'startAddressView' and method 'onViewClicked'");
    // startAddressView is an EditText, yet its taps are still routed to onViewClicked, as
    // couponsView's are.
    target.startAddressView = Utils.castView(view, R.id.start_address_view, "field 'startAddressView'", EditText.class);
    startAddressViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.baseView1 = Utils.findRequiredViewAsType(source, R.id.base_view1, "field 'baseView1'", RelativeLayout.class);
    target.endAddressView = Utils.findRequiredViewAsType(source, R.id.end_address_view, "field 'endAddressView'", EditText.class);
    target.endPhoneView = Utils.findRequiredViewAsType(source, R.id.end_phone_view, "field 'endPhoneView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.base_end_view, "field 'baseEndView' and method 'onViewClicked'");
    target.baseEndView = Utils.castView(view, R.id.base_end_view, "field 'baseEndView'", RelativeLayout.class);
    baseEndViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_time_view, "field 'buyTimeView' and method 'onViewClicked'");
    target.buyTimeView = Utils.castView(view, R.id.buy_time_view, "field 'buyTimeView'", TextView.class);
    buyTimeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupons_view, "field 'couponsView' and method 'onViewClicked'");
    target.couponsView = Utils.castView(view, R.id.coupons_view, "field 'couponsView'", EditText.class);
    couponsViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.goodsPriceView = Utils.findRequiredViewAsType(source, R.id.goods_price_view, "field 'goodsPriceView'", EditText.class);
    target.aTipView = Utils.findRequiredViewAsType(source, R.id.a_tip_view, "field 'aTipView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.service_view, "field 'serviceView' and method 'onViewClicked'");
    target.serviceView = Utils.castView(view, R.id.service_view, "field 'serviceView'", TextView.class);
    serviceViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.priceDetailView = Utils.findRequiredViewAsType(source, R.id.price_detail_view, "field 'priceDetailView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.base_price_detail_view, "field 'basePriceDetailView' and method 'onViewClicked'");
    target.basePriceDetailView = Utils.castView(view, R.id.base_price_detail_view, "field 'basePriceDetailView'", LinearLayout.class);
    basePriceDetailViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_order_view, "field 'planOrderView' and method 'onViewClicked'");
    target.planOrderView = Utils.castView(view, R.id.plan_order_view, "field 'planOrderView'", TextView.class);
    planOrderViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_view, "field 'backView' and method 'onViewClicked'");
    target.backView = Utils.castView(view, R.id.back_view, "field 'backView'", ImageView.class);
    backViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The description names only the method because this view has no field. The view is kept in
    // startOftenAddressViewRef solely to hold and later clear its listener.
    view = Utils.findRequiredView(source, R.id.start_often_address_view, "method 'onViewClicked'");
    startOftenAddressViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_often_address_view, "method 'onViewClicked'");
    endOftenAddressViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BWMOrderActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first and listeners after. The listeners are anonymous classes that
    // capture target, so leaving them attached would keep the activity reachable from its views.
    target.mMapView = null;
    target.distanceView = null;
    target.helpMeBuyTypeView = null;
    target.chooseAddressView = null;
    target.noChooseAddressView = null;
    target.jjgmView = null;
    target.startAddressView = null;
    target.baseView1 = null;
    target.endAddressView = null;
    target.endPhoneView = null;
    target.baseEndView = null;
    target.buyTimeView = null;
    target.couponsView = null;
    target.goodsPriceView = null;
    target.aTipView = null;
    target.serviceView = null;
    target.priceDetailView = null;
    target.basePriceDetailView = null;
    target.planOrderView = null;
    target.backView = null;

    // Every Ref assigned in the constructor is cleared here. A new clickable view needs both a Ref
    // field and a matching pair of lines in this block.
    chooseAddressViewRef.setOnClickListener(null);
    chooseAddressViewRef = null;
    noChooseAddressViewRef.setOnClickListener(null);
    noChooseAddressViewRef = null;
    startAddressViewRef.setOnClickListener(null);
    startAddressViewRef = null;
    baseEndViewRef.setOnClickListener(null);
    baseEndViewRef = null;
    buyTimeViewRef.setOnClickListener(null);
    buyTimeViewRef = null;
    couponsViewRef.setOnClickListener(null);
    couponsViewRef = null;
    serviceViewRef.setOnClickListener(null);
    serviceViewRef = null;
    basePriceDetailViewRef.setOnClickListener(null);
    basePriceDetailViewRef = null;
    planOrderViewRef.setOnClickListener(null);
    planOrderViewRef = null;
    backViewRef.setOnClickListener(null);
    backViewRef = null;
    startOftenAddressViewRef.setOnClickListener(null);
    startOftenAddressViewRef = null;
    endOftenAddressViewRef.setOnClickListener(null);
    endOftenAddressViewRef = null;
  }
}
