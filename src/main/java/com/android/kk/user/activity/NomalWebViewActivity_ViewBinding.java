/*
 * Fills NomalWebViewActivity's web view field by finding its id under a root view, and sets it
 * back to null on unbind.
 */
package com.android.kk.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.kk.user.R;

import im.delight.android.webview.AdvancedWebView;

public class NomalWebViewActivity_ViewBinding implements Unbinder {
    private NomalWebViewActivity target;

    @UiThread
    public NomalWebViewActivity_ViewBinding(NomalWebViewActivity target) {
        // The window's decor view serves as the root, so the content layout must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NomalWebViewActivity_ViewBinding(NomalWebViewActivity target, View source) {
        this.target = target;

        target.mAdvancedWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mAdvancedWebView'", AdvancedWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NomalWebViewActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdvancedWebView = null;
    }
}
