/*
 * Attaches ten views of the common-address layout to SetAddressActivity fields and routes clicks
 * on the two address rows to its onViewClicked. The constructor finds and type-checks each view.
 * unbind clears the fields and listeners, and it may run only once.
 */
package com.android.kk.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kk.user.R;

public class SetAddressActivity_ViewBinding implements Unbinder {
  private SetAddressActivity target;

  /**
   * Kept so unbind can remove their click listeners.
   */
  private View homeClickView;
  private View companyClickView;

  @UiThread
  public SetAddressActivity_ViewBinding(SetAddressActivity target) {
    // Looks up ids under the window's decor view, which covers the whole layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetAddressActivity_ViewBinding(final SetAddressActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.homeLeftView1 = Utils.findRequiredViewAsType(source, R.id.home_left_view1, "field 'homeLeftView1'", ImageView.class);
    target.homeAddressView = Utils.findRequiredViewAsType(source, R.id.home_address_view, "field 'homeAddressView'", TextView.class);
    target.homeDetailAddressView = Utils.findRequiredViewAsType(source, R.id.home_detail_address_view, "field 'homeDetailAddressView'", TextView.class);
    target.homePhoneView = Utils.findRequiredViewAsType(source, R.id.home_phone_view, "field 'homePhoneView'", TextView.class);
    // The row view is found once, cast for its field, then reused as the click source.
    View view = Utils.findRequiredView(source, R.id.home_view, "field 'homeView' and method 'onViewClicked'");
    target.homeView = Utils.castView(view, R.id.home_view, "field 'homeView'", RelativeLayout.class);
    homeClickView = view;
    // Debounced so a fast double tap calls onViewClicked once; the view is passed so the handler
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.companyLeftView1 = Utils.findRequiredViewAsType(source, R.id.company_left_view1, "field 'companyLeftView1'", ImageView.class);
    target.companyAddressView = Utils.findRequiredViewAsType(source, R.id.company_address_view, "field 'companyAddressView'", TextView.class);
    target.companyDetailAddressView = Utils.findRequiredViewAsType(source, R.id.company_detail_address_view, "field 'companyDetailAddressView'", TextView.class);
    target.companyPhoneView = Utils.findRequiredViewAsType(source, R.id.company_phone_view, "field 'companyPhoneView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.company_view, "field 'companyView' and method 'onViewClicked'");
    target.companyView = Utils.castView(view, R.id.company_view, "field 'companyView'", RelativeLayout.class);
    companyClickView = view;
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
    SetAddressActivity target = this.target;
    // Marks the binding as released; a second call throws.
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

    // Detaches the listeners so the rows no longer call into the activity.
    homeClickView.setOnClickListener(null);
    homeClickView = null;
    companyClickView.setOnClickListener(null);
    companyClickView = null;
  }
}
