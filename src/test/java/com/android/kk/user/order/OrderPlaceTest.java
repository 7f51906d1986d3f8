/*
 * Drives each order kind end to end from the logged-in home screen. A kind is picked in the top
 * grid and a category in the bottom one, the resulting dialog is filled in and addresses are
 * picked on the search screen. The order screen it opens is checked for text, map markers, price
 * and cost detail, then paid. The helpers use AppTestBase's start, follow, click, settle and
 * server to move between activities and to seed or read balance, coupons, pay password and orders.
 * Prices follow a typing delay, so price-changing edits go through recost; reset clears static
 * payment and location settings after each test.
 */
package com.android.kk.user.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.kk.user.AppTestBase;
import com.android.kk.user.R;
import com.android.kk.user.activity.BWMOrderActivity;
import com.android.kk.user.activity.BWPDOrderActivity;
import com.android.kk.user.activity.BWSQOrderActivity;
import com.android.kk.user.activity.CostDetailActivity;
import com.android.kk.user.activity.MainActivity;
import com.android.kk.user.activity.MyOrderActivity;
import com.android.kk.user.activity.TextNomalWebViewActivity;
import com.android.kk.user.activity.UpdatePayPasswordActivity;
import com.android.kk.user.activity.WNBOrderActivity;
import com.android.kk.user.activity.WnbDriverOrderActivity;
import com.android.kk.user.bean.OrderSonBean;
import com.android.kk.user.widget.MyWheelView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Placing orders of every kind from the home screen's dialogs, their prices (Pricing: base fee of
 * the kind, 2 yuan per started km beyond 3 km, service money, goods price, tip, insurance level in
 * yuan, 5 yuan urgent, 8 yuan per started half hour of queueing, minus the coupon, at least 0.01),
 * the coupon picker and paying a new order.
 */
public class OrderPlaceTest extends AppTestBase {
    /**
     * Phone typed for the other party on the address screen, distinct from the logged-in PHONE
     * whose balance and orders the server tracks.
     */
    private static final String PHONE2 = "13900000002";
    /** Where the address screen looks for nearby places: 长垣县火车站 (3.50 km from 长垣县人民政府). */
    private static final String STATION = "35.18247,114.70096";

    /**
     * Set by homeDialog; address picks and the order screens are followed from it, so a test must
     * call homeDialog before using it.
     */
    private MainActivity mHome;

    @After
    public void reset() {
        // The static PayTask status and the location property outlive a single test, so both are
        // cleared after each one.
        PayTask.sTestResultStatus = null;
        System.clearProperty("baidu.location");
    }

