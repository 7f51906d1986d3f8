/*
 * Drives the app's address screens under Robolectric, using the base class helpers for starting
 * screens, following started screens, clicking, typing and letting queued work run. Each test logs
 * in first, and tests that need saved rows call server.placeOrder before opening a screen.
 * openBook, formWithPlace, fill and saveHome are chained to store a home address, which later
 * tests rely on as a precondition. row lays a RecyclerView out so its children exist. opened
 * counts the starts an activity recorded by draining them, so a second call on the same activity
 * only sees starts made after the first.
 */
package com.android.kk.user.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.kk.user.AppTestBase;
import com.android.kk.user.R;
import com.android.kk.user.activity.AddressActivity;
import com.android.kk.user.activity.AddressListActivity;
import com.android.kk.user.activity.BWSQOrderActivity;
import com.android.kk.user.activity.MainActivity;
import com.android.kk.user.activity.MyActivity;
import com.android.kk.user.activity.SearchActivity;
import com.android.kk.user.activity.SearchAddressActivity;
import com.android.kk.user.activity.SetAddressActivity;
import com.android.kk.user.activity.SetHomeCompanyAddressActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Issue 6: picking an address on the map, searching places, the address book with home, company,
 * the default and the saved list, and the frequent-address dialog, against the backend stand-in.
 */
public class AddressTest extends AppTestBase {

    /** The row at index of a list, laid out as on a phone screen. */
    private static View row(Activity activity, int listId, int index) {
        // Under Robolectric a RecyclerView only creates child rows once it is measured and laid
        // out, so without the next three steps getChildAt would return null. The 1080 by 3000 size
        // fits at least ten rows: that is enough to show the last row of a ten-row page, which the
        // paging check in searchPlacesFromThePicker depends on.
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        // Runs the work the layout posted, such as binding and scroll listeners, before the row is
        // read.
        idle();
        return list.getChildAt(index);
    }

