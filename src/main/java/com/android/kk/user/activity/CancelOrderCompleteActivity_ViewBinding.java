/*
 * Finds the five views of CancelOrderCompleteActivity by id, including the cancel_reson text view,
 * and stores them in its annotated fields; unbind sets them back to null. The one-argument
 * constructor uses the window's decor view as the search root, so the layout must be set first.
 * Only the first unbind succeeds; a second one throws IllegalStateException.
 */
package com.android.kk.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.kk.user.R;
import com.android.kk.user.view.MyListView;

public class CancelOrderCompleteActivity_ViewBinding implements Unbinder {
  private CancelOrderCompleteActivity target;

  @UiThread
  public CancelOrderCompleteActivity_ViewBinding(CancelOrderCompleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelOrderCompleteActivity_ViewBinding(CancelOrderCompleteActivity target, View source) {
    this.target = target;

    target.typeView = Utils.findRequiredViewAsType(source, R.id.type_view, "field 'typeView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", TextView.class);
    // Like each lookup here, this throws at bind time if the layout has no cancel_reson view or if
    // that view is not a TextView.
    target.cancelReson = Utils.findRequiredViewAsType(source, R.id.cancel_reson, "field 'cancelReson'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", MyListView.class);
    target.submitView = Utils.findRequiredViewAsType(source, R.id.submit_view, "field 'submitView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelOrderCompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any later unbind call fails at the null check.
    this.target = null;

    target.typeView = null;
    target.statusView = null;
    target.cancelReson = null;
    target.listview = null;
    target.submitView = null;
  }
}
