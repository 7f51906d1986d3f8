/*
 * Binds WNBOrderActivity's map view, text fields, layouts and buttons to views found by id. Clicks
 * from seven of those views go to the single onViewClicked method, which must tell them apart by
 * view id. Six of the clickable views are also stored in target fields, while
 * end_often_address_view only gets a listener. Each clickable view is kept in a view-number field
 * here, so unbind can remove its listener after the target's fields are nulled. unbind runs once;
 * a second call throws IllegalStateException.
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

public class WNBOrderActivity_ViewBinding implements Unbinder {
  private WNBOrderActivity target;

  /**
   * Fields of this form each hold one clickable view from binding until unbind. In declaration
   * order they hold base_end_view, help_time_view, coupons_view, base_price_detail_view,
   * plan_order_view, back_view and end_often_address_view.
   */
  private View view2131230780;

  private View view2131230957;

  private View view2131230875;

  private View view2131230784;

  private View view2131231135;

  private View view2131230775;

  private View view2131230910;

  @UiThread
  public WNBOrderActivity_ViewBinding(WNBOrderActivity target) {
    // Using the decor view lets the lookups search the activity's whole window, so the layout must
    // already be set when this runs or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WNBOrderActivity_ViewBinding(final WNBOrderActivity target, View source) {
    this.target = target;

    View view;
    // MapView comes from the Baidu map SDK; here it is only looked up and assigned, with no
    // listener.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.m_map_view, "field 'mMapView'", MapView.class);
    target.helpMeTypeView = Utils.findRequiredViewAsType(source, R.id.help_me_type_view, "field 'helpMeTypeView'", TextView.class);
    target.endAddressView = Utils.findRequiredViewAsType(source, R.id.end_address_view, "field 'endAddressView'", TextView.class);
    target.endPhoneView = Utils.findRequiredViewAsType(source, R.id.end_phone_view, "field 'endPhoneView'", TextView.class);
    // Calling findRequiredView and then castView separates the lookup from the type check, so the
    // raw view can be kept for the listener. castView throws if base_end_view is not a
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.base_end_view, "field 'baseEndView' and method 'onViewClicked'");
    target.baseEndView = Utils.castView(view, R.id.base_end_view, "field 'baseEndView'", RelativeLayout.class);
    view2131230780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_time_view, "field 'helpTimeView' and method 'onViewClicked'");
    target.helpTimeView = Utils.castView(view, R.id.help_time_view, "field 'helpTimeView'", TextView.class);
    view2131230957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // coupons_view is an EditText with a click listener, so taps on the field also reach
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.coupons_view, "field 'couponsView' and method 'onViewClicked'");
    target.couponsView = Utils.castView(view, R.id.coupons_view, "field 'couponsView'", EditText.class);
    view2131230875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // servicePriceView and priceDetailView are bound without listeners; among these price views
    // only base_price_detail_view below is clickable.
    target.servicePriceView = Utils.findRequiredViewAsType(source, R.id.service_price_view, "field 'servicePriceView'", EditText.class);
    target.priceDetailView = Utils.findRequiredViewAsType(source, R.id.price_detail_view, "field 'priceDetailView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.base_price_detail_view, "field 'basePriceDetailView' and method 'onViewClicked'");
    target.basePriceDetailView = Utils.castView(view, R.id.base_price_detail_view, "field 'basePriceDetailView'", LinearLayout.class);
    view2131230784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_order_view, "field 'planOrderView' and method 'onViewClicked'");
    target.planOrderView = Utils.castView(view, R.id.plan_order_view, "field 'planOrderView'", TextView.class);
    view2131231135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_view, "field 'backView' and method 'onViewClicked'");
    target.backView = Utils.castView(view, R.id.back_view, "field 'backView'", ImageView.class);
    view2131230775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No target field exists for end_often_address_view, so the description names only the method,
    // and the view is held solely in view2131230910.
    view = Utils.findRequiredView(source, R.id.end_often_address_view, "method 'onViewClicked'");
    view2131230910 = view;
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
    WNBOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.helpMeTypeView = null;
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

    // Listeners are removed through the views held here after the target's fields are nulled, so
    // none of these views calls onViewClicked on the unbound activity again.
    view2131230780.setOnClickListener(null);
    view2131230780 = null;
    view2131230957.setOnClickListener(null);
    view2131230957 = null;
    view2131230875.setOnClickListener(null);
    view2131230875 = null;
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
    view2131231135.setOnClickListener(null);
    view2131231135 = null;
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    // end_often_address_view has no target field to clear, so removing this listener is its only
    // cleanup.
    view2131230910.setOnClickListener(null);
    view2131230910 = null;
  }
}