    /** Logs in, opens the home screen and the dialog of kind (top grid) for category (bottom grid). */
    private Dialog homeDialog(int kind, int category) {
        loggedIn();
        mHome = start(MainActivity.class);
        AdapterView<?> kinds = mHome.findViewById(R.id.first_gridview);
        // Passes a null view and the index as both position and id; settle lets the screen react
        // before the bottom grid is touched.
        kinds.performItemClick(null, kind, kind);
        settle();
        // A negative category stops after the kind click, for a kind whose fields sit on the home
        // screen itself, as the bwsq test uses with kind 1.
        if (category < 0) {
            return null;
        }
        AdapterView<?> categories = mHome.findViewById(R.id.bottom_gridview);
        categories.performItemClick(null, category, category);
        idle();
        // The category click shows an AlertDialog; the latest one is the dialog that kind opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps row, and on the address screen it opens picks nearby place 0 with the phone (if any). */
    private Activity pickAddress(Activity from, View row, String phone) {
        click(row);
        Activity search = follow(from);
        RecyclerView places = search.findViewById(R.id.left_recyclerview);
        // Measuring with zero specs and laying out into a 1000×5000 box makes the RecyclerView
        // bind its rows; without a layout, findViewHolderForAdapterPosition would return null.
        places.measure(0, 0);
        places.layout(0, 0, 1000, 5000);
        places.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The phone field is typed only for a non-null phone; the bwm purchase place passes null.
        if (phone != null) {
            type(search, R.id.phone_edit_view, phone);
        }
        click(search, R.id.sure_view);
        // The search screen is returned so a caller whose next screen opens from it, as in the
        // bwsq test, can follow from there.
        return search;
    }

    /** Waits out the order screens' 800 ms typing delay and the price request it sends. */
    private static void recost() {
        // One second of main-looper time covers the 800 ms delay; settle then lets the price reply
        // arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /**
     * Setting the text fires the screen's text watcher, and recost then waits out the delay and
     * the price reply it triggers.
     */
    private static void typeAndCost(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        recost();
    }

    /** Taps the wheel the given number of rows below its middle row. */
    private static void tapWheel(Dialog dialog, int id, int rows) {
        MyWheelView wheel = dialog.findViewById(id);
        // Exactly 300 px wide; the zero height spec is UNSPECIFIED, so the wheel picks its own
        // height.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        // Treats the wheel as five equal rows: with a height of 250, rows = 1 gives y = 125 + 50 =
        // 175, the centre of the row under the middle one.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, read as a tap rather than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, y, 0));
        idle();
    }

    private static Dialog dialog() {
        // Returns the latest dialog of any type, which also covers the pay, wheel and insurance
        // dialogs that are not AlertDialogs.
        return ShadowDialog.getLatestDialog();
    }

    private static String price(Activity a) {
        return text(a, R.id.price_detail_view);
    }

    /** The marker positions on the screen's map. */
    private static LatLng marker(BaiduMap map, int i) {
        // The cast assumes overlay i is a Marker and fails for any other overlay type.
        return ((Marker) map.getOverlays().get(i)).getPosition();
    }

    /** Opens the price detail and checks its total and rows ("text price" each). */
    private CostDetailActivity costDetail(Activity a, String total, String... rows) {
        click(a, R.id.base_price_detail_view);
        CostDetailActivity detail = (CostDetailActivity) follow(a);
        // The total carries a leading ¥; each row is compared as its name, a space and its value,
        // e.g. "起步价 ¥5.00".
        assertEquals("¥" + total, text(detail, R.id.total_view));
        ListView list = detail.findViewById(R.id.listview);
        // The row count must match too, so an extra or missing fee row fails even if the listed
        // ones agree.
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            OrderSonBean row = (OrderSonBean) list.getAdapter().getItem(i);
            assertEquals(rows[i], row.getName() + " " + row.getValue());
        }
        return detail;
    }

    /** Opens the pay dialog of the order screen and taps the pay row (yue / ali / weixin) and pay. */
    private Dialog pay(Activity a, int payRow) {
        // The order button opens the pay dialog; the pay row picks the method before
        // go_to_pay_view submits.
        click(a, R.id.plan_order_view);
        Dialog pay = dialog();
        click(pay.findViewById(payRow));
        click(pay.findViewById(R.id.go_to_pay_view));
        return pay;
    }

    /** Waits for the Alipay stand-in's answer, which comes back from its own thread. */
    private static void awaitFinish(Activity a) {
        // Gives up after 500 rounds of 20 ms, about 10 seconds, and then fails on the assert; each
        // idle runs whatever the payment thread posted to the main looper.
        for (int i = 0; i < 500 && !a.isFinishing(); i++) {
            // real time: Robolectric's SystemClock.sleep only moves its own clock
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(a.isFinishing());
    }

    private void installWeixin() {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // From here the package manager reports the weixin package, so the weixin pay path
        // launches it instead of showing the install toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
    }

    /** Picks coupon row (or "不使用" for -1) in the coupon list the order screen opens. */
    private Activity chooseCoupon(Activity a, int row) {
        click(a, R.id.coupons_view);
        Activity coupons = follow(a);
        // A negative row taps 不使用, which needs no confirm; otherwise the row's base_view is tapped
        // and sure_view confirms.
        if (row < 0) {
            click(coupons, R.id.no_use_view);
        } else {
            RecyclerView list = coupons.findViewById(R.id.rv_view);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 5000);
            click(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.base_view));
            click(coupons, R.id.sure_view);
        }
        // Either way the coupon screen must be finishing; settle lets the order screen re-price
        // with the new choice.
        assertTrue(coupons.isFinishing());
        settle();
        return coupons;
    }

