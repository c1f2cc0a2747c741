/*
 * Covers the app's start-up routing. A fresh launch goes from the splash screen to login, and
 * skipping login opens the home screen with its category container. A home screen that receives an
 * intent with a true "EXIT" extra finishes itself, which is how the edit screens close the app's
 * stack after a submit.
 */
package com.veltevio.xchangemall.xchangemall.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veltevio.xchangemall.XchangemallApplication;
import com.veltevio.xchangemall.xchangemall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensLoginAndSkipGoesHomeWithCategoryContainer() {
        // The application object has to exist before any activity is built.
        assertNotNull(XchangemallApplication.getInstance());
        // With no stored user, the splash screen starts LoginActivity and finishes itself.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Login is built from the splash's own intent, so any extras it carries reach the screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Skip starts MainActivity as a guest; building it from that intent checks that home opens
        // without a login.
        login.findViewById(R.id.tv_skip).performClick();
        next = shadowOf(login).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.allCategeries));
    }

    @Test
    public void exitExtraClosesHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onNewIntent is called directly to mimic re-delivery to a running home screen.
        home.onNewIntent(new Intent(home, MainActivity.class).putExtra("EXIT", true));
        assertTrue(home.isFinishing());
    }
}
