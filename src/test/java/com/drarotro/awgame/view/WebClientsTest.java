/*
 * Builds a GameActivity with Robolectric, takes the WebViewClient and WebChromeClient that its web
 * view was given, and calls their callbacks by hand as the web view would. Each test then checks
 * what the user would see: a pay dialog with its own web view, a toast or a started intent for an
 * app link, the progress dialog, a cancelled SSL handler, or the answer to a file input. setUp
 * makes a new activity for every test, so the controller, activity, web view and client never
 * carry state from one test to the next.
 */
package com.drarotro.awgame.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.drarotro.awgame.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarotro.awgame.TestSupport;
import com.drarotro.awgame.activity.GameActivity;
import com.yxxinglin.xzid778856.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The clients as the web view calls them: payments, page loading, SSL errors, file inputs. */
@RunWith(RobolectricTestRunner.class)
public class WebClientsTest {
    /**
     * Kept so a test can drive the activity through pause and resume.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    private WebView web;
    private WebViewClient client;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the web view and its clients already exist
        // when the tests run.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        web = TestSupport.webViewOf(game);
        // The shadow holds the client that the activity passed to setWebViewClient. Calling it
        // directly runs the app's handling without any network.
        client = shadowOf(web).getWebViewClient();
    }

    /**
     * A pay gateway URL used twice: in the game view, and inside the pay dialog with the pay app
     * present.
     */
    private static final String ALIPAY_H5 = "https://wappaygw.alipay.com/service/rest.htm?req_data="
            + "%3Cauth_and_execute_req%3E%3Crequest_token%3E1%3C%2Frequest_token%3E%3C%2Fauth_and_execute_req%3E";

    /**
     * Each call removes the intent it returns, so successive calls see successive activity starts.
     */
    private Intent started() {
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void payPagesOpenThePayDialogWithItsRefererBridgeAndIndicator() {
        // One pay URL on the game's own pay host and one on a third-party pay host. Both must open
        // the dialog.
        for (String url : new String[]{"https://h5.gamepay.example/pay?order=9", "https://wx.tenpay.com/cgi-bin/pay?id=1"}) {
            // true means the game view does not load the URL itself.
            assertTrue(client.shouldOverrideUrlLoading(web, url));
            WebPayDialog dialog = (WebPayDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog holds an X5 WebView. getView gives the Android WebView beneath it, whose
            // shadow records loads and headers.
            WebView payWeb = (WebView) ((com.tencent.smtt.sdk.WebView) dialog.findViewById(R.id.webView)).getView();
            assertEquals(url, shadowOf(payWeb).getLastLoadedUrl());
            assertEquals("https://h5.gamepay.example", shadowOf(payWeb).getLastAdditionalHttpHeaders().get("Referer"));
            assertTrue(shadowOf(payWeb).getJavascriptInterface("android") != null);

            View indicator = dialog.findViewById(R.id.indicatorView);
            // The indicator is visible as soon as the dialog opens, before any page callback.
            assertEquals(View.VISIBLE, indicator.getVisibility());
            shadowOf(payWeb).getWebViewClient().onPageFinished(payWeb, url);
            assertEquals(View.INVISIBLE, indicator.getVisibility());
            shadowOf(payWeb).getWebViewClient().onPageStarted(payWeb, url, null);
            assertEquals(View.VISIBLE, indicator.getVisibility());
            // Dismissed so that, after the loop, getLatestDialog can only be showing if the shop
            // URL opened a new one.
            dialog.dismiss();
        }
        // Same host but a non-pay path, so the game view loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://h5.gamepay.example/shop?id=1"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void appLinksGoToTheirAppsOrSayItIsMissing() {
        // Without the app, the link is still consumed (true), and a toast tells the user the app
        // is missing instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals(game.getString(R.string.wx_not_install), ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startApp"));
        assertEquals(game.getString(R.string.alipay_not_install), ShadowToast.getTextOfLatestToast());

        // After these packages are passed to TestSupport.install, the same links start an activity
        // rather than toasting.
        TestSupport.install("com.tencent.mm");
        TestSupport.install("com.eg.android.AlipayGphone");
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        // The started intent carries the link unchanged as its data.
        assertEquals("weixin://wap/pay?prepayid=1", started().getDataString());
        // The "alipay" scheme without the trailing s is handled as well, with an ACTION_VIEW
        // intent.
        assertTrue(client.shouldOverrideUrlLoading(web, "alipay://platformapi/startApp"));
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        assertTrue(client.shouldOverrideUrlLoading(web, ALIPAY_H5));
    }

    @Test
    public void thePayDialogHandsOffAppLinksAndCloses() {
        // A cashier URL on the pay provider's host opens the pay dialog, which the rest of the
        // test works inside.
        client.shouldOverrideUrlLoading(web, "https://mclient.alipay.com/cashier?id=1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView payWeb = (WebView) ((com.tencent.smtt.sdk.WebView) dialog.findViewById(R.id.webView)).getView();
        TestSupport.install("com.eg.android.AlipayGphone");
        // The dialog's own client consumes the gateway URL once the pay app is present.
        assertTrue(shadowOf(payWeb).getWebViewClient().shouldOverrideUrlLoading(payWeb, ALIPAY_H5));
        TestSupport.install("com.tencent.mm");
        assertTrue(shadowOf(payWeb).getWebViewClient().shouldOverrideUrlLoading(payWeb, "weixin://wap/pay?prepayid=2"));
        assertEquals("weixin://wap/pay?prepayid=2", started().getDataString());
        // Handing off an app link closes the pay dialog, so the user comes back to the game and
        // not to a blank pay page.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressShowsWhileAPageLoadsAndAnSslErrorCancels() {
        // Each page start shows the progress dialog. Finishing the page, failing to load it, or a
        // pause and resume of the activity each leaves it hidden.
        client.onPageStarted(web, "https://h5.gamehub.example/", null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        client.onPageFinished(web, "https://h5.gamehub.example/");
        assertFalse(progress.isShowing());
        client.onPageStarted(web, "https://h5.gamehub.example/a", null);
        client.onReceivedError(web, -2, "offline", "https://h5.gamehub.example/a");
        assertFalse(progress.isShowing());
        client.onPageStarted(web, "https://h5.gamehub.example/b", null);
        controller.pause().resume();
        assertFalse(progress.isShowing());

        // A one-element array, so the anonymous handler can record the call.
        boolean[] cancelled = {false};
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, new android.net.http.SslCertificate("h5.gamehub.example", "nobody", (java.util.Date) null, (java.util.Date) null), "https://h5.gamehub.example/"));
        // The client cancels on an untrusted certificate rather than proceeding.
        assertTrue(cancelled[0]);
    }

    @Test
    public void aFileInputGetsThePickedImageOrNull() {
        // "none" marks a callback that was never called, as opposed to one called with null.
        Object[] answer = {"none"};
        ValueCallback<Uri[]> callback = value -> answer[0] = value;
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        idle();
        Intent chooser = shadowOf(game).getNextStartedActivityForResult().intent;
        // The file input opens a system chooser, started for a result, not the picker itself.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Acts as if the chooser returned. The picked Uri is taken from the data of the result
        // intent.
        shadowOf(game).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        assertArrayEquals(new Uri[]{Uri.parse("content://media/7")}, (Uri[]) answer[0]);

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // answer[0] held an array after the first round, so null here shows the callback ran again
        // for the cancel.
        assertNull(answer[0]);
    }
}
