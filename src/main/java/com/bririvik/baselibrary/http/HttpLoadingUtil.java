/*
 * Sends a form POST without any loading UI. A null parameter map becomes an empty one, the
 * callback's onStart runs, and then HttpClient sends the request with ResponseCallbackAdapter
 * translating the result.
 */
package com.bririvik.baselibrary.http;

import com.bririvik.baselibrary.http.request.HttpCallback;
import com.bririvik.baselibrary.http.request.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class HttpLoadingUtil implements androidx.versionedparcelable.d {

    /**
     * 请求数据(无loading)
     */
    public static void request(String url, Map<String, String> paramsMap, HttpCallback callback) {
        // Swapping null for an empty map means onStart receives a real map it can read.
        if(paramsMap==null){
            paramsMap = new HashMap<>();
        }
        callback.onStart(url, paramsMap);
        HttpClient.post(url, paramsMap, new ResponseCallbackAdapter(callback));
    }
}
