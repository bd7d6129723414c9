/*
 * Bridge object whose @JavascriptInterface methods are called by script in the game's WebView
 * page. Getter methods answer at once from SystemInfo or SPDataUtils. Every call that touches the
 * UI instead posts a Message to NotLeakHandler, which handles it on the handler's own thread.
 * Bridge calls arrive on a WebView background thread, so this hand-off keeps toasts, dialogs and
 * activity starts off that thread. The handler holds the activity, WebView and dialog only weakly
 * and drops a message if the activity is gone or finishing when the message runs.
 */
package com.drarotro.awgame.model;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.bririvik.baselibrary.permission.PermissionCallback;
import com.bririvik.baselibrary.permission.PermissionManager;
import com.bririvik.baselibrary.utils.GameDeviceInfo;
import com.bririvik.baselibrary.utils.GsonUtils;
import com.bririvik.baselibrary.utils.LogUtil;
import com.bririvik.baselibrary.utils.SPDataUtils;
import com.bririvik.baselibrary.utils.ScreenShotUtils;
import com.bririvik.baselibrary.utils.ShowMessageUtils;
import com.tencent.smtt.sdk.WebView;
import com.drarotro.awgame.GameConfig;
import com.drarotro.awgame.activity.BaseThirdLoginActivity;
import com.drarotro.awgame.activity.GameActivity;

import java.lang.ref.WeakReference;

public class JavaScriptObject {
    /**
     * These message codes link the bridge methods to the cases in handleMessage. handleMessage
     * switches on msg.what, so each code must stay unique.
     */
    private static final int APP_EXIT = 1;
    private static final int APP_SHOW_TOAST = 2;
    private static final int APP_COPY_TEXT = 3;
    private static final int APP_OPEN_SYS_WEBVIEW = 5;
    private static final int APP_KEFU_PHONE = 7;
    private static final int APP_KEFU_QQ = 8;
    private static final int APP_KEFU_WECHAT = 9;
    private static final int APP_WECHAT_LOGIN = 10;
    private static final int APP_QQ_LOGIN = 11;
    private static final int START_SCREEN_SHOT = 12;
    private static final int CHECK_UPDATE = 13;
    private static final int SHARE_GAME_BOX = 14;
    private static final int SHARE_GAME_PACKAGE = 15;

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that builds this object, and handleMessage runs there.
     */
    private Handler handler;

    /**
     * Use this constructor when the page lives in a dialog; closeView then dismisses that dialog.
     */
    public JavaScriptObject(Dialog dialog, WebView webView) {
        handler = new NotLeakHandler(dialog, webView);
    }

    /**
     * Use this constructor when the page fills an activity; closeView then has no effect.
     */
    public JavaScriptObject(Activity activity, WebView webView) {
        handler = new NotLeakHandler(activity, webView);
    }

    @JavascriptInterface
    public String getDeviceId(String s) {
        // Answers on the bridge thread straight from SystemInfo. No message is needed because
        // nothing touches the UI.
        return SystemInfo.getInstance().deviceID;
    }

    @JavascriptInterface
    public void closeView(String s) {
        // Posting the work, rather than doing it here, moves it to the handler's thread. Every
        // bridge method that shows UI follows the same pattern.
        Message.obtain(handler, APP_EXIT).sendToTarget();
    }

    @JavascriptInterface
    public void showToast(String info) {
        // The text travels in msg.obj, and handleMessage shows it with toString().
        Message.obtain(handler, APP_SHOW_TOAST, info).sendToTarget();
    }

    @JavascriptInterface
    public void copyText(String content) {
        Message.obtain(handler, APP_COPY_TEXT, content).sendToTarget();
    }

    @JavascriptInterface
    public void openSystemWebView(String url) {
        Message.obtain(handler, APP_OPEN_SYS_WEBVIEW, url).sendToTarget();
    }

    /*打电话*/
    @JavascriptInterface
    public void callPhone(String phoneNumber) {
        Message.obtain(handler, APP_KEFU_PHONE, phoneNumber).sendToTarget();
    }

    /*打开QQ客服*/
    @JavascriptInterface
    public void openQQ(String qq) {
        Message.obtain(handler, APP_KEFU_QQ, qq).sendToTarget();
    }

    /*微信*/
    @JavascriptInterface
    public void openWechat(String wxPublicAccount) {
        Message.obtain(handler, APP_KEFU_WECHAT, wxPublicAccount).sendToTarget();
    }

    /*微信登录*/
    @JavascriptInterface
    public void wechatLogin(String info) {
        // Both values are set on the bridge thread before the message is posted, so the activity's
        // wechatLogin sees them when the message runs. For a plain login, userID is cleared.
        GameConfig.isWechatLogin = true;
        SystemInfo.getInstance().userID = "";
        Message.obtain(handler, APP_WECHAT_LOGIN).sendToTarget();
    }

