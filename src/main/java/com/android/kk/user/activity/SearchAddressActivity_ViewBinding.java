/*
 * Attaches the views of the address search layout to the fields of a SearchAddressActivity and
 * routes clicks on five of them to its onViewClicked. The constructor looks up each view by id
 * inside a source view, checks its type and stores it. unbind clears those fields and detaches the
 * listeners, and it may run only once per binding. The click views are kept in fields of this
 * class because unbind still needs them after the target's fields are cleared.
 */
package com.android.kk.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kk.user.R;
import com.baidu.mapapi.map.TextureMapView;

public class SearchAddressActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding that has already been
   * released.
   */
  private SearchAddressActivity target;

  /**
   * Each of these holds a view whose click listener must be removed on unbind. For back_view this
   * is the only reference, since the activity has no field for it.
   */
  private View sureClickView;
  private View searchClickView;
  private View baseLeftClickView;
  private View baseRightClickView;
  private View backClickView;

  @UiThread
  public SearchAddressActivity_ViewBinding(SearchAddressActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAddressActivity_ViewBinding(final SearchAddressActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.typeTitle = Utils.findRequiredViewAsType(source, R.id.type_title, "field 'typeTitle'", TextView.class);
    target.locationCityView = Utils.findRequiredViewAsType(source, R.id.location_city_view, "field 'locationCityView'", TextView.class);
    // A view that is both a field and a click target is found once, cast for the field, then kept
    // for the listener.
    View view = Utils.findRequiredView(source, R.id.sure_view, "field 'sureView' and method 'onViewClicked'");
    target.sureView = Utils.castView(view, R.id.sure_view, "field 'sureView'", TextView.class);
    sureClickView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so one tap runs
    // onViewClicked once. The clicked view is passed on so the handler can tell the five sources
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.search_view, "field 'searchView' and method 'onViewClicked'");
    // search_view is bound as an EditText, yet its clicks still go to onViewClicked.
    target.searchView = Utils.castView(view, R.id.search_view, "field 'searchView'", EditText.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.splitView = Utils.findRequiredView(source, R.id.split_view, "field 'splitView'");
    target.noEditView = Utils.findRequiredViewAsType(source, R.id.no_edit_view, "field 'noEditView'", EditText.class);
    target.middleView = Utils.findRequiredViewAsType(source, R.id.middle_view, "field 'middleView'", RelativeLayout.class);
    target.leftImageview = Utils.findRequiredViewAsType(source, R.id.left_imageview, "field 'leftImageview'", ImageView.class);
    target.leftTextview = Utils.findRequiredViewAsType(source, R.id.left_textview, "field 'leftTextview'", TextView.class);
    target.leftBottomView = Utils.findRequiredView(source, R.id.left_bottom_view, "field 'leftBottomView'");
    view = Utils.findRequiredView(source, R.id.base_left_view, "field 'baseLeftView' and method 'onViewClicked'");
    target.baseLeftView = Utils.castView(view, R.id.base_left_view, "field 'baseLeftView'", RelativeLayout.class);
    baseLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rightImageview = Utils.findRequiredViewAsType(source, R.id.right_imageview, "field 'rightImageview'", ImageView.class);
    target.rightTextview = Utils.findRequiredViewAsType(source, R.id.right_textview, "field 'rightTextview'", TextView.class);
    target.rightBottomView = Utils.findRequiredView(source, R.id.right_bottom_view, "field 'rightBottomView'");
    view = Utils.findRequiredView(source, R.id.base_right_view, "field 'baseRightView' and method 'onViewClicked'");
    target.baseRightView = Utils.castView(view, R.id.base_right_view, "field 'baseRightView'", RelativeLayout.class);
    baseRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.leftRecyclerview = Utils.findRequiredViewAsType(source, R.id.left_recyclerview, "field 'leftRecyclerview'", RecyclerView.class);
    target.rightRecyclerview = Utils.findRequiredViewAsType(source, R.id.right_recyclerview, "field 'rightRecyclerview'", RecyclerView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.m_map_view, "field 'mMapView'", TextureMapView.class);
    target.detailAddressView = Utils.findRequiredViewAsType(source, R.id.detail_address_view, "field 'detailAddressView'", TextView.class);
    target.nameEditView = Utils.findRequiredViewAsType(source, R.id.name_edit_view, "field 'nameEditView'", EditText.class);
    target.phoneEditView = Utils.findRequiredViewAsType(source, R.id.phone_edit_view, "field 'phoneEditView'", EditText.class);
    target.baseNamePhoneView = Utils.findRequiredViewAsType(source, R.id.base_name_phone_view, "field 'baseNamePhoneView'", RelativeLayout.class);
    // back_view is looked up only to route its clicks, so no activity field is set.
    view = Utils.findRequiredView(source, R.id.back_view, "method 'onViewClicked'");
    backClickView = view;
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
    SearchAddressActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the activity drop its references to the views after unbinding.
    target.typeTitle = null;
    target.locationCityView = null;
    target.sureView = null;
    target.topView = null;
    target.searchView = null;
    target.splitView = null;
    target.noEditView = null;
    target.middleView = null;
    target.leftImageview = null;
    target.leftTextview = null;
    target.leftBottomView = null;
    target.baseLeftView = null;
    target.rightImageview = null;
    target.rightTextview = null;
    target.rightBottomView = null;
    target.baseRightView = null;
    target.leftRecyclerview = null;
    target.rightRecyclerview = null;
    target.mMapView = null;
    target.detailAddressView = null;
    target.nameEditView = null;
    target.phoneEditView = null;
    target.baseNamePhoneView = null;

    // Each listener is removed before its stored view is dropped, so the views no longer call into
    // the activity.
    sureClickView.setOnClickListener(null);
    sureClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    baseLeftClickView.setOnClickListener(null);
    baseLeftClickView = null;
    baseRightClickView.setOnClickListener(null);
    baseRightClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