    /** How many times from started screen; other starts (permission requests) are skipped. */
    private static int opened(Activity from, Class<? extends Activity> screen) {
        int n = 0;
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue.
        // Every call therefore counts only starts made since the previous drain of that activity.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Intents with no component are skipped, and so are starts of other screens, such as
            // permission requests.
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the row child's text as a String. It throws a NullPointerException if the row has no
     * view with that id.
     */
    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int count(Activity activity, int listId) {
        // Counts adapter items, not laid-out children, so rows that are not yet on screen are
        // included.
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** 我的地址 from the profile menu. */
    private Activity openBook() {
        MyActivity my = start(MyActivity.class);
        ((ListView) my.findViewById(R.id.listview)).performItemClick(null, 4, 4);
        // Item 4 of the profile menu leads to the address book, and the assert below fails if that
        // position ever leads elsewhere.
        settle();
        Activity book = follow(my);
        assertTrue(book instanceof AddressActivity);
        return book;
    }

    /** Opens the home or company form from the book and picks the first place the keyword finds. */
    private Activity formWithPlace(Activity book, int rowId, String keyword) {
        click(book, rowId);
        Activity form = follow(book);
        // view1 is the place field; tapping it opens the keyword search, and picking the first
        // result finishes that search and fills the form.
        click(form, R.id.view1);
        Activity search = follow(form);
        type(search, R.id.edittext, keyword);
        click(search, R.id.search_view);
        click(row(search, R.id.rv_view, 0));
        // The form is returned still open, so the caller fills it and saves it.
        assertTrue(search.isFinishing());
        return form;
    }

    private void fill(Activity form, String floor, String name, String phone) {
        // Fills the fields in the order the save checks them: floor and door first, then the name,
        // then the phone.
        type(form, R.id.view3, floor);
        type(form, R.id.view4, name);
        type(form, R.id.view5, phone);
    }

    /** Saves the home address 长垣县人民医院 through the book. */
    private void saveHome() {
        // Several tests call this to have a saved home before they start. It leaves the home
        // address in the book, with the name 王五 and the phone 13900001234.
        Activity form = formWithPlace(openBook(), R.id.home_view, "人民医院");
        fill(form, "3号楼 2单元", "王五", "13900001234");
        click(form, R.id.tv_right);
        assertTrue(form.isFinishing());
    }

    /** Home screen with 帮我送 chosen. */
    private MainActivity homeScreenSend() {
        MainActivity main = start(MainActivity.class);
        GridView types = main.findViewById(R.id.first_gridview);
        // Grid position 1 chooses the send type, which shows the start and end rows used by the
        // bwsq_* views.
        types.performItemClick(null, 1, 1);
        settle();
        return main;
    }

    @Test
    public void pickOnMapForSendStartAndEnd() {
        loggedIn();
        // Seeds the saved addresses that fill the picker's right-hand list further down.
        server.placeOrder(PHONE, 2);
        MainActivity main = homeScreenSend();

        click(main, R.id.bwsq_base_start_view);
        Activity picker = follow(main);
        assertEquals("送货地址", text(picker, R.id.type_title));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.base_name_phone_view).getVisibility());
        // nearby places of the device position on the left, nearest first
        assertEquals("长垣县人民政府", rowText(row(picker, R.id.left_recyclerview, 0), R.id.address_view));
        click(picker, R.id.sure_view);
        // Confirming before any place is picked only shows a toast and keeps the picker open.
        assertEquals("请选择地址", toast());
        click(row(picker, R.id.left_recyclerview, 1));
        String place = text(picker, R.id.search_view);
        assertFalse(place.isEmpty());
        click(picker, R.id.sure_view);
        // With a place picked but no phone entered, the picker still refuses.
        assertEquals("请输入有效手机号", toast());
        type(picker, R.id.name_edit_view, "赵六");
        type(picker, R.id.phone_edit_view, "13900005678");
        click(picker, R.id.sure_view);
        assertTrue(picker.isFinishing());
        // With only the start set, no order screen is opened yet.
        assertEquals(0, opened(picker, BWSQOrderActivity.class));
        assertEquals(place, text(main, R.id.bwsq_start_address_view));
        assertEquals("13900005678", text(main, R.id.bwsq_start_phone_view));

        // the end from the saved addresses on the right: name and phone come with it
        click(main, R.id.bwsq_base_end_view);
        picker = follow(main);
        click(picker, R.id.base_right_view);
        View saved = row(picker, R.id.right_recyclerview, 0);
        assertEquals("长垣县第一中学", rowText(saved, R.id.address_view));
        click(saved);
        assertEquals("13800002222", text(picker, R.id.phone_edit_view));
        assertEquals("3号门", text(picker, R.id.no_edit_view));
        click(picker, R.id.sure_view);
        assertEquals("长垣县第一中学", text(main, R.id.bwsq_end_address_view));
        // both ends set: the order screen opens once
        assertEquals(1, opened(picker, BWSQOrderActivity.class));
        assertEquals(0, opened(main, BWSQOrderActivity.class));
    }

