/*
 * Turns a raw response body into a typed R<T> and hands it to onResult, sending every rejection
 * through onError. The body must be a JSON object with an int errno and a string msg, and a
 * nonzero errno becomes an ApiException with that code and msg. T is read at run time from the
 * subclass's generic superclass, so callers must subclass with a concrete type argument.
 */
package com.bririvik.baselibrary.http.request;

import android.text.TextUtils;

import com.bririvik.baselibrary.R;
import com.bririvik.baselibrary.http.ApiException;
import com.bririvik.baselibrary.utils.GsonUtils;
import com.bririvik.baselibrary.utils.LogUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

/**
 * @discript 统一处理数据回调
 */
public abstract class BaseHttpCallback<T> implements HttpCallback {

    public abstract void onResult(R<T> result);

    @Override
    public void onStart(String method, Map<String, String> params) {}

    @Override
    public void onError(Exception e) {
        LogUtil.e(e.getLocalizedMessage());
    }

    @Override
    public void onSuccess(String data) {
        R<T> result = new R<>();
        try {
            JSONObject jObject = GsonUtils.parse(data);
            if (null == jObject) {
                onError(new ApiException(-105, "数据解析错误,请稍候重试"));
                return;
            }
            // getInt and getString throw JSONException when a key is missing or has the wrong
            // type, and the catch below passes that exception to onError.
            int errno = jObject.getInt("errno");
            String msg = jObject.getString("msg");

            result.setErrno(errno);
            result.setMsg(msg);
            if (errno != 0) {
                onError(new ApiException(errno, msg));
                return;
            }
            Type superClass = getClass().getGenericSuperclass();
            // Reads the first type argument of the immediate superclass: an anonymous new
            // ProgressDialogCallback<User>(activity){...} yields User. If the superclass is not
            // parameterized, or the argument is itself generic like List<User>, the cast throws
            // and onError reports it.
            Class<T> actualType = (Class<T>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
            T entityClass = null;
            if (null == actualType) {
                onError(new ApiException(-104, "获取数据类型为空"));
                return;
            }
            // Empty or missing data still reaches onResult with null data. For String targets the raw
            // text is passed on unparsed.
            String entityJson = jObject.optString("data");
            if (!TextUtils.isEmpty(entityJson)) {
                if (actualType != String.class) {
                    // Non-String types are parsed by GsonUtils, and a null result is reported as
                    // code -103 instead of reaching onResult.
                    entityClass = GsonUtils.GsonToBean(entityJson, actualType);
                    if (null == entityClass) {
                        onError(new ApiException(-103, "数据解析为空"));
                        return;
                    }
                } else {
                    entityClass = (T) entityJson;
                }
            }
            result.setData(entityClass);
            onResult(result);
        } catch (Exception e) {
            onError(e);
        }
    }
}
