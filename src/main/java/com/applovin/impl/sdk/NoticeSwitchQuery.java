package com.applovin.impl.sdk;

import com.velnoza.enhancefox.manager.NoticeConfigManager;

/** Fetches the server's API switches (the notice switch config); run on a background thread. */
public final class NoticeSwitchQuery implements Runnable {

    public static final NoticeSwitchQuery INSTANCE = new NoticeSwitchQuery();

    private NoticeSwitchQuery() {
    }

    @Override
    public void run() {
        NoticeConfigManager.getInstance().fetchApiFlags();
    }
}
