package com.bririvik.baselibrary;

import android.os.Environment;

/**
 * @discript 外部存储上的目录
 */
public final class ScreenshotPaths {
    // 首次启动标记文件所在目录
    public static final String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GameBox";
    // 截屏保存目录
    public static final String SCREENSHOT_DIR = dirPath + "/screenshot";
}
