/*
 * Drives app code that no screen or service reaches yet the way a caller would, under Robolectric.
 * The DingTalk test registers with the share SDK while the DingTalk package is first missing and
 * then installed. It then checks the broadcasts and share intent the SDK sends and feeds answers
 * back through handleIntent. The other tests set plist values from text, run the file, keyboard
 * and window helpers against Robolectric's file system and shadows, and build three activities to
 * see they start. tearDown drains the main looper between tests.
 */
package com.android.kk.user.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.android.kk.user.R;
import com.android.kk.user.activity.TesMapActivity;
import com.android.kk.user.activity.TestActivity;
import com.android.kk.user.plist.Date;
import com.android.kk.user.plist.MyString;
import com.android.kk.user.plist.PListObjectType;
import com.android.kk.user.service.Utils;
import com.android.kk.user.utils.FileTools;
import com.android.kk.user.utils.SoftInputUtils;
import com.android.kk.user.utils.WindowUtils;
import com.baidu.mapapi.map.MapView;
import com.garvalio.baseframe.mail.SendEmailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's parts that nothing uses yet, used as a caller would: the DingTalk share API, the plist
 * values, the file, keyboard and window helpers, and the screens nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {
    /**
     * Package name the share API looks for; installing a package under it turns the installed and
     * supported checks true.
     */
    private static final String DINGTALK = "com.alibaba.android.rimet";
    /**
     * App id given to the factory; the register, unregister and share intents are expected to
     * carry it back.
     */
    private static final String APP_ID = "dingoa7x2k";

    @After
    public void tearDown() {
        // Runs work still posted to the main looper, so nothing queued by one test's activities
        // runs inside the next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dingTalkShareRegistersSendsAndHandsItsAnswersToTheHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = activity.getApplication();
        IDDShareApi api = DDShareApiFactory.createDDShareApi(activity, APP_ID, false);
        // No package with the DingTalk name is installed yet, so both checks report false.
        assertFalse(api.isDDAppInstalled());
        assertFalse(api.isDDSupportAPI());

        PackageInfo dingTalk = new PackageInfo();
        dingTalk.packageName = DINGTALK;
        dingTalk.applicationInfo = new ApplicationInfo();
        dingTalk.applicationInfo.packageName = DINGTALK;
        dingTalk.applicationInfo.metaData = new Bundle();
        dingTalk.applicationInfo.metaData.putInt("android.intent.ding.SHARE_SDK_KEY", 20160601);
        // Once a package carrying this meta-data int is installed, all three support checks below
        // report true.
        shadowOf(app.getPackageManager()).installPackage(dingTalk);
        assertTrue(api.isDDAppInstalled());
        assertTrue(api.isDDSupportAPI());
        assertTrue(api.isDDSupportDingAPI());

        // Registering without an id uses the one the API was made with.
        assertTrue(api.registerApp(null));
        api.unregisterApp();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("dd://registerapp?appid=" + APP_ID,
                sent.get(sent.size() - 2).getStringExtra("android.intent.ding.EXTRA_CALLBACK_MESSAGE_CONTENT"));
        assertEquals("dd://unregisterapp?appid=" + APP_ID,
                sent.get(sent.size() - 1).getStringExtra("android.intent.ding.EXTRA_CALLBACK_MESSAGE_CONTENT"));

        DDTextMessage text = new DDTextMessage();
        text.mText = "帮我取个快递";
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = new DDMediaMessage(text);
        assertTrue(api.sendReq(req));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("dingtalk://qr.dingtalk.com/im/forward.html", share.getDataString());
        assertEquals(APP_ID, share.getStringExtra("android.intent.ding.EXTRA_MESSAGE_APP_ID"));

        // DingTalk's answer and its request come back as Intents.
        final List<Object> handled = new ArrayList<>();
        // Records each callback in arrival order, so the asserts at the end can tell which intent
        // was routed to onReq and which to onResp.
        IDDAPIEventHandler handler = new IDDAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                handled.add(baseReq);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                handled.add(baseResp);
            }
        };
        SendMessageToDD.Resp resp = new SendMessageToDD.Resp();
        resp.mTransaction = "t1";
        Bundle answer = new Bundle();
        // toBundle writes the response into extras; the added package-name extra marks the intent
        // as coming from DingTalk.
        resp.toBundle(answer);
        Intent back = new Intent().putExtras(answer).putExtra("android.intent.ding.EXTRA_MESSAGE_APP_PACKAGE_NAME", DINGTALK);
        assertTrue(api.handleIntent(back, handler));
        Bundle request = new Bundle();
        req.toBundle(request);
        // With command type 3 the same extras route is read as a request, so this intent reaches
        // onReq instead of onResp.
        request.putInt("android.intent.ding.EXTRA_COMMAND_TYPE", 3);
        assertTrue(api.handleIntent(new Intent(back).replaceExtras(request)
                .putExtra("android.intent.ding.EXTRA_MESSAGE_APP_PACKAGE_NAME", DINGTALK), handler));
        // Without the package-name extra handleIntent returns false and calls neither method,
        // which is why only two objects are recorded.
        assertFalse(api.handleIntent(new Intent().putExtras(answer), handler));
        assertEquals(2, handled.size());
        assertEquals("t1", ((SendMessageToDD.Resp) handled.get(0)).mTransaction);
        assertTrue(handled.get(1) instanceof SendMessageToDD.Req);
    }

    @Test
    public void plistValuesKeepTheirValuesAndHandleBadText() throws Exception {
        MyString city = new MyString();
        city.setValue("北京");
        // Each setValue replaces the earlier string; the last one set is the one read back.
        city.setValue("上海");
        assertEquals("上海", city.getValue());
        assertEquals(PListObjectType.STRING, city.getType());

        com.android.kk.user.plist.Integer count = new com.android.kk.user.plist.Integer();
        // Surrounding spaces are trimmed before parsing, giving 42.
        count.setValue(" 42 ");
        assertEquals(PListObjectType.INTEGER, count.getType());
        try {
            // "4x2" throws NumberFormatException and leaves the earlier 42 in place.
            count.setValue("4x2");
            fail("a bad integer is refused");
        } catch (NumberFormatException expected) {
            assertEquals(42, (int) count.getValue());
        }

        Date date = new Date();
        date.setValue("2018-03-01T08:30:00");
        // The expected value is built with SimpleDateFormat in the default time zone, so both
        // sides agree whatever zone the JVM runs in.
        java.util.Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2018-03-01 08:30:00");
        assertEquals(parsed, date.getValue());
        // Text that fails to parse is ignored, keeping 08:30 on 1 March.
        date.setValue("2018-03-01 bad");
        assertEquals(parsed, date.getValue());
        // The "Mon d, yyyy" form is accepted as well and yields midnight of that day.
        date.setValue("Mar 2, 2018");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2018-03-02"), date.getValue());
        assertEquals(PListObjectType.DATE, date.getType());
        // Empty text clears the value to null.
        date.setValue("");
        assertNull(date.getValue());
    }

    @Test
    public void fileKeyboardWindowHelpersAndMapConstants() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // createDirectories makes PHONE_DIR, which the two files are written into before the copy.
        FileTools.createDirectories(app);
        File work = new File(FileTools.PHONE_DIR);
        Files.write(new File(work, "order.txt").toPath(), "订单".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(work, "upload.temp").toPath(), new byte[]{1});
        File copy = new File(app.getCacheDir(), "copy");
        assertTrue(FileTools.copyFolder(FileTools.PHONE_DIR, copy.getPath()));
        assertEquals("订单", new String(Files.readAllBytes(new File(copy, "order.txt").toPath()), StandardCharsets.UTF_8));
        // After clearing, order.txt is gone but upload.temp remains, as the listing below shows.
        FileTools.clearDirectories(app);
        assertEquals(Arrays.asList("upload.temp"), Arrays.asList(work.list()));
        // deleteFolderFiles empties the copy but keeps the folder itself, so list() returns an
        // empty array rather than null.
        assertTrue(FileTools.deleteFolderFiles(copy.getPath()));
        assertEquals(0, copy.list().length);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        SoftInputUtils.showSoftInput(activity);
        // The shadow InputMethodManager records show and hide calls, so visibility can be read
        // back directly.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        SoftInputUtils.hideSoftInput(activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // Width and density read through the window must match the activity's display metrics;
        // density is compared with zero tolerance.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, WindowUtils.getScreenWidth(activity.getWindow()));
        assertEquals(activity.getResources().getDisplayMetrics().density, WindowUtils.getScreenDensity(activity.getWindow()), 0);

        // The map code names BD09 latitude/longitude by this literal (MainActivity, SearchAddressActivity).
        assertEquals("bd09ll", Utils.CoorType_BD09LL);
    }

    @Test
    public void screensNothingOpensOpen() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Idling lets the adapter fill and the rows lay out, so getChildAt(0) has a row to read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = test.findViewById(R.id.list_view);
        assertEquals(20, list.getAdapter().getCount());
        TextView first = list.getChildAt(0).findViewById(R.id.textview);
        assertEquals("----0", first.getText().toString());
        assertEquals(test.getResources().getColor(R.color.color_999), first.getCurrentTextColor());

        TesMapActivity map = Robolectric.buildActivity(TesMapActivity.class).setup().get();
        MapView mapView = map.findViewById(R.id.m_map_view);
        // The logo is removed and the zoom buttons hidden.
        assertEquals(2, mapView.getChildCount());
        assertEquals(View.GONE, mapView.getChildAt(1).getVisibility());

        // The email screen builds through setup without finishing itself.
        assertFalse(Robolectric.buildActivity(SendEmailActivity.class).setup().get().isFinishing());
    }
}
