/*
 * Binds and releases HistoryFeedbackActivity's three annotated view fields. The one-argument
 * constructor looks them up in the window's decor view, and unbind nulls both the fields and the
 * target.
 */
package com.android.kk.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.kk.user.R;
import com.android.kk.user.view.SwipRefreshViewCommon;

//历史反馈
public class HistoryFeedbackActivity_ViewBinding implements Unbinder {
  private HistoryFeedbackActivity target;

  @UiThread
  public HistoryFeedbackActivity_ViewBinding(HistoryFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryFeedbackActivity_ViewBinding(HistoryFeedbackActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed, and the quoted string names the field in the error raised
    // when the view is missing or has the wrong type.
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
    target.swView = Utils.findRequiredViewAsType(source, R.id.sw_view, "field 'swView'", SwipRefreshViewCommon.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFeedbackActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvView = null;
    target.swView = null;
    target.emptyView = null;
  }
}