    @Test
    public void pickForPurchaseAsksNoNameOrPhone() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.open_edit_view);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.bwm_address_view));
        Activity picker = follow(main);
        // The purchase picker hides the name and phone block, so a place alone is enough to
        // confirm.
        assertEquals(View.GONE, picker.findViewById(R.id.base_name_phone_view).getVisibility());
        click(row(picker, R.id.left_recyclerview, 0));
        click(picker, R.id.sure_view);
        assertTrue(picker.isFinishing());
        assertEquals("长垣县人民政府", ((TextView) dialog.findViewById(R.id.bwm_address_view)).getText().toString());

        // opened without a saved choice it still confirms, and once closed it leaves the bus
        ActivityController<SearchAddressActivity> bare = Robolectric.buildActivity(SearchAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchAddressActivity.class).putExtra("title", "购买")).setup();
        settle();
        click(row(bare.get(), R.id.left_recyclerview, 0));
        click(bare.get(), R.id.sure_view);
        assertTrue(bare.get().isFinishing());
        bare.pause().stop().destroy();
        // Checked after destroy, when the picker should have unregistered from the default
        // EventBus.
        assertFalse(EventBus.getDefault().isRegistered(bare.get()));
    }

    @Test
    public void searchPlacesFromThePicker() {
        loggedIn();
        MainActivity main = homeScreenSend();
        click(main, R.id.bwsq_base_start_view);
        Activity picker = follow(main);
        click(picker, R.id.search_view);
        Activity search = follow(picker);
        assertTrue(search instanceof SearchActivity);
        // the picker's nearby places first
        assertEquals("长垣县人民政府", rowText(row(search, R.id.rv_view, 0), R.id.address_view));
        click(search, R.id.search_view);
        // An empty keyword only shows a toast and starts no search.
        assertEquals("请输入搜索内容", toast());

        // typing searches by itself: only the matches show, not the nearby places before them
        type(search, R.id.edittext, "医院");
        // Moves the main looper clock 500 ms ahead so the search that typing schedules actually
        // runs. Only the two matches remain, not the nearby places listed before them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, count(search, R.id.rv_view));
        // a keyword with 14 places: ten, then the rest when the list reaches its end
        type(search, R.id.edittext, "路");
        click(search, R.id.search_view);
        // The first page holds 10 of the 14 matches.
        assertEquals(10, count(search, R.id.rv_view));
        // Laying the list out shows its last row, which makes the list load the next page: 10 + 4
        // = 14.
        row(search, R.id.rv_view, 0);
        assertEquals(14, count(search, R.id.rv_view));
        // a new keyword after paging starts a new list
        type(search, R.id.edittext, "中学");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The new keyword replaces the paged list rather than adding to it: 2 rows, not 16.
        assertEquals(2, count(search, R.id.rv_view));

        View first = row(search, R.id.rv_view, 0);
        String name = rowText(first, R.id.address_view);
        click(first);
        assertTrue(search.isFinishing());
        // The picked row's name and detail are copied into the picker's fields.
        assertEquals(name, text(picker, R.id.search_view));
        assertEquals(rowText(first, R.id.detail_address_view), text(picker, R.id.detail_address_view));
    }

    @Test
    public void addressBookStartsEmpty() {
        loggedIn();
        Activity book = openBook();
        assertEquals(View.VISIBLE, book.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.address_recyclerview).getVisibility());
        // With no saved home, the home row of the book is blank.
        assertEquals("", text(book, R.id.home_address_view));

        server.placeOrder(PHONE, 2);
        book = openBook();
        assertEquals(View.GONE, book.findViewById(R.id.empty_view).getVisibility());
        // After an order, a freshly opened book shows rows instead of the empty view.
        assertEquals(2, count(book, R.id.address_recyclerview));
    }

    @Test
    public void addAndEditHomeAndCompany() {
        String token = loggedIn();
        Activity form = formWithPlace(openBook(), R.id.home_view, "人民医院");
        assertEquals("长垣县人民医院\n长垣县山海大道与卫华大道交叉口东南", text(form, R.id.view1));
        click(form, R.id.tv_right);
        // The save checks the fields in this order and stops at the first failing one: floor, then
        // name, then phone. A 7-digit phone such as 1390000 is rejected.
        assertEquals("请填写楼号，楼层和门牌号", toast());
        type(form, R.id.view3, "3号楼 2单元");
        click(form, R.id.tv_right);
        assertEquals("请输入姓名", toast());
        type(form, R.id.view4, "王五");
        type(form, R.id.view5, "1390000");
        click(form, R.id.tv_right);
        assertEquals("请输入联系人手机号", toast());
        type(form, R.id.view5, "13900001234");
        click(form, R.id.tv_right);
        assertEquals("添加家的地址成功", toast());
        assertTrue(form.isFinishing());

        // The company form takes the same path, with a different keyword.
        form = formWithPlace(openBook(), R.id.company_view, "政务服务");
        fill(form, "5楼", "孙七", "13900004321");
        click(form, R.id.tv_right);
        assertEquals("添加公司地址成功", toast());

        Activity book = openBook();
        assertEquals("长垣县人民医院", text(book, R.id.home_address_view));
        // Reads the saved home's latitude from the backend so it can be compared after the edit.
        String home = call("Address/index", "token", token, "tag", "1").get("data").get("lat").asText();
        assertEquals("3号楼 2单元", text(book, R.id.home_detail_address_view));
        // The phone row is formatted as the phone followed by the name in parentheses.
        assertEquals("13900001234(王五)", text(book, R.id.home_phone_view));
        assertEquals("长垣县政务服务中心", text(book, R.id.company_address_view));

        // editing the home keeps its place and changes the name
        click(book, R.id.home_view);
        form = follow(book);
        // The edit form opens already filled with the saved values.
        assertEquals("3号楼 2单元", text(form, R.id.view3));
        type(form, R.id.view4, "王小五");
        click(form, R.id.tv_right);
        assertEquals("修改家的地址成功", toast());
        assertEquals("13900001234(王小五)", text(openBook(), R.id.home_phone_view));
        // The latitude is unchanged, so renaming the contact kept the place.
        assertEquals(home, call("Address/index", "token", token, "tag", "1").get("data").get("lat").asText());
    }

    @Test
    public void setTheDefaultAddress() {
        loggedIn();
        saveHome();
        Activity book = openBook();
        click(book, R.id.set_address_view);
        Activity choose = follow(book);
        assertTrue(choose instanceof SetAddressActivity);
        click(choose, R.id.company_view);
        // With no company saved, choosing the company only shows a toast and leaves the screen
        // open.
        assertEquals("请先设置公司地址", toast());
        assertFalse(choose.isFinishing());
        click(choose, R.id.home_view);
        assertTrue(choose.isFinishing());
        // The chosen default shows up as the type label on the book's first row.
        assertEquals("家·常用", rowText(row(openBook(), R.id.address_recyclerview, 0), R.id.type_view));
    }

    @Test
    public void deleteSavedAddresses() {
        loggedIn();
        server.placeOrder(PHONE, 2);
        server.placeOrder(PHONE, 3);
        Activity book = openBook();
        click(book, R.id.top_right_view);
        Activity list = follow(book);
        assertTrue(list instanceof AddressListActivity);
        // tv_right is tapped before the delete controls are used.
        click(list, R.id.tv_right);
        click(list, R.id.delete_view);
        // Deleting with nothing checked only shows a toast.
        assertEquals("请选择要删除的地址", toast());

        // every row checked one by one: select-all now clears them all
        for (int i = 0; i < 2; i++) {
            click(row(list, R.id.address_recyclerview, i));
        }
        assertEquals("删除（2）", text(list, R.id.delete_view));
        // Once both rows are checked one by one, the select-all label flips to its clear form, and
        // the next tap unchecks everything.
        assertEquals("取消全选", text(list, R.id.check_all_textview));
        click(list, R.id.check_all_view);
        assertEquals("删除（0）", text(list, R.id.delete_view));
        click(list, R.id.check_all_view);
        assertEquals("删除（2）", text(list, R.id.delete_view));
        // Unchecking row 1 leaves only row 0 marked, so row 1 is the row that survives the delete.
        click(row(list, R.id.address_recyclerview, 1));
        assertEquals("删除（1）", text(list, R.id.delete_view));
        String kept = rowText(row(list, R.id.address_recyclerview, 1), R.id.address_view);
        click(list, R.id.delete_view);
        assertEquals(1, count(list, R.id.address_recyclerview));

        book = openBook();
        // The deletion reached the backend: a freshly opened book also lists one row, and it is
        // the row that was kept.
        assertEquals(1, count(book, R.id.address_recyclerview));
        assertEquals(kept, rowText(row(book, R.id.address_recyclerview, 0), R.id.address_view));
    }

    @Test
    public void frequentAddressDialog() {
        loggedIn();
        saveHome();
        MainActivity main = homeScreenSend();
        click(main, R.id.bwsq_start_often_address_view);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The home row shows the place and the floor and door on separate lines.
        assertEquals("长垣县人民医院\n3号楼 2单元", ((TextView) dialog.findViewById(R.id.home_address_view)).getText().toString());
        assertEquals("13900001234(王五)", ((TextView) dialog.findViewById(R.id.home_phone_view)).getText().toString());
        click(dialog.findViewById(R.id.home_view));
        assertFalse(dialog.isShowing());
        // Tapping the home row closes the dialog and copies the place and phone into the start
        // row.
        assertEquals("长垣县人民医院", text(main, R.id.bwsq_start_address_view));
        assertEquals("13900001234", text(main, R.id.bwsq_start_phone_view));

        // shown again, the home row reads the same
        click(main, R.id.bwsq_end_often_address_view);
        // The earlier dialog reference still reads the same home row after the end opener is
        // tapped.
        assertEquals("长垣县人民医院\n3号楼 2单元", ((TextView) dialog.findViewById(R.id.home_address_view)).getText().toString());
        // no company yet: the row leads to the address book
        click(dialog.findViewById(R.id.company_view));
        // Without a saved company, the row shows a toast and opens the address book once.
        assertEquals("请添加公司地址", ShadowToast.getTextOfLatestToast());
        assertEquals(1, opened(main, AddressActivity.class));
    }
}
