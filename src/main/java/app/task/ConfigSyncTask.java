/*
 * Chain step that starts the notice-switch query on a new thread and then decides whether to stop
 * the chain. For type 1 or 2, it returns without running the next task if the matching API switch
 * is 0 and showNotice returns true for that type. In every other case, including any other type,
 * it calls next.execute() when a next task is set. The switch values are read right after the
 * thread starts, without waiting for it to finish.
 */
package app.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.applovin.impl.sdk.NoticeSwitchQuery;
import com.velnoza.enhancefox.manager.NoticeConfigManager;

import app.util3.ThreadPool;

import chain.AudioPlayerTask;

public final class ConfigSyncTask extends AudioPlayerTask {
    public final Context context;
    public final int type;

    public ConfigSyncTask(Context context, int type) {
        super(2);
        this.context = context;
        this.type = type;
    }

    @Override
    public final void execute() {
        NoticeSwitchQuery query = NoticeSwitchQuery.INSTANCE;
        Handler mainHandler = ThreadPool.mainHandler;
        // Query the notice switch config on a background thread
        Thread thread = new Thread(query);
        if (!TextUtils.isEmpty("queryNoticeSwitchConfig")) {
            thread.setName("queryNoticeSwitchConfig");
        }

        thread.start();
        if (this.type == 1) {
            if (NoticeConfigManager.getInstance().enhanceApiSwitch == 0 && NoticeConfigManager.getInstance().showNotice(this.context, 1)) {
                return;
            }
        } else if (this.type == 2) {
            if (NoticeConfigManager.getInstance().videoEnhanceApiSwitch == 0 && NoticeConfigManager.getInstance().showNotice(this.context, 2)) {
                return;
            }
        }

        AudioPlayerTask next = this.next;
        if (next != null) {
            next.execute();
        }

    }
}
