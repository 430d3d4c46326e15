/*
 * Runs one of two share-screen steps, chosen by type. Type 0 builds a single AlbumPhoto from the
 * last image URI and, if that file exists, records its name under the project id. It then passes
 * one latch with a count of 1 to both checkPhotosExist and preparePhotos, so the two calls are
 * linked through a single countdown. Any other type closes the loading and progress dialogs and
 * opens the share link for the configured share-code reference.
 */
package app.listeners;

import com.welnolix.perfectme.util.AssetPathUtil;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.config.ShareCodeConfigUtil;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;

import app.util3.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public final class ShareTask4
    implements Runnable
{

    public ShareTask4(ShareActivity shareactivity, int i)
    {
        type = i;
        activity = shareactivity;
    }

    @Override
    public final void run()
    {
        switch(type)
        {
        case 0:
        {
            ShareActivity shareactivity = activity;
            // A cancelled share uploads nothing.
            if(shareactivity.cancelled)
                return;
            if(shareactivity.project == null)
                shareactivity.project = new Project(Project.TYPE_SCAN);
            AlbumPhoto albumphoto = new AlbumPhoto();
            albumphoto.editPath = AssetPathUtil.getImagePath(shareactivity, ImageUtil.lastUri);
            ArrayList<AlbumPhoto> photos = new ArrayList<>();
            photos.add(albumphoto);
            ArrayList<String> fileNames = new ArrayList<>();
            File file = new File(albumphoto.editPath);
            if(file.exists())
                fileNames.add(shareactivity.project.id + File.separator + file.getName());
            CountDownLatch countdownlatch = new CountDownLatch(1);
            shareactivity.checkPhotosExist(fileNames, countdownlatch, new ShareListener(shareactivity));
            shareactivity.preparePhotos(shareactivity.project, photos, countdownlatch);
            return;
        }

        default:
        {
            ShareActivity shareactivity = activity;
            // The dialogs are touched only while the activity is still alive.
            if(!shareactivity.isFinishing() && !shareactivity.isDestroyed())
            {
                shareactivity.getLoadingDialog().dismiss();
                // The progress dialog is dismissed only if it is showing.
                if(shareactivity.progressDialog().isShowing())
                    shareactivity.progressDialog().dismiss();
                ShareCodeManager.getInstance().shareLink(shareactivity, ShareCodeConfigUtil.shareCodeRef);
            }
            return;
        }
        }
    }

    public final int type;
    public final ShareActivity activity;
}
