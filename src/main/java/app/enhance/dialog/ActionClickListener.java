/*
 * Each click on any view calls owner.hide(); the view passed in is not read.
 */
package app.enhance.dialog;

import android.view.View;

import app.dialog.AlbumRetouchTipsDialogView;

/** Close button of the retouch tips: hides them. */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * The tips view that each click hides. onClick calls it directly, so it must be non-null.
     */
    public final AlbumRetouchTipsDialogView owner;
    public final int kind;

    public ActionClickListener(AlbumRetouchTipsDialogView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        owner.hide();
    }
}
