/*
 * Checks ResourceUtil's name-to-id lookups against the generated R constants, its results for
 * names that don't exist, and its dp conversions.
 */
package com.bririvik.baselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.yxxinglin.xzid778856.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void idsByNameAndDensity() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.layout.activity_game, ResourceUtil.getLayoutId(context, "activity_game"));
        assertEquals(R.string.wx_not_install, ResourceUtil.getStringId(context, "wx_not_install"));
        assertEquals(R.drawable.game_logo, ResourceUtil.getDrawableId(context, "game_logo"));
        assertEquals(R.style.game_activity_dialog, ResourceUtil.getStyleId(context, "game_activity_dialog"));
        assertEquals(R.id.x5_web_view, ResourceUtil.getId(context, "x5_web_view"));
        // Unknown names give 0 for ids and indexes and null for a styleable array, not an
        // exception.
        assertEquals(0, ResourceUtil.getColorId(context, "none"));
        // getRString returns the resolved text, compared here with Context.getString.
        assertEquals(context.getString(R.string.qq_not_install), ResourceUtil.getRString(context, "qq_not_install"));
        assertNull(ResourceUtil.getStyleableIntArray(context, "none"));
        assertEquals(0, ResourceUtil.getStyleableIntArrayIndex(context, "none"));
        assertEquals(20, ResourceUtil.dip2px(context, 10));
        assertEquals(10, ResourceUtil.px2dip(context, 20));
    }
}