    /** 万能帮 from the home dialog to the order screen; returns the Intent that opened it. */
    private Intent wnbIntent() {
        // Kind 4 with category 0 opens the 万能帮 dialog, which asks only for a start address.
        Dialog dialog = homeDialog(4, 0);
        ((TextView) dialog.findViewById(R.id.wnb_edit_view)).setText("搬家具");
        pickAddress(mHome, dialog.findViewById(R.id.wnb_base_start_address_view), PHONE2);
        click(dialog.findViewById(R.id.sure_view));
        // Returns the Intent rather than the activity, so a test can start fresh order screens
        // from the same request.
        return started(mHome, WNBOrderActivity.class);
    }

    @Test
    public void wnbOrderShowsAddressNeedPriceDetailAndPayDialog() {
        // Base fee 5 minus the 10-yuan coupon is below zero, so the price starts at the 0.01
        // floor; with service 20 it becomes 5 + 20 - 10 = 15.
        WNBOrderActivity wnb = start(WNBOrderActivity.class, wnbIntent());
        assertEquals("帮我：搬家具", text(wnb, R.id.help_me_type_view));
        assertEquals("长垣县人民政府", text(wnb, R.id.end_address_view));
        BaiduMap map = ((MapView) wnb.findViewById(R.id.m_map_view)).getMap();
        // One marker, at the service address, and the map is centred on it.
        assertEquals(1, map.getOverlays().size());
        assertEquals(35.20642, marker(map, 0).latitude, 1e-6);
        assertEquals(35.20642, map.getMapStatus().target.latitude, 1e-6);
        // the best coupon (10) is applied: 5 - 10 stays at the least amount
        assertEquals("已优惠10 元 ", text(wnb, R.id.coupons_view));
        assertEquals("¥0.01", price(wnb));
        typeAndCost(wnb, R.id.service_price_view, "20");
        assertEquals("¥15.00", price(wnb));
        // 1001 is over the 1000 cap: a toast, and the price keeps the last accepted 15.00.
        typeAndCost(wnb, R.id.service_price_view, "1001");
        assertEquals("服务费用不能超过1000元", toast());
        assertEquals("¥15.00", price(wnb));
        // a lone decimal point is refused while typing and at the order button
        typeAndCost(wnb, R.id.service_price_view, ".");
        assertEquals("请输入正确的服务费用", toast());
        // Clears toasts so the next assertion sees the one raised by the order button, not the one
        // left from typing.
        ShadowToast.reset();
        click(wnb, R.id.plan_order_view);
        assertEquals("请输入正确的服务费用", toast());
        // Restores a valid service fee so the later checks price 15.00 again.
        typeAndCost(wnb, R.id.service_price_view, "20");
        // a later time: tomorrow 00:00
        click(wnb, R.id.help_time_view);
        Dialog time = dialog();
        assertEquals("选择服务时间", ((TextView) time.findViewById(R.id.title_view)).getText().toString());
        // Moving the day wheel one row down gives 明天, with the time at 00:00.
        tapWheel(time, R.id.wheelview1, 1);
        click(time.findViewById(R.id.sure_view));
        assertEquals("明天 00:00", text(wnb, R.id.help_time_view));
        assertEquals("¥15.00", price(wnb));

        CostDetailActivity detail = costDetail(wnb, "15.00", "起步价 ¥5.00", "服务费 ¥20.00", "优惠券 ¥-10.00");
        BaiduMap detailMap = ((TextureMapView) detail.findViewById(R.id.m_map_view)).getMap();
        assertEquals(35.20642, marker(detailMap, 0).latitude, 1e-6);
        // This kind has a single address, so the detail screen hides the distance.
        assertEquals(View.GONE, detail.findViewById(R.id.distance_view).getVisibility());

        click(wnb, R.id.plan_order_view);
        Dialog pay = dialog();
        assertTrue(pay.isShowing());
        assertEquals("15.00 元 ", ((TextView) pay.findViewById(R.id.price_view)).getText().toString());
    }

