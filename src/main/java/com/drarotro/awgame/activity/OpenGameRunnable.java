package com.drarotro.awgame.activity;

final class OpenGameRunnable implements Runnable {

    private LaunchActivity callback;

    OpenGameRunnable(LaunchActivity callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.navigateTo(GameActivity.class);
        callback.finish();
    }
}
