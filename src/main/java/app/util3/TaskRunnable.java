/*
 * Runnable performing one of two deferred actions on target: kind 0 asks ModelPackManager to load
 * the single pack named by target, and any other kind shows target as a toast.
 */
package app.util3;

import java.util.Collections;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final String target;

    public TaskRunnable(String str, int i) {
        this.kind = i;
        this.target = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                final String str = this.target;
                ModelPackManager.getPackManager().loadPacks(Collections.singletonList(str));
                return;
            default:
                ToastUtil.showToastWithDuration(this.target, 0);
                return;
        }
    }
}
