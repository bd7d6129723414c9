/*
 * Checks that PermissionManager answers at once when every permission is already held, asks the
 * system only for the missing ones otherwise, and refuses a context that isn't an Activity.
 */
package com.bririvik.baselibrary.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.drarotro.awgame.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    @Test
    public void grantedAnswerAtOnceAndOnlyMissingOnesAreAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A one-element array lets the lambda store the answer; null means no answer has arrived
        // yet.
        Boolean[] result = {null};
        PermissionManager.getManager(activity).setPermissions(Manifest.permission.CAMERA).requestPermissions(granted -> result[0] = granted);
        assertEquals(true, result[0]);
        // No activity started for result shows that no system permission prompt was opened.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        result[0] = null;
        PermissionManager.getManager(activity).setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS)
                .requestPermissions(granted -> result[0] = granted);
        // Still null: with READ_CONTACTS missing, the callback waits for the system's answer.
        assertNull(result[0]);
        // answerPermissions grants what was asked and returns it; only READ_CONTACTS is asked,
        // since CAMERA is already held.
        String[] asked = TestSupport.answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, asked);
        assertEquals(true, result[0]);
    }

    @Test(expected = IllegalArgumentException.class)
    public void onlyAnActivityCanAsk() {
        PermissionManager.getManager(RuntimeEnvironment.getApplication());
    }
}
