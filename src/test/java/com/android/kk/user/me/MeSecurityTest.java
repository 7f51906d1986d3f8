/*
 * Robolectric tests change the login password, set the pay password from within an order payment,
 * and move the account to a new phone number. Each test checks the form's validation toasts in
 * order before the accepted submit. The submit helper types id and text pairs and taps sure;
 * fields it is not given keep their earlier text, so each check adds one field to what is already
 * typed. After a change, logsIn repeats the login through the screen the app opened, and a direct
 * backend call confirms the old secret no longer works. SMS codes are read from the test server.
 */
package com.android.kk.user.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.kk.user.AppTestBase;
import com.android.kk.user.R;
import com.android.kk.user.activity.LoginActivity;
import com.android.kk.user.activity.MainActivity;
import com.android.kk.user.activity.MyActivity;
import com.android.kk.user.activity.OnLinePayActivity;
import com.android.kk.user.activity.UpdatePayPasswordActivity;
import com.android.kk.user.bean.CPCOrderDetailBean;
import com.garvalio.baseframe.utils.SPHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account's secrets from settings: login password, pay password, phone number.
 */
public class MeSecurityTest extends AppTestBase {
    /**
     * A number different from PHONE, so the same-number check passes and lastSmsCode can tell this
     * number's code apart from the old one's.
     */
    private static final String NEW_PHONE = "13900000005";

    /** Settings, opened from the hub. */
    private Activity settings() {
        // Row 6 of the hub's menu is settings; follow returns the screen that tap started.
        MyActivity hub = MeTest.hub().get();
        MeTest.row(hub, 6);
        return follow(hub);
    }

    /** Fills a form (id, text pairs), taps sure and returns the toast. */
    private String submit(Activity screen, Object... fields) {
        // Steps by two: even slots must be Integer view ids and odd slots String text. An
        // odd-length array throws ArrayIndexOutOfBoundsException on its last id.
        for (int i = 0; i < fields.length; i += 2) {
            type(screen, (Integer) fields[i], (String) fields[i + 1]);
        }
        click(screen, R.id.sure_view);
        return toast();
    }

