/*
 * Fills MessageCenterActivity's three view fields by finding each id under a root view and casting
 * it to the field's type, and sets them back to null on unbind.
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

public class MessageCenterActivity_ViewBinding implements Unbinder {
    private MessageCenterActivity target;

    @UiThread
    public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
        // Without an explicit root, the activity window's decor view is searched, so the content
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageCenterActivity_ViewBinding(MessageCenterActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or has another type; the quoted field
        // name appears in that error.
        target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rvView'", RecyclerView.class);
        target.swView = Utils.findRequiredViewAsType(source, R.id.sw_view, "field 'swView'", SwipRefreshViewCommon.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageCenterActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvView = null;
        target.swView = null;
        target.emptyView = null;
    }
}
