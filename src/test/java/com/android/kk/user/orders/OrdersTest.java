/*
 * Drives the order screens under Robolectric against the test server. Each test seeds orders
 * either through `server` hooks or through signed-in requests made by `data`, then opens a screen
 * through the profile menu or directly with an order_no extra. It then checks the views, dialogs
 * and started intents, and the order state or detail rows the server reports afterwards. `order`
 * and `bookedOrder` build the fixtures, `page` and `row` force the RecyclerView to bind every row
 * before it is inspected, and `confirm` answers the shared yes/no dialog. The token set by
 * `account` must exist before any `data` call, and JUnit's @Before ordering ensures this.
 */
package com.android.kk.user.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.kk.user.AppTestBase;
import com.android.kk.user.R;
import com.android.kk.user.activity.CancelOrderActivity;
import com.android.kk.user.activity.CancelOrderCompleteActivity;
import com.android.kk.user.activity.CommentActivity;
import com.android.kk.user.activity.CompleteOrderActivity;
import com.android.kk.user.activity.ExceptionalActivity;
import com.android.kk.user.activity.MyActivity;
import com.android.kk.user.activity.MyOrderActivity;
import com.android.kk.user.activity.OnGoingOrderActivity;
import com.android.kk.user.activity.PayOrderActivity;
import com.android.kk.user.activity.WaitOrderActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;



/**
 * Orders after placing: the list by state, the waiting, in-progress and completed screens,
 * cancelling with a reason and rating the rider, against the backend stand-in.
 */
public class OrdersTest extends AppTestBase {
    /**
     * Session token of the signed-in account; `data` sends it first in every request, so it is set
     * freshly for each test.
     */
    private String mToken;

    @Before
    public void account() {
        // Runs before every test, so each test starts signed in as PHONE with a token that the
        // request helpers can use.
        mToken = loggedIn();
    }

    // ---- set-up through the backend: hooks and direct calls ----

    /** A 帮我送 order brought to state 1..5. */
    private String order(int state) {
        // Every state starts from a newly placed order. State 5 cancels it while still unpaid and
        // returns before any payment step. For example, order(3) places, pays and has a rider
        // accept, and order(4) also delivers and completes. Any other value, such as 1, leaves the
        // order unpaid.
        String no = server.placeOrder(PHONE, 2);
        if (state == 5) {
            data("Order/AppCancel", "order_no", no, "cancel_reason", "其他原因");
            return no;
        }
        // The steps are cumulative, so a higher state passes through each lower one in turn.
        if (state >= 2) server.payOrder(no);
        if (state >= 3) server.riderAccept(no);
        if (state == 4) {
            server.riderDeliver(no);
            server.completeOrder(no);
        }
        return no;
    }