    /** Logs in on the login screen the app opened; true when it went on to the home screen. */
    private boolean logsIn(Activity from, String phone, String password) {
        Activity login = follow(from);
        submit(login, R.id.phone_view, phone, R.id.password_view, password);
        Intent next = shadowOf(login).getNextStartedActivity();
        // True only when the login screen started MainActivity. A login that starts nothing leaves
        // next null, which gives false.
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void loginPasswordIsCheckedChangedAndTheNewOneLogsIn() {
        loggedIn();
        Activity settings = settings();
        click(settings, R.id.update_login_password_view);
        Activity screen = follow(settings);
        int old = R.id.old_password_view, fresh = R.id.new_password_view, again = R.id.confirm_password_view;
        assertEquals("请输入原密码", submit(screen));
        // 12345 has five characters, below the 6 to 12 range.
        assertEquals("请设置长度为6-12的新密码", submit(screen, old, PASSWORD, fresh, "12345"));
        assertEquals("确认密码和新密码不一致", submit(screen, fresh, "newpass1", again, "newpass2"));
        // The form now holds old wrong1, new newpass1 and confirm newpass1, so only the original
        // password check can fail.
        assertEquals("原密码错误", submit(screen, old, "wrong1", again, "newpass1"));
        // With old set back to PASSWORD, every field is valid. The screen finishes and the user
        // must log in again with newpass1.
        assertEquals("密码修改成功，请重新登录", submit(screen, old, PASSWORD));
        assertTrue(screen.isFinishing());
        assertTrue(logsIn(screen, PHONE, "newpass1"));
        // the old one no longer does
        assertEquals("密码错误", call("Login/login", "mobile", PHONE, "password", PASSWORD)
                .get("msg").asText());
    }

    @Test
    public void payPasswordIsSetWithACodeAndThePayFlowAcceptsIt() {
        loggedIn();
        server.addBalance(PHONE, "100");
        String order = server.placeOrder(PHONE, 2);
        CPCOrderDetailBean bean = new CPCOrderDetailBean();
        bean.setOrder_no(order);
        bean.setPrice("1");
        // The pay screen is built with an order bean whose price of 1 is below the balance of 100
        // added above.
        ActivityController<OnLinePayActivity> pay = Robolectric.buildActivity(OnLinePayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnLinePayActivity.class).putExtra("CPCOrderDetailBean", bean)).setup();
        settle();
        // paying from the balance without a pay password asks for one first
        click(pay.get(), R.id.sure_view);
        Activity screen = follow(pay.get());
        assertEquals(UpdatePayPasswordActivity.class, screen.getClass());
        assertEquals(PHONE, text(screen, R.id.phone_view));
        assertEquals("请设置6位数字的支付密码", ((android.widget.TextView) screen.findViewById(R.id.password_view)).getHint());
        assertEquals("请输入有效验证码", submit(screen));
        click(screen, R.id.get_code_view);
        String code = server.lastSmsCode(PHONE);
        assertEquals("请设置6位数字的支付密码", submit(screen, R.id.code_view, code, R.id.password_view, "12345"));
        // Picks a code that cannot equal the real one: 111111 when the server sent 000000,
        // otherwise 000000.
        assertEquals("验证码错误", submit(screen, R.id.code_view, "000000".equals(code) ? "111111" : "000000",
                R.id.password_view, "654321"));
        // The password 654321 typed in the previous submit stays, so only the code changes. On
        // success the screen finishes and cipher is stored.
        submit(screen, R.id.code_view, code);
        assertTrue(screen.isFinishing());
        assertEquals("已设置", SPHelper.getString(RuntimeEnvironment.getApplication(), "cipher"));

        // the balance payment asks for it and the server takes it
        for (String typed : new String[]{"123123", "654321"}) {
            click(pay.get(), R.id.sure_view);
            ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.password_edit_view)).setText(typed);
            settle();
        }
        assertEquals("支付成功", toast());
        assertEquals(2, server.orderState(order));
        // The server still rejects 123123, confirming that only 654321 was stored.
        assertEquals("支付密码错误", call("Member/checkPassWord",
                "token", SPHelper.getString(RuntimeEnvironment.getApplication(), "token"), "pay_password", "123123").get("msg").asText());
    }

    @Test
    public void phoneNumberIsCheckedAndMovedWithCodesToBothNumbers() {
        loggedIn();
        Activity settings = settings();
        click(settings, R.id.update_phone_view);
        Activity screen = follow(settings);
        int oldPhone = R.id.old_phone_view, oldCode = R.id.old_code_view;
        int newPhone = R.id.new_phone_view, newCode = R.id.new_code_view;
        // Asking for codes with both phone fields empty must toast a prompt for each number.
        click(screen, R.id.get_old_code_view);
        assertEquals("请输入有效旧手机号", toast());
        click(screen, R.id.get_new_code_view);
        assertEquals("请输入有效新手机号", toast());
        assertEquals("请输入原始手机号", submit(screen));
        assertEquals("请输入原始手机号的验证码", submit(screen, oldPhone, PHONE));
        assertEquals("请输入新手机号", submit(screen, oldCode, "1"));
        assertEquals("请输入新手机号的验证码", submit(screen, newPhone, PHONE));
        // Both phone fields hold PHONE, so the same-number check fires even though both codes are
        // the dummy 1.
        assertEquals("原始手机号和新手机号不能相公，请更换", submit(screen, newCode, "1"));

        // The old phone field still holds PHONE, so this code goes to that number. The new number
        // then gets its own code.
        click(screen, R.id.get_old_code_view);
        type(screen, newPhone, NEW_PHONE);
        click(screen, R.id.get_new_code_view);
        String codeOld = server.lastSmsCode(PHONE), codeNew = server.lastSmsCode(NEW_PHONE);
        String wrong = "000000".equals(codeNew) ? "111111" : "000000";
        assertEquals("验证码错误", submit(screen, oldCode, codeOld, newCode, wrong));
        submit(screen, newCode, codeNew);
        assertTrue(screen.isFinishing());
        // Login now works with the new number and the unchanged password, while the server no
        // longer knows the old number.
        assertTrue(logsIn(screen, NEW_PHONE, PASSWORD));
        assertEquals("该手机号未注册", call("Login/login", "mobile", PHONE, "password", PASSWORD)
                .get("msg").asText());
    }
}
