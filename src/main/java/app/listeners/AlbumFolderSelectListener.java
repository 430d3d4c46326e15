/*
 * Switches the album screen to the folder the user picked. It stores the pick as the activity's
 * current index, loads that folder's photos into the photo list and its name into the folder
 * label, then clicks the label through code.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.adapter.AlbumFolderAdapter;
import com.velnoza.enhancefox.bean.AlbumFolder;

import analytics.AnalyticsHelper;

/**
 * AlbumFolderAdapter.OnFolderClickListener bound to AlbumActivity.
 */
public final class AlbumFolderSelectListener implements AlbumFolderAdapter.OnFolderClickListener {
    public final AlbumActivity activity;
    public AlbumFolderSelectListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFolderClick(int position) {
        AlbumActivity act = activity;
        // Picking the folder already shown returns early, so no analytics event is sent and the
        // list is not reloaded.
        if (position == act.sampleIndex) {
            return;
        }
        // The two analytics events are sent only while the activity is in mode 0.
        if (act.mode == 0) {
            AnalyticsHelper.logEventWithValue("图片增强_相册更换", "1.1");
            AnalyticsHelper.logEventWithValue("导入页_图片增强_相册", "1.0");
        }
        act.sampleIndex = position;
        act.photoListAdapter.setPhotos(((AlbumFolder) act.albumFolders.get(position)).getPhotos());
        act.tvFolder.setText(((AlbumFolder) act.albumFolders.get(position)).getAlbumName());
        // The label click is replayed after the label is updated; AlbumClickListener's non-zero
        // action takes the same path.
        act.tvFolder.callOnClick();
    }
}
