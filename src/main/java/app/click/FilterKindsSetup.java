/*
 * Sets up the horizontal list of filter kinds when run and links it to the filter list. It builds
 * the adapter from the owner's kinds and marks the first kind selected. On a kind click, it
 * scrolls the filter list to that kind's first filter and centers the kind itself.
 */
package app.click;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.adapter.IntellFilterKindsAdapter;
import com.velnoza.enhancefox.view.layoutmanager.CenterLayoutManager;

import listener2.PositionListener;

public final class FilterKindsSetup implements Runnable {
    private final PanelCallbackImpl owner;

    public FilterKindsSetup(PanelCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LinearLayoutManager layoutManager = new CenterLayoutManager(owner.owner.activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        owner.owner.binding.styleList.setLayoutManager(layoutManager);
        owner.owner.kindsAdapter = new IntellFilterKindsAdapter(owner.owner.activity);
        IntellFilterKindsAdapter kindsAdapter = owner.owner.kindsAdapter;
        kindsAdapter.kinds = owner.owner.filterKinds;
        // One flag per kind with entry 0 set, so the kinds list must not be empty or the write
        // throws.
        kindsAdapter.selectedFlags = new int[kindsAdapter.kinds.size()];
        kindsAdapter.selectedFlags[0] = 1;
        owner.owner.binding.styleList.setAdapter(owner.owner.kindsAdapter);
        owner.owner.kindsAdapter.clickListener = new PositionListener() {
            @Override
            public void onPositionStart(int position) {
                // filterIndexes maps a kind to its first filter position; with indexes {0, 5, 9},
                // clicking kind 1 scrolls the filter list to position 5.
                owner.owner.scroller.setTargetPosition(owner.owner.filterIndexes[position]);
                owner.owner.binding.filterList.getLayoutManager().startSmoothScroll(owner.owner.scroller);
                owner.owner.binding.styleList.getLayoutManager().smoothScrollToPosition(owner.owner.binding.styleList, new RecyclerView.State(), position);
            }

            @Override
            public void onPositionEnd(int position) {
            }
        };
    }
}
