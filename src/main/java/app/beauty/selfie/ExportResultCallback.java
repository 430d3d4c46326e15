/*
 * Receives the export outcome for the beauty edit page, hides the top loader and routes the user
 * on. With returnResult set, album callers get a result and the page closes, while all other
 * callers go to ShareActivity. Without it, the page opens either the album gallery or the plain
 * gallery. The received value is cast to String, but the routing depends only on returnResult and
 * the activity's flags.
 */
package app.beauty.selfie;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumGalleryActivity;
import com.prilaren.prettyo.activity.BeautyEditActivity;

import listener2.ValueReceiver;

public final class ExportResultCallback implements ValueReceiver {
    public final boolean returnResult;
    public final BeautyEditActivity activity;

    public ExportResultCallback(BeautyEditActivity beautyEditActivity, boolean bl) {
        this.activity = beautyEditActivity;
        this.returnResult = bl;
    }

    @Override
    public final void receive(Object object) {
        BeautyEditActivity beautyEditActivity = this.activity;
        boolean bl = this.returnResult;
        String result = (String) object;
        // The loader is hidden first on every path, including the one that finishes the activity.
        beautyEditActivity.topLoading.setVisibility(View.INVISIBLE);
        if (bl) {
            if (beautyEditActivity.fromScanAlbum) {
                // An album caller gets an empty result intent and this activity closes.
                beautyEditActivity.setResult(Activity.RESULT_OK, new Intent());
                beautyEditActivity.finish();
            } else {
                // ShareActivity is started for a result with request code 102, so its reply comes
                // back to this activity's onActivityResult.
                Intent intent = new Intent(beautyEditActivity, ShareActivity.class);
                intent.putExtra("bmIndex", 311);
                intent.putExtra("isFromHistory", false);
                intent.putExtra("saveMimeType", beautyEditActivity.project.saveMimeType);
                intent.putExtra("projectType", 4);
                beautyEditActivity.startActivityForResult(intent, 102);
            }
        } else if (beautyEditActivity.fromScanAlbum) {
            Intent intent = new Intent(beautyEditActivity, AlbumGalleryActivity.class);
            intent.putExtra("isFromHistory", beautyEditActivity.fromHistory);
            intent.putExtra("saveMimeType", beautyEditActivity.project.saveMimeType);
            intent.putExtra("projectType", 4);
            intent.putExtra("faceCount", beautyEditActivity.project.faceCount);
            beautyEditActivity.startActivity(intent);
        } else {
            // Every other caller opens the plain gallery, which is always told the project is not
            // from history.
            Intent intent = new Intent(beautyEditActivity, GalleryActivity.class);
            intent.putExtra("isFromHistory", false);
            intent.putExtra("saveMimeType", beautyEditActivity.project.saveMimeType);
            intent.putExtra("projectType", 4);
            intent.putExtra("faceCount", beautyEditActivity.project.faceCount);
            beautyEditActivity.startActivity(intent);
        }
    }
}
