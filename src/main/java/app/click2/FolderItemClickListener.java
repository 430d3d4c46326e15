/*
 * Click handler for album-folder rows, where type chooses between the photo folder adapter and the
 * video folder adapter. Both paths store the clicked row as the adapter's selected position and
 * call a folder listener if one is set. They then redraw the whole list, so both the old and the
 * new selected rows update. On the video path the listener is unwrapped to its activity, which
 * swaps its video list to the chosen folder and updates its title.
 */
package app.click2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.adapter.AlbumFolderAdapter;
import com.velnoza.enhancefox.adapter.AlbumVideoFolderAdapter;
import com.velnoza.enhancefox.adapter.VideoListAdapter;
import com.velnoza.enhancefox.bean.AlbumVideoFolder;

import com.applovin.exoplayer2.a.x_2;

public final class FolderItemClickListener implements View.OnClickListener {
    // 0: photo album folder, otherwise video album folder
    public final int type;
    /**
     * Cast in onClick to the ViewHolder class that matches type.
     */
    public final RecyclerView.ViewHolder holder;
    public final int position;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                AlbumFolderAdapter.ViewHolder viewHolder = (AlbumFolderAdapter.ViewHolder) holder;
                int pos = position;
                AlbumFolderAdapter adapter = viewHolder.adapter;
                adapter.selectedPosition = pos;
                AlbumFolderAdapter.OnFolderClickListener folderListener = adapter.folderListener;
                if (folderListener != null) {
                    folderListener.onFolderClick(pos);
                }
                viewHolder.adapter.notifyDataSetChanged();
                break;
            default:
                AlbumVideoFolderAdapter.ViewHolder viewHolder2 = (AlbumVideoFolderAdapter.ViewHolder) holder;
                int pos2 = position;
                AlbumVideoFolderAdapter adapter2 = viewHolder2.adapter;
                adapter2.selectedPosition = pos2;
                AlbumVideoFolderAdapter.OnVideoFolderClickListener videoFolderClickListener = adapter2.listener;
                if (videoFolderClickListener != null) {
                    // The listener must be an x_2 whose target is the video album activity;
                    // otherwise this cast throws.
                    AlbumVideoActivity activity = (AlbumVideoActivity) ((x_2) videoFolderClickListener).target;
                    // activity.count holds the index of the folder already shown, so clicking that
                    // folder again skips the reload.
                    if (pos2 != activity.count) {
                        activity.count = pos2;
                        VideoListAdapter videoListAdapter = activity.videoListAdapter;
                        // pos2 indexes albumList directly, so the folder adapter and the
                        // activity's album list must share the same order.
                        videoListAdapter.videos = ((AlbumVideoFolder) activity.albumList.get(pos2)).getPhotos();
                        videoListAdapter.notifyDataSetChanged();
                        activity.binding.titleText.setText(((AlbumVideoFolder) activity.albumList.get(pos2)).getAlbumName());
                        // callOnClick runs whatever click handler the title view has, just as a
                        // tap on it would.
                        activity.binding.titleText.callOnClick();
                    }
                }
                viewHolder2.adapter.notifyDataSetChanged();
                break;
        }
    }

    public FolderItemClickListener(RecyclerView.ViewHolder viewHolder, int i, int i2) {
        this.type = i2;
        this.holder = viewHolder;
        this.position = i;
    }
}