    @Test
    public void couponPickerListsUsableCouponsAndChangesPrice() {
        WNBOrderActivity wnb = start(WNBOrderActivity.class, wnbIntent());
        // Adds one more coupon for the logged-in user before the list is opened.
        server.addCoupon(PHONE, "3", -1);
        typeAndCost(wnb, R.id.service_price_view, "20");
        click(wnb, R.id.coupons_view);
        Activity coupons = follow(wnb);
        // the expired coupon is not offered; the usable ones best first
        RecyclerView list = coupons.findViewById(R.id.rv_view);
        assertEquals(3, list.getAdapter().getItemCount());
        // The first list screen is closed by hand so chooseCoupon can open its own.
        coupons.finish();
        // Row 1 is the 5-yuan coupon: 5 + 20 - 5 = 20; with no coupon the price is 5 + 20 = 25.
        chooseCoupon(wnb, 1);
        assertEquals("已优惠5 元 ", text(wnb, R.id.coupons_view));
        assertEquals("¥20.00", price(wnb));
        chooseCoupon(wnb, -1);
        assertEquals("暂不使用优惠券", text(wnb, R.id.coupons_view));
        assertEquals("¥25.00", price(wnb));
    }

    @Test
    public void payNewOrderByBalance() {
        // The same Intent starts three fresh order screens, one per account state: no balance, no
        // pay password, then both.
        Intent intent = wnbIntent();
        // 5.00 without a coupon (the balance row shows only then); the balance is 0
        WNBOrderActivity wnb = start(WNBOrderActivity.class, intent);
        chooseCoupon(wnb, -1);
        assertEquals("¥5.00", price(wnb));
        // A balance of 0 against 5.00 gives the insufficient-balance toast.
        pay(wnb, R.id.yue_base_view);
        assertEquals("您的余额不足，请充值或者使用其他支付方式", toast());

        server.addBalance(PHONE, "100");
        wnb = start(WNBOrderActivity.class, intent);
        chooseCoupon(wnb, -1);
        // With a balance but no pay password set, paying sends the user to set one.
        pay(wnb, R.id.yue_base_view);
        started(wnb, UpdatePayPasswordActivity.class);

        server.setPayPassword(PHONE, "123456");
        wnb = start(WNBOrderActivity.class, intent);
        chooseCoupon(wnb, -1);
        Dialog pay = pay(wnb, R.id.yue_base_view);
        enterPassword("111111");
        assertEquals("支付密码错误", toast());
        // A wrong password places no order, so lastOrderNo stays null.
        assertEquals(null, server.lastOrderNo(PHONE));
        // The pay dialog is still the latest one, so go_to_pay_view is tapped again for the retry.
        click(pay.findViewById(R.id.go_to_pay_view));
        enterPassword("123456");
        String order = server.lastOrderNo(PHONE);
        // 100 - 5.00 leaves 95.00; a balance payment leaves state 2, while the Alipay and weixin
        // tests see 1.
        assertEquals(2, server.orderState(order));
        assertEquals("95.00", server.balance(PHONE));
        assertEquals("支付成功", toast());
        started(wnb, MyOrderActivity.class);
        assertTrue(wnb.isFinishing());
    }

    /**
     * Setting the text alone submits the password; no button is tapped, and settle lets the reply
     * arrive.
     */
    private static void enterPassword(String password) {
        ((TextView) dialog().findViewById(R.id.password_edit_view)).setText(password);
        settle();
    }

