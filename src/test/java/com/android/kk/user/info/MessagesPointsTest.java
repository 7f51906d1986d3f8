/*
 * Robolectric tests open the message center and the points screen against the test server, which
 * each test first fills with orders, then check each page of the RecyclerView. Paging is driven by
 * scrolling: row() scrolls a position into view, runs the main looper and settles, and binding the
 * last shown row asks for the next page. row and rowText are static and package-visible, so the
 * feedback tests reuse them. Type icons are read back by reflection from the image request stored
 * as the icon view's tag.
 */
package com.android.kk.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.kk.user.AppTestBase;
import com.android.kk.user.R;
import com.android.kk.user.activity.IntegralActivity;
import com.android.kk.user.activity.MainActivity;
import com.android.kk.user.activity.MessageCenterActivity;
import com.android.kk.user.activity.TextNomalWebViewActivity;
import com.android.kk.user.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * The message center (from the home screen) and the points screen: paged lists from the backend.
 */
public class MessagesPointsTest extends AppTestBase {

    /** The shown row at position, scrolled into view (binding the last row asks for the next page). */
    static View row(RecyclerView list, int position) {
        // Scrolling first is needed because findViewHolderForAdapterPosition only returns holders
        // for laid-out rows. Without it, an off-screen position gives null and itemView throws.
        list.scrollToPosition(position);
        // Idling the main looper for 100 ms lets posted layout and load work run before settle()
        // waits for the rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(View row, int id) {
        // Expects the id to be a TextView inside that row; any other view type throws
        // ClassCastException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The image the row's type icon was asked to show (Glide's request on the view). */
    private static int icon(View row) throws Exception {
        // The tag is expected to be the request object, whose private model field holds the
        // drawable resource id it was asked for. Reflection is needed because the field is not
        // public.
        Object request = row.findViewById(R.id.type_imageview).getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return (Integer) model.get(request);
    }

    private static String today(String pattern) {
        // Formats the current date with the given pattern. For example, MM-dd gives the five
        // characters compared against the start of a message date.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    @Test
    public void messagesFromHomeScreenArePagedWithTypeTitleTextAndTime() throws Exception {
        loggedIn();
        // Registration left two messages; each paid order and each accept adds one: 12 in all
        for (int i = 0; i < 5; i++) {
            // Each round adds two messages, paid and accepted. Five rounds give 10, plus the
            // registration's 2 makes 12: a full first page of 10 and a second page of 2.
            String order = server.placeOrder(PHONE, 2);
            server.payOrder(order);
            server.riderAccept(order);
        }
        Activity main = follow(start(WelcomeActivity.class));
        assertTrue(main instanceof MainActivity);
        click(main, R.id.message_view);
        Activity messages = follow(main);
        RecyclerView list = messages.findViewById(R.id.rv_view);

        View first = row(list, 0);
        assertEquals("系统消息", rowText(first, R.id.type_view));
        // The newest message is a rider accept, so row 0 carries the system type, its icon and its
        // title.
        assertEquals(R.mipmap.xitong, icon(first));
        assertEquals("骑手已接单", rowText(first, R.id.title_view));
        assertTrue(rowText(first, R.id.content_view).contains("已接单"));
        assertEquals(today("MM-dd"), rowText(first, R.id.date_view).substring(0, 5));
        assertEquals(View.GONE, messages.findViewById(R.id.empty_view).getVisibility());
        // Only the first page of 10 is loaded until its last row is bound.
        assertEquals(10, list.getAdapter().getItemCount());

        // The last row of page 1 loads page 2, which ends with the registration's messages
        row(list, 9);
        assertEquals(12, list.getAdapter().getItemCount());
        View coupon = row(list, 10);
        assertEquals("优惠券发放", rowText(coupon, R.id.type_view));
        assertEquals(R.mipmap.shouyuijuan, icon(coupon));
        assertEquals("新人优惠券已到账", rowText(coupon, R.id.title_view));
        assertEquals("注册成功", rowText(row(list, 11), R.id.title_view));
        // Binding row 11, the last of page 2, must not add rows when no further messages exist.
        assertEquals(12, list.getAdapter().getItemCount());

        // Pulled down at the top: page 1 again in place of the list
        row(list, 0);
        pull((SwipeRefreshLayout) messages.findViewById(R.id.sw_view));
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("骑手已接单", rowText(row(list, 0), R.id.title_view));
        // A page 2 that failed to load is asked for again by the next load-more
        System.setProperty("backend.url", "http://127.0.0.1:1");
        row(list, 9);
        assertEquals(10, list.getAdapter().getItemCount());
        System.setProperty("backend.url", server.baseUrl());
        // notifyDataSetChanged makes the list rebind row 9, and binding that row is what triggers
        // the retried load.
        list.getAdapter().notifyDataSetChanged();
        row(list, 9);
        assertEquals(12, list.getAdapter().getItemCount());

        click(messages, R.id.tv_left);
        assertTrue(messages.isFinishing());
        // With the home screen alive, back only finishes this screen and starts nothing.
        assertNull(shadowOf(messages).getNextStartedActivity());
    }

    @Test
    public void noMessagesShowsEmptyViewAndBackWithoutHomeScreenStartsTheApp() {
        loggedIn();
        server.clearMessages(PHONE);
        // Opened straight from a notification: no home screen in this process
        MainActivity.mInstance = null;
        Activity messages = start(MessageCenterActivity.class);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, ((RecyclerView) messages.findViewById(R.id.rv_view)).getAdapter().getItemCount());

        messages.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(messages.isFinishing());
        // started asserts that the back key launched WelcomeActivity, so the app restarts from its
        // entry screen.
        started(messages, WelcomeActivity.class);
    }

    @Test
    public void pointsShowTotalAndPagedRecordsAndTheRules() {
        loggedIn();
        // Eleven completed orders, each with its points
        for (int i = 0; i < 11; i++) {
            String order = server.placeOrder(PHONE, 2);
            server.payOrder(order);
            server.riderAccept(order);
            server.riderDeliver(order);
            server.completeOrder(order);
        }
        Activity points = start(IntegralActivity.class);
        RecyclerView list = points.findViewById(R.id.rv_view);
        View first = row(list, 0);
        String point = rowText(first, R.id.score_view);
        // The score must be a plus sign followed by a positive integer with no leading zero, for
        // example +2.
        assertTrue(point, point.matches("\\+[1-9]\\d*"));
        assertEquals("完成帮我送订单", rowText(first, R.id.type_view));
        assertEquals("获得时间" + today("yyyy年MM月dd日"), rowText(first, R.id.date_view));
        int each = Integer.parseInt(point.substring(1));
        // All eleven orders are alike, so the total is 11 times one row's points; for example, +2
        // each gives 22分.
        assertEquals(11 * each + "分", text(points, R.id.score_view));

        // Row 9 is the last of the first page of 10, and binding it loads the 11th record. Binding
        // row 10 afterwards must not grow the list further.
        row(list, 9);
        assertEquals(11, list.getAdapter().getItemCount());
        row(list, 10);
        assertEquals(11, list.getAdapter().getItemCount());

        click(points, R.id.score_desc_view);
        Intent rules = started(points, TextNomalWebViewActivity.class);
        // The rules link opens the shared text page with the mark jifen, whose loaded HTML holds
        // the points rule.
        assertEquals("jifen", rules.getStringExtra("mark"));
        Activity page = start(TextNomalWebViewActivity.class, rules);
        assertEquals("积分规则", text(page, R.id.tv_title));
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("每1元积1分"));
    }
}
