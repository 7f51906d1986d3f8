/*
 * Covers the money flows of the app under Robolectric: paying an unpaid order by balance, Alipay
 * or WeChat, paying a goods price, topping up, tipping a rider, and the Alipay authorisation
 * helper. The Alipay result is steered through the static PayTask.sTestResultStatus and
 * AuthTask.sTestResultStatus, which resetBilling clears after every test. Alipay results come back
 * from another thread, so tapForToast and the authorisation test poll with short sleeps and idle.
 * WeChat is made present by installing its package in the shadow package manager, and its hand-off
 * is checked as the next started activity. Order state, balance and trade numbers are read back
 * through `server`, often after server.payNotice.
 */
package com.android.kk.user.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.android.kk.user.AppTestBase;
import com.android.kk.user.R;
import com.android.kk.user.activity.BwmPayActivity;
import com.android.kk.user.activity.CancelOrderActivity;
import com.android.kk.user.activity.CompleteOrderActivity;
import com.android.kk.user.activity.ExceptionalActivity;
import com.android.kk.user.activity.MyActivity;
import com.android.kk.user.activity.MyOrderActivity;
import com.android.kk.user.activity.OnLinePayActivity;
import com.android.kk.user.activity.PayOrderActivity;
import com.android.kk.user.activity.TopUpActivity;
import com.android.kk.user.activity.UpdatePayPasswordActivity;
import com.android.kk.user.activity.WaitOrderActivity;
import com.android.kk.user.bean.OrderSonBean;
import com.android.kk.user.utils.ZhiFuBaoWarrant;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Issue 8: paying an unpaid order, the goods price, top up, tip and the Alipay authorisation. */
public class PayTest extends AppTestBase {

    @After
    public void resetBilling() throws Exception {
        // These fields are static, so they outlive the test. Clearing them restores the no-status
        // behaviour, in which a payment ends in 支付取消 and an authorisation reports 6001.
        PayTask.sTestResultStatus = null;
        AuthTask.sTestResultStatus = null;
    }

    /** The order list, then a tap on the first row: the screen that row opens. */
    private Activity openFromList() {
        // Opened directly; each test here places a single order, so the first laid-out child is
        // that order.
        MyOrderActivity list = start(MyOrderActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_view);
        click(rows.getChildAt(0));
        return follow(list);
    }

