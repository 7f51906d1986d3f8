/*
 * ButterKnife binding for RegisterActivity. The constructor looks up each bound field in the
 * source view and throws if a view is missing or has the wrong type. It also wires the three
 * clickable views to onViewClicked through DebouncingOnClickListener. Those three views are kept
 * in fields only so that unbind can remove their listeners. unbind nulls all the bound fields and
 * throws when called a second time.
 */
package com.android.kk.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kk.user.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to detect a repeated call.
   */
  private RegisterActivity target;

  /**
   * Held only so that unbind can detach this view's click listener.
   */
  private View view2131230938;

  private View view2131230764;

  private View view2131231266;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The window's decor view is used as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone_view, "field 'phoneView'", EditText.class);
    target.view1 = Utils.findRequiredViewAsType(source, R.id.view1, "field 'view1'", RelativeLayout.class);
    target.codeView = Utils.findRequiredViewAsType(source, R.id.code_view, "field 'codeView'", EditText.class);
    // findRequiredView and castView are used in two steps so the same View can be both stored in
    // the field and given the listener.
    view = Utils.findRequiredView(source, R.id.get_code_view, "field 'getCodeView' and method 'onViewClicked'");
    target.getCodeView = Utils.castView(view, R.id.get_code_view, "field 'getCodeView'", TextView.class);
    view2131230938 = view;
    // DebouncingOnClickListener drops a click that follows another before its reset runs on the
    // main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, and onViewClicked switches on its id to pick the
        // action.
        target.onViewClicked(p0);
      }
    });
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", RelativeLayout.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password_view, "field 'passwordView'", EditText.class);
    target.view2 = Utils.findRequiredViewAsType(source, R.id.view2, "field 'view2'", RelativeLayout.class);
    target.agreeView = Utils.findRequiredViewAsType(source, R.id.agree_view, "field 'agreeView'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.agreement_view, "field 'agreementView' and method 'onViewClicked'");
    target.agreementView = Utils.castView(view, R.id.agreement_view, "field 'agreementView'", LinearLayout.class);
    view2131230764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userAgreeementView = Utils.findRequiredViewAsType(source, R.id.user_agreeement_view, "field 'userAgreeementView'", LinearLayout.class);
    target.theLabelView = Utils.findRequiredViewAsType(source, R.id.the_label_view, "field 'theLabelView'", EditText.class);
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
    RegisterActivity target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twelve bound fields are cleared, so the activity stops holding references to its views.
    target.phoneView = null;
    target.view1 = null;
    target.codeView = null;
    target.getCodeView = null;
    target.llCode = null;
    target.passwordView = null;
    target.view2 = null;
    target.agreeView = null;
    target.agreementView = null;
    target.userAgreeementView = null;
    target.theLabelView = null;
    target.sureView = null;

    // Removing the listeners breaks the link from each view back to the target through the
    // anonymous listener.
    view2131230938.setOnClickListener(null);
    view2131230938 = null;
    view2131230764.setOnClickListener(null);
    view2131230764 = null;
    view2131231266.setOnClickListener(null);
    view2131231266 = null;
  }
}
