/*
 * Robolectric tests drive the profile hub and the screens it opens against the test server:
 * profile fields and balance, avatar upload, nickname edit, settings, the invite page with its
 * share intents and QR code, and the coupon tabs. The static helpers hub, row and await are shared
 * with MeSecurityTest, which opens settings the same way. Work that runs off the main thread is
 * waited on with await, which loops over the main looper until a condition holds. What the app
 * shows is compared with what the server holds, read through direct backend calls such as me() and
 * usable(), and with values the app stored through SPHelper. Coupon tabs are read by binding every
 * adapter row into a fresh holder.
 */
package com.android.kk.user.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.kk.user.AppTestBase;
import com.android.kk.user.R;
import com.android.kk.user.activity.AddressActivity;
import com.android.kk.user.activity.CouponsActivity;
import com.android.kk.user.activity.FaceToFaceActivity;
import com.android.kk.user.activity.FeedBackActivity;
import com.android.kk.user.activity.MainActivity;
import com.android.kk.user.activity.MyActivity;
import com.android.kk.user.activity.MyOrderActivity;
import com.android.kk.user.activity.PersonInfoActivity;
import com.android.kk.user.activity.SettingActivity;
import com.android.kk.user.activity.TopUpActivity;
import com.android.kk.user.activity.UpdatePasswordActivity;
import com.android.kk.user.activity.UpdatePayPasswordActivity;
import com.android.kk.user.activity.UpdatePhoneActivity;
import com.android.kk.user.activity.YaoQingActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.fasterxml.jackson.databind.JsonNode;
import com.garvalio.baseframe.utils.SPHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;


/**
 * "Me": the profile hub, avatar and nickname, settings, invite and its QR code, my coupons.
 */
public class MeTest extends AppTestBase {
    /**
     * Path of the invite link, with %s standing for the member id. Both the share text and the QR
     * code must end with it.
     */
    private static final String INVITE = "/share.html?recommend_id=%s&recommend_role=member&recommended_role=member";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String sp(String key) {
        // Reads a string the app stored through SPHelper, such as the token or the avatar address.
        return SPHelper.getString(app(), key);
    }

    /** Runs the main looper until cond holds (the avatar upload, Glide and AsyncTask work on their own threads). */
    static void await(BooleanSupplier cond) {
        // At most 400 rounds with a 25 ms sleep each, so roughly ten seconds before giving up. The
        // condition is checked before each round, so one that already holds costs no wait.
        for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(cond.getAsBoolean());
    }

    /** A backend call made as the app makes it (form POST), for set-up and for what the server holds. */
    private JsonNode me() {
        // Reads the account's profile from the server with the stored token. Its data node holds
        // fields such as id, nickname and avatar_url.
        return call("Member/memberInfo", "token", sp("token")).get("data");
    }

