/*
 * Drives the home screen under Robolectric, starting from the launcher with a fixed device
 * position (HERE) placed in the LocationClient.PROPERTY system property. home() keeps the activity
 * controller in mHome so that pick and leaveAndReturn can pause and resume the home screen as a
 * device would, and so closeHome can tear it down and clear the property after each test. Setup
 * data goes through saveAddress, which posts to the backend, and server.setAppVersion. dialogWith
 * finds the newest showing dialog that contains a given view. pick plays through the address
 * picker the home screen started and then brings the home screen back, so its onResume runs.
 */
package com.android.kk.user.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.kk.user.AppTestBase;
import com.android.kk.user.R;
import com.android.kk.user.activity.BWMOrderActivity;
import com.android.kk.user.activity.BWPDOrderActivity;
import com.android.kk.user.activity.BWSQOrderActivity;
import com.android.kk.user.activity.MainActivity;
import com.android.kk.user.activity.MyActivity;
import com.android.kk.user.activity.SearchAddressActivity;
import com.android.kk.user.activity.SettingActivity;
import com.android.kk.user.activity.WNBOrderActivity;
import com.android.kk.user.activity.WelcomeActivity;
import com.android.kk.user.activity.WnbDriverOrderActivity;
import com.android.kk.user.bean.AddressBwsqBean;
import com.android.kk.user.bean.SearchAddressBean;
import com.android.kk.user.bean.TypeBean;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.garvalio.baseframe.utils.SPHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The home screen from the launcher with a logged-in account: map, riders, city, order types and
 * their dialogs, the frequent addresses, the version check and the back key.
 */
public class HomeTest extends AppTestBase {
    // 长垣县人民医院; five of the six riders are within 5 km
    private static final String HERE = "35.21186,114.68347";

    /**
     * Null until home() runs, which is why closeHome checks it before tearing anything down.
     */
    private ActivityController<MainActivity> mHome;

    @After
    public void closeHome() {
        // Runs pending posted work before destroying the home screen. The property is cleared
        // afterwards so the next test starts without a fixed position.
        idle();
        if (mHome != null) {
            mHome.pause().stop().destroy();
        }
        System.clearProperty(LocationClient.PROPERTY);
    }

    /** Starts the launcher and opens the home screen it goes to; waits for the map and the update check. */
    private MainActivity home() {
        // Set before the launcher starts, so the map opens centred on HERE.
        System.setProperty(LocationClient.PROPERTY, HERE);
        // Builds the home screen from the intent the launcher started, so any extras the launcher
        // put in that intent reach MainActivity.
        Intent next = started(start(WelcomeActivity.class), MainActivity.class);
        mHome = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        return mHome.get();
    }

    /** The home screen goes to the background and comes back (its onResume refetches). */
    private void leaveAndReturn() {
        // Pausing and stopping, then restarting and resuming, makes onResume run again, as when
        // the user comes back from another screen.
        mHome.pause().stop();
        mHome.restart().start().resume();
        settle();
    }

    private static void tapItem(AdapterView<?> list, int position) {
        // Lets one second of delayed main-thread work run first, so the grid's rows and state are
        // current before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Converts the adapter position to a child index by subtracting the first visible
        // position. getChildAt returns null if that row is off screen.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        settle();
    }

