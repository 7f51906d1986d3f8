/*
 * Wires CompleteOrderActivity's views from a view tree. It assigns the two labels and the list,
 * and gives view3 and view4 a click listener that forwards to onViewClicked. It keeps its own
 * references to those two views so that unbind can remove their listeners after clearing the
 * activity's fields.
 */
package com.android.kk.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kk.user.R;
import com.android.kk.user.view.MyListView;

public class CompleteOrderActivity_ViewBinding implements Unbinder {
  private CompleteOrderActivity target;

  private View view2131231391;

  private View view2131231392;

  @UiThread
  public CompleteOrderActivity_ViewBinding(CompleteOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteOrderActivity_ViewBinding(final CompleteOrderActivity target, View source) {
    this.target = target;

    View view;
    target.typeView = Utils.findRequiredViewAsType(source, R.id.type_view, "field 'typeView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", TextView.class);
    // The view is found as a plain View first, so the same object both fills the typed field and
    // receives the listener. The message names the field and the method for the missing-view
    // error.
    view = Utils.findRequiredView(source, R.id.view3, "field 'view3' and method 'onViewClicked'");
    target.view3 = Utils.castView(view, R.id.view3, "field 'view3'", TextView.class);
    view2131231391 = view;
    // The debouncing listener filters out rapid repeat clicks before calling onViewClicked, which
    // then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view4, "field 'view4' and method 'onViewClicked'");
    target.view4 = Utils.castView(view, R.id.view4, "field 'view4'", TextView.class);
    view2131231392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeView = null;
    target.statusView = null;
    target.view3 = null;
    target.view4 = null;
    target.listview = null;

    // Detaching the listeners stops later taps from calling into an activity whose fields are now
    // null.
    view2131231391.setOnClickListener(null);
    view2131231391 = null;
    view2131231392.setOnClickListener(null);
    view2131231392 = null;
  }
}