    /*登录绑定微信*/
    @JavascriptInterface
    public void wechatBind(String userID) {

        LogUtil.e("wechatBind userID--->" + userID);
        // Posts the same message as wechatLogin; only isWechatLogin = false and the given userID
        // differ. WxBindCallback later stores its result under this userID.
        GameConfig.isWechatLogin = false;
        SystemInfo.getInstance().userID = userID;
        Message.obtain(handler, APP_WECHAT_LOGIN).sendToTarget();
    }

    /*QQ登录*/
    @JavascriptInterface
    public void qqLogin(String info) {
        Message.obtain(handler, APP_QQ_LOGIN).sendToTarget();
    }

    /*设置本地Key-Value缓存*/
    @JavascriptInterface
    public void setData(String key, String value) {
        // Saved through SPDataUtils with no message, since no UI is involved. A later getData with
        // the same key reads the value back.
        SPDataUtils.getInstance().savaString(key, value);
    }

    /*获取本地缓存数据*/
    @JavascriptInterface
    public String getData(String key) {
        // Returns "" for a key that was never set.
        return SPDataUtils.getInstance().getString(key, "");
    }

    /*获取uid*/
    @JavascriptInterface
    public String getUid(String s) {
        return SystemInfo.getInstance().uid;
    }

    /*获取suid*/
    @JavascriptInterface
    public String getSuid(String s) {
        return SystemInfo.getInstance().suid;
    }

    /*获取游戏的AppKey*/
    @JavascriptInterface
    public String getAppKey(String s) {
        return SystemInfo.getInstance().appKey;
    }

    /*获取游戏ID*/
    @JavascriptInterface
    public String getGameId(String s) {
        return SystemInfo.getInstance().gameID;
    }

    /*游戏包名*/
    @JavascriptInterface
    public String getPackageName(String s) {
        return SystemInfo.getInstance().packageName;
    }

    /*游戏版本名称*/
    @JavascriptInterface
    public String getVersionName(String s) {
        return SystemInfo.getInstance().gameVersion;
    }

    /*截屏*/
    @JavascriptInterface
    public void startScreenShot(String s) {
        Message.obtain(handler, START_SCREEN_SHOT).sendToTarget();
    }

    /*启用或禁用触摸菜单*/
    @JavascriptInterface
    public void enableTouchMenu(boolean isEnable) {
        // Written directly from the bridge thread; no message is posted.
        GameConfig.touchMenuEnabled = isEnable;
    }

    /*游戏盒子更新*/
    @JavascriptInterface
    public void checkUpdate(String s) {
        Message.obtain(handler, CHECK_UPDATE).sendToTarget();
    }

    /*游戏盒子分享*/
    @JavascriptInterface
    public void shareGameApp(String s) {
        Message.obtain(handler, SHARE_GAME_BOX).sendToTarget();
    }