    @Test
    public void bwmOrderAtAddressOrNearbyPlacedAndPaidByAlipay() {
        Dialog dialog = homeDialog(0, 0);
        ((TextView) dialog.findViewById(R.id.bwm_edit_view)).setText("两瓶矿泉水");
        // A null phone: the purchase place gets no phone typed.
        pickAddress(mHome, dialog.findViewById(R.id.bwm_address_view), null);
        click(dialog.findViewById(R.id.sure_view));
        BWMOrderActivity bwm = (BWMOrderActivity) follow(mHome);
        assertEquals("帮我买：两瓶矿泉水", text(bwm, R.id.help_me_buy_type_view));
        assertEquals("长垣县人民政府", text(bwm, R.id.start_address_view));
        // From here the address screen searches around the station, so the end address is 长垣县火车站,
        // 3.5 km away.
        System.setProperty("baidu.location", STATION);
        pickAddress(bwm, bwm.findViewById(R.id.base_end_view), PHONE2);
        assertEquals("长垣县火车站", text(bwm, R.id.end_address_view));
        assertEquals(PHONE2, text(bwm, R.id.end_phone_view));
        assertEquals("距离3.5公里", text(bwm, R.id.distance_view));
        typeAndCost(bwm, R.id.goods_price_view, "30");
        typeAndCost(bwm, R.id.a_tip_view, "2");
        // 8 + 2 (one started km beyond 3) + 30 + 2 - 10
        assertEquals("¥32.00", price(bwm));
        click(bwm, R.id.buy_time_view);
        assertEquals("选择购买时间", ((TextView) dialog().findViewById(R.id.title_view)).getText().toString());
        click(dialog().findViewById(R.id.sure_view));
        assertEquals("立即购买", text(bwm, R.id.buy_time_view));
        CostDetailActivity detail = costDetail(bwm, "32.00", "起步价 ¥8.00", "里程费（3.5公里） ¥2.00",
                "商品费用（预估） ¥30.00", "小费 ¥2.00", "优惠券 ¥-10.00");
        assertEquals("距离3.5公里", text(detail, R.id.distance_view));
        // 就近购买: no purchase place, no distance
        click(bwm, R.id.no_choose_address_view);
        assertEquals("", text(bwm, R.id.distance_view));
        assertEquals("¥30.00", price(bwm));

        pay(bwm, R.id.ali_pay_base_view);
        // The reply here ends in a 支付取消 toast and MyOrderActivity, with the order left in state 1.
        awaitFinish(bwm);
        assertEquals("支付取消", toast());
        started(bwm, MyOrderActivity.class);
        assertEquals(1, server.orderState(server.lastOrderNo(PHONE)));
    }

