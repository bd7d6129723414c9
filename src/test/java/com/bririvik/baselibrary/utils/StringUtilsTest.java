/*
 * Robolectric tests of StringUtils covering validation patterns, length bounds, form and object
 * serialisation, file names from URLs and text files on external storage.
 */
package com.bririvik.baselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void validationPatternsAndLength() {
        // Whitespace-only text counts as empty, and a padded string that isn't blank is not empty.
        assertTrue(StringUtils.isEmpty("  ") && StringUtils.isEmpty(null) && StringUtils.isNotEmpty(" x "));
        assertTrue(StringUtils.isLetterOrNumerOrUnderline("a_Z9"));
        assertFalse(StringUtils.isLetterOrNumerOrUnderline("a-1") || StringUtils.isLetterOrNumerOrUnderline(null));
        assertTrue(StringUtils.isLetterOrNumer("ab12"));
        assertFalse(StringUtils.isLetterOrNumer("a_1"));
        assertTrue(StringUtils.isNumber("0123"));
        assertFalse(StringUtils.isNumber("1a") || StringUtils.isNumber(null));
        // Length is measured after trimming: " abc " counts as 3, inside 2..3, while a blank
        // string fails even with a minimum of 0.
        assertTrue(StringUtils.isBetween(" abc ", 2, 3));
        assertFalse(StringUtils.isBetween("abcd", 2, 3) || StringUtils.isBetween("a", 2, 3) || StringUtils.isBetween(" ", 0, 3));
    }

    @Test
    public void postDataSerialisationAndFileNames() {
        HashMap<String, String> map = new HashMap<>();
        assertEquals("", StringUtils.getPoatData(map));
        map.put("a", "1");
        map.put("b", "2");
        // Pair order follows the HashMap's iteration, so either order is accepted.
        assertTrue(Arrays.asList("a=1&b=2", "b=2&a=1").contains(StringUtils.getPoatData(map)));

        LinkedList<String> list = new LinkedList<>(Arrays.asList("x", "中文"));
        // The round trip keeps order and non-ASCII text; an empty string deserialises to null.
        assertEquals(list, StringUtils.deSerialization(StringUtils.serialize2String(list)));
        assertNull(StringUtils.deSerialization(""));

        assertEquals("game.html", StringUtils.getFileNameFromUrl("https://h/a/game.html", true));
        assertEquals("game", StringUtils.getFileNameFromUrl("https://h/a/game.html", false));
        // No extension in the last path segment gives null, and a dot in the host name doesn't
        // count as one.
        assertNull(StringUtils.getFileNameFromUrl("https://h/a/game", false));
        assertNull(StringUtils.getFileNameFromUrl("https://h.example/a/game", false));
    }

    @Test
    public void textFilesRoundTrip() {
        // Storage is marked as mounted first so that the save has external storage to write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String dir = Environment.getExternalStorageDirectory() + "/notes";
        StringUtils.saveTextFile(dir, "a.txt", "第一行\nsecond");
        assertEquals("第一行\nsecond", StringUtils.readTextFile(dir, "a.txt"));
        // A missing file reads as an empty string, not null.
        assertEquals("", StringUtils.readTextFile(dir, "missing.txt"));
    }
}
