/*
 * Robolectric tests of HttpLoadingUtil and its callbacks against SdkServer, which is started
 * before each test. Results and errors land in the shared answers list in the order they arrive,
 * and tests wait on it through TestSupport.idleUntil. nextError takes the oldest entry and checks
 * that it is an ApiException. Every failure path is thus seen as one exception type carrying a
 * readable message.
 */
package com.bririvik.baselibrary.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bririvik.baselibrary.R;
import com.bririvik.baselibrary.http.request.BaseHttpCallback;
import com.bririvik.baselibrary.http.request.ProgressDialogCallback;
import com.drarotro.awgame.TestSupport;
import com.drarotro.awgame.model.LoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class HttpLoadingUtilTest {
    private static final String AUTH = "https://h5.service.example/sp/auth";
    private final List<Object> answers = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Arguments alternate key and value; an odd count reads past the end of the array and throws.
     */
    private static Map<String, String> form(String... pairs) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        return form;
    }

    /**
     * Stores the data or the exception in answers, so a test can tell which path ran.
     */
    private class Recorder extends BaseHttpCallback<LoginModel> {
        @Override
        public void onResult(R<LoginModel> result) {
            answers.add(result.getData());
        }

        @Override
        public void onError(Exception e) {
            answers.add(e);
        }
    }

    private String nextError() throws InterruptedException {
        TestSupport.idleUntil(() -> !answers.isEmpty());
        Exception e = (Exception) answers.remove(0);
        assertTrue(e instanceof ApiException);
        return e.getMessage();
    }

    @Test
    public void progressCallbackGetsParsedDataAndShowsItsDialogUntilTheAnswer() throws Exception {
        HttpLoadingUtil.request(AUTH, form("signature", "s", "qqcode", "abc"), new ProgressDialogCallback<LoginModel>(activity) {
            @Override
            public void onResult(R<LoginModel> result) {
                answers.add(result.getData());
            }
        });
        // The dialog is already showing right after request returns, before any answer, so
        // ProgressDialogCallback opens it at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestSupport.idleUntil(() -> !answers.isEmpty());
        // The server's token depends on qqcode, as "token-" plus the hex of "abc".hashCode(). A
        // match proves the form field reached the server and the data was parsed into LoginModel.
        assertEquals("token-" + Integer.toHexString("abc".hashCode()), ((LoginModel) answers.get(0)).getToken());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressCallbackClosesItsDialogAndToastsTheServersError() throws Exception {
        HttpLoadingUtil.request(AUTH, form("signature", "s"), new ProgressDialogCallback<LoginModel>(activity) {
            @Override
            public void onResult(R<LoginModel> result) {
                answers.add(result);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits for the dialog to close rather than for answers, because on this error the
        // callback only toasts the server's msg and onResult never runs.
        TestSupport.idleUntil(() -> !dialog.isShowing());
        assertEquals("缺少参数 qqcode", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void anAnswerWithoutDataReachesOnResult() {
        // Calls onSuccess directly with no data field: parsing still succeeds, and onResult gets
        // null data rather than an error.
        new Recorder().onSuccess("{\"errno\":0,\"msg\":\"ok\"}");
        assertEquals(Collections.singletonList(null), answers);
    }

    @Test
    public void everyFailureReachesOnErrorAsApiException() throws Exception {
        // With signature missing, the server's msg becomes the exception message.
        HttpLoadingUtil.request(AUTH, form("qqcode", "abc"), new Recorder());
        assertEquals("缺少参数 signature", nextError());

        HttpLoadingUtil.request("https://h5.service.example/sp/none", null, new Recorder());
        // A path the server doesn't know fails with the HTTP status text as the message.
        assertEquals("Not Found", nextError());

        // A body that isn't JSON, fed straight to onSuccess, gives the fixed parse-error message.
        new Recorder().onSuccess("<html>busy</html>");
        assertEquals("数据解析错误,请稍候重试", nextError());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed last so the requests above still reach the server; this request
        // then fails with the network message instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HttpLoadingUtil.request(AUTH, form("signature", "s", "qqcode", "abc"), new Recorder());
        assertEquals("请检查网络连接", nextError());
    }
}
