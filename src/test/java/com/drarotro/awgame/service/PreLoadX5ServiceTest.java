/*
 * Checks that starting the app also starts PreLoadX5Service, and that creating that service runs
 * X5's environment check. The check is seen when the "tbs_download_config" preferences hold
 * version name "1.0".
 */
package com.drarotro.awgame.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;

import com.drarotro.awgame.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreLoadX5ServiceTest {

    @Test
    public void theAppStartsThePreloadWhichInitialisesX5() throws Exception {
        // Robolectric has already created this Application and run its onCreate, so any service it
        // started is already recorded.
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService takes the first recorded service start. Only the app's own
        // start-up can have made it, since the test has not started anything yet.
        assertEquals(PreLoadX5Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Robolectric only records service starts and never runs them, so the test creates the
        // service itself to run its onCreate.
        Robolectric.buildService(PreLoadX5Service.class).create();
        // X5's environment check records the app it runs for.
        SharedPreferences x5Config = app.getSharedPreferences("tbs_download_config", 0);
        // The preference is read inside the lambda on every try, so a value written after create()
        // returns is still seen.
        TestSupport.idleUntil(() -> "1.0".equals(x5Config.getString("app_versionname", null)));
    }
}
