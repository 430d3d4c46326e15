package app.thread;

import android.os.Handler;

import app.util3.ThreadUtil;

/** The app's main-thread handler (the one ThreadUtil posts with). */
public final class HandlerHolder {
    public static final Handler mainHandler = ThreadUtil.mainHandler;
}