    @Test
    public void bwsqOrderWithBothEndsInsuranceUrgentPlacedAndPaidByWeixin() {
        // Kind 1 shows its start and end rows on the home screen, so no category dialog is opened.
        homeDialog(1, -1);
        pickAddress(mHome, mHome.findViewById(R.id.bwsq_base_start_view), PHONE2);
        // the receiver near 长垣县第一中学
        System.setProperty("baidu.location", "35.20773,114.69456");
        // Both picks start from mHome; the order screen then opens from the second search screen,
        // hence follow(search).
        Activity search = pickAddress(mHome, mHome.findViewById(R.id.bwsq_base_end_view), "13900000003");
        BWSQOrderActivity bwsq = (BWSQOrderActivity) follow(search);
        assertEquals("长垣县人民政府", text(bwsq, R.id.start_address_view));
        assertEquals(PHONE2, text(bwsq, R.id.start_phone_view));
        assertEquals("长垣县第一中学", text(bwsq, R.id.end_address_view));
        assertEquals("13900000003", text(bwsq, R.id.end_phone_view));
        assertEquals("距离1.7公里", text(bwsq, R.id.distance_view));
        // Base 8 minus the 10-yuan coupon falls to the 0.01 floor.
        assertEquals("¥0.01", price(bwsq));

        click(bwsq, R.id.goods_type_view);
        // Item 1 of the goods-type list is 食品.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("食品", text(bwsq, R.id.goods_type_view));
        click(bwsq, R.id.buy_time_view);
        assertEquals("选择取件时间", ((TextView) dialog().findViewById(R.id.title_view)).getText().toString());
        click(dialog().findViewById(R.id.sure_view));
        assertEquals("立即取件", text(bwsq, R.id.buy_time_view));
        // Turning on urgent adds 5 yuan to the price.
        click(bwsq, R.id.jiaji_view);
        click(bwsq, R.id.valuntion_view);
        Dialog insurance = dialog();
        // Confirming the insurance dialog before choosing a level keeps 不保价.
        click(insurance.findViewById(R.id.sure_view));
        assertEquals("不保价", text(bwsq, R.id.valuntion_view));
        click(bwsq, R.id.valuntion_view);
        click(insurance.findViewById(R.id.valuntion_service_view));
        // The terms row opens a web page marked support_value, and the same dialog stays usable
        // for the next taps.
        assertEquals("support_value", started(bwsq, TextNomalWebViewActivity.class).getStringExtra("mark"));
        // This row is the 5-yuan level, covering up to 500 yuan.
        click(insurance.findViewById(R.id.wu_base_view));
        click(insurance.findViewById(R.id.sure_view));
        assertEquals("5元（最高可赔付500元）", text(bwsq, R.id.valuntion_view));
        typeAndCost(bwsq, R.id.a_tip_view, "3");
        // The remark is typed without recost, since the price check that follows needs no new
        // price request.
        type(bwsq, R.id.remark_view, "轻拿轻放");
        // 8 + 3 tip + 5 insurance + 5 urgent - 10
        assertEquals("¥11.00", price(bwsq));
        CostDetailActivity detail = costDetail(bwsq, "11.00", "起步价 ¥8.00", "小费 ¥3.00", "保价费 ¥5.00",
                "加急费 ¥5.00", "优惠券 ¥-10.00");
        assertEquals("距离1.7公里", text(detail, R.id.distance_view));

        Dialog pay = pay(bwsq, R.id.weixin_pay_base_view);
        // Without the weixin package only the install toast shows and no order is created.
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.lastOrderNo(PHONE));
        installWeixin();
        click(pay.findViewById(R.id.go_to_pay_view));
        // Once installed, the same dialog hands off to an activity of the weixin package, and the
        // order exists in state 1.
        assertEquals("com.tencent.mm", shadowOf(bwsq).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(1, server.orderState(server.lastOrderNo(PHONE)));
    }

    @Test
    public void bwpdOrderWithQueueDurationPlacedAndPaidByBalance() {
        Dialog dialog = homeDialog(3, 0);
        // Balance and password are seeded before the order screen opens, so the final payment goes
        // straight to the password step.
        server.addBalance(PHONE, "100");
        server.setPayPassword(PHONE, "123456");
        ((TextView) dialog.findViewById(R.id.bwpd_edittext)).setText("挂专家号");
        pickAddress(mHome, dialog.findViewById(R.id.bwpd_base_address_view), PHONE2);
        click(dialog.findViewById(R.id.sure_view));
        BWPDOrderActivity bwpd = (BWPDOrderActivity) follow(mHome);
        assertEquals("帮我排队：挂专家号", text(bwpd, R.id.help_me_type_view));
        assertEquals("长垣县人民政府", text(bwpd, R.id.end_address_view));
        // 10 + 8 (30 minutes) - 10
        assertEquals("¥8.00", price(bwpd));
        // the duration dialog confirmed as it opens: the 30 minutes it shows
        click(bwpd, R.id.queue_time_view);
        Dialog duration = dialog();
        click(duration.findViewById(R.id.sure_view));
        assertEquals(null, toast());
        assertEquals("00天 00小时 30分钟", text(bwpd, R.id.queue_time_view));
        click(bwpd, R.id.queue_time_view);
        // One row down on the second wheel gives 1 hour, two started half hours at 8 each: 10 + 16
        // - 10 = 16.
        tapWheel(duration, R.id.wheelview2, 1);
        click(duration.findViewById(R.id.sure_view));
        assertEquals("00天 01小时 00分钟", text(bwpd, R.id.queue_time_view));
        assertEquals("¥16.00", price(bwpd));
        click(bwpd, R.id.help_time_view);
        Dialog time = dialog();
        assertEquals("选择排队时间", ((TextView) time.findViewById(R.id.title_view)).getText().toString());
        tapWheel(time, R.id.wheelview1, 1);
        click(time.findViewById(R.id.sure_view));
        assertEquals("明天 00:00", text(bwpd, R.id.help_time_view));
        costDetail(bwpd, "16.00", "起步价 ¥10.00", "排队费（60分钟） ¥16.00", "优惠券 ¥-10.00");

        // Without the coupon the price is 10 + 16 = 26, so paying from 100 leaves 74.00.
        chooseCoupon(bwpd, -1);
        assertEquals("¥26.00", price(bwpd));
        pay(bwpd, R.id.yue_base_view);
        enterPassword("123456");
        assertEquals(2, server.orderState(server.lastOrderNo(PHONE)));
        assertEquals("74.00", server.balance(PHONE));
        started(bwpd, MyOrderActivity.class);
    }

