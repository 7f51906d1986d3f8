/*
 * Connects an AddressActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's fields. It also sends clicks on the home and company rows to the
 * activity's onViewClicked. unbind later clears those fields and listeners. The activity's content
 * must exist before construction, and unbind may run only once.
 */
package com.android.kk.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kk.user.R;

public class AddressActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private AddressActivity target;

  /**
   * The two clickable rows are also kept as plain Views, so unbind can detach their listeners
   * after the activity's typed fields are cleared.
   */
  private View homeViewRef;
  private View companyViewRef;

  @UiThread
  public AddressActivity_ViewBinding(AddressActivity target) {
    // Searches the whole window's decor view. findRequiredView throws if an id is missing, and its
    // message names the quoted field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    this.target = target;

    target.homeLeftView1 = Utils.findRequiredViewAsType(source, R.id.home_left_view1, "field 'homeLeftView1'", ImageView.class);
    target.homeAddressView = Utils.findRequiredViewAsType(source, R.id.home_address_view, "field 'homeAddressView'", TextView.class);
    target.homeDetailAddressView = Utils.findRequiredViewAsType(source, R.id.home_detail_address_view, "field 'homeDetailAddressView'", TextView.class);
    target.homePhoneView = Utils.findRequiredViewAsType(source, R.id.home_phone_view, "field 'homePhoneView'", TextView.class);
    // The home row is both a field and a click source, so it is looked up once as a View and then
    // cast to RelativeLayout, reusing the same lookup.
    View view = Utils.findRequiredView(source, R.id.home_view, "field 'homeView' and method 'onViewClicked'");
    target.homeView = Utils.castView(view, R.id.home_view, "field 'homeView'", RelativeLayout.class);
    homeViewRef = view;
    // The debouncing listener lets only one click through in a short span, so a double tap reaches
    // onViewClicked once. Both rows share that handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.companyLeftView1 = Utils.findRequiredViewAsType(source, R.id.company_left_view1, "field 'companyLeftView1'", ImageView.class);
    target.companyAddressView = Utils.findRequiredViewAsType(source, R.id.company_address_view, "field 'companyAddressView'", TextView.class);
    target.companyDetailAddressView = Utils.findRequiredViewAsType(source, R.id.company_detail_address_view, "field 'companyDetailAddressView'", TextView.class);
    target.companyPhoneView = Utils.findRequiredViewAsType(source, R.id.company_phone_view, "field 'companyPhoneView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.company_view, "field 'companyView' and method 'onViewClicked'");
    target.companyView = Utils.castView(view, R.id.company_view, "field 'companyView'", RelativeLayout.class);
    companyViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.addressRecyclerview = Utils.findRequiredViewAsType(source, R.id.address_recyclerview, "field 'addressRecyclerview'", RecyclerView.class);
    target.deleteView = Utils.findRequiredViewAsType(source, R.id.delete_view, "field 'deleteView'", TextView.class);
    target.setAddressView = Utils.findRequiredViewAsType(source, R.id.set_address_view, "field 'setAddressView'", TextView.class);
    target.topRightView = Utils.findRequiredViewAsType(source, R.id.top_right_view, "field 'topRightView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressActivity target = this.target;
    // The first call nulls target, so a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeLeftView1 = null;
    target.homeAddressView = null;
    target.homeDetailAddressView = null;
    target.homePhoneView = null;
    target.homeView = null;
    target.companyLeftView1 = null;
    target.companyAddressView = null;
    target.companyDetailAddressView = null;
    target.companyPhoneView = null;
    target.companyView = null;
    target.emptyView = null;
    target.addressRecyclerview = null;
    target.deleteView = null;
    target.setAddressView = null;
    target.topRightView = null;

    // The Ref fields still hold the views after the typed fields are cleared. Removing the
    // listeners drops the anonymous classes that capture target.
    homeViewRef.setOnClickListener(null);
    homeViewRef = null;
    companyViewRef.setOnClickListener(null);
    companyViewRef = null;
  }
}
