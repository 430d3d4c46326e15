/*
 * Implements the album-move adapter's click interface while holding only a public reference to the
 * AlbumMovePanel it was given.
 */
package app.click;

import com.velnoza.enhancefox.adapter.AlbumMoveAdapter;

public final class AlbumMoveListener implements AlbumMoveAdapter.OnAlbumMoveClickListener {
    public final AlbumMovePanel owner;

    public AlbumMoveListener(AlbumMovePanel owner) {
        this.owner = owner;
    }
}