    /*分享*/
    @JavascriptInterface
    public void shareGamePackage(String s) {
        // There are three outcomes. Empty text, or JSON that parses to null, shows a toast. A
        // parsed ShareInfo goes to the handler. A parse exception is only printed, with no toast.
        if (TextUtils.isEmpty(s)) {
            Message.obtain(handler, APP_SHOW_TOAST, "暂时未获取到分享信息").sendToTarget();
            return;
        }
        try {
            final ShareInfo shareInfo = GsonUtils.GsonToBean(s, ShareInfo.class);
            if (shareInfo != null) {
                Message.obtain(handler, SHARE_GAME_PACKAGE, shareInfo).sendToTarget();
            } else {
                Message.obtain(handler, APP_SHOW_TOAST, "暂时未获取到分享信息").sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The class is static, so it holds no hidden reference to JavaScriptObject. The activity,
     * WebView and dialog are held through WeakReference, so pending messages do not keep them from
     * being collected.
     */
    static class NotLeakHandler extends Handler {
        private WeakReference<Activity> mWeakReference;
        private WeakReference<WebView> mWeakWebView;
        private WeakReference<Dialog> mWeakWebPayDialog;

        public NotLeakHandler(Dialog webPayDialog, WebView webView) {
            // getOwnerActivity() returns null when the dialog has no owner activity. In that case
            // handleMessage drops every message.
            mWeakReference = new WeakReference<>(webPayDialog.getOwnerActivity());
            mWeakWebView = new WeakReference<>(webView);
            mWeakWebPayDialog = new WeakReference<>(webPayDialog);
        }

        public NotLeakHandler(Activity activity, WebView webView) {
            mWeakReference = new WeakReference<>(activity);
            mWeakWebView = new WeakReference<>(webView);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = mWeakReference.get();
            // This check covers all messages at once, so nothing is shown or started on a
            // destroyed or closing activity.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case APP_EXIT:
                    // only set when created from a dialog
                    final Dialog dialog = mWeakWebPayDialog != null ? mWeakWebPayDialog.get() : null;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case APP_SHOW_TOAST:
                    ShowMessageUtils.show(activity, msg.obj.toString());
                    break;
                case APP_COPY_TEXT:
                    final boolean result = GameDeviceInfo.copytText(activity, msg.obj.toString());
                    if (result) {
                        ShowMessageUtils.show(activity, "内容复制成功");
                    } else {
                        ShowMessageUtils.show(activity, "内容复制失败,请稍候重试");
                    }
                    break;
                case APP_OPEN_SYS_WEBVIEW:
                    final String url = msg.obj.toString();
                    GameDeviceInfo.openSystemWeb(activity, url);
                    break;
                case APP_KEFU_PHONE:
                    callPhone(msg.obj.toString());
                    break;
                case APP_KEFU_QQ:
                    openQQ(msg.obj.toString());
                    break;
                case APP_KEFU_WECHAT:
                    openWechat(msg.obj.toString());
                    break;
                case APP_WECHAT_LOGIN:
                    // Login is passed to the activity only when it is a BaseThirdLoginActivity;
                    // any other activity ignores the request.
                    if (activity instanceof BaseThirdLoginActivity) {
                        ((BaseThirdLoginActivity) activity).wechatLogin();
                    }
                    break;
                case APP_QQ_LOGIN:
                    if (activity instanceof BaseThirdLoginActivity) {
                        ((BaseThirdLoginActivity) activity).qqLogin();
                    }
                    break;
                case SHARE_GAME_BOX:
                    // Sharing works only inside GameActivity; any other activity ignores both
                    // share messages.
                    if (activity instanceof GameActivity) {
                        ((GameActivity) activity).shareApp();
                    }
                    break;
                case START_SCREEN_SHOT:
                    startScreenShot();
                    break;
                case CHECK_UPDATE:
                    // nothing is done for this message
                    break;
                case SHARE_GAME_PACKAGE:
                    // The ShareInfo parsed in shareGamePackage arrives here as msg.obj.
                    if (activity instanceof GameActivity) {
                        ((GameActivity) activity).onGetShareInfo((ShareInfo) msg.obj);
                    }
                    break;
            }
        }

        public void openWechat(String wechatAccount) {
            // Reads the weak reference again itself because the method is public. Unlike
            // handleMessage and callPhone, it does not check isFinishing.
            final Activity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            final boolean isInstalled = GameDeviceInfo.isAppInstalled(activity, "com.tencent.mm");
            if (isInstalled) {
                // The account is copied first so it is on the clipboard when the scan screen
                // opens. The scanner opens even if copying failed; only the toast is skipped.
                final boolean result = GameDeviceInfo.copytText(activity, wechatAccount);
                if (result) {
                    ShowMessageUtils.show(activity, "微信公众号已复制到粘贴板,请添加关注");
                }
                GameDeviceInfo.toWeChatScan(activity);
            } else {
                ShowMessageUtils.show(activity, "未检测到本机安装手机微信");
            }
        }

        public void openQQ(String qqNum) {
            final Activity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            final boolean isInstalledQQ = GameDeviceInfo.isAppInstalled(activity, "com.tencent.mobileqq");
            if (isInstalledQQ) {
                // Ordinary numbers open a wpa chat. Numbers starting with 400 or 800, such as
                // 4001234567, switch to the crm scheme.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;
                if (qqNum.startsWith("400") || qqNum.startsWith("800")) {
                    url = "mqqapi://im/chat?chat_type=crm&uin=" + qqNum;
                }
                // The install check comes first because startActivity throws
                // ActivityNotFoundException when no app handles the URI.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                ShowMessageUtils.show(activity, "未检测到本机安装手机QQ");
            }
        }

        public void callPhone(final String phoneNumber) {
            final Activity activity = mWeakReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Both permissions are requested together. The dial intent starts only when the
            // callback reports true.
            PermissionManager.getManager(activity).setPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .requestPermissions(new PermissionCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                // ACTION_DIAL opens the dialer with the number already filled in,
                                // and the user still has to press call.
                                final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                                activity.startActivity(intent);
                            } else {
                                ShowMessageUtils.show(activity, "拨打电话权限申请失败");
                            }
                        }
                    });
        }

        void startScreenShot() {
            // Needs both the activity and the WebView to still be alive. If either has been
            // collected, nothing happens and no toast is shown.
            final Activity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            final WebView webView = mWeakWebView.get();
            if (webView == null) {
                return;
            }
            final ScreenShotUtils shotUtils = new ScreenShotUtils(activity, webView);
            shotUtils.setScreenShotListener(new ScreenShotUtils.ScreenShotListener() {
                @Override
                public void onScreenShotFinish(boolean result, String path) {
                    if (result) {
                        ShowMessageUtils.show(activity, "已将账号密码截图保存至相册");
                    } else {
                        ShowMessageUtils.show(activity, "很抱歉，截图保存失败");
                    }
                }
            });
            // The listener is set before getScreenShot, so the result has somewhere to go.
            shotUtils.getScreenShot();
        }

    }
}
