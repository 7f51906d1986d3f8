/*
 * Binds the payment screen's views into the fields of a BwmPayActivity and sends taps on the two
 * payment options and the confirm button to its onViewClicked, using ButterKnife's helpers. The
 * constructor fills the fields and installs debounced listeners while keeping each clicked view in
 * a private field. unbind() nulls the fields and removes those listeners exactly once.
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

public class BwmPayActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as released.
     */
    private BwmPayActivity target;

    private View aliPayBaseClickable;
    private View weixinPayBaseClickable;
    private View sureClickable;

    /**
     * Uses the window's decor view as the search root, so the layout must already be set.
     */
    @UiThread
    public BwmPayActivity_ViewBinding(BwmPayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run in order and each throws if the id is missing or the view has the wrong type,
     * leaving earlier fields assigned.
     */
    @UiThread
    public BwmPayActivity_ViewBinding(final BwmPayActivity target, View source) {
        this.target = target;

        View view;
        target.typeView = Utils.findRequiredViewAsType(source, R.id.type_view, "field 'typeView'", TextView.class);
        target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.price_view, "field 'priceView'", TextView.class);
        target.yueImageview = Utils.findRequiredViewAsType(source, R.id.yue_imageview, "field 'yueImageview'", ImageView.class);
        target.yueBaseView = Utils.findRequiredViewAsType(source, R.id.yue_base_view, "field 'yueBaseView'", RelativeLayout.class);
        target.aliPayView = Utils.findRequiredViewAsType(source, R.id.ali_pay_view, "field 'aliPayView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ali_pay_base_view, "field 'aliPayBaseView' and method 'onViewClicked'");
        target.aliPayBaseView = Utils.castView(view, R.id.ali_pay_base_view, "field 'aliPayBaseView'", RelativeLayout.class);
        aliPayBaseClickable = view;
        // All three listeners pass the clicked view itself, and onViewClicked picks the action by
        // switching on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The WeChat check icon is a plain field; only its parent container takes taps.
        target.weixinPayView = Utils.findRequiredViewAsType(source, R.id.weixin_pay_view, "field 'weixinPayView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.weixin_pay_base_view, "field 'weixinPayBaseView' and method 'onViewClicked'");
        target.weixinPayBaseView = Utils.castView(view, R.id.weixin_pay_base_view, "field 'weixinPayBaseView'", RelativeLayout.class);
        weixinPayBaseClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sure_view, "field 'sureView' and method 'onViewClicked'");
        target.sureView = Utils.castView(view, R.id.sure_view, "field 'sureView'", TextView.class);
        sureClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * A second call throws; after the first, the activity's view fields are null and must not be
     * used.
     */
    @Override
    @CallSuper
    public void unbind() {
        BwmPayActivity target = this.target;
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

        // Removing each listener drops its captured reference to the activity.
        aliPayBaseClickable.setOnClickListener(null);
        aliPayBaseClickable = null;
        weixinPayBaseClickable.setOnClickListener(null);
        weixinPayBaseClickable = null;
        sureClickable.setOnClickListener(null);
        sureClickable = null;
    }
}
