package androidx.core.content.res;

import android.content.Intent;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.ShareActivity;

/**
 * Runnables of the app's screens that carry one int besides their target, one per kind.
 */
public final class b_2 implements Runnable {

    public final Object target;
    public final int value;
    public final int kind;

    public b_2(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            // The adjusted photo is saved: the loading dialog closes and the share screen opens
            // for it (bitmap index value, project type 6), as the other editors do after a save.
            AdjustEditActivity activity = (AdjustEditActivity) target;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.getLoadingDialog().dismiss();
                Intent intent = new Intent(activity, ShareActivity.class);
                intent.putExtra("bmIndex", value);
                intent.putExtra("isFromHistory", activity.fromHistory);
                intent.putExtra("saveMimeType", activity.project.saveMimeType);
                intent.putExtra("projectType", 6);
                activity.startActivityForResult(intent, 102);
            }
        }
    }
}
