/*
 * Renders a view's drawing cache on a background thread and saves it as a PNG in
 * ScreenshotPaths.SCREENSHOT_DIR. It then adds the image to the system media store, announces it
 * to the media scanner and reports the outcome to an optional listener. The view comes from a
 * constructor, either directly or by resolving an id name through ResourceUtil.getId. Results
 * return through two Handlers, so the listener runs on the Looper of the thread that built the
 * object, not on the worker. The listener field is read only when a message is handled, so it can
 * be set or replaced until the capture finishes.
 */
package com.bririvik.baselibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.bririvik.baselibrary.ScreenshotPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenShotUtils {

    /**
     * On success the listener receives true and the bare file name, not its full path. On any
     * failure it receives false and an empty string.
     */
    public interface ScreenShotListener {
        public void onScreenShotFinish(boolean isSuccess, String fileName);
    }

    private ScreenShotListener listener;

    public void setScreenShotListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    private class SuccessHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (listener != null) {
                listener.onScreenShotFinish(true, msg.obj.toString());
            }
        }
    }

    private class FailureHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (listener != null) {
                listener.onScreenShotFinish(false, "");
            }
        }
    }

    /**
     * Both handlers are created in the shared constructor with no explicit Looper, which binds
     * them to the Looper of the constructing thread, so that thread must have one.
     */
    SuccessHandler successHandler;
    FailureHandler failureHandler;
    View view;
    Activity activity;

    public ScreenShotUtils(Activity activity) {
        this.activity = activity;
        successHandler = new SuccessHandler();
        failureHandler = new FailureHandler();
    }

    public ScreenShotUtils(Activity activity, String resourceId) {
        this(activity);
        this.view = activity.findViewById(ResourceUtil.getId(activity, resourceId));
    }

    public ScreenShotUtils(Activity activity, View view) {
        this(activity);
        this.view = view;
    }

    public void getScreenShot() {
        new Thread(new Runnable() {
            public void run() {
                // When the view is missing, the task shows a toast and ends without calling the
                // listener at all.
                if (view == null) {
                    // Toast must be shown from the UI thread
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(activity, "未获取到截屏控件", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // Destroying the old cache first makes buildDrawingCache render the current
                // contents instead of returning an earlier bitmap.
                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap bitmap = view.getDrawingCache();
                if (bitmap != null) {
                    try {
                        
                        File path = new File( ScreenshotPaths.SCREENSHOT_DIR );
                        if (!path.exists()) {
                            if( !path.mkdirs() ){
                                LogUtil.e( "创建截屏文件夹失败" );
                            }
                        }
                        // Names have one-second resolution, so two captures in the same second get
                        // the same name, and the later one replaces the earlier file below.
                        String fileName = new SimpleDateFormat("yyyy-MM-dd HHmmss").format(new Date()) + ".png";
                        File file = new File(path, fileName);
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // try-with-resources closes the stream even if compress or flush throws.
                        // That exception then reaches the outer catch and takes the failure path.
                        try (FileOutputStream os = new FileOutputStream(file)) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                            os.flush();
                        }
                        
                        // insertImage stores a copy in the media provider, while the broadcast
                        // below also asks the scanner to index the file at its own path.
                        MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), fileName, null);
                        
                        // 把文件插入到系统图库
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                        
                        activity.sendBroadcast(intent);
                        // Only the file name travels in msg.obj, and SuccessHandler passes its
                        // toString to the listener.
                        Message msg = Message.obtain();
                        msg.obj = fileName;
                        successHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failureHandler.sendMessage(Message.obtain());
                    }
                } else {
                    failureHandler.sendMessage(Message.obtain());
                    LogUtil.e("Bitmap is null----------------!!!!");
                }

            }
        }).start();
    }
}
