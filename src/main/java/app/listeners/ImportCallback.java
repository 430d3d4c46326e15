/*
 * Handles the outcome of parsing a share-code import for a BaseActivity. A parsed import with a
 * zip URL is either downloaded through ShareCodeManager or, if the code was already used, handed
 * to a main-thread runnable. Not-found and expired results are each posted to the main thread, and
 * errors are ignored.
 */
package app.listeners;

import android.text.TextUtils;

import app.util3.ThreadUtil;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.manager.ShareCodeManager;

/**
 * ShareCodeManager.ImportListener callback for handling import results (e.g. onImportParsed).
 */
public final class ImportCallback implements ShareCodeManager.ImportListener {
    public final BaseActivity activity;

    public ImportCallback(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onImportParsed(final ImportParam importParam) {
        // A null result is dropped without any callback.
        if (importParam == null) {
            return;
        }
        // Only imports with a non-empty zip URL continue; with an empty or null URL, nothing
        // happens.
        if (!TextUtils.isEmpty(importParam.getZipDownloadUrl())) {
            // An already-used share code skips the download and posts a main-thread runnable that
            // carries the parsed param.
            if (ShareCodeManager.isShareCodeUsed(this.activity.shareCode)) {
                ThreadUtil.postToMain(new com.applovin.exoplayer2.b.c0_2(this, importParam, 6));
                return;
            }
            final BaseActivity activity = this.activity;
            final String shareCode = activity.shareCode;
            // The download is given ImportCallback2, built with the same activity, share code and
            // param, to handle its result.
            ShareCodeManager.getInstance().downloadZip(importParam, shareCode, new ImportCallback2(activity, shareCode, importParam));
        }
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void onImportNotFound() {
        ThreadUtil.postToMain(new androidx.core.widget.b_2(this, 9));
    }

    @Override
    public final void onImportExpired() {
        ThreadUtil.postToMain(new androidx.core.widget.a_2(this, 9));
    }
}
