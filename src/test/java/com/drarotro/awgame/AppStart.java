/*
 * Drives one cold start end to end and prints what it sees instead of asserting. SdkServer is
 * started first so the start-up report has somewhere to go, and the launch activity is built with
 * both permissions already granted. The main looper is then pumped until the report and its answer
 * have both landed. Finally looper time is moved on so TestSupport.follow can build the activity
 * the launch activity started.
 */
package com.drarotro.awgame;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drarotro.awgame.activity.LaunchActivity;
import com.drarotro.awgame.model.SystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import sdkserver.SdkServer;

/**
 * The start (README): Android's part under Robolectric, and no more. GameApplication is the
 * manifest's application; LaunchActivity is built from the launcher Intent with the asked
 * permissions granted; the activity it opens is started. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SdkServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        System.out.println("launcher:  " + launcher.getComponent().getClassName());

        // Both checks are needed: a recorded report does not mean its answer has been applied, and
        // is_first turning "0" shows that it has.
        TestSupport.idleUntil(() -> SdkServer.received.containsKey("/log/dv/startup") && "0".equals(SystemInfo.getInstance().isFirst));
        System.out.println("start-up report reached the SDK server stand-in with " + SdkServer.received.get("/log/dv/startup").keySet()
                + "; answered errno 0, is_first now " + SystemInfo.getInstance().isFirst);

        // Runs tasks posted with a delay of up to 500 ms of looper time, so the next activity has
        // been started before follow reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        android.app.Activity game = TestSupport.follow(launch);
        System.out.println("activity:  " + game.getClass().getName());
        System.out.println("url:       " + shadowOf(TestSupport.webViewOf(game)).getLastLoadedUrl());
    }
}
