package com.drarotro.awgame.update;

import androidx.versionedparcelable.d;

/**
 * 自定义安装Listener
 */
public final class CustomInstallListener implements d {
}
