/*
 * Handles a click on the album screen in one of two ways. If the face tab is selected, it switches
 * back to the folder tab and shows the photo list. If not, it opens or closes the album drop-down
 * list, and the folder icon's selected state follows it.
 */
package app.listeners;

import android.graphics.Typeface;
import android.os.Build;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.AlbumActivity;

public final class AlbumFaceToggleListener implements View.OnClickListener {
    public final AlbumActivity activity;

    public AlbumFaceToggleListener(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    @Override
    public final void onClick(View view) {
        // A selected face tab means this click leaves face mode; the early return keeps that path
        // from also toggling the album list.
        if (this.activity.btFace.isSelected()) {
            this.activity.btFace.setSelected(false);
            this.activity.tvFolder.setSelected(true);
            // Resources.getFont needs API 26, so older devices keep their current typefaces and
            // only the selected states change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Typeface font = this.activity.getResources().getFont(R.font.mavenpro_medium);
                this.activity.tvFace.setTypeface(font);
                Typeface font1 = this.activity.getResources().getFont(R.font.mavenpro_bold);
                this.activity.tvFolder.setTypeface(font1);
            }
            // The face list is made INVISIBLE, not GONE, so it keeps its layout space.
            this.activity.rlFaceList.setVisibility(View.INVISIBLE);
            this.activity.rlPhotoList.setVisibility(View.VISIBLE);
            return;
        }
        AlbumActivity albumActivity = this.activity;
        // XOR with true flips the flag. The list becomes VISIBLE when shown and GONE when
        // hidden.
        albumActivity.isAlbumListShown = true ^ albumActivity.isAlbumListShown;
        int i = View.GONE;
        if (albumActivity.isAlbumListShown) {
            i = View.VISIBLE;
        }
        albumActivity.rlAlbums.setVisibility(i);
        albumActivity = this.activity;
        // The folder icon's selected state is set from the flag on every toggle. For example, it
        // becomes true on the tap that opens a hidden list.
        albumActivity.iconFolder.setSelected(albumActivity.isAlbumListShown);
    }
}
