/*
 * Binds UpdatePayPasswordActivity's fields to views in its layout and routes clicks on
 * get_code_view and sure_view to onViewClicked. The one-argument constructor uses the window's
 * decor view as the search root. Each required lookup throws if the id is missing or the view has
 * the wrong type. unbind reverses this once: it nulls the target's fields, removes both click
 * listeners and drops the held views, and a second call throws IllegalStateException.
 */
package com.android.kk.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kk.user.R;

public class UpdatePayPasswordActivity_ViewBinding implements Unbinder {
  private UpdatePayPasswordActivity target;

  /**
   * Holds the get_code_view instance, so unbind can still remove its listener after the target's
   * field has been cleared.
   */
  private View view2131230938;

  private View view2131231266;

  @UiThread
  public UpdatePayPasswordActivity_ViewBinding(UpdatePayPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePayPasswordActivity_ViewBinding(final UpdatePayPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone_view, "field 'phoneView'", TextView.class);
    target.codeView = Utils.findRequiredViewAsType(source, R.id.code_view, "field 'codeView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code_view, "field 'getCodeView' and method 'onViewClicked'");
    target.getCodeView = Utils.castView(view, R.id.get_code_view, "field 'getCodeView'", TextView.class);
    view2131230938 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click's
    // frame has ended, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password_view, "field 'passwordView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sure_view, "field 'sureView' and method 'onViewClicked'");
    target.sureView = Utils.castView(view, R.id.sure_view, "field 'sureView'", TextView.class);
    view2131231266 = view;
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
    UpdatePayPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means that any repeated unbind hits the check above and throws.
    this.target = null;

    target.phoneView = null;
    target.codeView = null;
    target.getCodeView = null;
    target.passwordView = null;
    target.sureView = null;

    view2131230938.setOnClickListener(null);
    view2131230938 = null;
    view2131231266.setOnClickListener(null);
    view2131231266 = null;
  }
}
