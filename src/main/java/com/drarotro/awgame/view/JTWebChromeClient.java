/*
 * Serves file-upload requests from pages in an X5 WebView. It opens the system content picker for
 * images from the given Activity and passes the chosen item back to the page. Pages can ask in two
 * ways: the openFileChooser variants store a single-Uri callback, and onShowFileChooser stores a
 * Uri-array callback. The host Activity must forward its own onActivityResult here. Each callback
 * is cleared after it is answered, so a later request starts fresh.
 */
package com.drarotro.awgame.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class JTWebChromeClient extends WebChromeClient {
    /**
     * This request code marks the picker's result. The host must not use 10000 for any other
     * startActivityForResult request.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;

    private Activity activity;
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> filePathCallback;

    public JTWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (title.contains("网页无法打开") || title.contains("404")) {

        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
        this.fileCallback = uploadMsgs;
        launchFileChooser();
    }

    public void openFileChooser(ValueCallback uploadMsgs, String acceptType) {
        this.fileCallback = uploadMsgs;
        launchFileChooser();
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
        this.fileCallback = uploadMsgs;
        launchFileChooser();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A newer request replaces any pending array callback, and the replaced one is never
        // answered.
        this.filePathCallback = filePathCallback;
        launchFileChooser();
        // Returning true tells the WebView that this client will answer through filePathCallback.
        return true;
    }

    private void launchFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        // Switch for image, video or any other format files
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Results are dropped when no request is pending, for example after a second delivery.
            if (null == fileCallback && null == filePathCallback) return;
            // The result is null when the user cancels or no Intent comes back. Passing that null
            // still completes the page's request.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // If both callbacks are pending, the array callback is answered and the single-Uri
            // callback stays pending.
            if (filePathCallback != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        }
    }

    /**
     * Builds the Uri array for the array callback. A multi-item ClipData fills one slot per item.
     * A non-null data string then replaces the whole array with that single Uri. For example, a
     * two-item clip plus a data string yields one Uri. On cancel the array stays null.
     */
    public void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || filePathCallback == null)
            return;

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        // The callback is answered even with null and then cleared, so the page can open the
        // picker again.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }
}
