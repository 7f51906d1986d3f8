/*
 * Finds the four views of CancelOrderActivity by id and stores them in its annotated fields, then
 * sets those fields back to null on unbind. The one-argument constructor searches the window's
 * decor view, so the content view must already be set when it runs. unbind works only once; a
 * second call throws IllegalStateException.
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

public class CancelOrderActivity_ViewBinding implements Unbinder {
  private CancelOrderActivity target;

  @UiThread
  public CancelOrderActivity_ViewBinding(CancelOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelOrderActivity_ViewBinding(CancelOrderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the layout or the view is not of the given
    // class; the string names the field in that error.
    target.typeView = Utils.findRequiredViewAsType(source, R.id.type_view, "field 'typeView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", MyListView.class);
    target.submitView = Utils.findRequiredViewAsType(source, R.id.submit_view, "field 'submitView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so a repeated unbind hits the guard above.
    this.target = null;

    target.typeView = null;
    target.statusView = null;
    target.listview = null;
    target.submitView = null;
  }
}
