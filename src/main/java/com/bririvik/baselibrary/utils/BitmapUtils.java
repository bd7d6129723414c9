/*
 * Static helpers that decode bitmaps from resources or bytes, and shrink a bitmap into JPEG bytes
 * under a size limit.
 */
package com.bririvik.baselibrary.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static Bitmap getBitmapFromResource(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * 按质量压缩，直到不大于 maxByteSize 或质量已降到最低
     */
    public static byte[] compressByQuality(Bitmap src, long maxByteSize, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        src.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 each pass and stops at 0, so there are at most 11 encodings. If even
        // quality 0 exceeds maxByteSize, those bytes are returned anyway. For example, if 100 is
        // too big and 90 fits, it takes two encodings.
        while (baos.size() > maxByteSize && quality > 0) {
            quality = Math.max(0, quality - 10);
            baos.reset();
            src.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        if (recycle && !src.isRecycled()) {
            src.recycle();
        }
        return baos.toByteArray();
    }

    public static Bitmap bytes2Bimap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
