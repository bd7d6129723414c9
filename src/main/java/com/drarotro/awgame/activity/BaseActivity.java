/*
 * Base for every screen here. onCreate stores the instance in activity and context, so subclasses
 * and their listeners can pass it without qualifying this. Both fields stay null until
 * super.onCreate has run. The helpers toggle a full-screen status bar, hide the navigation bar for
 * immersive play, and start another screen with no transition animation.
 */
package com.drarotro.awgame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseActivity extends AppCompatActivity {

    protected Activity activity;
    protected Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        this.context = this;
    }


    /**
     * 设置状态栏是否可见
     *
     * @param visible true：显示状态栏 false：隐藏状态栏
     */

    public void setStatusBarVisible(boolean visible) {
        // Hiding sets FLAG_FULLSCREEN on the window attributes and adds FLAG_LAYOUT_NO_LIMITS so
        // content can extend under the system bars. The else branch clears exactly these two
        // flags, so calling with true after false restores the earlier layout.
        if (!visible) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 隐藏底部虚拟按键
     */
    public void setHideVirtualKey() {
        Window window = getWindow();
        int uiOptions;
        // From KitKat on, IMMERSIVE_STICKY keeps the bars hidden after a swipe briefly reveals
        // them. Older releases get LOW_PROFILE instead of the sticky immersive mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        window.getDecorView().setSystemUiVisibility(uiOptions);
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        window.setAttributes(params);
    }

    /**
     * Passing 0, 0 to overridePendingTransition right after startActivity suppresses the enter and
     * exit animations. The method is final, so every subclass switches screens the same way.
     */
    protected final void navigateTo(Class<?> aClass) {
        Intent intent = new Intent(this, aClass);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }


}