    /** The profile hub, as the home screen opens it. */
    static ActivityController<MyActivity> hub() {
        // setup runs create, start and resume, and settle then lets the hub's profile request
        // finish before callers read its views.
        ActivityController<MyActivity> hub = Robolectric.buildActivity(MyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyActivity.class)).setup();
        settle();
        return hub;
    }

    /** Taps row position (1-6, after the header) of the hub's menu. */
    static void row(Activity hub, int position) {
        ListView list = hub.findViewById(R.id.listview);
        // The row view is built from the adapter because the list may not have laid out its
        // children yet. The position also serves as the id argument.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** The address of the picture Glide put in view (not the default head). */
    private static String shown(ImageView view) throws Exception {
        // Waits until Glide has replaced the default head with its own drawable. It then reads the
        // private model field of the request kept as the view's tag, and String.valueOf turns that
        // model into text to compare with the stored address.
        await(() -> view.getDrawable() instanceof GlideDrawable);
        Field model = view.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        return String.valueOf(model.get(view.getTag()));
    }

    private void dialogClick(int id) {
        // Clicks a view in the most recent dialog, such as the photo source chooser or the
        // clear-cache confirmation.
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    @Test
    public void hubShowsTheProfileRefreshesOnReturnAndOpensItsScreens() {
        // Registers by hand rather than through loggedIn, so the account gets the 学生 label that
        // the hub shows as its sign.
        call("SendCode/regCode", "mobile", PHONE);
        call("Register/register", "mobile", PHONE, "password", PASSWORD,
                "code", server.lastSmsCode(PHONE), "label", "学生");
        SPHelper.setString(app(), "token", server.login(PHONE));
        server.addBalance(PHONE, "12.5");
        MainActivity home = start(MainActivity.class);
        click(home, R.id.person_center_view);
        ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class,
                started(home, MyActivity.class)).setup();
        settle();
        MyActivity hub = controller.get();
        assertEquals("用户0001", text(hub, R.id.nickname_view));
        assertEquals("账号：" + PHONE, text(hub, R.id.phone_view));
        assertEquals("学生", text(hub, R.id.sign_view));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.base_sign_view).getVisibility());
        // The 12.5 added to the balance shows with two decimals, as 12.50.
        assertEquals("12.50", text(hub, R.id.balance_view));
        // back on the hub it asks the server again
        server.addBalance(PHONE, "10");
        // Pausing and resuming the hub makes it ask the server again, so the 10 just added gives
        // 22.50.
        controller.pause().resume();
        settle();
        assertEquals("22.50", text(hub, R.id.balance_view));

        // The order matches menu rows 1 to 6 below the header: row i+1 must start screens[i].
        Class<?>[] screens = {MyOrderActivity.class, YaoQingActivity.class, CouponsActivity.class,
                AddressActivity.class, FeedBackActivity.class, SettingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            row(hub, i + 1);
            // asSubclass turns each Class<?> into the activity class type that started expects,
            // and throws ClassCastException for anything that is not an activity.
            started(hub, screens[i].asSubclass(Activity.class));
        }
        click(hub, R.id.head_view);
        // The head and the nickname both open PersonInfoActivity.
        started(hub, PersonInfoActivity.class);
        click(hub, R.id.nickname_view);
        started(hub, PersonInfoActivity.class);
        click(hub, R.id.top_up_view);
        started(hub, TopUpActivity.class);
        click(hub, R.id.close_view);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void avatarFromCameraOrGalleryIsUploadedAndShownEverywhere() throws Exception {
        loggedIn();
        // Camera and storage permissions are granted up front, so the picker dialog goes straight
        // on to its intents.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MyActivity> controller = hub();
        MyActivity hub = controller.get();
        // The account loggedIn sets up carries no label, so the sign row is hidden.
        assertEquals(View.GONE, hub.findViewById(R.id.base_sign_view).getVisibility());
        click(hub, R.id.head_view);
        Activity info = follow(hub);
        ImageView head = info.findViewById(R.id.head_view);

        // camera: the photo comes back as a bitmap
        click(info, R.id.update_head_view);
        dialogClick(R.id.take_photo_view);
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        // The camera result is faked with a 40 by 40 bitmap in the data extra, the form a capture
        // intent without an output file returns.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        // The upload runs off the main thread, and the stored avatar address stays empty until the
        // server's reply is saved.
        await(() -> !sp("head_iamge").isEmpty());
        // The stored address must equal the server's avatar_url, and the head view must show that
        // same address.
        assertEquals(me().get("avatar_url").asText(), sp("head_iamge"));
        assertEquals(sp("head_iamge"), shown(head));

        // gallery: the picker answers with the picture's Uri
        File picture = new File(app().getFilesDir(), "picked.png");
        // A 24 by 24 PNG is written to the app's files directory, so the gallery result can point
        // at a real file.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String first = sp("head_iamge");
        click(info, R.id.update_head_view);
        dialogClick(R.id.album_view);
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits for the stored address to change from the camera one, which shows that the second
        // upload has finished.
        await(() -> !first.equals(sp("head_iamge")));
        String avatar = me().get("avatar_url").asText();
        assertEquals(avatar, sp("head_iamge"));
        assertEquals(avatar, shown(head));

        // Resuming the hub and then opening settings must both show the new avatar.
        controller.pause().resume();
        settle();
        assertEquals(avatar, shown((ImageView) hub.findViewById(R.id.head_view)));
        row(hub, 6);
        assertEquals(avatar, shown((ImageView) follow(hub).findViewById(R.id.head_view)));
    }

    @Test
    public void nicknameIsCheckedSavedAndShownEverywhere() {
        loggedIn();
        ActivityController<MyActivity> controller = hub();
        MyActivity hub = controller.get();
        click(hub, R.id.nickname_view);
        ActivityController<PersonInfoActivity> info = Robolectric.buildActivity(PersonInfoActivity.class,
                started(hub, PersonInfoActivity.class)).setup();
        settle();
        click(info.get(), R.id.update_nick_name_view);
        Activity edit = follow(info.get());
        // The edit screen opens filled with the current nickname.
        assertEquals("用户0001", text(edit, R.id.nickname_view));
        // clear_view empties the box, so the next sure must toast the empty-name prompt.
        click(edit, R.id.clear_view);
        click(edit, R.id.sure_view);
        assertEquals("请输入昵称", toast());
        // Seventeen characters, one more than the 16 allowed.
        type(edit, R.id.nickname_view, "一二三四五六七八九十一二三四五六七");
        click(edit, R.id.sure_view);
        assertEquals("请输入16位以内的昵称", toast());
        // The surrounding spaces are trimmed before saving, so the server holds 小明同学.
        type(edit, R.id.nickname_view, " 小明同学 ");
        click(edit, R.id.sure_view);
        assertTrue(edit.isFinishing());
        assertEquals("小明同学", me().get("nickname").asText());

        // Each screen picks up the new name when it resumes, without being recreated.
        info.pause().resume();
        assertEquals("小明同学", text(info.get(), R.id.nickname_view));
        controller.pause().resume();
        settle();
        assertEquals("小明同学", text(hub, R.id.nickname_view));
        row(hub, 6);
        assertEquals("小明同学", text(follow(hub), R.id.nickname_view));
    }

    @Test
    public void settingsShowCacheClearItDialAndOpenTheAccountScreens() throws Exception {
        loggedIn();
        try (FileOutputStream out = new FileOutputStream(new File(app().getCacheDir(), "pages.tmp"))) {
            // 3072 zero bytes in the cache directory show as 3.0KB, since 3072 / 1024 = 3.0. After
            // clearing, the label reads 0K and the file is gone.
            out.write(new byte[3072]);
        }
        MyActivity hub = hub().get();
        row(hub, 6);
        Activity settings = follow(hub);
        assertEquals("用户0001", text(settings, R.id.nickname_view));
        assertEquals("3.0KB", text(settings, R.id.cache_view));
        click(settings, R.id.clear_cache_view);
        assertEquals("确定清除本地缓存？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_view)).getText().toString());
        dialogClick(R.id.sure_view);
        assertEquals("0K", text(settings, R.id.cache_view));
        assertFalse(new File(app().getCacheDir(), "pages.tmp").exists());

        click(settings, R.id.customer_servie_center_view);
        // The dial intent only opens the dialler with the app's phone number.
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + settings.getString(R.string.phone), dial.getData().toString());
        click(settings, R.id.update_login_password_view);
        started(settings, UpdatePasswordActivity.class);
        click(settings, R.id.update_pay_password_view);
        started(settings, UpdatePayPasswordActivity.class);
        click(settings, R.id.update_phone_view);
        started(settings, UpdatePhoneActivity.class);
    }

    @Test
    public void inviteShowsTheRewardSharesTheLinkAndOpensRulesAndQrCode() {
        loggedIn();
        String id = me().get("id").asText();
        String friend = "13900000009";
        call("SendCode/regCode", "mobile", friend);
        // A friend registered with this member's id as recommend_id counts as one invite in the
        // reward line.
        call("Register/register", "mobile", friend, "password", PASSWORD,
                "code", server.lastSmsCode(friend), "recommend_id", id);
        android.content.pm.PackageInfo weixin = new android.content.pm.PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // The share intents are expected to target this package, so it is installed in
        // Robolectric's package manager before the invite page opens.
        shadowOf(app().getPackageManager()).installPackage(weixin);
        MyActivity hub = hub().get();
        row(hub, 2);
        Activity invite = follow(hub);
        assertEquals("-共5.00元,邀请1位获得奖励-", text(invite, R.id.get_view));

        int[] buttons = {R.id.weixin_view, R.id.pyq_view};
        for (int scene = 0; scene < 2; scene++) {
            click(invite, buttons[scene]);
            Intent share = shadowOf(invite).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("com.tencent.mm", share.getComponent().getPackageName());
            // The share text must end with the invite path for this member's id.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(String.format(INVITE, id)));
            // The button's index is the expected scene extra: 0 for the first button and 1 for the
            // second.
            assertEquals(scene, share.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        }
        click(invite, R.id.rules_view);
        Activity rules = follow(invite);
        // The rules page's title view belongs to the base framework's layout, hence its R class.
        assertEquals("邀请规则", text(rules, com.garvalio.baseframe.R.id.tv_title));
        click(invite, R.id.face_to_face_view);
        started(invite, FaceToFaceActivity.class);
    }

    @Test
    public void inviteQrCodeHoldsTheLinkAndSavesAsAnImage() throws Exception {
        loggedIn();
        String id = me().get("id").asText();
        MyActivity hub = hub().get();
        row(hub, 2);
        Activity invite = follow(hub);
        click(invite, R.id.face_to_face_view);
        Activity qr = follow(invite);
        ImageView code = qr.findViewById(R.id.qr_code_view);
        // The code bitmap is made off the main thread, so waiting for a BitmapDrawable avoids
        // reading the view before the code is set.
        await(() -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // Copies every ARGB pixel into one array, row by row, so ZXing can binarize the image and
        // decode the QR text. decode throws if no code is found, which fails the test.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertTrue(link, link.endsWith(String.format(INVITE, id)));

        click(qr, R.id.keep_view);
        assertEquals("保存成功", toast());
        // Saving writes share.jpg to the public pictures directory, and a non-empty file shows the
        // image was written.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "share.jpg").length() > 0);
    }

    private static Fragment fragment(CouponsActivity coupons, int page) {
        // FragmentPagerAdapter tags each page as android:switcher, the pager id and the position.
        // A page that was never created gives null.
        return coupons.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
    }

    /** The coupon rows of tab page of my coupons: "price|state" each. */
    private static String page(CouponsActivity coupons, int page) {
        // getView returns null once a fragment's view is destroyed, so only pages the pager
        // currently holds can be read.
        RecyclerView list = fragment(coupons, page).getView().findViewById(R.id.rv_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // each row as the list binds it (only the rows on screen have views)
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.append(rows.length() > 0 ? "," : "").append(((TextView) holder.itemView.findViewById(R.id.price_view)).getText())
                    .append('|').append(((TextView) holder.itemView.findViewById(R.id.right_view)).getText());
        }
        return rows.toString();
    }

    /** The usable coupons the server holds for the account, as page shows them. */
    private String usable() {
        StringBuilder rows = new StringBuilder();
        // type 1 asks for the usable coupons. Each is rendered in the same price and state form
        // that page uses, so the two strings compare directly.
        for (JsonNode c : call("Coupon/getCouponAll", "token", sp("token"), "type", "1").get("data")) {
            rows.append(rows.length() > 0 ? "," : "").append(c.get("money").asText()).append(" 元 |去使用");
        }
        return rows.toString();
    }

    @Test
    public void myCouponsListEachKindPullToRefreshAndGoUse() throws Exception {
        loggedIn();
        // The 8 coupon ends up on the invalid tab. The 3 coupon is spent on the order placed and
        // paid below, which leaves it on the used tab.
        server.addCoupon(PHONE, "8", -1);
        String used = server.addCoupon(PHONE, "3", 10);
        call("Pay/atOncePayHelpSend", "token", sp("token"), "start_address", "甲", "end_address", "乙",
                "start_lat", "35.20", "start_lon", "114.67", "end_lat", "35.22", "end_lon", "114.69",
                "coupon_id", used, "pay_type", "1");
        server.payOrder(server.lastOrderNo(PHONE));
        MyActivity hub = hub().get();
        row(hub, 3);
        CouponsActivity coupons = (CouponsActivity) follow(hub);
        assertEquals("我的优惠券", text(coupons, com.garvalio.baseframe.R.id.tv_title));
        // The tab strip's first child holds one view per tab; index 2 is the invalid tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) coupons.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("已失效", ((TextView) tabs.getChildAt(2)).getText().toString());
        // Page 0 must list the usable coupons exactly as, and in the order, the server returns
        // them.
        assertEquals(usable(), page(coupons, 0));
        server.addCoupon(PHONE, "20", 10);
        // After a pull, the new 20 coupon leads the usable list.
        pull((SwipeRefreshLayout) fragment(coupons, 0).getView().findViewById(R.id.sw_view));
        assertTrue(usable().startsWith("20 元 |去使用,"));
        assertEquals(usable(), page(coupons, 0));
        // a reply that comes after the tab's page is gone is dropped
        startPull((SwipeRefreshLayout) fragment(coupons, 0).getView().findViewById(R.id.sw_view));
        ((ViewPager) coupons.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        settle();
        click(tabs.getChildAt(1));
        assertEquals("3 元 |已使用", page(coupons, 1));
        click(tabs.getChildAt(2));
        assertEquals("8 元 |已失效", page(coupons, 2));

        click(tabs.getChildAt(0));
        RecyclerView list = fragment(coupons, 0).getView().findViewById(R.id.rv_view);
        // Tapping the action on a usable coupon finishes both my coupons and the hub.
        click(list.getChildAt(0).findViewById(R.id.right_view));
        assertTrue(coupons.isFinishing());
        assertTrue(hub.isFinishing());
    }
}