    /** Taps, then waits for the toast that the Alipay thread's result brings. */
    private String tapForToast(Activity activity, int id) {
        // Clearing earlier toasts keeps toast() null until this tap's result arrives, so an old
        // message cannot end the wait.
        ShadowToast.reset();
        click(activity, id);
        // Polls for up to 5000 ms, each round sleeping 20 ms and then idling the main looper. On
        // timeout toast() is still null and the caller's equality check fails.
        long end = System.currentTimeMillis() + 5000;
        while (toast() == null && System.currentTimeMillis() < end) {
            sleep();
            idle();
        }
        return toast();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void installWeChat() {
        // Only the package name is set; the tests call this before choosing WeChat pay.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Asserts that the screen handed the server's WeChat prepay (the newest trade) to WeChat. */
    private void assertWeChatGot(Activity activity) {
        // The hand-off appears as the next started activity in WeChat's package, with the
        // account's newest trade number as the prepay id extra.
        Intent wx = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing handed to WeChat", wx);
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals(server.lastTradeNo(PHONE), wx.getStringExtra("_wxapi_payreq_prepayid"));
    }

    /** Types the pay password into the open CheckPayPasswordDialog (six digits submit it). */
    private static void enterPayPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.password_edit_view)).setText(password);
        // Setting the text is enough without a button tap; settle then runs what that input set
        // off.
        settle();
    }

    private Activity detailOf(Class<? extends Activity> screen, String no) {
        // An explicit Intent for the screen, with the order number as order_no.
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("order_no", no));
    }

    private static List<String> rows(Activity detail) {
        ListAdapter adapter = ((android.widget.ListView) detail.findViewById(R.id.listview)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Reads the adapter's OrderSonBean items instead of the views and gives name=value
            // strings, for example 已付商品费用=36.50元.
            OrderSonBean row = (OrderSonBean) adapter.getItem(i);
            rows.add(row.getName() + "=" + row.getValue());
        }
        return rows;
    }

    @Test
    public void unpaidOrderFromListShowsDetailPayAndCancel() {
        loggedIn();
        String no = server.placeOrder(PHONE, 5);
        Activity detail = openFromList();
        assertTrue(detail instanceof PayOrderActivity);
        assertEquals("万能帮", text(detail, R.id.type_view));
        assertEquals("服务状态：待支付", text(detail, R.id.status_view));
        assertFalse(rows(detail).isEmpty());

        click(detail, R.id.go_to_pay);
        Activity pay = follow(detail);
        assertTrue(pay instanceof OnLinePayActivity);
        assertEquals("服务状态：待支付", text(pay, R.id.status_view));
        assertFalse(text(pay, R.id.price_view).isEmpty());

        // The detail screen is still open under the pay screen, so its cancel button can be tapped
        // directly.
        click(detail, R.id.cancel_view);
        // This confirm is an AlertDialog, so ShadowAlertDialog finds it, and its sure_view starts
        // the cancel screen.
        View ask = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure_view);
        assertEquals("确定要取消订单吗？", text(ShadowAlertDialog.getLatestAlertDialog(), R.id.title_view));
        click(ask);
        assertEquals(no, started(detail, CancelOrderActivity.class).getStringExtra("order_no"));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void balancePaymentPaysOrderAndOpensList() {
        loggedIn();
        String no = server.placeOrder(PHONE, 5);
        server.addBalance(PHONE, "500");
        server.setPayPassword(PHONE, "123456");
        Activity detail = openFromList();
        click(detail, R.id.go_to_pay);
        Activity pay = follow(detail);
        // The price is read from the screen, so the balance check does not depend on how the
        // server priced the order. For example, a price of 12.5 must leave 487.5 within 0.001.
        float price = Float.parseFloat(text(pay, R.id.price_view));

        click(pay, R.id.sure_view);
        enterPayPassword("123456");
        // With the right password the order becomes state 2 and the balance drops by the shown
        // price. The pay screen opens the list, and both it and the detail close.
        assertEquals(2, server.orderState(no));
        assertEquals(500 - price, Float.parseFloat(server.balance(PHONE)), 0.001);
        started(pay, MyOrderActivity.class);
        assertTrue(pay.isFinishing());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void balancePaymentRefusals() {
        loggedIn();
        String no = server.placeOrder(PHONE, 5);
        Activity detail = openFromList();
        click(detail, R.id.go_to_pay);
        Activity pay = follow(detail);
        click(pay, R.id.sure_view);
        // With no balance the tap stops at this toast and opens nothing.
        assertEquals("您的余额不足，请使用其他支付方式", toast());

        // enough balance, no pay password: the pay-password screen opens
        server.addBalance(PHONE, "500");
        // go_to_pay is tapped again on the still-open detail, so each step starts from a new pay
        // screen.
        click(detail, R.id.go_to_pay);
        pay = follow(detail);
        click(pay, R.id.sure_view);
        started(pay, UpdatePayPasswordActivity.class);

        server.setPayPassword(PHONE, "123456");
        click(detail, R.id.go_to_pay);
        pay = follow(detail);
        click(pay, R.id.sure_view);
        // A wrong password leaves the order at state 1, the balance at 500.00 and the pay screen
        // open.
        enterPayPassword("654321");
        assertEquals("支付密码错误", toast());
        assertEquals(1, server.orderState(no));
        assertEquals("500.00", server.balance(PHONE));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void alipayAndWeChatPayOrder() {
        loggedIn();
        String no = server.placeOrder(PHONE, 5);
        Activity detail = openFromList();
        click(detail, R.id.go_to_pay);
        Activity pay = follow(detail);

        click(pay, R.id.ali_pay_base_view);
        // With no status set the Alipay result is a cancel. An order payment's trade number starts
        // with P, and the order stays unpaid.
        assertEquals("支付取消", tapForToast(pay, R.id.sure_view));
        assertTrue(server.lastTradeNo(PHONE).startsWith("P"));
        assertEquals(1, server.orderState(no));
        // The status set on PayTask is what the next Alipay call returns; this one must bring
        // 支付失败.
        PayTask.sTestResultStatus = "4000";
        assertEquals("支付失败", tapForToast(pay, R.id.sure_view));

        installWeChat();
        click(pay, R.id.weixin_pay_base_view);
        click(pay, R.id.sure_view);
        // With WeChat chosen, the screen hands off and stays, and the order is still state 1.
        assertWeChatGot(pay);
        assertEquals(1, server.orderState(no));

        PayTask.sTestResultStatus = "9000";
        click(pay, R.id.ali_pay_base_view);
        assertEquals("支付成功", tapForToast(pay, R.id.sure_view));
        // The success toast alone does not pay the order; state 2 comes only after the notice.
        server.payNotice(no);
        assertEquals(2, server.orderState(no));
        started(pay, MyOrderActivity.class);
        assertTrue(pay.isFinishing());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void goodsPriceOfBuyOrder() {
        loggedIn();
        String no = server.placeOrder(PHONE, 1);
        server.payOrder(no);
        // The price arrives as an extra, is shown exactly as given, and is paid on an order that
        // is already paid; its trade number starts with G.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BwmPayActivity.class)
                .putExtra("price", "36.50").putExtra("order_no", no);
        Activity pay = start(BwmPayActivity.class, intent);
        assertEquals("36.50", text(pay, R.id.price_view));
        // Alipay is the default and shows as chosen
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ali_pay_view).getVisibility());
        // A visible ali_pay_view and a hidden yue_imageview are how the default Alipay choice
        // shows.
        assertEquals(View.GONE, pay.findViewById(R.id.yue_imageview).getVisibility());

        assertEquals("支付取消", tapForToast(pay, R.id.sure_view));
        assertTrue(server.lastTradeNo(PHONE).startsWith("G"));

        installWeChat();
        click(pay, R.id.weixin_pay_base_view);
        click(pay, R.id.sure_view);
        assertWeChatGot(pay);

        PayTask.sTestResultStatus = "9000";
        click(pay, R.id.ali_pay_base_view);
        assertEquals("支付成功", tapForToast(pay, R.id.sure_view));
        started(pay, MyOrderActivity.class);
        assertTrue(pay.isFinishing());
        server.payNotice(no);
        // After the notice, the paid amount appears on the waiting order's detail as 已付商品费用.
        assertTrue(rows(detailOf(WaitOrderActivity.class, no)).contains("已付商品费用=36.50元"));
    }

    @Test
    public void topUpTakesATypedAmountWhenTheOptionsDoNotLoad() {
        loggedIn();
        // With an empty options object, a typed amount must still reach the pay-method dialog.
        server.setRechargeOptions("{}");
        TopUpActivity topUp = start(TopUpActivity.class);
        type(topUp, R.id.top_up_price_view, "100");
        click(topUp, R.id.sure_view);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void topUpByTypedAmountAddsBonusOnNotice() {
        loggedIn();
        Activity my = start(MyActivity.class);
        click(my, R.id.top_up_view);
        Intent intent = started(my, TopUpActivity.class);
        // A controller is built from the started intent so the test can later pause and resume the
        // screen, which then shows the new balance.
        ActivityController<TopUpActivity> controller = Robolectric.buildActivity(TopUpActivity.class, intent).setup();
        settle();
        TopUpActivity topUp = controller.get();
        assertEquals("0.00", text(topUp, R.id.the_balance_of_view));
        AdapterView<?> grid = topUp.findViewById(R.id.recommend_view);
        int last = grid.getAdapter().getCount() - 1;
        // At start, top_type_view shows the first preset's label; the last grid item is the
        // free-amount choice.
        assertEquals("充50元，送5元余额", text(topUp, R.id.top_type_view));
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("送5元", ((TextView) first.findViewById(R.id.value_view)).getText().toString());

        // 其他金额 with no amount (blank counts as none)
        grid.performItemClick(null, last, last);
        // Choosing the free amount swaps the label and leaves no amount until one is typed.
        assertEquals("多充多送，充值下单更方便", text(topUp, R.id.top_type_view));
        click(topUp, R.id.sure_view);
        assertEquals("请输入充值金额", toast());
        // Spaces count as no amount. The looper runs a second ahead so anything typing scheduled
        // has happened, and the reset makes the second 请输入充值金额 a new toast.
        type(topUp, R.id.top_up_price_view, "  ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowToast.reset();
        click(topUp, R.id.sure_view);
        assertEquals("请输入充值金额", toast());

        type(topUp, R.id.top_up_price_view, "100");
        click(topUp, R.id.sure_view);
        // The pay-method dialog's Alipay button starts the payment; with no status set it ends in
        // 支付取消.
        View ali = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ali_pay_base_view);
        ShadowToast.reset();
        click(ali);
        long end = System.currentTimeMillis() + 5000;
        while (toast() == null && System.currentTimeMillis() < end) {
            sleep();
            idle();
        }
        assertEquals("支付取消", toast());
        // A top-up trade starts with R and adds nothing to the balance before the notice.
        assertTrue(server.lastTradeNo(PHONE).startsWith("R"));
        assertEquals("0.00", server.balance(PHONE));

        // payNotice takes the phone here, not an order number. Typing 100 yields 115.00 after the
        // pause and resume, so the top-up added 15 above the typed amount.
        server.payNotice(PHONE);
        controller.pause().resume();
        settle();
        assertEquals("115.00", text(topUp, R.id.the_balance_of_view));
    }

    @Test
    public void tipRiderOfCompletedOrder() {
        loggedIn();
        String no = server.placeOrder(PHONE, 5);
        server.payOrder(no);
        server.riderAccept(no);
        server.riderDeliver(no);
        server.completeOrder(no);
        Activity detail = detailOf(CompleteOrderActivity.class, no);
        click(detail, R.id.view4);
        Activity tip = follow(detail);
        assertTrue(tip instanceof ExceptionalActivity);

        // a typed amount clears the preset; erased, nothing is left to tip
        type(tip, R.id.content_view, "3");
        // Typing 3, idling one second, then erasing leaves neither a typed amount nor a preset, so
        // the tap stops at 请输入打赏金额.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(tip, R.id.content_view, "");
        click(tip, R.id.sure_view);
        assertEquals("请输入打赏金额", toast());

        // a preset tapped before the typed amount's reset has run stays chosen
        type(tip, R.id.content_view, "3");
        // The preset at position 2 is tapped with no idle after typing 3, so it stays chosen when
        // Alipay is started.
        AdapterView<?> grid = tip.findViewById(R.id.gridview);
        grid.performItemClick(null, 2, 2);
        assertEquals("支付取消", tapForToast(tip, R.id.sure_view));
        server.payNotice(no);

        installWeChat();
        click(tip, R.id.weixin_pay_base_view);
        // WeChat is chosen and 8 is typed before submitting.
        type(tip, R.id.content_view, "8");
        click(tip, R.id.sure_view);
        assertWeChatGot(tip);
        server.payNotice(no);

        PayTask.sTestResultStatus = "9000";
        click(tip, R.id.ali_pay_base_view);
        assertEquals("支付成功", tapForToast(tip, R.id.sure_view));
        // The detail's 打赏 row shows 18.00元, the total the server recorded after the notices above.
        assertTrue(rows(detailOf(CompleteOrderActivity.class, no)).contains("打赏=18.00元"));
    }

    @Test
    public void alipayAuthorisation() throws InterruptedException {
        final List<Message> got = new ArrayList<>();
        // Keeps copies of the helper's messages; Message.obtain copies because the looper recycles
        // the original after handling.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With nothing registered for the alipays scheme, the helper asks whether to download, and
        // the positive button opens the Alipay web page.
        new ZhiFuBaoWarrant(host, handler, 7).getZhiFuBaoGrant();
        assertEquals("是否下载并安装支付宝完成认证?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse("https://m.alipay.com"), shadowOf(host).getNextStartedActivity().getData());

        // Registering an activity for a view intent with the alipays scheme makes the app appear
        // installed, so the second call goes on to authorise.
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "AlipayEntry";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
        new ZhiFuBaoWarrant(host, handler, 7).getZhiFuBaoGrant();
        // The result is posted from another thread, so this polls for up to 5000 ms for the first
        // message.
        long end = System.currentTimeMillis() + 5000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            sleep();
            idle();
        }
        // The message carries the what passed to the constructor, 7, and a map whose resultStatus
        // is 6001 when AuthTask has no status set.
        assertEquals(7, got.get(0).what);
        assertEquals("6001", ((Map<?, ?>) got.get(0).obj).get("resultStatus"));
    }
}
