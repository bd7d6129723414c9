/*
 * Full-screen web screen for one game, whose URL arrives in the PLAY_GAME_URL extra. The URL also
 * sets SystemInfo.gameID, and a missing or empty URL closes the screen with a toast. A gesture
 * detector on the web view shows a menu on a downward fling and hides it on an upward fling or any
 * touch-down. finish is overridden, so leaving always opens GameActivity.
 */
package com.drarotro.awgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bririvik.baselibrary.utils.StringUtils;
import com.drarotro.awgame.GameConfig;
import com.drarotro.awgame.model.SystemInfo;
import com.yxxinglin.xzid778856.R;

public class PlayActivity extends BaseThirdLoginActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {

    /**
     * Starts empty, so the first non-empty URL always differs and loads. Later intents carrying
     * the same URL do not reload.
     */
    private String gameUrl = "";
    private GestureDetector gestureDetector;

    private View menuView;
    private ImageView closeButton;
    private ImageView reloadButton;
    private ImageView shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuView = findViewById(R.id.game_menu);

        closeButton = findViewById(R.id.game_close);
        closeButton.setOnClickListener(this);

        reloadButton = findViewById(R.id.game_reload);
        reloadButton.setOnClickListener(this);

        shareButton = findViewById(R.id.game_share);
        shareButton.setOnClickListener(this);

        gestureDetector = new GestureDetector(this, this);
        webView.setOnTouchListener(this);
        loadGameFromIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // New intents carrying a WeChat code belong to the superclass login handler. Reading them
        // as a game launch would find no URL and close the screen.
        if (!intent.hasExtra("WECHAT_CODE")) {
            loadGameFromIntent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, not just once, so the bars are hidden each time the screen
        // returns.
        setHideVirtualKey();
    }

    @Override
    public void finish() {
        // Every finish, including back with no history and the empty-URL case, opens GameActivity
        // first, so leaving play lands on the main screen.
        navigateTo(GameActivity.class);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        gestureDetector = null;
        // loadGameFromIntent replaced gameID with a value taken from the URL. It is set back here
        // before the superclass tears down the web view.
        SystemInfo.getInstance().gameID = "1218";
        super.onDestroy();
    }

    @Override
    public String getGameUrl() {
        return gameUrl;
    }

    private void loadGameFromIntent() {
        if (getIntent().hasExtra("PLAY_GAME_URL")) {
            String url = getIntent().getStringExtra("PLAY_GAME_URL");
            // gameID is set before the empty check, so even an empty URL overwrites it.
            SystemInfo.getInstance().gameID = StringUtils.getFileNameFromUrl(url, true);
            if (!TextUtils.isEmpty(url)) {
                if (!url.equals(gameUrl)) {
                    gameUrl = url;
                    loadPage(url);
                }
                return;
            }
        }
        Toast.makeText(activity, "获取游戏地址为空", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_play;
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.game_close:
                onBackPressed();
                break;
            case R.id.game_reload:
                loadPage(gameUrl);
                break;
            case R.id.game_share:
                menuView.setVisibility(View.GONE);
                break;
        }
    }

    //触摸手势
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every callback below returns false, so passing the detector's result keeps the web
        // view's own touch handling.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        hideMenu();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are ignored when touchMenuEnabled is off, though onDown still hides the menu.
        if (!GameConfig.touchMenuEnabled) {
            return false;
        }
        if (e1 != null) {
            float starterY = e1.getY();
            float endY = e2.getY();
            // A fling must move more than 60 pixels vertically. For example, y 300 to 200 is
            // upward 100 and hides the menu, 200 to 300 shows it, and 250 to 300 does nothing.
            if (starterY - endY > 60 && Math.abs(velocityY) > 0) {//上滑
                hideMenu();
            } else if (endY - starterY > 60 && Math.abs(velocityY) > 0) {//下滑
                menuView.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    //隐藏菜单
    private void hideMenu() {
        menuView.setVisibility(View.GONE);
    }
}
