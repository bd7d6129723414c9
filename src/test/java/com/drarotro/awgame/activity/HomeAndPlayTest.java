/*
 * Checks the home GameActivity and the PlayActivity that shows a single game, both built straight
 * from intents. play() builds PlayActivity with the game URL under PLAY_GAME_URL, or without that
 * extra when given null. loadedUrl() reads the last URL the platform web view behind the X5 view
 * was asked to load. Swipes and bare touch events drive the touch menu, whose switch is static and
 * is turned off after every test.
 */
package com.drarotro.awgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.drarotro.awgame.GameConfig;
import com.drarotro.awgame.TestSupport;
import com.drarotro.awgame.model.SystemInfo;
import com.yxxinglin.xzid778856.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HomeAndPlayTest {
    private static final String GAME = "https://h5.gamehub.example/games/2048.html";

    @After
    public void tearDown() {
        GameConfig.touchMenuEnabled = false;
    }

    private static String loadedUrl(android.app.Activity activity) {
        return shadowOf(TestSupport.webViewOf(activity)).getLastLoadedUrl();
    }

    private static ActivityController<PlayActivity> play(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
        if (url != null) {
            intent.putExtra("PLAY_GAME_URL", url);
        }
        return Robolectric.buildActivity(PlayActivity.class, intent).setup();
    }

    @Test
    public void homeOfflineShowsReloadWhichLoadsOnceTheNetworkIsBack() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the home activity start offline, so it shows the reload view
        // and loads nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        View reload = game.findViewById(R.id.reload_view);
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(null, loadedUrl(game));

        // Once back on WiFi, the reload button hides the view and loads the home URL at once, with
        // no looper idling needed.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        game.findViewById(R.id.content_reload).performClick();
        assertEquals(View.GONE, reload.getVisibility());
        assertEquals(GameConfig.getHomeUrl(), loadedUrl(game));
    }

    @Test
    public void homeBackOnceWarnsTwiceLeaves() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.onBackPressed();
        assertEquals("再点击一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void playLoadsTheIntentsGameAndANewOne() {
        ActivityController<PlayActivity> controller = play(GAME);
        assertEquals(GAME, loadedUrl(controller.get()));
        // gameID takes the last path segment, so ".../games/2048.html" gives "2048.html".
        assertEquals("2048.html", SystemInfo.getInstance().gameID);

        String other = "https://h5.gamehub.example/games/tetris.html";
        controller.newIntent(new Intent().putExtra("PLAY_GAME_URL", other));
        assertEquals(other, loadedUrl(controller.get()));

        // With the page moved to about:blank, a new intent carrying the URL already being played
        // is ignored and nothing reloads. That URL is a separate String with the same text, so the
        // check is by value.
        TestSupport.webViewOf(controller.get()).loadUrl("about:blank");
        controller.newIntent(new Intent().putExtra("PLAY_GAME_URL", new String(other)));
        assertEquals("about:blank", loadedUrl(controller.get()));
    }

    @Test
    public void playWithoutUrlGoesBackHome() {
        PlayActivity play = play(null).get();
        // Without PLAY_GAME_URL the activity toasts, finishes and starts GameActivity.
        assertEquals("获取游戏地址为空", ShadowToast.getTextOfLatestToast());
        assertTrue(play.isFinishing());
        assertEquals(GameActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }

    private static void swipe(View view, float fromY, float toY) {
        // One gesture at x = 100, 10 ms per step: down at fromY, a move half way, then up at toY.
        // A toY greater than fromY is a downward swipe.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void swipesShowAndHideTheMenuOnlyWhenThePageAllows() {
        PlayActivity play = play(GAME).get();
        View web = TestSupport.webViewOf(play);
        View menu = play.findViewById(R.id.game_menu);
        // Before the page turns the touch menu on, a downward swipe leaves the menu hidden.
        swipe(web, 100, 300);
        assertEquals(View.GONE, menu.getVisibility());

        TestSupport.bridge(play).enableTouchMenu(true);
        swipe(web, 100, 300);
        assertEquals(View.VISIBLE, menu.getVisibility());
        swipe(web, 300, 100);
        assertEquals(View.GONE, menu.getVisibility());
        // Once the menu is shown, a lone ACTION_DOWN on the web view hides it again.
        swipe(web, 100, 300);
        long t = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void menuButtonsShareReloadAndClose() {
        PlayActivity play = play(GAME).get();
        View menu = play.findViewById(R.id.game_menu);
        // The menu is shown directly, and pressing share must hide it.
        menu.setVisibility(View.VISIBLE);
        play.findViewById(R.id.game_share).performClick();
        assertEquals(View.GONE, menu.getVisibility());

        // Reload loads the activity's game URL again, not whatever page is current.
        TestSupport.webViewOf(play).loadUrl("about:blank");
        play.findViewById(R.id.game_reload).performClick();
        assertEquals(GAME, loadedUrl(play));

        play.findViewById(R.id.game_close).performClick();
        // Close finishes the activity and returns to GameActivity, as in the no-URL case.
        assertTrue(play.isFinishing());
        assertEquals(GameActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressIsConsumedExceptOnAnEditField() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        WebView web = TestSupport.webViewOf(game);
        View.OnLongClickListener onLongPress = shadowOf(web).getOnLongClickListener();
        // A long press on an image is consumed by returning true. On an edit field the listener
        // returns false, so the platform's own long-press handling goes on.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "pic.png"));
        assertTrue(onLongPress.onLongClick(web));
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.EDIT_TEXT_TYPE, null));
        assertFalse(onLongPress.onLongClick(web));
    }
}
