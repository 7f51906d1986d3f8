/*
 * Connects OnLinePayActivity's annotated fields to the views with matching ids under a source
 * view, and routes clicks on the three pay rows and the confirm button to its onViewClicked. The
 * constructor assigns every field and listener in one pass, and unbind clears them all and
 * detaches the listeners; unbind may run at most once. The four clickable views are also kept in
 * fields of their own so unbind can still reach them after the activity's references are cleared.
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

public class OnLinePayActivity_ViewBinding implements Unbinder {
  private OnLinePayActivity target;

  private View yueBaseClickView;
  private View aliPayBaseClickView;
  private View weixinPayBaseClickView;
  private View sureClickView;

  @UiThread
  public OnLinePayActivity_ViewBinding(OnLinePayActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnLinePayActivity_ViewBinding(final OnLinePayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the id and casts the view, naming the field in the error it
    // raises when the view is absent or of another type.
    target.typeView = Utils.findRequiredViewAsType(source, R.id.type_view, "field 'typeView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price_view, "field 'priceView'", TextView.class);
    target.yueImageview = Utils.findRequiredViewAsType(source, R.id.yue_imageview, "field 'yueImageview'", ImageView.class);
    // Each clickable view is found once and kept in view, so the same instance receives both the
    // field assignment and the listener.
    view = Utils.findRequiredView(source, R.id.yue_base_view, "field 'yueBaseView' and method 'onViewClicked'");
    target.yueBaseView = Utils.castView(view, R.id.yue_base_view, "field 'yueBaseView'", RelativeLayout.class);
    yueBaseClickView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled.
    // It passes the clicked view on, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.aliPayView = Utils.findRequiredViewAsType(source, R.id.ali_pay_view, "field 'aliPayView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ali_pay_base_view, "field 'aliPayBaseView' and method 'onViewClicked'");
    target.aliPayBaseView = Utils.castView(view, R.id.ali_pay_base_view, "field 'aliPayBaseView'", RelativeLayout.class);
    aliPayBaseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.weixinPayView = Utils.findRequiredViewAsType(source, R.id.weixin_pay_view, "field 'weixinPayView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.weixin_pay_base_view, "field 'weixinPayBaseView' and method 'onViewClicked'");
    target.weixinPayBaseView = Utils.castView(view, R.id.weixin_pay_base_view, "field 'weixinPayBaseView'", RelativeLayout.class);
    weixinPayBaseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_view, "field 'sureView' and method 'onViewClicked'");
    target.sureView = Utils.castView(view, R.id.sure_view, "field 'sureView'", TextView.class);
    sureClickView = view;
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
    OnLinePayActivity target = this.target;
    // A null target marks an earlier unbind, so a second call fails instead of touching fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeView = null;
    target.statusView = null;
    target.priceView = null;
    target.yueImageview = null;
    target.yueBaseView = null;
    target.aliPayView = null;
    target.aliPayBaseView = null;
    target.weixinPayView = null;
    target.weixinPayBaseView = null;
    target.sureView = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    yueBaseClickView.setOnClickListener(null);
    yueBaseClickView = null;
    aliPayBaseClickView.setOnClickListener(null);
    aliPayBaseClickView = null;
    weixinPayBaseClickView.setOnClickListener(null);
    weixinPayBaseClickView = null;
    sureClickView.setOnClickListener(null);
    sureClickView = null;
  }
}
