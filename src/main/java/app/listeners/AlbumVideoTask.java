/*
 * Runs one of two UI updates on an AlbumVideoActivity, picked by kind. Kind 0 attaches a
 * VideoDialogCallback to the tip view and shows it. Every other kind loads the activity's album
 * list into the folder adapter, selects the first folder, shows that folder's videos and name, and
 * wires the album toggle, the back button and the folder listener. Only the second path checks
 * whether the activity is still alive.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.adapter.AlbumVideoFolderAdapter;
import com.velnoza.enhancefox.adapter.VideoListAdapter;
import com.velnoza.enhancefox.bean.AlbumVideoFolder;

public final class AlbumVideoTask implements Runnable {
    public final int kind;
    public final AlbumVideoActivity activity;

    public AlbumVideoTask(AlbumVideoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                activity.binding.tipView.setCallback(new VideoDialogCallback(activity));
                activity.binding.tipView.show();
                return;
            default:
                // Skipped once the activity is finishing or destroyed, so a run that arrives after
                // the screen closes leaves its adapters and views alone.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AlbumVideoFolderAdapter folderAdapter = activity.albumVideoFolderAdapter;
                    folderAdapter.folders = activity.albumList;
                    folderAdapter.notifyDataSetChanged();
                    folderAdapter = activity.albumVideoFolderAdapter;
                    // The first folder is marked selected to match the videos and name filled in
                    // below from albumList.get(0), so the list must hold at least one folder.
                    folderAdapter.selectedPosition = 0;
                    folderAdapter.notifyDataSetChanged();
                    VideoListAdapter videoAdapter = activity.videoListAdapter;
                    videoAdapter.videos = ((AlbumVideoFolder) activity.albumList.get(0)).getPhotos();
                    videoAdapter.notifyDataSetChanged();
                    activity.binding.albumNameText.setText(((AlbumVideoFolder) activity.albumList.get(0)).getAlbumName());
                    // the album name and its arrow both toggle the folder list
                    AlbumVideoClickListener folderToggle = new AlbumVideoClickListener(activity, 1);
                    activity.binding.albumNameText.setOnClickListener(folderToggle);
                    activity.binding.albumArrow.setOnClickListener(folderToggle);
                    activity.binding.btnBack.setOnClickListener(new ClickRouter2(activity, 1));
                    activity.albumVideoFolderAdapter.listener = new com.applovin.exoplayer2.a.x_2(activity, 3);
                }
                return;
        }
    }
}
