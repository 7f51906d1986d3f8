package com.android.kk.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.kk.user.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The start command (not picked up by a plain `mvn test`):
 *   mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * starts the backend stand-in on a free port (or uses -Dbackend.url=... when given), launches the
 * launcher activity under Robolectric, follows the screens it opens by itself and prints the one it
 * lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String external = System.getProperty("backend.url");
        try (BackendServer own = external == null ? BackendServer.start(0) : null) {
            if (own != null) {
                System.setProperty("backend.url", own.baseUrl());
            }
            Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Intent next;
            while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
                shadowOf(Looper.getMainLooper()).idle();
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
            System.out.println("[AppStart] backend=" + System.getProperty("backend.url")
                    + " screen=" + screen.getClass().getSimpleName());
        } finally {
            if (external == null) {
                System.clearProperty("backend.url");
            }
        }
    }
}
