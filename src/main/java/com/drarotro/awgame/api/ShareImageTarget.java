/*
 * Receives the share picture from Glide for ShareHelper.loadThumb. It always ends by calling
 * ShareHelper.shareWebpage, with a compressed thumbnail when loading succeeded and without one
 * when it failed.
 */
package com.drarotro.awgame.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bririvik.baselibrary.utils.BitmapUtils;
import com.drarotro.awgame.model.ShareInfo;

final class ShareImageTarget extends SimpleTarget {
    private ShareInfo info;
    private Context context;

    ShareImageTarget(ShareInfo shareInfo, Context context) {
        this.info = shareInfo;
        this.context = context;
    }

    @Override
    public final void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        //微信分享规定的缩略图大小（限制32KB以内）
        final byte[] thumbByte = BitmapUtils.compressByQuality((Bitmap) resource, 32 * 1024L, false);
        // The limit is 32 * 1024 = 32768 bytes. The compressed bytes are decoded back into a
        // Bitmap and stored on info, where shareWebpage picks them up.
        final Bitmap shareThumb = BitmapUtils.bytes2Bimap(thumbByte);
        info.setLoadedBitmap(shareThumb);
        ShareHelper.shareWebpage(context, info);
    }

    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        // loadedBitmap stays unset here, so shareWebpage uses the game logo instead.
        ShareHelper.shareWebpage(context, info);
    }
}
