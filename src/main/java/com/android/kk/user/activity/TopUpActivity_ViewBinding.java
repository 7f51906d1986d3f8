/*
 * Binds TopUpActivity's annotated fields to views in its layout and wires clicks on the confirm
 * and agreement views to its onViewClicked. The constructor looks up each required view under a
 * root view, and unbind reverses this by nulling the fields and detaching the two click listeners.
 */
package com.android.kk.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kk.user.R;
import com.android.kk.user.view.MyGridView;

public class TopUpActivity_ViewBinding implements Unbinder {
  private TopUpActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View view2131231266;
  private View view2131230764;

  @UiThread
  public TopUpActivity_ViewBinding(TopUpActivity target) {
    // Uses the activity's window decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopUpActivity_ViewBinding(final TopUpActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time if the id is missing or has the wrong type.
    target.theBalanceOfView = Utils.findRequiredViewAsType(source, R.id.the_balance_of_view, "field 'theBalanceOfView'", TextView.class);
    target.topUpPriceView = Utils.findRequiredViewAsType(source, R.id.top_up_price_view, "field 'topUpPriceView'", EditText.class);
    target.view1 = Utils.findRequiredViewAsType(source, R.id.view1, "field 'view1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.sure_view, "field 'sureView' and method 'onViewClicked'");
    target.sureView = Utils.castView(view, R.id.sure_view, "field 'sureView'", TextView.class);
    view2131231266 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_view, "field 'agreementView' and method 'onViewClicked'");
    target.agreementView = Utils.castView(view, R.id.agreement_view, "field 'agreementView'", TextView.class);
    view2131230764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mygridview = Utils.findRequiredViewAsType(source, R.id.recommend_view, "field 'mygridview'", MyGridView.class);
    target.topTypeView = Utils.findRequiredViewAsType(source, R.id.top_type_view, "field 'topTypeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopUpActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.theBalanceOfView = null;
    target.topUpPriceView = null;
    target.view1 = null;
    target.sureView = null;
    target.agreementView = null;
    target.mygridview = null;
    target.topTypeView = null;

    view2131231266.setOnClickListener(null);
    view2131231266 = null;
    view2131230764.setOnClickListener(null);
    view2131230764 = null;
  }
}
