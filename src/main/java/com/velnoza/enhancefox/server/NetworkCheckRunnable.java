/*
 * Runs one of two deferred jobs chosen by kind. Kind 0 calls ServerManager.queryResult with the
 * captured list, count and callback. Any other kind checks the device's connectivity, then hands
 * the task and attempt number on to the worker's own methods.
 */
package com.velnoza.enhancefox.server;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * kind 0 查询结果；其他情况先检查网络，有网络时立即处理，否则重新调度
 */
public final class NetworkCheckRunnable implements Runnable {
    public final Object owner;
    public final Object arg2;

    /** kind: 0=QueryResult, 其他=检查网络后处理 */
    public final int kind;
    public final int failedAt;
    public final Object arg4;

    public NetworkCheckRunnable(Object owner, Object arg2, int failedAt, Object arg4, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg2 = arg2;
        this.failedAt = failedAt;
        this.arg4 = arg4;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((ServerManager) owner).queryResult((List) arg2, failedAt, (ServerManager.ResultCallback) arg4);
                return;
            default:
                {
                    u4.g_2 worker = (u4.g_2) owner;
                    o4.q_2 task = (o4.q_2) arg2;
                    int attempt = failedAt;
                    Runnable onDone = (Runnable) arg4;
                    try {
                        w4.b_2 runner = worker.f;
                        v4.d_2 store = worker.c;
                        runner.e(new a0.n_2(store, 26));
                        // getActiveNetworkInfo returns null when no network is active, so a null
                        // result and a disconnected network both take the first branch with the
                        // same attempt number.
                        NetworkInfo activeNetworkInfo = ((ConnectivityManager) worker.a.getSystemService("connectivity"))
                                .getActiveNetworkInfo();
                        if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected())) {
                            worker.f.e(new u4.e(worker, task, attempt));
                        } else {
                            worker.a(task, attempt);
                        }
                    } catch (w4.a_2 e) {
                        // On w4.a_2 the attempt is passed on raised by one; attempt 2 becomes 3.
                        worker.d.a(task, attempt + 1);
                    } finally {
                        // Runs in every outcome, even when some other exception leaves this block,
                        // so onDone fires once per run.
                        onDone.run();
                    }
                    return;
                }
        }
    }
}
