package app.click;

import android.view.View;

/**
 * Selects a row of the CustomizeEditPanel: kind 0 AI correction, 1 texture, 2 matte.
 */
public final class AlbumClickListener implements View.OnClickListener {
    private static final int[] MODES = {0, 2, 7};

    public final CustomizeEditPanel panel;
    public final int kind;

    public AlbumClickListener(CustomizeEditPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        panel.mode = MODES[kind];
        panel.updateViews();
    }
}
