/*
 * Drives the launcher activity under Robolectric and checks where it routes: with no "first" flag
 * stored it opens the guide, whose enter button shows only on the last of its three pages and
 * leads to the landing page; with the flag set and no token it opens the landing page; with a
 * token registered on a locally started backend it opens the home screen with its map. Robolectric
 * only records started screens, so each test opens the next one itself from the recorded Intent's
 * class name.
 */
package com.android.kk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.kk.user.activity.FirstGuideActivity;
import com.android.kk.user.activity.LoginActivity;
import com.android.kk.user.activity.MainActivity;
import com.android.kk.user.activity.MainLoginRegisterActivity;
import com.android.kk.user.activity.RegisterActivity;
import com.android.kk.user.activity.WelcomeActivity;
import com.baidu.mapapi.map.MapView;
import com.garvalio.baseframe.utils.SPHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * The launcher and what it opens: the guide on the first start, the landing page without a login,
 * the home screen with one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        // Runs tasks still queued on the main looper while the backend URL is set, then clears it
        // so one test's address does not carry into the next.
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("backend.url");
    }

    /** Starts the launcher and returns the screen it opens. */
    private Activity launch() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The launcher only routes: it must have finished itself after starting the next screen.
        assertTrue(welcome.isFinishing());
        // getNextStartedActivity removes the Intent it returns from the recorded queue.
        return open(shadowOf(welcome).getNextStartedActivity());
    }

    /**
     * The Intent must be explicit; its class must be an Activity, or asSubclass throws
     * ClassCastException.
     */
    private static Activity open(Intent intent) {
        assertNotNull(intent);
        try {
            return Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test instead of adding a checked exception to every
            // caller.
            throw new AssertionError(e);
        }
    }

    /**
     * Unlike the shared click helper, this one neither waits between taps nor for network
     * requests; it only drains the main looper.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartShowsGuideThenLandingPage() {
        Activity guide = launch();
        assertTrue(guide instanceof FirstGuideActivity);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        View enter = guide.findViewById(R.id.sure_view);
        // Three guide pages; the enter button stays hidden at indexes 0 and 1 and appears only at
        // index 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());

        click(enter);
        // The enter tap stores "first" as "true", the flag the later-start test sets by hand to
        // skip the guide.
        assertEquals("true", SPHelper.getString(guide, "first"));
        Activity landing = open(shadowOf(guide).getNextStartedActivity());
        assertTrue(landing instanceof MainLoginRegisterActivity);

        // Both taps use the same landing screen; each read consumes one recorded Intent, so the
        // second check sees the register start, not the login one.
        click(landing.findViewById(R.id.login_view));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        click(landing.findViewById(R.id.register_view));
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartOpensLandingPageOrHomeScreen() {
        SPHelper.setString(RuntimeEnvironment.getApplication(), "first", "true");
        assertTrue(launch() instanceof MainLoginRegisterActivity);

        // Port 0 picks a free port; try-with-resources shuts the server down at the end.
        try (BackendServer server = BackendServer.start(0)) {
            System.setProperty("backend.url", server.baseUrl());
            // Storing a token that this server issued makes the next launch open the home screen
            // instead of the landing page.
            SPHelper.setString(RuntimeEnvironment.getApplication(), "token",
                    server.registerAccount("13800000001", "abc123"));
            Activity home = launch();
            assertTrue(home instanceof MainActivity);
            assertNotNull(home.findViewById(R.id.m_map_view));
            assertTrue(home.findViewById(R.id.m_map_view) instanceof MapView);
        }
    }
}