    private static List<String> names(GridView grid) {
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Assumes every adapter item is a TypeBean. Any other item type throws a
            // ClassCastException.
            names.add(((TypeBean) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** The latest shown dialog that holds the view id. */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest and returns the first one that is showing
        // and holds the id. It returns null if none matches, which the tests that expect no dialog
        // rely on.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
        // Runs the work posted by text listeners, so the dialog sees the new text before the next
        // tap.
        idle();
    }

    /** Taps a row of the frequent-address dialog (home_view, company_view) after the tap that opened it. */
    private void often(View opener, int row) {
        click(opener);
        // The frequent-address dialog is recognised by its home row. The row tap then fills
        // whichever field opened the dialog.
        click(dialogWith(R.id.home_view).findViewById(row));
    }

    /** Fills the address picker the home screen opened and confirms; the home screen waits in the background. */
    private Activity pick(String title, int jumpType, String address, String phone) {
        Intent intent = started(mHome.get(), SearchAddressActivity.class);
        // The title and jumpType tell the picker which kind of address is being chosen. For
        // example, purchase uses 0, send uses 2 and helper uses 7.
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(jumpType, ((SearchAddressBean) intent.getSerializableExtra("SearchAddressBean")).getJumpType());
        // The home screen is paused before the picker starts and resumed only after the picker has
        // finished, so the result reaches it in the same order as on a device.
        mHome.pause().stop();
        Activity picker = start(SearchAddressActivity.class, intent);
        type(picker, R.id.search_view, address);
        type(picker, R.id.phone_edit_view, phone);
        click(picker, R.id.sure_view);
        assertTrue(picker.isFinishing());
        mHome.restart().start().resume();
        settle();
        return picker;
    }

    private static void assertNotStarted(Activity from, Class<? extends Activity> screen) {
        // Drains the activity's whole start queue and fails if any start is of the given screen.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName()));
        }
    }

    private static SearchAddressBean sent(Intent intent) {
        return (SearchAddressBean) intent.getSerializableExtra("SearchAddressBean");
    }

    /** Saves an address of the account on the backend as the address book does (tag 1 home, 2 company, 0 saved). */
    private void saveAddress(String token, int tag, String address, String detail) {
        // The address is stored as address$detail. The contact depends on the tag: tag 1 gives 王1
        // and 13900000001, tag 2 gives 13900000002, and tag 0 gives 13900000000. The later phone
        // checks expect these values. The backend must answer with code 1.
        assertEquals(1, call("Address/create", "token", token, "tag", String.valueOf(tag),
                "address", address + "$" + detail, "complete_address", "3号楼", "address_no", "",
                "username", "王" + tag, "mobile", "1390000000" + tag, "lat", "35.2069", "lon", "114.6778")
                .get("code").asInt());
    }

    @Test
    public void mapCentresOnPositionShowsRidersAndAsksAgainWhenMoved() {
        loggedIn();
        MainActivity main = home();
        BaiduMap map = ((TextureMapView) main.findViewById(R.id.m_map_view)).getMap();
        // The map centre is HERE at zoom 17. Five riders are within range, so there are five
        // markers.
        assertEquals(35.21186, map.getMapStatus().target.latitude, 1e-6);
        assertEquals(114.68347, map.getMapStatus().target.longitude, 1e-6);
        assertEquals(17f, map.getMapStatus().zoom, 0.01);
        assertEquals("附近有5位骑手", text(main, R.id.rider_num_view));
        assertEquals(5, map.getOverlays().size());

        // moved near the sixth rider, far from the others: only that one is marked
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(35.30, 113.93)).build()));
        settle();
        assertEquals("附近有1位骑手", text(main, R.id.rider_num_view));
        assertEquals(1, map.getOverlays().size());
        assertEquals(35.303, ((Marker) map.getOverlays().get(0)).getPosition().latitude, 1e-6);
    }

    @Test
    public void cityLabelShowsCityOfMapCentre() {
        loggedIn();
        MainActivity main = home();
        assertEquals("长垣县", text(main, R.id.location_city_view));
        // The label shows the county name, while the shared preference stores a shorter city name.
        assertEquals("长垣", SPHelper.getString(main, "city"));
    }

    @Test
    public void orderTypesShowCategoriesOrAddressRows() {
        loggedIn();
        MainActivity main = home();
        GridView types = main.findViewById(R.id.first_gridview);
        GridView categories = main.findViewById(R.id.bottom_gridview);
        // By default the categories are the purchase ones, with the first one checked.
        assertEquals("[随意购, 美食, 烟酒, 药房, 生鲜, 日用品]", names(categories).toString());
        assertTrue(((TypeBean) categories.getAdapter().getItem(0)).isChecked());

        tapItem(types, 1);
        // The send type shows the edit row and hides the category grid.
        assertEquals(View.VISIBLE, main.findViewById(R.id.base_edit_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.base_type_view).getVisibility());
        tapItem(types, 3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.base_type_view).getVisibility());
        // The queue type brings its own categories and input hint.
        assertEquals("[万能排队, 办事排队, 医院排队, 银行排队]", names(categories).toString());
        assertEquals("请输入您的排队需求", ((TextView) main.findViewById(R.id.open_edit_view)).getHint().toString());
        tapItem(types, 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.base_edit_view).getVisibility());
        tapItem(types, 4);
        assertEquals("[万能帮手, 小时工, 代驾]", names(categories).toString());
        assertTrue(((TypeBean) categories.getAdapter().getItem(0)).isChecked());
        tapItem(types, 0);
        // Going back to type 0 restores the purchase categories.
        assertEquals("[随意购, 美食, 烟酒, 药房, 生鲜, 日用品]", names(categories).toString());
    }

    @Test
    public void buyDialogChecksAndSendsTheCheckedCategory() {
        loggedIn();
        MainActivity main = home();
        // Tapping a category opens the buy dialog with that same category checked inside it.
        tapItem((GridView) main.findViewById(R.id.bottom_gridview), 2);
        Dialog dialog = dialogWith(R.id.bwm_edit_view);
        GridView grid = dialog.findViewById(R.id.gridview);
        assertTrue(((TypeBean) grid.getAdapter().getItem(2)).isChecked());
        click(dialog.findViewById(R.id.sure_view));
        // Confirming with empty goods only shows a toast.
        assertEquals("请填写商品名称和数量", toast());

        // a quick-pick word is added to the goods text
        View word = ((ViewGroup) dialog.findViewById(R.id.topic_view)).getChildAt(1).findViewById(R.id.text_view);
        assertEquals("+美食", ((TextView) word).getText().toString());
        // The word chip is marked pressed before the click; the tap puts the word into the goods
        // text without its plus sign.
        word.setPressed(true);
        click(word);
        assertEquals("美食", text(dialog, R.id.bwm_edit_view));
        click(dialog.findViewById(R.id.sure_view));
        assertEquals("请选择购买地址", toast());

        // another category checked in the dialog, then the address from the picker
        tapItem(grid, 3);
        click(dialog.findViewById(R.id.bwm_address_view));
        pick("购买", 0, "丹尼斯百货(长垣店)", "");
        assertEquals("丹尼斯百货(长垣店)", text(dialog, R.id.bwm_address_view));
        assertTrue(((TypeBean) grid.getAdapter().getItem(3)).isChecked());
        click(dialog.findViewById(R.id.sure_view));
        // The order screen receives the category, goods and address in a SearchAddressBean, and
        // the dialog closes.
        SearchAddressBean order = sent(started(main, BWMOrderActivity.class));
        assertEquals("药房", order.getCateName());
        assertEquals("美食", order.getContent());
        assertEquals("丹尼斯百货(长垣店)", order.getAddress());
        assertFalse(order.isJJGM());
        assertFalse(dialog.isShowing());

        // 就近购买 needs no address
        click(main, R.id.open_edit_view);
        dialog = dialogWith(R.id.bwm_edit_view);
        type(dialog, R.id.bwm_edit_view, "矿泉水两瓶");
        // choose_view2 switches to nearby buying, so confirming needs no address. The category
        // checked earlier, 药房, is still the one sent.
        click(dialog.findViewById(R.id.choose_view2));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.jjgm_view).getVisibility());
        click(dialog.findViewById(R.id.sure_view));
        order = sent(started(main, BWMOrderActivity.class));
        assertTrue(order.isJJGM());
        assertEquals("药房", order.getCateName());
        assertEquals("矿泉水两瓶", order.getContent());
    }

    @Test
    public void queueDialogChecksAndOpensQueueOrder() {
        // Saves a home (tag 1) so the frequent-address home row has data, with the phone
        // 13900000001.
        saveAddress(loggedIn(), 1, "长垣县人民医院", "山海大道与卫华大道交叉口东南");
        MainActivity main = home();
        tapItem((GridView) main.findViewById(R.id.first_gridview), 3);
        tapItem((GridView) main.findViewById(R.id.bottom_gridview), 1);
        Dialog dialog = dialogWith(R.id.bwpd_edittext);
        click(dialog.findViewById(R.id.sure_view));
        // The queue dialog checks the need text first, then the address.
        assertEquals("请填写排队需求", toast());
        type(dialog, R.id.bwpd_edittext, "挂号");
        click(dialog.findViewById(R.id.sure_view));
        assertEquals("请选择排队地址", toast());
        // Grid position 2 makes the category 医院排队.
        tapItem((GridView) dialog.findViewById(R.id.gridview), 2);
        often(dialog.findViewById(R.id.bwpd_often_address_view), R.id.home_view);
        assertEquals("长垣县人民医院", text(dialog, R.id.bwpd_address_view));
        assertEquals("13900000001", text(dialog, R.id.bwpd_phone_view));
        click(dialog.findViewById(R.id.sure_view));
        // Address and phone come from the home row, and all four values reach the queue order.
        SearchAddressBean order = sent(started(main, BWPDOrderActivity.class));
        assertEquals("医院排队", order.getCateName());
        assertEquals("挂号", order.getContent());
        assertEquals("长垣县人民医院", order.getAddress());
        assertEquals("13900000001", order.getPhone());
    }

    @Test
    public void helperDialogOpensDriverOrderWithStartAndEndOrHelperOrder() {
        String token = loggedIn();
        saveAddress(token, 1, "长垣县人民医院", "山海大道与卫华大道交叉口东南");
        saveAddress(token, 2, "卫华集团", "卫华大道北段1号");
        MainActivity main = home();
        tapItem((GridView) main.findViewById(R.id.first_gridview), 4);
        tapItem((GridView) main.findViewById(R.id.bottom_gridview), 2);
        Dialog dialog = dialogWith(R.id.wnb_edit_view);
        // Category 2, 代驾, shows the end row and needs both a start and an end.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.hide_end_view).getVisibility());
        click(dialog.findViewById(R.id.sure_view));
        assertEquals("请填写您的需求", toast());
        type(dialog, R.id.wnb_edit_view, "晚上九点代驾回家");
        click(dialog.findViewById(R.id.sure_view));
        assertEquals("请选择开始地址", toast());
        often(dialog.findViewById(R.id.wnb_start_often_address_view), R.id.home_view);
        click(dialog.findViewById(R.id.sure_view));
        assertEquals("请选择结束地址", toast());
        often(dialog.findViewById(R.id.wnb_end_often_address_view), R.id.company_view);
        click(dialog.findViewById(R.id.sure_view));
        // With both addresses set, the driver order receives them as a start and end pair.
        SearchAddressBean order = sent(started(main, WnbDriverOrderActivity.class));
        assertEquals("代驾", order.getCateName());
        assertEquals("长垣县人民医院", order.getAddressBwsqBean().getBwsqStartAddress());
        assertEquals("卫华集团", order.getAddressBwsqBean().getBwsqEndAddress());

        // another category: one address, from the picker, opens the helper order
        tapItem((GridView) main.findViewById(R.id.bottom_gridview), 1);
        dialog = dialogWith(R.id.wnb_edit_view);
        // Category 1, 小时工, hides the end row, so only one address is needed, and it opens the
        // helper order instead.
        assertEquals(View.GONE, dialog.findViewById(R.id.hide_end_view).getVisibility());
        type(dialog, R.id.wnb_edit_view, "打扫两小时");
        click(dialog.findViewById(R.id.sure_view));
        assertEquals("请选择帮忙地址", toast());
        click(dialog.findViewById(R.id.wnb_base_start_address_view));
        pick("帮忙", 7, "锦绣嘉园", "13900000009");
        click(dialog.findViewById(R.id.sure_view));
        order = sent(started(main, WNBOrderActivity.class));
        assertEquals("小时工", order.getCateName());
        assertEquals("锦绣嘉园", order.getAddress());
        assertEquals("13900000009", order.getPhone());
    }

    @Test
    public void sendAndFetchTakeStartAndEndThenOpenOrder() {
        String token = loggedIn();
        // Tags 1, 2 and 0 give a home, a company and a saved address, which fill the frequent
        // dialog's rows and its saved list.
        saveAddress(token, 1, "长垣县人民医院", "山海大道与卫华大道交叉口东南");
        saveAddress(token, 2, "卫华集团", "卫华大道北段1号");
        saveAddress(token, 0, "锦绣嘉园", "博爱路北段");
        MainActivity main = home();

        // 送: start from the picker, end from the company row
        tapItem((GridView) main.findViewById(R.id.first_gridview), 1);
        click(main, R.id.bwsq_base_start_view);
        Activity picker = pick("送货", 2, "长垣县汽车站", "13900000008");
        // With only the start set, the picker did not open the send order.
        assertNotStarted(picker, BWSQOrderActivity.class);
        assertEquals("长垣县汽车站", text(main, R.id.bwsq_start_address_view));
        assertEquals("13900000008", text(main, R.id.bwsq_start_phone_view));
        // Setting the end from the company row completes the pair, and the send order opens with
        // chooseType 1.
        often(main.findViewById(R.id.bwsq_end_often_address_view), R.id.company_view);
        assertEquals("卫华集团", text(main, R.id.bwsq_end_address_view));
        Intent intent = started(main, BWSQOrderActivity.class);
        assertEquals(1, intent.getIntExtra("chooseType", 0));
        AddressBwsqBean both = sent(intent).getAddressBwsqBean();
        assertEquals("长垣县汽车站", both.getBwsqStartAddress());
        assertEquals("卫华集团", both.getBwsqEndAddress());
        assertEquals("13900000002", both.getBwsqEndPhone());
        // Goes to the background and comes back, so onResume refetches before the fetch type is
        // tried.
        leaveAndReturn();

        // 取: start from the home row, end from the saved list
        tapItem((GridView) main.findViewById(R.id.first_gridview), 2);
        // The fetch type (grid position 2) takes its start from the home row. No order opens until
        // the end is set as well.
        often(main.findViewById(R.id.bwsq_start_often_address_view), R.id.home_view);
        assertNotStarted(main, BWSQOrderActivity.class);
        click(main, R.id.bwsq_end_often_address_view);
        RecyclerView saved = dialogWith(R.id.home_view).findViewById(R.id.address_recyclerview);
        // The saved list holds all three addresses: the home, the company and the saved one.
        assertEquals(3, saved.getAdapter().getItemCount());
        // Measured up to a phone height and laid out, so that findViewHolderForAdapterPosition can
        // return the row at position 2.
        saved.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        saved.layout(0, 0, 1080, saved.getMeasuredHeight());
        click(saved.findViewHolderForAdapterPosition(2).itemView);
        intent = started(main, BWSQOrderActivity.class);
        // A fetch order sends chooseType 2. The end is the tag-0 address with the phone
        // 13900000000.
        assertEquals(2, intent.getIntExtra("chooseType", 0));
        both = sent(intent).getAddressBwsqBean();
        assertEquals("长垣县人民医院", both.getBwsqStartAddress());
        assertEquals("锦绣嘉园", both.getBwsqEndAddress());
        assertEquals("13900000000", both.getBwsqEndPhone());
    }

    @Test
    public void newerVersionShowsUpdateDialogAndDownloadProgress() {
        loggedIn();
        // A newer server version makes the home screen offer an update on start. The cancel button
        // is hidden.
        server.setAppVersion("2.0");
        home();
        Dialog dialog = dialogWith(R.id.title_view);
        assertNotNull("no update dialog", dialog);
        assertEquals("是否要升级到最新版本2.0？", text(dialog, R.id.title_view));
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_view).getVisibility());
        click(dialog.findViewById(R.id.sure_view));
        settle();
        ProgressDialog progress = null;
        // The download progress dialog is found by its message, because the update dialog is also
        // among the shown dialogs.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ProgressDialog && "下载进度".equals(String.valueOf(shadowOf((ProgressDialog) shown).getMessage()))) {
                progress = (ProgressDialog) shown;
            }
        }
        assertNotNull("no download progress", progress);
        // The progress reaches 100 and the dialog closes. The file is saved as kk-user.apk in
        // external storage at 262144 bytes, and an install is started with the package-archive
        // type.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        File apk = new File(Environment.getExternalStorageDirectory(), "kk-user.apk");
        assertEquals(262144, apk.length());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void sameVersionIsQuietAtHomeAndNamedInSettingsRefusalShowsMessage() {
        loggedIn();
        MainActivity main = home();
        // With the same version, the home screen shows neither the dialog nor a toast.
        assertNull(dialogWith(R.id.title_view));
        assertNull(toast());

        click(main, R.id.person_center_view);
        mHome.pause().stop();
        Activity my = follow(main);
        assertTrue(my instanceof MyActivity);
        // Item 6 of the profile menu opens the settings screen.
        tapItem((AdapterView<?>) my.findViewById(R.id.listview), 6);
        Activity setting = follow(my);
        assertTrue(setting instanceof SettingActivity);
        click(setting, R.id.update_verson_view);
        settle();
        // A manual check names the current version in a toast instead of showing the dialog.
        assertEquals("当前版本已经是最新版本", toast());
        assertNull(dialogWith(R.id.title_view));

        // An empty server version gives the no-version toast in settings.
        server.setAppVersion("");
        click(setting, R.id.update_verson_view);
        settle();
        assertEquals("暂无版本信息", toast());
        // Clears the recorded toasts so the next check only sees what the home screen shows when
        // it comes back.
        ShadowToast.reset();
        mHome.restart().start().resume();
        settle();
        // The home screen's check on resume also reports the missing version by toast and shows no
        // dialog.
        assertEquals("暂无版本信息", toast());
        assertNull(dialogWith(R.id.title_view));
    }

    @Test
    public void backOnceAsksForASecondPress() {
        loggedIn();
        MainActivity main = home();
        // The first back press is consumed: it shows a toast asking for a second press, and the
        // screen keeps running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
