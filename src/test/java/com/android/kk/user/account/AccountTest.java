/*
 * Walks account flows through real screens against a backend started per test: text is typed,
 * buttons tapped, and each tap waits for its replies before toasts, stored preferences and started
 * screens are checked. Verification codes are read back from the server after the app requests
 * them, so a code request must always come before the code is typed. WeChat is simulated by
 * registering its package with Robolectric's package manager and answering the authorisation
 * Intent with a result carrying an openid. Expired-login cases check that every profile key is
 * cleared and the landing page opens as a new task.
 */
package com.android.kk.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.ListView;

import com.android.kk.user.AppTestBase;
import com.android.kk.user.R;
import com.android.kk.user.activity.FindPasswordActivity;
import com.android.kk.user.activity.LoginActivity;
import com.android.kk.user.activity.MainActivity;
import com.android.kk.user.activity.MainLoginRegisterActivity;
import com.android.kk.user.activity.MyActivity;
import com.android.kk.user.activity.MyOrderActivity;
import com.android.kk.user.activity.RegisterActivity;
import com.android.kk.user.activity.SettingActivity;
import com.android.kk.user.activity.WeiXinLoginActivity;
import com.android.kk.user.activity.WelcomeActivity;
import com.garvalio.baseframe.utils.SPHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Accounts from the landing page: register, log in, find password, WeChat login and bind, the
 * legacy login screen, log out and the expired login.
 */
public class AccountTest extends AppTestBase {
    /**
     * A second phone number that is never registered, used where an unknown account must be
     * refused.
     */
    private static final String OTHER = "13900000002";
    private static final String OPENID = "wx-openid-7";

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private String sp(String key) {
        return SPHelper.getString(app(), key);
    }

    /** The landing page, then the screen behind one of its buttons. */
    private Activity fromLanding(int button) {
        Activity landing = start(MainLoginRegisterActivity.class);
        click(landing, button);
        return follow(landing);
    }

    /**
     * Until this package is known to the package manager, the WeChat button does not start the
     * authorisation.
     */
    private void installWeixin() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Taps the WeChat button and answers the authorisation as WeChat would. */
    private void weixinAuth(Activity screen, String openid) {
        click(screen, R.id.weixin_view);
        // The authorisation is sent with startActivityForResult, so it is read from the for-result
        // queue, not the plain started list.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("openid", openid).putExtra("name", "小明"));
        // The result triggers the app's own requests, so the helper waits for them before
        // returning.
        settle();
    }

    /** Fills the register form with a fresh code for phone and submits it. */
    private void register(Activity screen, String phone, String password) {
        type(screen, R.id.phone_view, phone);
        click(screen, R.id.get_code_view);
        // lastSmsCode is only filled once the get-code tap above has reached the server.
        type(screen, R.id.code_view, server.lastSmsCode(phone));
        type(screen, R.id.password_view, password);
        click(screen, R.id.sure_view);
    }

    private void login(Activity screen, String phone, String password) {
        type(screen, R.id.phone_view, phone);
        type(screen, R.id.password_view, password);
        click(screen, R.id.sure_view);
    }

