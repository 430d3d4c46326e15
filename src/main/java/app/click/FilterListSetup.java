/*
 * Sets up the horizontal filter list when run and keeps it in step with the kinds list. It builds
 * the adapter with the first filter selected and calls the listener's onRestore. Clicking a filter
 * updates the selected filter, sets up the intensity bar, notifies the listener and highlights the
 * matching kind. Scrolling highlights the kind at the visible end of the list.
 */
package app.click;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.adapter.IntellFilterAdapter;
import com.velnoza.enhancefox.bean.IntellFilter;

import java.util.List;

import listener2.PositionListener;

public final class FilterListSetup implements Runnable {
    private final PanelCallbackImpl owner;
    /**
     * Click lookups read from this list, while the adapter shows the owner's filters list;
     * positions from the adapter index into this one.
     */
    private final List filters;

    public FilterListSetup(PanelCallbackImpl owner, List filters) {
        this.owner = owner;
        this.filters = filters;
    }

    @Override
    public final void run() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(owner.owner.activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        owner.owner.binding.filterList.setLayoutManager(layoutManager);
        owner.owner.filterAdapter = new IntellFilterAdapter(owner.owner.activity);
        IntellFilterAdapter filterAdapter = owner.owner.filterAdapter;
        filterAdapter.filters = owner.owner.filters;
        // The first filter starts selected; an empty filters list would make this write throw.
        filterAdapter.selectedFlags = new int[filterAdapter.filters.size()];
        filterAdapter.selectedFlags[0] = 1;
        owner.owner.binding.filterList.setAdapter(owner.owner.filterAdapter);
        // Runs once the adapter is attached to the list.
        owner.owner.listener.onRestore();
        owner.owner.filterAdapter.clickListener = new PositionListener() {
            @Override
            public void onPositionStart(int position) {
                owner.owner.selectedFilter = (IntellFilter) filters.get(position);
                LayerDrawable drawable = (LayerDrawable) owner.owner.binding.intensitySeekBar.getProgressDrawable();
                // A filter with no name gets a grey thumb and progress layer and a disabled bar;
                // any named filter gets the blue tint and an enabled bar. Layer index 2 of the
                // progress drawable is the one tinted, so the drawable needs at least three
                // layers.
                if (owner.owner.selectedFilter.name == null) {
                    owner.owner.binding.intensitySeekBar.getThumb().setColorFilter(Color.parseColor("#C0C2CD"),
                            PorterDuff.Mode.SRC_ATOP);
                    drawable.getDrawable(2)
                            .setColorFilter(Color.parseColor("#C0C2CD"),
                                    PorterDuff.Mode.SRC_ATOP);
                    owner.owner.binding.intensitySeekBar.setEnabled(false);
                } else {
                    owner.owner.binding.intensitySeekBar.getThumb().setColorFilter(Color.parseColor("#007CFF"),
                            PorterDuff.Mode.SRC_ATOP);
                    drawable.getDrawable(2)
                            .setColorFilter(Color.parseColor("#007CFF"),
                                    PorterDuff.Mode.SRC_ATOP);
                    owner.owner.binding.intensitySeekBar.setEnabled(true);
                }
                owner.owner.listener.onFilterSelected(owner.owner.selectedFilter);
                // Kind i covers positions in [filterIndexes[i], filterIndexes[i+1]). With indexes
                // {0, 5, 9}, position 0 or 3 selects kind 0, 5 or 6 selects kind 1, and 9 or 10
                // selects kind 2.
                for (int i = 0; i < owner.owner.filterKinds.size() - 1; i++) {
                    if (position < owner.owner.filterIndexes[i + 1] && position >= owner.owner.filterIndexes[i]) {
                        owner.owner.kindsAdapter.select(i);
                        owner.owner.binding.styleList.getLayoutManager().smoothScrollToPosition(owner.owner.binding.styleList, new RecyclerView.State(), i);
                        return;
                    }
                }
                // Positions at or past the last kind's start fall outside the loop's ranges and
                // select the last kind, e.g. position 10 with indexes {0, 5, 9}.
                if (position >= owner.owner.filterIndexes[owner.owner.filterKinds.size() - 1]) {
                    owner.owner.kindsAdapter.select(owner.owner.filterKinds.size() - 1);
                }
            }

            @Override
            public void onPositionEnd(int position) {
            }
        };
        owner.owner.binding.filterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Despite its name, this is one past the last visible item, and the range test is
                // (start, next]. With indexes {0, 5, 9}, last visible 4 gives 5 and kind 0, last
                // visible 8 gives 9 and kind 1, and 9 or more gives kind 2 through the fallback
                // below. With nothing visible the value is 0, which matches no kind and changes
                // nothing.
                int firstVisiblePosition = ((LinearLayoutManager) owner.owner.binding.filterList.getLayoutManager()).findLastVisibleItemPosition() + 1;
                for (int i = 0; i < owner.owner.filterKinds.size() - 1; i++) {
                    if (firstVisiblePosition <= owner.owner.filterIndexes[i + 1] && firstVisiblePosition > owner.owner.filterIndexes[i]) {
                        owner.owner.kindsAdapter.select(i);
                        owner.owner.binding.styleList.getLayoutManager().smoothScrollToPosition(owner.owner.binding.styleList, new RecyclerView.State(), i);
                        return;
                    }
                }
                if (firstVisiblePosition >= owner.owner.filterIndexes[owner.owner.filterKinds.size() - 1]) {
                    owner.owner.kindsAdapter.select(owner.owner.filterKinds.size() - 1);
                }
            }
        });
    }
}
