/*
 * Receives the outcomes of a share-code import lookup, together with the import screen and the
 * code that was looked up. Outcomes that change the UI are posted to the main thread. A parsed
 * result goes to the main thread if the code was already used; otherwise it starts a zip download,
 * whose result an IvCodeImportCallback receives along with the activity, code and parameters.
 */
package app.listeners;

import android.text.TextUtils;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.manager.ShareCodeManager;

import app.dispatch2.TaskRunnable;
import app.dispatch.DispatchRunnable;
import app.util3.NetworkUtil;
import app.util3.ThreadUtil;
import app.util3.ToastHelper;

public final class ImportCodeListener
    implements ShareCodeManager.ImportListener
{

    public ImportCodeListener(IvCodeImportActivity ivcodeimportactivity, String s)
    {
        activity = ivcodeimportactivity;
        code = s;
    }

    @Override
    public final void onError()
    {
        // An empty code or a failed lookup: without a network the network message shows, as for
        // a failed download; otherwise the incorrect-code tip, as for a code that is not found.
        if(!NetworkUtil.isNetworkConnected())
        {
            ThreadUtil.postToMain(ToastHelper::showNetworkToast);
            return;
        }
        onImportNotFound();
    }

    @Override
    public final void onImportExpired()
    {
        ThreadUtil.postToMain(new androidx.core.widget.a_2(this, 27));
    }

    @Override
    public final void onImportNotFound()
    {
        ThreadUtil.postToMain(new TaskRunnable(this, 24));
    }

    @Override
    public final void onImportParsed(ImportParam importparam)
    {
        // A null result, or one with no zip download URL, is dropped without any callback or
        // message.
        if(importparam == null || TextUtils.isEmpty(importparam.getZipDownloadUrl()))
            return;
        // The used-code check comes first, so an already-used code never starts a download.
        if(ShareCodeManager.isShareCodeUsed(code))
        {
            String s = code;
            ThreadUtil.postToMain(new DispatchRunnable(this, importparam, s, 7));
            return;
        } else
        {
            IvCodeImportActivity ivcodeimportactivity = activity;
            String s = code;
            ShareCodeManager.getInstance().downloadZip(importparam, s, new IvCodeImportCallback(ivcodeimportactivity, s, importparam));
            return;
        }
    }

    public final IvCodeImportActivity activity;
    public final String code;
}
