/*
 * Forwards position-start events to ProgressDialogHolder. The holder's selected index, item
 * selection and the index list's scroll position stay in step with it.
 */
package app.dialog2;

import androidx.recyclerview.widget.RecyclerView;

import listener2.PositionListener;

public final class IndexSelectListener implements PositionListener {
    public final ProgressDialogHolder owner;

    public IndexSelectListener(ProgressDialogHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onPositionStart(int position) {
        ProgressDialogHolder owner = this.owner;
        // A repeat of the current index is ignored, so nothing is selected again and no scroll is
        // restarted.
        if (position != owner.selectedIndex) {
            owner.selectItem(position, false);
            owner.selectedIndex = position;
            // A fresh RecyclerView.State is passed because smoothScrollToPosition needs one and
            // this call has none of its own.
            owner.binding.indexRecycler.getLayoutManager().smoothScrollToPosition(owner.binding.indexRecycler, new RecyclerView.State(), position);
        }
    }

    /**
     * End events need no work here.
     */
    @Override
    public final void onPositionEnd(int position) {
    }
}