    @Test
    public void driverOrderWithStartEndServicePricePlacedAndPaidByAlipay() {
        // Kind 4 with category 2 opens the same 万能帮 dialog with an end address as well, and its
        // order screen is the driver one.
        Dialog dialog = homeDialog(4, 2);
        ((TextView) dialog.findViewById(R.id.wnb_edit_view)).setText("酒后代驾");
        pickAddress(mHome, dialog.findViewById(R.id.wnb_base_start_address_view), PHONE2);
        System.setProperty("baidu.location", STATION);
        pickAddress(mHome, dialog.findViewById(R.id.wnb_base_end_address_view), PHONE2);
        click(dialog.findViewById(R.id.sure_view));
        WnbDriverOrderActivity drive = (WnbDriverOrderActivity) follow(mHome);
        assertEquals("帮我：酒后代驾", text(drive, R.id.help_me_view));
        assertEquals("长垣县人民政府", text(drive, R.id.start_address_view));
        assertEquals("长垣县火车站", text(drive, R.id.end_address_view));
        assertEquals("距离3.5公里", text(drive, R.id.distance_view));
        // 20 + 2 (one started km beyond 3) - 10
        assertEquals("¥12.00", price(drive));
        // With service 50: 20 + 2 + 50 - 10 = 62.
        typeAndCost(drive, R.id.service_price_view, "50");
        assertEquals("¥62.00", price(drive));
        // 1001 is over the cap and gives a toast; 50 is typed again so the detail below still
        // totals 62.00.
        typeAndCost(drive, R.id.service_price_view, "1001");
        assertEquals("服务费用不能超过1000元", toast());
        typeAndCost(drive, R.id.service_price_view, "50");
        click(drive, R.id.help_time_view);
        assertEquals("选择出发时间", ((TextView) dialog().findViewById(R.id.title_view)).getText().toString());
        click(dialog().findViewById(R.id.sure_view));
        assertEquals("立即前往", text(drive, R.id.help_time_view));
        CostDetailActivity detail = costDetail(drive, "62.00", "起步价 ¥20.00", "里程费（3.5公里） ¥2.00",
                "服务费 ¥50.00", "优惠券 ¥-10.00");
        assertEquals("距离3.5公里", text(detail, R.id.distance_view));

        pay(drive, R.id.ali_pay_base_view);
        // Waits for the payment reply, after which MyOrderActivity opens and the order stays in
        // state 1.
        awaitFinish(drive);
        started(drive, MyOrderActivity.class);
        assertEquals(1, server.orderState(server.lastOrderNo(PHONE)));
    }
}
