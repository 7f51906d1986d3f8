/*
 * Binds SetHomeCompanyAddressActivity's six annotated view fields to views found by ID and clears
 * them again in unbind.
 */
package com.android.kk.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.kk.user.R;

public class SetHomeCompanyAddressActivity_ViewBinding implements Unbinder {
  private SetHomeCompanyAddressActivity target;

  @UiThread
  public SetHomeCompanyAddressActivity_ViewBinding(SetHomeCompanyAddressActivity target) {
    // Searches the activity's whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetHomeCompanyAddressActivity_ViewBinding(SetHomeCompanyAddressActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or the view has a
    // different type, and the quoted field name is used in that error.
    target.addressEditView = Utils.findRequiredViewAsType(source, R.id.view1, "field 'addressEditView'", EditText.class);
    target.addressLabelView = Utils.findRequiredViewAsType(source, R.id.view2, "field 'addressLabelView'", TextView.class);
    target.searchAddressView = Utils.findRequiredViewAsType(source, R.id.search_address_view, "field 'searchAddressView'", RelativeLayout.class);
    target.noEditView = Utils.findRequiredViewAsType(source, R.id.view3, "field 'noEditView'", EditText.class);
    target.nameEditView = Utils.findRequiredViewAsType(source, R.id.view4, "field 'nameEditView'", EditText.class);
    target.phoneEditView = Utils.findRequiredViewAsType(source, R.id.view5, "field 'phoneEditView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetHomeCompanyAddressActivity target = this.target;
    // A second unbind throws instead of failing silently, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressEditView = null;
    target.addressLabelView = null;
    target.searchAddressView = null;
    target.noEditView = null;
    target.nameEditView = null;
    target.phoneEditView = null;
  }
}
