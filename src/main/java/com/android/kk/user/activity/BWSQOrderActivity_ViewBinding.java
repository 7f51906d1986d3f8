/*
 * Binds the order form's views into the fields of a BWSQOrderActivity and routes thirteen of them
 * to its single click handler, using ButterKnife's helpers. The constructor looks up every view by
 * id under a root view, fills the activity's fields, and for each clickable view keeps a private
 * reference and installs a debounced listener that calls target.onViewClicked with the clicked
 * view. unbind() reverses this once: it nulls the activity's view fields, removes each listener
 * through the private references, and rejects a second call. The constructor must run after the
 * activity's layout is set, and unbind must run at most once.
 */
package com.android.kk.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kk.user.R;
import com.baidu.mapapi.map.MapView;

public class BWSQOrderActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled and later cleared; unbind sets it to null, so a null here
     * means the bindings were already released.
     */
    private BWSQOrderActivity target;

    /**
     * Kept apart from the activity's fields so unbind can still reach these views to detach their
     * listeners after it has nulled the activity's fields; this set must match exactly the views
     * that get a listener in the constructor.
     */
    private View startOftenAddressClickable;
    private View endOftenAddressClickable;
    private View goodsTypeClickable;
    private View buyTimeClickable;
    private View couponsClickable;
    private View serviceClickable;
    private View valuntionClickable;
    private View basePriceDetailClickable;
    private View planOrderClickable;
    private View backClickable;
    private View jiajiClickable;
    private View baseStartClickable;
    private View baseEndClickable;

    /**
     * Searches from the window's decor view, so the activity must already have called
     * setContentView or every required lookup fails.
     */
    @UiThread
    public BWSQOrderActivity_ViewBinding(BWSQOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws if the id is missing or the view has the wrong type; because
     * lookups run in order, a failure part way leaves the earlier fields already assigned and no
     * unbinder returned.
     */
    @UiThread
    public BWSQOrderActivity_ViewBinding(final BWSQOrderActivity target, View source) {
        this.target = target;

        // Scratch reference reused for every view that is both a field and a click source.
        View view;
        // The map view is looked up like any other view, so the layout must contain it under this
        // id.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.m_map_view, "field 'mMapView'", MapView.class);
        target.distanceView = Utils.findRequiredViewAsType(source, R.id.distance_view, "field 'distanceView'", TextView.class);
        target.startView = Utils.findRequiredViewAsType(source, R.id.start_view, "field 'startView'", TextView.class);
        target.startAddressView = Utils.findRequiredViewAsType(source, R.id.start_address_view, "field 'startAddressView'", TextView.class);
        target.startPhoneView = Utils.findRequiredViewAsType(source, R.id.start_phone_view, "field 'startPhoneView'", TextView.class);
        target.startAddressDetailView = Utils.findRequiredViewAsType(source, R.id.start_address_detail_view, "field 'startAddressDetailView'", TextView.class);
        // Done in two steps, not with findRequiredViewAsType, because the same raw view is also
        // stored for listener removal; castView throws if the view is not a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.start_often_address_view, "field 'startOftenAddressView' and method 'onViewClicked'");
        target.startOftenAddressView = Utils.castView(view, R.id.start_often_address_view, "field 'startOftenAddressView'", RelativeLayout.class);
        startOftenAddressClickable = view;
        // Every listener forwards the clicked view itself, so onViewClicked has to tell them apart
        // by view id; a new clickable view also needs a case there and a matching removal in
        // unbind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.endView = Utils.findRequiredViewAsType(source, R.id.end_view, "field 'endView'", TextView.class);
        target.endAddressView = Utils.findRequiredViewAsType(source, R.id.end_address_view, "field 'endAddressView'", TextView.class);
        target.endPhoneView = Utils.findRequiredViewAsType(source, R.id.end_phone_view, "field 'endPhoneView'", TextView.class);
        target.endAddressDetailView = Utils.findRequiredViewAsType(source, R.id.end_address_detail_view, "field 'endAddressDetailView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.end_often_address_view, "field 'endOftenAddressView' and method 'onViewClicked'");
        target.endOftenAddressView = Utils.castView(view, R.id.end_often_address_view, "field 'endOftenAddressView'", RelativeLayout.class);
        endOftenAddressClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.goods_type_view, "field 'goodsTypeView' and method 'onViewClicked'");
        target.goodsTypeView = Utils.castView(view, R.id.goods_type_view, "field 'goodsTypeView'", TextView.class);
        goodsTypeClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.buy_time_view, "field 'buyTimeView' and method 'onViewClicked'");
        target.buyTimeView = Utils.castView(view, R.id.buy_time_view, "field 'buyTimeView'", TextView.class);
        buyTimeClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.coupons_view, "field 'couponsView' and method 'onViewClicked'");
        // An EditText that is also a click source; its taps reach onViewClicked like the buttons.
        target.couponsView = Utils.castView(view, R.id.coupons_view, "field 'couponsView'", EditText.class);
        couponsClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The tip and remark inputs are fields only, with no listener, so unbind only nulls them.
        target.aTipView = Utils.findRequiredViewAsType(source, R.id.a_tip_view, "field 'aTipView'", EditText.class);
        target.remarkView = Utils.findRequiredViewAsType(source, R.id.remark_view, "field 'remarkView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.service_view, "field 'serviceView' and method 'onViewClicked'");
        target.serviceView = Utils.castView(view, R.id.service_view, "field 'serviceView'", TextView.class);
        serviceClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.valuntion_view, "field 'valuntionView' and method 'onViewClicked'");
        target.valuntionView = Utils.castView(view, R.id.valuntion_view, "field 'valuntionView'", TextView.class);
        valuntionClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Only the price text is a plain field here; the surrounding basePriceDetailView container
        // below is what receives taps.
        target.priceDetailView = Utils.findRequiredViewAsType(source, R.id.price_detail_view, "field 'priceDetailView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.base_price_detail_view, "field 'basePriceDetailView' and method 'onViewClicked'");
        target.basePriceDetailView = Utils.castView(view, R.id.base_price_detail_view, "field 'basePriceDetailView'", LinearLayout.class);
        basePriceDetailClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.plan_order_view, "field 'planOrderView' and method 'onViewClicked'");
        target.planOrderView = Utils.castView(view, R.id.plan_order_view, "field 'planOrderView'", TextView.class);
        planOrderClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_view, "field 'backView' and method 'onViewClicked'");
        target.backView = Utils.castView(view, R.id.back_view, "field 'backView'", ImageView.class);
        backClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.jiaji_view, "field 'jiajiView' and method 'onViewClicked'");
        target.jiajiView = Utils.castView(view, R.id.jiaji_view, "field 'jiajiView'", TextView.class);
        jiajiClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The start and end containers are separate click sources from the often-address views
        // above, so each kind of tap reaches onViewClicked with its own id.
        view = Utils.findRequiredView(source, R.id.base_start_view, "field 'baseStartView' and method 'onViewClicked'");
        target.baseStartView = Utils.castView(view, R.id.base_start_view, "field 'baseStartView'", LinearLayout.class);
        baseStartClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.base_end_view, "field 'baseEndView' and method 'onViewClicked'");
        target.baseEndView = Utils.castView(view, R.id.base_end_view, "field 'baseEndView'", LinearLayout.class);
        baseEndClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound last and without a listener; if this id is missing the constructor throws after
        // all thirteen listeners are already installed.
        target.timeTypeView = Utils.findRequiredViewAsType(source, R.id.time_type_view, "field 'timeTypeView'", TextView.class);
    }

    /**
     * Order matters: the target is detached first so a repeated call fails fast, then the fields
     * are nulled, then the listeners are removed.
     */
    @Override
    @CallSuper
    public void unbind() {
        BWSQOrderActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, activity code that still touches these fields gets a NullPointerException,
        // so they must not be used once the activity has been unbound.
        target.mMapView = null;
        target.distanceView = null;
        target.startView = null;
        target.startAddressView = null;
        target.startPhoneView = null;
        target.startAddressDetailView = null;
        target.startOftenAddressView = null;
        target.endView = null;
        target.endAddressView = null;
        target.endPhoneView = null;
        target.endAddressDetailView = null;
        target.endOftenAddressView = null;
        target.goodsTypeView = null;
        target.buyTimeView = null;
        target.couponsView = null;
        target.aTipView = null;
        target.remarkView = null;
        target.serviceView = null;
        target.valuntionView = null;
        target.priceDetailView = null;
        target.basePriceDetailView = null;
        target.planOrderView = null;
        target.backView = null;
        target.jiajiView = null;
        target.baseStartView = null;
        target.baseEndView = null;
        target.timeTypeView = null;

        // Each anonymous listener captures the target activity, so clearing it through the stored
        // view drops that reference; the stored view is then nulled too.
        startOftenAddressClickable.setOnClickListener(null);
        startOftenAddressClickable = null;
        endOftenAddressClickable.setOnClickListener(null);
        endOftenAddressClickable = null;
        goodsTypeClickable.setOnClickListener(null);
        goodsTypeClickable = null;
        buyTimeClickable.setOnClickListener(null);
        buyTimeClickable = null;
        couponsClickable.setOnClickListener(null);
        couponsClickable = null;
        serviceClickable.setOnClickListener(null);
        serviceClickable = null;
        valuntionClickable.setOnClickListener(null);
        valuntionClickable = null;
        basePriceDetailClickable.setOnClickListener(null);
        basePriceDetailClickable = null;
        planOrderClickable.setOnClickListener(null);
        planOrderClickable = null;
        backClickable.setOnClickListener(null);
        backClickable = null;
        jiajiClickable.setOnClickListener(null);
        jiajiClickable = null;
        baseStartClickable.setOnClickListener(null);
        baseStartClickable = null;
        baseEndClickable.setOnClickListener(null);
        baseEndClickable = null;
    }
}
