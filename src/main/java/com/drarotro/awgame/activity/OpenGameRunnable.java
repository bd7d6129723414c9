/*
 * Delayed step of LaunchActivity: it opens GameActivity without animation and then finishes the
 * launch screen.
 */
package com.drarotro.awgame.activity;

final class OpenGameRunnable implements Runnable {

    private LaunchActivity activity;

    OpenGameRunnable(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.navigateTo(GameActivity.class);
        activity.finish();
    }
}
