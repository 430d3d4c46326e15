/*
 * Click listener for two buttons of the album photo edit panel. Type 0 puts the album screen into
 * selection mode 0 and any other type into selection mode 4; both then slide the panel out.
 */
package app.click;

import android.view.View;

public final class PanelHostClickListener implements View.OnClickListener {
    public final int type;
    public final AlbumPhotoEditPanel holder;

    public PanelHostClickListener(AlbumPhotoEditPanel holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 0: {
                AlbumPhotoEditPanel holder = this.holder;
                // The activity is called only while it exists and is neither destroyed nor
                // finishing. slideOut runs in every case, so the panel still closes.
                if (holder.activity != null && !holder.activity.isDestroyed() && !this.holder.activity.isFinishing()) {
                    this.holder.activity.enterSelectionMode(0);
                }
                holder.slideOut();
                return;
            }
            default: {
                AlbumPhotoEditPanel holder = this.holder;
                if (holder.activity != null && !holder.activity.isDestroyed() && !this.holder.activity.isFinishing()) {
                    this.holder.activity.enterSelectionMode(4);
                }
                holder.slideOut();
                return;
            }
        }
    }
}
