/*
 * Verifies the signature pipeline: pairs are ordered by key, a null value is treated as empty, and
 * any value change alters the result.
 */
package com.bririvik.baselibrary.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.HashMap;

public class GameSignUtilsTest {

    private static String sign(HashMap<String, String> map) {
        return GameSignUtils.getSignString(GameSignUtils.hashMapKeyValueSort(map));
    }

    @Test
    public void signatureIsSortedByKeyAndChangesWithAValue() {
        HashMap<String, String> small = new HashMap<>();
        // Different capacities can give the two maps different iteration orders, so equal
        // signatures show that the sort, not the map, fixes the order.
        HashMap<String, String> large = new HashMap<>(256);
        for (String key : new String[]{"time", "app_key", "uid", "mac", "game_id", "os"}) {
            small.put(key, key + "-v");
            large.put(key, key + "-v");
        }
        // A null in one map and an empty string in the other must sign the same, since both render
        // as suid=.
        small.put("suid", null);
        large.put("suid", "");
        assertArrayEquals(new String[]{"app_key=app_key-v", "game_id=game_id-v", "mac=mac-v", "os=os-v", "suid=", "time=time-v", "uid=uid-v"},
                GameSignUtils.hashMapKeyValueSort(small));
        assertEquals(sign(small), sign(large));

        large.put("uid", "other");
        assertNotEquals(sign(small), sign(large));
    }
}
