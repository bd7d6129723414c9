/*
 * Builds a request signature in two steps. hashMapKeyValueSort turns a map into key=value strings
 * sorted by key, and getSignString joins them with & and hashes them. The same pairs therefore
 * always sign alike, whatever the map's order.
 */
package com.bririvik.baselibrary.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GameSignUtils {

    /**
     * @return "key=value" strings sorted by key; a null value counts as empty, as it is sent
     */
    public static String[] hashMapKeyValueSort(HashMap<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Natural String order is case-sensitive: uppercase keys sort before lowercase ones, so
        // "Z" comes before "a".
        Collections.sort(keys);
        String[] pairs = new String[keys.size()];
        for (int i = 0; i < keys.size(); i++) {
            String value = map.get(keys.get(i));
            pairs[i] = keys.get(i) + "=" + (value == null ? "" : value);
        }
        return pairs;
    }

    /**
     * @return the MD5 hex of the pairs joined with "&"
     */
    public static String getSignString(String[] pairs) {
        String joined = String.join("&", pairs);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(joined.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and %02x give two lowercase hex digits per byte, 32 for the
                // 16-byte digest, keeping leading zeros; byte 0x0a prints as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
