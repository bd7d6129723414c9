/*
 * Helpers the tests share, all working on Robolectric's paused main looper and its shadows. idle
 * and idleUntil run posted work. follow and answerPermissions take the next started intent and
 * play the system's part. webViewOf and bridge reach the page's web view and its `android` object,
 * and clipboard and install read or set up device state. follow and answerPermissions remove
 * intents from the activity's queues, so each intent can be used only once.
 */
package com.drarotro.awgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.drarotro.awgame.activity.BaseWebViewActivity;
import com.drarotro.awgame.model.JavaScriptObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

/** What the tests share: the host's part of following an Intent, and waiting for the network. */
public final class TestSupport {

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition gets 10 seconds of wall time. It is checked before each sleep, so a
        // condition that is already true returns without any idling.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping lets other threads finish and post their work before the looper is run
            // again.
            Thread.sleep(20);
            idle();
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is loaded by the component's name, so a missing intent or one without a
        // component fails here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The system web view inside the activity's X5 web view. */
    public static WebView webViewOf(Activity activity) {
        // Only works for activities derived from BaseWebViewActivity. The X5 view's getView() is
        // cast to the platform WebView that Robolectric shadows.
        com.tencent.smtt.sdk.WebView x5 = activity.findViewById(((BaseWebViewActivity) activity).getWebViewId());
        return (WebView) x5.getView();
    }

    /** Gives the system's answer to the activity's pending permission request; returns what was asked. */
    public static String[] answerPermissions(Activity activity, int... results) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The answer reuses the platform's request-permission keys, and `results` must hold one
        // entry per asked name, in the same order.
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return asked;
    }

    /** The object that the activity registered as the page's `android`. */
    public static JavaScriptObject bridge(Activity activity) {
        // Returns null when nothing is registered under that name.
        return (JavaScriptObject) shadowOf(webViewOf(activity)).getJavascriptInterface("android");
    }

    public static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item of the primary clip is read, and if nothing has been copied the clip
        // is null.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Installs an app with a launcher activity. */
    public static void install(String packageName) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        pm.installPackage(info);
        // A `<package>.Main` activity with a MAIN/LAUNCHER filter makes getLaunchIntentForPackage
        // resolve for the installed package.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }
}
