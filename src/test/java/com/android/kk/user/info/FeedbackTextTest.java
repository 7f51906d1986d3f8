/*
 * Robolectric tests drive the feedback, feedback history, marked text page and plain web view
 * screens as a user would, then check toasts, view text and started intents. openFeedback and send
 * give the two feedback tests one shared path: a logged-in account, the profile hub's menu, then
 * the feedback form. History checks reuse the row and rowText helpers of MessagesPointsTest, which
 * scroll a RecyclerView row into view before reading it. Web pages are checked through
 * Robolectric's ShadowWebView: marked pages by the HTML they loaded as data, plain ones by the
 * last URL.
 */
package com.android.kk.user.info;

import static com.android.kk.user.info.MessagesPointsTest.row;
import static com.android.kk.user.info.MessagesPointsTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.kk.user.AppTestBase;
import com.android.kk.user.R;
import com.android.kk.user.activity.CustomerServiceCenterActivity;
import com.android.kk.user.activity.FeedBackActivity;
import com.android.kk.user.activity.HistoryFeedbackActivity;
import com.android.kk.user.activity.MyActivity;
import com.android.kk.user.activity.NomalWebViewActivity;
import com.android.kk.user.activity.TextNomalWebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Feedback and its history, the text pages by mark and the plain web screens.
 */
public class FeedbackTextTest extends AppTestBase {

    /**
     * Logs in first, because the hub's menu is only reached from MyActivity. follow(me) then
     * yields the screen that the row tap started, which the first test asserts is
     * FeedBackActivity.
     */
    private Activity openFeedback() {
        loggedIn();
        Activity me = start(MyActivity.class);
        ListView menu = me.findViewById(R.id.listview);
        // Row 5 under the header: 建议反馈
        menu.performItemClick(null, 5, 0);
        return follow(me);
    }

    /**
     * Types into the content box and taps submit. The caller reads the resulting toast with
     * toast().
     */
    private void send(Activity feedback, String content) {
        type(feedback, R.id.content_view, content);
        click(feedback, R.id.submit_view);
    }

    /**
     * Casts the page's webview so Robolectric's shadow can report what was last loaded into it.
     */
    private static ShadowWebView web(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview));
    }

    @Test
    public void feedbackIsCheckedSentAndClearedAndOpensItsHistory() {
        Activity feedback = openFeedback();
        assertTrue(feedback instanceof FeedBackActivity);
        // Submitting with an empty content box must toast the prompt instead of sending.
        click(feedback, R.id.submit_view);
        assertEquals("请输入您的建议与反馈", toast());

        send(feedback, "希望增加夜间服务");
        assertEquals("反馈成功", toast());
        // After a successful send the content box is emptied, so a second tap cannot resend the
        // same text.
        assertEquals("", text(feedback, R.id.content_view));

        click(feedback, R.id.tv_right);
        // started asserts that tapping tv_right launched HistoryFeedbackActivity and returns its
        // intent. start then builds the history screen from that intent, and the freshly sent text
        // must be in row 0.
        Activity history = start(HistoryFeedbackActivity.class, started(feedback, HistoryFeedbackActivity.class));
        assertEquals("希望增加夜间服务", rowText(row((RecyclerView) history.findViewById(R.id.rv_view), 0), R.id.view1));
    }

    @Test
    public void historyShowsEachFeedbackWithTimeAndTheReplyOnlyWhereThereIsOne() throws Exception {
        Activity feedback = openFeedback();
        send(feedback, "优惠券过期了怎么办");
        click(feedback, R.id.tv_right);
        Activity history = follow(feedback);
        RecyclerView list = history.findViewById(R.id.rv_view);
        // Times are compared only down to the hour, as a prefix of the row's text, so minutes and
        // seconds on the row do not matter.
        String now = new SimpleDateFormat("yyyy年MM月dd日 HH").format(new Date());
        View answered = row(list, 0);
        assertEquals("优惠券过期了怎么办", rowText(answered, R.id.view1));
        assertTrue(rowText(answered, R.id.view2).startsWith(now));
        // This feedback has a reply on the server, so view3 holds the reply text and view4 holds
        // the reply's time.
        assertTrue(rowText(answered, R.id.view3).startsWith("您好，优惠券在下单页选择使用"));
        assertTrue(rowText(answered, R.id.view4).startsWith(now));

        // A newer feedback without a reply takes the first row: no reply may show on it
        send(feedback, "希望增加夜间服务");
        // Pulling the SwipeRefreshLayout reloads the list, which now has two entries, newest
        // first.
        pull((SwipeRefreshLayout) history.findViewById(R.id.sw_view));
        assertEquals(2, list.getAdapter().getItemCount());
        View plain = row(list, 0);
        assertEquals("希望增加夜间服务", rowText(plain, R.id.view1));
        assertTrue(rowText(plain, R.id.view2).startsWith(now));
        // The unanswered row must show empty reply fields rather than text left over from another
        // row's binding.
        assertEquals("", rowText(plain, R.id.view3));
        assertEquals("", rowText(plain, R.id.view4));
        assertTrue(rowText(row(list, 1), R.id.view3).startsWith("您好，优惠券"));
    }

    @Test
    public void eachMarkOpensItsTextPageAndCustomerServiceDials() {
        loggedIn();
        // Each pair is a mark extra and the title its page must show. The same title must also
        // appear as an h3 heading in the loaded HTML.
        String[][] pages = {{"member_register_des", "用户注册协议"}, {"yaoqing", "邀请规则"}, {"jifen", "积分规则"},
                {"top_up", "充值协议"}, {"coupon_info", "优惠券说明"}, {"support_value", "保价说明"},
                {"order_service", "服务协议"}, {"member_customer_service", "客服中心"}};
        for (String[] p : pages) {
            Activity page = start(TextNomalWebViewActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TextNomalWebViewActivity.class).putExtra("mark", p[0]));
            assertEquals(p[1], text(page, R.id.tv_title));
            // The mark is the assertion message, so a failure names the page that broke.
            assertTrue(p[0], web(page).getLastLoadDataWithBaseURL().data.contains("<h3>" + p[1] + "</h3>"));
            // Only the customer service mark shows call_view; every other page must hide it with
            // GONE.
            boolean service = "member_customer_service".equals(p[0]);
            assertEquals(p[0], service ? View.VISIBLE : View.GONE, page.findViewById(R.id.call_view).getVisibility());
            if (service) {
                click(page, R.id.call_view);
                // Tapping call opens the dialler with tel: plus the app's phone string, rather
                // than placing the call.
                Intent dial = shadowOf(page).getNextStartedActivity();
                assertEquals(Intent.ACTION_DIAL, dial.getAction());
                assertEquals("tel:" + page.getString(R.string.phone), dial.getDataString());
            }
        }
    }

    @Test
    public void webScreensOpenWithWhatTheyAreGiven() {
        // The customer service screen is started with no extras; its title is fixed.
        Activity service = start(CustomerServiceCenterActivity.class);
        assertEquals("客服中心", text(service, R.id.tv_title));

        String url = "http://web.errand.example/share.html?recommend_id=1";
        // The plain web screen takes both its URL and its title from the intent extras.
        Activity page = start(NomalWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NomalWebViewActivity.class).putExtra("url", url).putExtra("title", "邀请好友"));
        assertEquals("邀请好友", text(page, R.id.tv_title));
        assertEquals(url, web(page).getLastLoadedUrl());
    }
}
