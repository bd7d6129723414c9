/*
 * Main web screen: it loads the home page from GameConfig, asks for a second back press within two
 * seconds before leaving, and drives app sharing. shareApp uses the ShareInfo cached in SystemInfo
 * if there is one, and otherwise asks SdkApiClient for it. onGetShareInfo then shows a bottom
 * sheet whose four buttons call startGetShareInfo with a channel tag and close the sheet. The
 * static returnActivityB stays true while an instance is alive, which lets LaunchActivity skip its
 * permission setup.
 */
package com.drarotro.awgame.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.bririvik.baselibrary.utils.GameDeviceInfo;
import com.bririvik.baselibrary.utils.ShowMessageUtils;
import com.bririvik.baselibrary.view.dialog.AlertDialog;
import com.tencent.tauth.Tencent;
import com.drarotro.awgame.GameApplication;
import com.drarotro.awgame.GameConfig;
import com.drarotro.awgame.api.SdkApiClient;
import com.drarotro.awgame.api.ShareHelper;
import com.drarotro.awgame.model.ShareInfo;
import com.drarotro.awgame.model.SystemInfo;
import com.yxxinglin.xzid778856.R;

public class GameActivity extends BaseThirdLoginActivity {

    /**
     * Set in onCreate and cleared in onDestroy. Because it is static, it is shared by all
     * instances, and destroying any one of them clears it.
     */
    public static boolean returnActivityB = false;
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        returnActivityB = true;
        String gameUrl = GameConfig.getHomeUrl();
        loadPage(gameUrl);
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at time 10000 stores that time. A second press at 11500 satisfies
        // 10000 + 2000 > 11500 and exits, while one at 12500 only shows the toast again and resets
        // the time. The field starts at 0, so the first press never exits.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "再点击一次退出游戏", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        returnActivityB = false;
    }

    @Override
    public String getGameUrl() {
        return GameConfig.getHomeUrl();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_game;
    }

    @Override
    public int getReloadViewStubId() {
        return R.id.reload_view;
    }

    @Override
    public int getReloadButtonId() {
        return R.id.content_reload;
    }

    @Override
    public int getWebViewId() {
        return R.id.x5_web_view;
    }


    public void shareApp() {
        ShareInfo cacheShareInfo = SystemInfo.getInstance().cacheShareInfo;
        // Without a cached copy, the API client fetches the share info using this activity. A
        // cached copy opens the dialog at once.
        if (cacheShareInfo == null) {
            new SdkApiClient().share(activity);
        } else {
            onGetShareInfo(cacheShareInfo);
        }
    }

    public void onGetShareInfo(ShareInfo shareInfo) {
        // A null argument only produces a toast, and no dialog is built.
        if (shareInfo == null) {
            ShowMessageUtils.show(activity, "获取分享信息失败");
            return;
        }
        // Each button listener keeps the dialog so it can dismiss it after acting.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setContentView(R.layout.view_share_app)
                .formBottom(true)
                .fullWidth()
                .create();
        alertDialog.setOnclickListener(R.id.share_wechat, new WeChatShareClickListener(this, shareInfo, alertDialog));
        alertDialog.setOnclickListener(R.id.share_qq, new QqShareClickListener(this, shareInfo, alertDialog));
        alertDialog.setOnclickListener(R.id.share_copy, new CopyShareClickListener(this, shareInfo, alertDialog));
        alertDialog.setOnclickListener(R.id.share_cancel, new CancelShareClickListener(this, alertDialog));
        alertDialog.show();
    }

    public void startGetShareInfo(String shareChannel, ShareInfo shareInfo) {
        // The listeners pass the literals WX, QQ and COPY. Any other tag falls through every
        // branch and does nothing.
        if (shareChannel == "WX") {
            // For TYPE_COPY, toWeChatScan runs whether or not the copy succeeded. Other types go
            // to ShareHelper.loadThumb.
            if (shareInfo.getType() == ShareInfo.TYPE_COPY) {
                if (GameDeviceInfo.copytText(activity, shareInfo.getContent())) {
                    ShowMessageUtils.show(getApplication(), "分享链接已复制，即将跳转到 微信");
                }
                GameDeviceInfo.toWeChatScan(activity);
            } else {
                ShareHelper.loadThumb(context, shareInfo);
            }
        } else if (shareChannel == "QQ") {
            if (shareInfo.getType() == ShareInfo.TYPE_COPY) {
                if (GameDeviceInfo.copytText(activity, shareInfo.getContent())) {
                    ShowMessageUtils.show(getApplication(), "分享链接已复制，即将跳转到 QQ");
                }
                GameDeviceInfo.openQQ(activity);
                return;
            }

            // With QQ enabled, the share goes through the SDK with req_type 1 and fields from
            // ShareInfo, and results go to qqAuthListener. With it disabled, the content and game
            // URL are copied with a blank line between them, and QQ is opened.
            if (GameConfig.isQqLoginEnabled()) {
                if (GameDeviceInfo.isAppInstalled(activity, "com.tencent.mobileqq")) {
                    Tencent mTencent = GameApplication.getInstance().getTencent();
                    Bundle params = new Bundle();
                    params.putInt("req_type", 1);
                    params.putString("title", shareInfo.getTitle());
                    params.putString("summary", shareInfo.getContent());
                    params.putString("targetUrl", shareInfo.getGame_url());
                    params.putString("imageUrl", shareInfo.getPic_ulr());
                    params.putString("appName", shareInfo.getTitle());
                    mTencent.shareToQQ(activity, params, qqAuthListener);
                } else {
                    ShowMessageUtils.show(activity, "您还没有安装手机QQ,无法分享");
                }
                return;
            }

            String content = shareInfo.getContent();
            String gameUrl = shareInfo.getGame_url();
            if (GameDeviceInfo.copytText(activity, content + "\n\n" + gameUrl)) {
                ShowMessageUtils.show(getApplication(), "分享链接已复制，即将跳转到 QQ");
            }
            GameDeviceInfo.openQQ(activity);
        } else if (shareChannel == "COPY") {
            // COPY stays in the app. TYPE_COPY items copy the content alone; others copy content
            // plus game URL, so Play and u become Play, two newlines, then u.
            if (shareInfo.getType() == ShareInfo.TYPE_COPY) {
                if (GameDeviceInfo.copytText(activity, shareInfo.getContent())) {
                    ShowMessageUtils.show(activity, "分享链接复制成功");
                }
            } else {
                String content = shareInfo.getContent();
                String gameUrl = shareInfo.getGame_url();
                if (GameDeviceInfo.copytText(activity, content + "\n\n" + gameUrl)) {
                    ShowMessageUtils.show(activity, "分享链接复制成功");
                }
            }
        }

    }
}
