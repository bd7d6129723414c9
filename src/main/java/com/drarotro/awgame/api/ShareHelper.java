/*
 * Shares a game web page to a WeChat chat. loadThumb fetches the share picture with Glide into
 * ShareImageTarget, which shrinks the picture and then calls shareWebpage. shareWebpage builds the
 * WeChat message and falls back to the game logo when no picture was loaded. The method a writes
 * long text to Logcat in pieces.
 */
package com.drarotro.awgame.api;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bririvik.baselibrary.utils.BitmapUtils;
import com.bririvik.baselibrary.utils.ShowMessageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.drarotro.awgame.GameApplication;
import com.drarotro.awgame.model.ShareInfo;
import com.yxxinglin.xzid778856.R;

public final class ShareHelper implements com.xuexiang.xupdate.a.a_2 {
    public ShareHelper() {
    }

    public static void loadThumb(Context context, ShareInfo shareInfo) {
        // The logo is shown while loading and on error. Disk caching is off, so the picture is
        // fetched again for each share instead of being read from disk.
        final RequestOptions options = new RequestOptions()
                .error(R.drawable.game_logo)
                .placeholder(R.drawable.game_logo)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(context)
                .asBitmap()
                .load(shareInfo.getPic_ulr())
                .apply(options)
                .into(new ShareImageTarget(shareInfo, context));
    }

    public static void shareWebpage(Context context, ShareInfo shareInfo) {
        final IWXAPI mWxApi = GameApplication.getInstance().getWxApi();
        // If WeChat is not installed, the user gets a toast and no request is sent.
        if (!mWxApi.isWXAppInstalled()) {
            ShowMessageUtils.show(context, "您还没有安装手机微信,无法分享");
            return;
        }
        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareInfo.getGame_url();
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareInfo.getTitle();
        msg.description = shareInfo.getContent();
        final Resources resources = context.getApplicationContext().getResources();
        final Bitmap baseBmp = BitmapUtils.getBitmapFromResource(resources, R.drawable.game_logo);
        // Uses the bitmap that ShareImageTarget stored, or the logo when the download failed or
        // never ran.
        msg.setThumbImage(shareInfo.getLoadedBitmap() != null ? shareInfo.getLoadedBitmap() : baseBmp);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // WXSceneSession sends the page to a single chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWxApi.sendReq(req);
    }

    @Override
    public final void a(String TAG, String msg) {
        // An empty message is treated like null, so nothing is logged for either.
        if (msg != null && msg.length() == 0) {
            msg = null;
        }
        if (msg == null) {
            return;
        }
        // Text is logged in 4000-char pieces so that each Log.d call stays under Logcat's entry
        // size limit. A 9000-char message gives segmentCount 2, which logs 0–4000, then 4000–8000,
        // then the rest, 8000–9000. An exactly 8000-char message ends with an empty piece.
        final int segmentSize = 4 * 1000;
        final int segmentCount = msg.length() / segmentSize;
        if (segmentCount > 0) {
            int start = 0;
            for (int i = 0; i < segmentCount; i++) {
                final int end = start + segmentSize;
                Log.d(TAG, msg.substring(start, end));
                start = end;
            }
            Log.d(TAG, msg.substring(start, msg.length()));
            return;
        }
        Log.d(TAG, msg);
    }
}
