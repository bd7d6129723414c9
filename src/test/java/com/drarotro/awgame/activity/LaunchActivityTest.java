/*
 * Covers the launch activity started from the launcher intent. With permissions granted, it sends
 * the start-up report to SdkServer and moves on to GameActivity. Without them, it asks and shows a
 * dialog when refused. With GameActivity.returnActivityB set it goes straight to GameActivity;
 * that flag is static and is cleared before every test.
 */
package com.drarotro.awgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.drarotro.awgame.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.bririvik.baselibrary.ScreenshotPaths;
import com.drarotro.awgame.GameConfig;
import com.drarotro.awgame.TestSupport;
import com.drarotro.awgame.model.SystemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        app = RuntimeEnvironment.getApplication();
        GameActivity.returnActivityB = false;
    }

    private LaunchActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
    }

    @Test
    public void grantedLaunchReportsStartupAndOpensHomePage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Removing the old report and key file and setting is_first to "1" makes this look like a
        // first start, so what follows can only come from this launch.
        SdkServer.received.remove("/log/dv/startup");
        new File(ScreenshotPaths.dirPath, "YOUR_APP_KEY").delete();
        SystemInfo.getInstance().isFirst = "1";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");

        LaunchActivity launch = launch();
        // is_first turning "0" shows the server's answer was applied, while the report still
        // carries the "1" that was sent.
        TestSupport.idleUntil(() -> "0".equals(SystemInfo.getInstance().isFirst));

        Map<String, String> report = SdkServer.received.get("/log/dv/startup");
        assertEquals("1", report.get("is_first"));
        assertEquals("a1b2c3d4", report.get("android_id"));
        // Both device ids come from the ANDROID_ID set above. The signature is checked only for
        // its length of 32 characters.
        assertEquals("a1b2c3d4", report.get("device_unique_id"));
        assertEquals(32, report.get("signature").length());
        // The launch recreates the key file deleted above.
        assertTrue(new File(ScreenshotPaths.dirPath, "YOUR_APP_KEY").exists());

        // Runs tasks delayed by up to 500 ms of looper time, so GameActivity has been started
        // before follow reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        GameActivity game = TestSupport.follow(launch);
        assertTrue(launch.isFinishing());
        assertEquals(GameConfig.getHomeUrl(), shadowOf(TestSupport.webViewOf(game)).getLastLoadedUrl());
    }

    @Test
    public void refusedPermissionShowsDialogWhoseCancelReportsFailure() {
        LaunchActivity launch = launch();
        // Nothing was granted, so the activity asks; refusing one of the two permissions is enough
        // to bring up the dialog.
        TestSupport.answerPermissions(launch, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button dismisses the dialog and reports the failure in a toast.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("获取用户授权失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withGameActivityOpenGoesStraightToIt() throws Exception {
        GameActivity.returnActivityB = true;
        LaunchActivity launch = launch();
        assertTrue(launch.isFinishing());
        assertEquals(GameActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }
}