    /** A paid 万能帮 order booked an hour ahead (预约), waiting for a rider. */
    private String bookedOrder() {
        // The order is made through the pay request rather than server.placeOrder. Its server_time
        // is the current Unix time plus 3600 seconds, which makes it the booked kind. The address
        // joins two parts with '$', and the list row later shows only the part before '$' as the
        // start address.
        data("Pay/atOncePayHelpUU", "pay_type", "2", "address", "长垣县人民政府$人民路 1号楼",
                "lat", "35.2008", "lon", "114.6712", "server_time", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        // The reply to the pay call is not read for the number; the account's newest order is
        // taken instead, so no other order may be placed between these two calls.
        String no = server.lastOrderNo(PHONE);
        server.payOrder(no);
        return no;
    }

    /** The data of a backend reply to the account's request, which must succeed. */
    private JsonNode data(String path, String... params) {
        // Builds the parameters as token and mToken followed by the caller's name/value pairs. For
        // example, data("Order/show", "order_no", no) sends token, mToken, order_no, no.
        String[] all = new String[params.length + 2];
        all[0] = "token";
        all[1] = mToken;
        System.arraycopy(params, 0, all, 2, params.length);
        JsonNode reply = call(path, all);
        // Any reply whose code is not 1 fails the test, with the whole reply as the assertion
        // message.
        assertEquals(reply.toString(), 1, reply.get("code").asInt());
        return reply.get("data");
    }

    /** The detail row of the order with that name, as Order/show gives it, or null. */
    private String detail(String no, String name) {
        // Scans the info array of Order/show for the first row whose name matches. The result is
        // null when there is no such row, for example 取消原因 before any cancel.
        for (JsonNode row : data("Order/show", "order_no", no).get("info")) {
            if (name.equals(row.get("name").asText())) return row.get("value").asText();
        }
        return null;
    }

    // ---- screens ----

    /** 订单管理 in the profile menu. */
    private MyOrderActivity openList() {
        // Goes the way a user does, through the profile menu. The item at index 1 must be labelled
        // 订单管理 before it is tapped, so a reordered menu fails here instead of opening another
        // screen.
        MyActivity my = start(MyActivity.class);
        ListView menu = my.findViewById(R.id.listview);
        assertEquals("订单管理", ((TextView) menu.getAdapter().getView(1, null, menu).findViewById(R.id.textview)).getText());
        // The position is passed as both position and id.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        return (MyOrderActivity) follow(my);
    }

    private static View tab(MyOrderActivity list, int position) {
        // The tab strip's first child holds the tab views in order: 0 is 全部 and 1 to 4 are the
        // state tabs.
        return ((ViewGroup) ((ViewGroup) list.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(position);
    }

    /** The tab's page, with every row laid out (as after scrolling to the end). */
    private static View page(MyOrderActivity list, int position) {
        // Looks the fragment up by the tag FragmentPagerAdapter gives its pages,
        // android:switcher:<pager id>:<position>. A page the pager has not created yet gives null,
        // and getView then fails.
        Fragment f = list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        View page = f.getView();
        RecyclerView rv = page.findViewById(R.id.rv_view);
        // A fixed 480 by 20000 pixel size makes the RecyclerView bind every row at once, which is
        // the same as having scrolled to the end of the list.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        // Settling before returning lets rows loaded because of this layout reach the adapter
        // before the caller counts them.
        settle();
        return page;
    }

    private static RecyclerView rows(View page) {
        return page.findViewById(R.id.rv_view);
    }

    private static View row(View page, int position) {
        RecyclerView rv = rows(page);
        // Measures and lays out again on every call, because clicks and refreshes may have changed
        // the adapter. Without this, findViewHolderForAdapterPosition can return null for a new
        // row and the itemView access throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The confirm dialog now shown: checks its question and taps 确定. */
    private void confirm(String question) {
        // Takes the most recent dialog Robolectric recorded, so this must be called right after
        // the tap that opens the confirm dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(question, ((TextView) dialog.findViewById(R.id.title_view)).getText().toString());
        // Tapping sure_view must both act and dismiss the dialog; the following assertion checks
        // the dismissal.
        click(dialog.findViewById(R.id.sure_view));
        assertFalse(dialog.isShowing());
    }

    private static int drawableRes(View view) {
        // Returns the resource id the background was inflated from, which is how selected and
        // unselected icons are told apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Taps the row and returns the screen it opened. */
    private Activity openRow(MyOrderActivity list, View page, int position) {
        // row() lays out again first, so the tapped view is the one bound to that position now.
        click(row(page, position));
        return follow(list);
    }

    private static void sleep() {
        try {
            // A real 50 ms pause lets background work such as image loading progress; idle then
            // runs what it posted to the main looper.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        idle();
    }

    // ---- jobs ----

    @Test
    public void orderListShowsTheServersOrdersByStateAndOpensEachStatesScreen() {
        // One order per state, created in this order with the booked order last. Newest first, the
        // 全部 list therefore reads booked, cancelled, done, going, waiting, unpaid.
        String unpaid = order(1), waiting = order(2), going = order(3), done = order(4);
        order(5);
        String booked = bookedOrder();
        MyOrderActivity list = openList();
        String[] titles = {"全部", "待支付", "待接单", "进行中", "已完成"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tab(list, i)).getText().toString());
        }
        // 全部, newest first
        View all = page(list, 0);
        // Six rows: the five from order() plus the booked one. The cancelled order counts in 全部.
        assertEquals(6, rows(all).getAdapter().getItemCount());
        View first = row(all, 0);
        // The booked 万能帮 row shows the is_yuyue marker and hides its end address, while the 帮我送
        // row below shows an end address.
        assertEquals(View.VISIBLE, first.findViewById(R.id.is_yuyue_view).getVisibility());
        assertEquals("万能帮", rowText(first, R.id.type_view));
        assertEquals("待接单", rowText(first, R.id.status_view));
        assertEquals("帮", rowText(first, R.id.start_circle_view));
        assertEquals("长垣县人民政府", rowText(first, R.id.start_address_view));
        assertEquals(View.GONE, first.findViewById(R.id.end_address_view).getVisibility());
        View cancelled = row(all, 1);
        assertEquals(View.GONE, cancelled.findViewById(R.id.is_yuyue_view).getVisibility());
        assertEquals("帮我送", rowText(cancelled, R.id.type_view));
        assertEquals("已取消", rowText(cancelled, R.id.status_view));
        assertEquals("送", rowText(cancelled, R.id.start_circle_view));
        assertEquals("长垣县第一中学", rowText(cancelled, R.id.end_address_view));
        // a cancelled row opens nothing; the others open the screen of their state
        click(cancelled);
        // getNextStartedActivity gives null because the tap on the cancelled row started nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
        Class<?>[] screens = {CompleteOrderActivity.class, OnGoingOrderActivity.class, WaitOrderActivity.class, PayOrderActivity.class};
        String[] nos = {done, going, waiting, unpaid};
        for (int i = 0; i < screens.length; i++) {
            // The index is offset by 2 to skip the booked and cancelled rows. Each remaining row
            // must open screens[i] with nos[i] as order_no.
            click(row(all, i + 2));
            Intent next = started(list, screens[i].asSubclass(Activity.class));
            assertEquals(nos[i], next.getStringExtra("order_no"));
        }
        // each tab holds the orders of its state
        String[][] byTab = {{unpaid}, {booked, waiting}, {going}, {done}};
        // The 待接单 tab holds two rows, the booked one and then the waiting one; the cancelled order
        // appears in no state tab.
        for (int t = 1; t <= 4; t++) {
            click(tab(list, t));
            View page = page(list, t);
            assertEquals(byTab[t - 1].length, rows(page).getAdapter().getItemCount());
            // Only row 0 is checked. Its status text equals the tab's own title, so for example
            // rows on tab 3 read 进行中.
            assertEquals(titles[t], rowText(row(page, 0), R.id.status_view));
            // A tab with rows hides its empty view.
            assertEquals(View.GONE, page.findViewById(R.id.no_data_view).getVisibility());
        }
    }

    @Test
    public void orderListPagesReloadsAndShowsTheEmptyView() {
        // Twelve unpaid orders. Seeing all twelve depends on the end of page 1 loading page 2,
        // which the full layout in page() brings about.
        for (int i = 0; i < 12; i++) {
            order(1);
        }
        MyOrderActivity list = openList();
        // the end of page 1 loads page 2
        assertEquals(12, rows(page(list, 0)).getAdapter().getItemCount());
        click(tab(list, 3));
        View going = page(list, 3);
        assertEquals(0, rows(going).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, going.findViewById(R.id.no_data_view).getVisibility());
        // The newest of the twelve moves to state 3 without the screen knowing, so only a
        // pull-to-refresh can make it appear in the empty 进行中 tab.
        String no = server.lastOrderNo(PHONE);
        server.payOrder(no);
        server.riderAccept(no);
        pull((SwipeRefreshLayout) going.findViewById(R.id.sw_view));
        // The page is fetched and laid out again because the refresh rebound its rows.
        going = page(list, 3);
        assertEquals(1, rows(going).getAdapter().getItemCount());
        assertEquals(View.GONE, going.findViewById(R.id.no_data_view).getVisibility());
        assertEquals("进行中", rowText(row(going, 0), R.id.status_view));

        // a reply that comes after the tab's page is gone is dropped
        startPull((SwipeRefreshLayout) going.findViewById(R.id.sw_view));
        ((ViewPager) list.findViewById(R.id.viewpager)).setCurrentItem(0, false);
        settle();
        // After the late 进行中 reply has come in, the 全部 page must still hold its 12 rows.
        assertEquals(12, rows(page(list, 0)).getAdapter().getItemCount());
    }

    @Test
    public void waitingOrderShowsItsDetailAndAsksBeforeCancelling() {
        String no = order(2);
        MyOrderActivity list = openList();
        // order(2) is the only order, so row 0 of 全部 is that order and opens WaitOrderActivity.
        WaitOrderActivity wait = (WaitOrderActivity) openRow(list, page(list, 0), 0);
        assertEquals("帮我送", text(wait, R.id.type_view));
        assertEquals("服务状态：待接单", text(wait, R.id.status_view));
        ListView info = wait.findViewById(R.id.listview);
        // The first info row must be the order number with the order's own value.
        View firstInfo = info.getAdapter().getView(0, null, info);
        assertEquals("订单编号", rowText(firstInfo, R.id.name_view));
        assertEquals(no, rowText(firstInfo, R.id.value_view));
        // 取消 in the dialog keeps the order
        click(wait, R.id.sure_view);
        // On the first pass the dialog is dismissed with cancle_view and nothing may start. On the
        // second pass confirm() answers yes, and the cancel screen must start with the same
        // order_no.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.cancle_view));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(wait).getNextStartedActivity());
        click(wait, R.id.sure_view);
        confirm("确定要取消订单吗？");
        assertEquals(no, started(wait, CancelOrderActivity.class).getStringExtra("order_no"));
        // a booked order says so
        Intent booked = new Intent().putExtra("order_no", bookedOrder());
        // The booked order is opened directly with its order_no extra, and the 预约单 suffix marks it
        // in the status line.
        assertEquals("服务状态：待接单（预约单）", text(start(WaitOrderActivity.class, booked), R.id.status_view));
    }

    @Test
    public void orderInProgressShowsTheRiderOnTheMapAndFollowsCancelState() {
        String no = order(3);
        // The rider's position is set before the screen opens, so the first load places the marker
        // there.
        server.riderPosition(no, 35.21, 114.68);
        // The expected rider fields come from the server's Order/show data, so the test does not
        // repeat them.
        JsonNode rider = data("Order/show", "order_no", no).get("rider");
        MyOrderActivity list = openList();
        OnGoingOrderActivity going = (OnGoingOrderActivity) openRow(list, page(list, 0), 0);
        assertEquals(rider.get("username").asText(), text(going, R.id.nickname_view));
        assertEquals(rider.get("rider_no").asText(), text(going, R.id.phone_view));
        ImageView photo = going.findViewById(R.id.head_view);
        // The photo loads asynchronously. Up to 100 rounds of 50 ms, about 5 seconds in total,
        // wait for a GlideDrawable, and the assertion after the loop fails if it never arrives.
        for (int i = 0; i < 100 && !(photo.getDrawable() instanceof GlideDrawable); i++) {
            sleep();
        }
        assertTrue(photo.getDrawable() instanceof GlideDrawable);
        String flow = "骑手已接单，正在赶往取货地点";
        assertEquals(flow, text(going, R.id.rider_status_view));
        assertEquals("服务状态：" + flow, text(going, R.id.status_view));
        BaiduMap map = ((MapView) going.findViewById(R.id.m_map_view)).getMap();
        // Exactly one overlay, the rider marker, placed at the rider's position, with the map
        // centred on the rider's latitude.
        assertEquals(1, map.getOverlays().size());
        Marker marker = (Marker) map.getOverlays().get(0);
        assertEquals(35.21, marker.getPosition().latitude, 1e-9);
        assertEquals(114.68, marker.getPosition().longitude, 1e-9);
        assertEquals(35.21, map.getMapStatus().target.latitude, 1e-9);
        // call the rider
        click(going, R.id.call_view);
        // The call button opens the dialer with a tel: URI built from the rider's mobile, while
        // phone_view shows rider_no.
        Intent dial = shadowOf(going).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + rider.get("mobile").asText(), dial.getDataString());
        // 0: cancel
        assertEquals(View.VISIBLE, going.findViewById(R.id.order_status_view).getVisibility());
        assertEquals("取消订单", text(going, R.id.order_status_view));
        click(going, R.id.order_status_view);
        confirm("确定要取消订单吗？");
        started(going, CancelOrderActivity.class);
        // 1: the rider has arrived, cancelling costs 3 yuan
        server.riderArrive(no);
        // The screen learns of the arrival only through this pull.
        pull((SwipeRefreshLayout) going.findViewById(R.id.sw_view));
        assertEquals("骑手已到达取货地点", text(going, R.id.rider_status_view));
        click(going, R.id.order_status_view);
        confirm("骑手已经到达，取消订单将会扣除3元服务费，确定要取消订单吗？");
        started(going, CancelOrderActivity.class);
        // 2: complete
        server.riderDeliver(no);
        pull((SwipeRefreshLayout) going.findViewById(R.id.sw_view));
        assertEquals("完成订单", text(going, R.id.order_status_view));
        click(going, R.id.order_status_view);
        confirm("确定要完成订单吗？");
        // Confirming completion moves the order to state 4 and closes the screen, and row 0 of the
        // list then reads 已完成.
        assertEquals(4, server.orderState(no));
        assertTrue(going.isFinishing());
        assertEquals("已完成", rowText(row(page(list, 0), 0), R.id.status_view));
    }

    @Test
    public void cancelWithAReasonCancelsOnTheServerAndClosesTheDetail() {
        String no = order(2);
        MyOrderActivity list = openList();
        WaitOrderActivity wait = (WaitOrderActivity) openRow(list, page(list, 0), 0);
        click(wait, R.id.sure_view);
        confirm("确定要取消订单吗？");
        CancelOrderActivity cancel = (CancelOrderActivity) follow(wait);
        assertEquals("帮我送", text(cancel, R.id.type_view));
        assertEquals("服务状态：取消订单", text(cancel, R.id.status_view));
        ListView reasons = cancel.findViewById(R.id.listview);
        String[] names = {"临时有事,我不能订单了", "忘记使用优惠券", "地址错了", "支付遇到问题", "其他原因"};
        assertEquals(names.length, reasons.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View r = reasons.getAdapter().getView(i, null, reasons);
            assertEquals(names[i], rowText(r, R.id.textview));
            // Row 0 starts selected with the focus icon, and every other row shows nomal.
            assertEquals(i == 0 ? R.mipmap.focus : R.mipmap.nomal, drawableRes(r.findViewById(R.id.right_view)));
        }
        // Selecting position 2 must move the selection, so row 0 loses the focus icon and the
        // reason submitted is 地址错了.
        reasons.performItemClick(null, 2, 2);
        assertEquals(R.mipmap.nomal, drawableRes(reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.right_view)));
        click(cancel, R.id.submit_view);
        // The order reaches state 5, and the chosen reason is stored as its 取消原因 detail row.
        assertEquals(5, server.orderState(no));
        assertEquals("地址错了", detail(no, "取消原因"));
        assertEquals("提交成功！", toast());
        assertTrue(cancel.isFinishing());
        // A successful cancel also closes the wait screen behind it.
        assertTrue(wait.isFinishing());
        assertEquals("已取消", rowText(row(page(list, 0), 0), R.id.status_view));
        // the server refuses a completed order: the screen stays with its message
        CancelOrderActivity late = start(CancelOrderActivity.class, new Intent().putExtra("order_no", order(4)));
        // The order is completed, so the server refuses; its message shows as a toast and the
        // screen stays open.
        click(late, R.id.submit_view);
        assertEquals("订单已完成，无法取消", toast());
        assertFalse(late.isFinishing());
    }

    @Test
    public void cancelVariantCancelsWithoutRefreshingOthers() {
        String no = order(2);
        // Both screens are started directly. Cancelling from CancelOrderCompleteActivity must
        // leave the already open WaitOrderActivity running.
        WaitOrderActivity wait = start(WaitOrderActivity.class, new Intent().putExtra("order_no", no));
        CancelOrderCompleteActivity cancel = start(CancelOrderCompleteActivity.class, new Intent().putExtra("order_no", no));
        assertEquals("服务状态：待接单", text(cancel, R.id.status_view));
        ListView reasons = cancel.findViewById(R.id.listview);
        // Position 4 is the last reason, 其他原因, which the detail then shows.
        reasons.performItemClick(null, 4, 4);
        click(cancel, R.id.submit_view);
        assertEquals(5, server.orderState(no));
        assertEquals("其他原因", detail(no, "取消原因"));
        assertEquals("提交成功！", toast());
        assertTrue(cancel.isFinishing());
        assertFalse(wait.isFinishing());
    }

    @Test
    public void completedOrderShowsDetailAndOpensRatingAndTip() {
        String no = order(4);
        MyOrderActivity list = openList();
        CompleteOrderActivity done = (CompleteOrderActivity) openRow(list, page(list, 0), 0);
        assertEquals("帮我送", text(done, R.id.type_view));
        assertEquals("服务状态：已完成", text(done, R.id.status_view));
        // view3 carries the rating action and view4 the tip; each opens its screen with the
        // order's order_no.
        assertEquals("去评价", text(done, R.id.view3));
        click(done, R.id.view4);
        assertEquals(no, started(done, ExceptionalActivity.class).getStringExtra("order_no"));
        click(done, R.id.view3);
        assertEquals(no, started(done, CommentActivity.class).getStringExtra("order_no"));
    }

    @Test
    public void ratingTheRiderStoresItAndTheOrderShowsRated() {
        String no = order(4);
        CompleteOrderActivity done = start(CompleteOrderActivity.class, new Intent().putExtra("order_no", no));
        click(done, R.id.view3);
        CommentActivity rate = (CommentActivity) follow(done);
        GridView tags = rate.findViewById(R.id.gridview1);
        int[] stars = {R.id.view1, R.id.view2, R.id.view3, R.id.view4, R.id.view5};
        // Tapping tags lights stars in step: taps[t] is the tag tapped and lit[t] the star count
        // afterwards. Tapping tag 2 twice selects and then clears it, so the count goes 1, 2, 1.
        // Ending with tags 0, 3 and 4 selected gives 3 stars.
        int[] taps = {0, 2, 2, 3, 4};
        int[] lit = {1, 2, 1, 2, 3};
        for (int t = 0; t < taps.length; t++) {
            tags.performItemClick(null, taps[t], taps[t]);
            for (int s = 0; s < stars.length; s++) {
                // Stars below the lit count show xingxing, and the rest show null_xingxing.
                assertEquals(s < lit[t] ? R.mipmap.xingxing : R.mipmap.null_xingxing, drawableRes(rate.findViewById(stars[s])));
            }
        }
        type(rate, R.id.content_view, "很快");
        click(rate, R.id.sure_view);
        assertEquals("评价成功", toast());
        assertTrue(rate.isFinishing());
        // The stored 评价 detail joins the star count, the selected tags' names and the typed text
        // with spaces.
        assertEquals("3星 服务热情 安全送达 耐心服务 很快", detail(no, "评价"));
        // reopening the order: rated, and the rating is not offered again
        CompleteOrderActivity again = start(CompleteOrderActivity.class, new Intent().putExtra("order_no", no));
        // Reopened after rating, view3 reads 已评价 and tapping it starts nothing.
        assertEquals("已评价", text(again, R.id.view3));
        click(again, R.id.view3);
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
