/*
 * Implements VideoListAdapter's item click listener interface and keeps a final reference to the
 * AlbumVideoActivity it was created with.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.adapter.VideoListAdapter;

final public class VideoListListener implements VideoListAdapter.OnItemClickListener{
    public final AlbumVideoActivity activity;

    public VideoListListener(AlbumVideoActivity activity) {
        this.activity = activity;
    }
}
