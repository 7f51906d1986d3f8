package com.android.kk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.android.kk.user.utils.AppUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garvalio.baseframe.okhttp3.OkHttpUtils;
import com.garvalio.baseframe.utils.SPHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared set-up of the job tests: a backend stand-in per test with the app's requests pointed at
 * it, and the steps a user takes (open a screen, type, tap, wait for the replies, read the toast).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "abc123";

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        resetStatics();
        server = BackendServer.start(0);
        System.setProperty("backend.url", server.baseUrl());
        SPHelper.setString(RuntimeEnvironment.getApplication(), "first", "true");
    }

    @After
    public void stopBackend() throws Exception {
        idle();
        System.clearProperty("backend.url");
        server.close();
        resetStatics();
    }

    /**
     * EventBus's default bus outlives a test: screens of earlier tests would still get its Bundles
     * and send requests with their stale token. Static state of the app is reset here.
     */
    private static void resetStatics() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // so is the time of the last tap, which the next test's fresh clock may fall just after
        Field lastClick = AppUtils.class.getDeclaredField("mLastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
    }

    /** Registers PHONE with PASSWORD on the backend and stores its token, as a login does. */
    protected String loggedIn() {
        String token = server.registerAccount(PHONE, PASSWORD);
        SPHelper.setString(RuntimeEnvironment.getApplication(), "token", token);
        return token;
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen that {@code from} started last, as the system would. */
    protected Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Asserts that {@code from} started {@code screen} and returns the Intent. */
    protected Intent started(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    /** Taps a view and waits for the requests the tap sent. */
    protected void click(View view) {
        // ButterKnife and AppUtils drop taps that follow each other too closely.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        settle();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest BaseToast, or null when none was shown. */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(com.garvalio.baseframe.R.id.toast_view_text)).getText().toString();
    }

    /** Posts a form to the backend as a program beside the app would; returns the whole reply. */
    protected JsonNode call(String path, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "/" + path).post(form.build()).build()).execute()) {
            return new ObjectMapper().readTree(response.body().string());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Pulls the layout down: its refresh listener runs as after the gesture. */
    protected static void pull(SwipeRefreshLayout layout) {
        startPull(layout);
        settle();
    }

    /** Pulls the layout down without waiting for the requests it sends. */
    protected static void startPull(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until no request is in flight and every reply has been handled. Replies
     * are handled only once none is in flight, so they are handled in the order they came.
     */
    protected static void settle() {
        long wallDeadline = System.currentTimeMillis() + 10_000;
        do {
            if (requestsInFlight() == 0) {
                idle();
                if (requestsInFlight() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < wallDeadline);
        throw new AssertionError("requests still running after 10 s");
    }

    private static int requestsInFlight() {
        okhttp3.Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
    }
}