    /** Token and device stored, push account bound, home screen opened. */
    private void assertLoggedIn(Activity login) {
        assertFalse(sp("token").isEmpty());
        assertFalse(sp("equipment_id").isEmpty());
        // The first log entry under tag "tag" is expected to be the push-binding reply.
        assertEquals("绑定成功", ShadowLog.getLogsForTag("tag").get(0).msg);
        started(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // the stored token is the one the server accepts
        Activity me = start(MyActivity.class);
        assertEquals(PHONE, sp("phone"));
        assertFalse(me.isFinishing());
    }

    @Test
    public void registerChecksFieldsAndOpensLogin() {
        Activity reg = fromLanding(R.id.register_view);
        // Seven digits: both submit and code request refuse the number before anything is sent.
        type(reg, R.id.phone_view, "1380000");
        click(reg, R.id.sure_view);
        assertEquals("请输入有效手机号", toast());
        click(reg, R.id.get_code_view);
        assertEquals("请输入有效手机号", toast());

        type(reg, R.id.phone_view, PHONE);
        click(reg, R.id.sure_view);
        assertEquals("请输入有效验证码", toast());
        click(reg, R.id.get_code_view);
        // After a code is sent the button is disabled and shows a countdown text.
        assertFalse(reg.findViewById(R.id.get_code_view).isEnabled());
        assertTrue(text(reg, R.id.get_code_view).endsWith("秒后重新发送"));
        type(reg, R.id.code_view, server.lastSmsCode(PHONE));
        // Five and then thirteen characters sit just outside the 6 to 12 length the form accepts.
        type(reg, R.id.password_view, "12345");
        click(reg, R.id.sure_view);
        assertEquals("请设置长度为6-12的密码", toast());
        type(reg, R.id.password_view, "1234567890123");
        click(reg, R.id.sure_view);
        assertEquals("请设置长度为6-12的密码", toast());

        type(reg, R.id.password_view, PASSWORD);
        CheckBox agree = reg.findViewById(R.id.agree_view);
        // With the agreement box unchecked the form is refused even though every field is valid.
        agree.setChecked(false);
        click(reg, R.id.sure_view);
        assertEquals("请阅读并同意《用户注册协议》", toast());
        agree.setChecked(true);
        type(reg, R.id.the_label_view, "公司");
        click(reg, R.id.sure_view);
        assertEquals("注册成功，请登录", toast());
        assertTrue(reg.isFinishing());
        Activity login = follow(reg);
        assertTrue(login instanceof LoginActivity);
        // The login screen opened after registering arrives with the registered phone already
        // filled in.
        assertEquals(PHONE, text(login, R.id.phone_view));
        type(login, R.id.password_view, PASSWORD);
        click(login, R.id.sure_view);
        started(login, MainActivity.class);
    }

    @Test
    public void registeredPhoneIsRefused() {
        server.registerAccount(PHONE, PASSWORD);
        Activity reg = fromLanding(R.id.register_view);
        type(reg, R.id.phone_view, PHONE);
        click(reg, R.id.get_code_view);
        assertEquals("该手机号已注册", toast());
        // When the server refuses the code request, the button stays enabled and no countdown
        // starts.
        assertTrue(reg.findViewById(R.id.get_code_view).isEnabled());
        // A code made up here still reaches the server, which refuses the already registered phone
        // again.
        type(reg, R.id.code_view, "1234");
        type(reg, R.id.password_view, PASSWORD);
        click(reg, R.id.sure_view);
        assertEquals("该手机号已注册", toast());
        assertFalse(reg.isFinishing());
    }

    @Test
    public void loginStoresTokenBindsPushAndOpensHome() {
        server.registerAccount(PHONE, PASSWORD);
        Activity login = fromLanding(R.id.login_view);
        // Ten digits, one short of the eleven in PHONE, fails the phone check before the password
        // is looked at.
        login(login, "1380000000", PASSWORD);
        assertEquals("请输入有效手机号", toast());
        // A password of one space gets its own refusal.
        login(login, PHONE, " ");
        assertEquals("请输入密码", toast());
        login(login, PHONE, "wrong1");
        assertEquals("密码错误", toast());
        login(login, OTHER, PASSWORD);
        assertEquals("该手机号未注册", toast());
        // None of the failed logins stored a token.
        assertEquals("", sp("token"));

        login(login, PHONE, PASSWORD);
        assertLoggedIn(login);
    }

    @Test
    public void findPasswordReplacesThePassword() {
        server.registerAccount(PHONE, PASSWORD);
        Activity login = fromLanding(R.id.login_view);
        click(login, R.id.findpassword_view);
        Activity find = follow(login);
        assertTrue(find instanceof FindPasswordActivity);
        type(find, R.id.phone_view, OTHER);
        click(find, R.id.get_code_view);
        assertEquals("该手机号未注册", toast());

        type(find, R.id.phone_view, PHONE);
        click(find, R.id.get_code_view);
        // A wrong code is refused and the screen stays open; with the real code it finishes and
        // opens the login screen.
        type(find, R.id.code_view, "0000");
        type(find, R.id.password_view, "newpw456");
        click(find, R.id.sure_view);
        assertEquals("验证码错误", toast());
        type(find, R.id.code_view, server.lastSmsCode(PHONE));
        click(find, R.id.sure_view);
        assertTrue(find.isFinishing());

        Activity again = follow(find);
        assertTrue(again instanceof LoginActivity);
        // After the change the old password is refused and only the new one logs in.
        login(again, PHONE, PASSWORD);
        assertEquals("密码错误", toast());
        login(again, PHONE, "newpw456");
        started(again, MainActivity.class);
    }

    @Test
    public void weixinLoginBindsThroughRegisterThenLogsIn() {
        Activity login = fromLanding(R.id.login_view);
        click(login, R.id.weixin_view);
        assertEquals("请安装微信客户端", toast());

        installWeixin();
        // An openid not yet tied to a phone sends the user to RegisterActivity with the openid as
        // an extra, which changes the submit button's label.
        weixinAuth(login, OPENID);
        assertEquals("该微信尚未绑定手机号，请先绑定", toast());
        Intent bind = started(login, RegisterActivity.class);
        assertEquals(OPENID, bind.getStringExtra("openid"));
        Activity reg = start(RegisterActivity.class, bind);
        assertEquals("绑定", text(reg, R.id.sure_view));
        register(reg, PHONE, PASSWORD);
        assertEquals("注册成功，请登录", toast());

        Activity again = follow(reg);
        // The same openid, now bound by the register step, logs straight in.
        weixinAuth(again, OPENID);
        assertLoggedIn(again);
    }

    @Test
    public void legacyLoginScreenLogsInAndShowsAuthorisation() {
        Activity legacy = start(WeiXinLoginActivity.class);
        click(legacy, R.id.weixin_view);
        // This screen reports through plain toasts, so their text is read from ShadowToast and not
        // from the view that toast() reads.
        assertEquals("失败：错误码：2008 错误信息：没有安装应用", ShadowToast.getTextOfLatestToast());
        installWeixin();
        weixinAuth(legacy, OPENID);
        assertEquals("成功了,type=weixin---id=" + OPENID + "--name=小明", ShadowToast.getTextOfLatestToast());
        click(legacy, R.id.sure_view);
        assertEquals("请输入有效手机号", toast());
        server.registerAccount(PHONE, PASSWORD);
        login(legacy, PHONE, PASSWORD);
        started(legacy, MainActivity.class);
        assertTrue(legacy.isFinishing());
        assertFalse(sp("token").isEmpty());
    }

    @Test
    public void logoutFromSettingsClearsLoginAndNextStartShowsLanding() {
        loggedIn();
        MyActivity me = start(MyActivity.class);
        assertEquals(PHONE, sp("phone"));
        ((ListView) me.findViewById(R.id.listview)).performItemClick(null, 6, 6);
        Activity setting = follow(me);
        assertTrue(setting instanceof SettingActivity);
        click(setting, R.id.logout_view);
        // Logging out asks for confirmation in a dialog; its sure_view confirms.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_view));
        // An empty argument skips the toast check, since logout shows no expiry message.
        assertLanding("");

        Activity welcome = start(WelcomeActivity.class);
        started(welcome, MainLoginRegisterActivity.class);
    }

    @Test
    public void expiredLoginInScreenOrFragmentGoesToLanding() {
        loggedIn();
        // Logging the phone in again on the server makes the token stored by loggedIn get the
        // expired-login reply.
        server.login(PHONE);
        start(MyActivity.class);
        assertLanding("登录已失效，请重新登录");

        // An unknown token has to reach the same landing path through MyOrderActivity.
        SPHelper.setString(app(), "token", "stale");
        start(MyOrderActivity.class);
        assertLanding("登录已失效，请重新登录");
    }

    /** Token and profile cleared, the landing page opened as a new task (toast shown when given). */
    private void assertLanding(String toast) {
        // Each key is named exactly as the app stores it; the key name is the assertion message.
        for (String key : new String[]{"token", "id", "nick_name", "phone", "head_iamge", "balance"}) {
            assertEquals(key, "", sp(key));
        }
        if (!toast.isEmpty()) {
            assertEquals(toast, toast());
        }
        // The landing page is started through the application context, so it is read from the
        // application's queue.
        Intent landing = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainLoginRegisterActivity.class.getName(), landing.getComponent().getClassName());
        // Only the two task flags are masked out, so other flags on the Intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                landing.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
