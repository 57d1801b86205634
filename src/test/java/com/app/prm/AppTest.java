package com.app.prm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Shared steps: starting the app from its launcher and waiting for the stand-in's replies. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /** Runs the splash for its 3 s and gives the screen it opens. */
    static Activity startFromSplash() {
        Activity splash = Robolectric.buildActivity(SMPlaySplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow(splash);
    }

    /** Creates and shows the activity that from started last. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstStartLandsOnLogin() {
        assertEquals(SMPlayLoginActivity.class, startFromSplash().getClass());
    }
}
