/*
 * Drives HttpManager against a local BackendServer started for each test on a free port, whose
 * address reaches the library through the "backend.url" system property. Requests complete off the
 * main thread and their callbacks land on the paused Robolectric main looper, so every wait polls
 * with short sleeps and idles that looper. One shared callback records each reply as a string
 * array in mReplies, and awaitReply takes it out after checking that exactly one arrived and that
 * it arrived on the main thread.
 */
package com.garvalio.baseframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvalio.baseframe.okhttp3.HttpCallback;
import com.garvalio.baseframe.okhttp3.HttpManager;
import com.garvalio.baseframe.okhttp3.OkHttpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * HttpManager's reply contract against the backend stand-in: 900 + data on success, the server's
 * message when refused, 99 for a bad token, a readable text when the server is down; every
 * callback once, on the main thread; none after OkHttpUtils.cancelTag() for its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    /**
     * Account registered with the server before the first login; the wrong-password case differs
     * from PASSWORD only in the password.
     */
    private static final String PHONE = "13912345678";
    private static final String PASSWORD = "abc123";

    private BackendServer mServer;
    private HttpManager mHttpManager;
    /**
     * Each entry holds requestCode, resultCode, message, obj and the main-thread flag, in that
     * order; the tests read replies by these positions.
     */
    private final List<String[]> mReplies = new ArrayList<>();
    private final HttpCallback mCallback = new HttpCallback() {
        @Override
        public void httpCallBack(int requestCode, int resultCode, String message, String obj) {
            // Recorded per reply so awaitReply can assert that delivery happened on the main
            // thread.
            boolean main = Looper.myLooper() == Looper.getMainLooper();
            mReplies.add(new String[]{String.valueOf(requestCode), String.valueOf(resultCode), message, obj,
                    String.valueOf(main)});
        }
    };

    @Before
    public void setUp() {
        // Port 0 lets the server choose a free port; its real address is then published through
        // the property before any request is made.
        mServer = BackendServer.start(0);
        System.setProperty("backend.url", mServer.baseUrl());
        mHttpManager = new HttpManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Cleared so the address of this closed server does not carry into other tests.
        System.clearProperty("backend.url");
        mServer.close();
        // Delivers any callbacks still queued after the server is gone.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void repliesFollowTheContract() throws Exception {
        // The account must exist on the server before the login below.
        mServer.registerAccount(PHONE, PASSWORD);

        // "//" in the path and the placeholder host are handled by resolveUrl.
        mHttpManager.doPOST(3, mCallback, "http://app.errand.example//Login/login",
                params("mobile", PHONE, "password", PASSWORD), "");
        String[] ok = awaitReply();
        assertEquals("3", ok[0]);
        assertEquals("900", ok[1]);
        // On success the text sits in the obj position and the JSON data in the message position,
        // so the token is read from index 2.
        assertEquals("登录成功", ok[3]);
        String token = new JSONObject(ok[2]).getString("token");

        mHttpManager.doPOST(3, mCallback, "http://app.errand.example/Login/login",
                params("mobile", PHONE, "password", "wrong1"), "");
        String[] refused = awaitReply();
        // Only what a refusal is not is asserted: neither the success code 900 nor the bad-token
        // code 99; the server's own message must come through unchanged.
        assertTrue(!"900".equals(refused[1]) && !"99".equals(refused[1]));
        assertEquals("密码错误", refused[2]);

        mHttpManager.doPOST(6, mCallback, "http://api.example/Member/memberInfo", params("token", "bad"), "bad");
        String[] invalid = awaitReply();
        assertEquals("99", invalid[1]);
        assertEquals("登录已失效，请重新登录", invalid[2]);

        // The token argument alone (header and form field) is enough.
        mHttpManager.doGET(6, mCallback, "http://api.example/Member/memberInfo", new HashMap<String, String>(), token);
        String[] member = awaitReply();
        assertEquals("900", member[1]);
        // The whole message is the failure text, so a missing phone number shows what came back
        // instead.
        assertTrue(member[2], member[2].contains(PHONE));
    }

    @Test
    public void serverDownGivesReadableFailureAndCancelGivesNone() throws Exception {
        // cancelling one caller's requests leaves another caller's request alone
        HttpCallback other = new HttpCallback() {
            @Override
            public void httpCallBack(int requestCode, int resultCode, String message, String obj) {
                mCallback.httpCallBack(requestCode, resultCode, message, obj);
            }
        };
        mHttpManager.doPOST(7, mCallback, "http://api.example/Member/memberInfo", params("token", "x"), "x");
        mHttpManager.doPOST(9, other, "http://api.example/Member/memberInfo", params("token", "x"), "x");
        // Cancelling by mCallback must drop request 7 but leave request 9 from other untouched.
        OkHttpUtils.getInstance().cancelTag(mCallback);
        // A fixed wait rather than awaitReply, so a late reply to the cancelled request would
        // still arrive and break the count of one.
        settle(1000);
        assertEquals(1, mReplies.size());
        assertEquals("9", mReplies.get(0)[0]);
        mReplies.clear();

        // With the server closed the connection itself fails, which must come back as resultCode
        // -1 with the readable network text.
        mServer.close();
        mHttpManager.doPOST(8, mCallback, "http://api.example/Member/memberInfo", params("token", "x"), "x");
        String[] down = awaitReply();
        assertEquals("8", down[0]);
        assertEquals("-1", down[1]);
        assertEquals("网络连接失败，请检查网络", down[2]);
    }

    /**
     * Builds a map from alternating keys and values, e.g. params("token", "x") gives {token=x}; an
     * odd number of arguments throws at kv[i + 1].
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * Waits for the next reply, checks it came on the main thread, and that no second one follows.
     */
    private String[] awaitReply() throws InterruptedException {
        // Polls for up to 10 seconds in 20 ms steps, idling the main looper each time so posted
        // callbacks can run.
        long deadline = System.currentTimeMillis() + 10000;
        while (mReplies.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails when the deadline passed with no reply, or when several arrived at once.
        assertEquals("one reply", 1, mReplies.size());
        // A further 300 ms catches a duplicate callback for the same request.
        settle(300);
        assertEquals("exactly one reply", 1, mReplies.size());
        // Taking the reply out leaves the list empty for the next awaitReply.
        String[] reply = mReplies.remove(0);
        assertEquals("on the main thread", "true", reply[4]);
        return reply;
    }

    /**
     * Same loop as awaitReply but always runs the full time, whether or not replies come in.
     */
    private void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
