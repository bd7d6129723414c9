/*
 * Wraps org.json and one shared Gson so that bad or missing JSON gives null instead of an
 * exception.
 */
package com.bririvik.baselibrary.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtils {
    private static final Gson gson = new Gson();

    /**
     * @return the JSON object, or null when the text is not one
     */
    public static JSONObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * @return the bean, or null when the text can't be read as one
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            // JsonSyntaxException extends JsonParseException, so malformed text is caught here; a
            // null or empty string makes Gson return null.
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
