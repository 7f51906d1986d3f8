/*
 * Looks up the rating screen's grid, text input, five star images and confirm button in a view
 * tree, assigns them to the activity's fields, and clears them again on unbind. The one-argument
 * constructor uses the window's decor view as the tree, so it only works once the activity's
 * content view has been set.
 */
package com.android.kk.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.kk.user.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.gridview1 = Utils.findRequiredViewAsType(source, R.id.gridview1, "field 'gridview1'", GridView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", EditText.class);
    target.star1View = Utils.findRequiredViewAsType(source, R.id.view1, "field 'star1View'", ImageView.class);
    target.star2View = Utils.findRequiredViewAsType(source, R.id.view2, "field 'star2View'", ImageView.class);
    target.star3View = Utils.findRequiredViewAsType(source, R.id.view3, "field 'star3View'", ImageView.class);
    target.star4View = Utils.findRequiredViewAsType(source, R.id.view4, "field 'star4View'", ImageView.class);
    target.star5View = Utils.findRequiredViewAsType(source, R.id.view5, "field 'star5View'", ImageView.class);
    target.sureView = Utils.findRequiredViewAsType(source, R.id.sure_view, "field 'sureView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview1 = null;
    target.contentView = null;
    target.star1View = null;
    target.star2View = null;
    target.star3View = null;
    target.star4View = null;
    target.star5View = null;
    target.sureView = null;
  }
}
