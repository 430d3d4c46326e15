/*
 * Click handler shared by three lists, chosen by type. Type 0 selects a filter in the filter list,
 * first downloading its lookup file when needed. Type 1 moves the selection in the filter-kind
 * list. Any other type logs an analytics event and advances the intro adapter. target must be of
 * the class that matches type, since onClick casts it.
 */
package app.click2;

import android.text.TextUtils;
import android.view.View;

import com.velnoza.enhancefox.adapter.IntellFilterAdapter;
import com.velnoza.enhancefox.adapter.IntellFilterKindsAdapter;
import com.velnoza.enhancefox.adapter.IntroAdapter;
import com.velnoza.enhancefox.bean.IntellFilter;

import java.util.Objects;

import app.util3.NetworkUtil;
import app.util3.ToastHelper;

import analytics.AnalyticsHelper;

public final class FilterItemClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final int position;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                IntellFilterAdapter.IntellFilterViewHolder intellFilterViewHolder = (IntellFilterAdapter.IntellFilterViewHolder) target;
                int i = position;
                // position indexes the adapter's filter list directly.
                IntellFilter intellFilter = intellFilterViewHolder.adapter.filters.get(i);
                // the filter's lookup file has to be downloaded before it can be applied
                if (!TextUtils.isEmpty(intellFilter.lookup) && !intellFilter.isLookupFileExists()) {
                    // When offline, only a network toast is shown: no download and no selection.
                    if (!NetworkUtil.isNetworkConnected()) {
                        ToastHelper.showNetworkToast();
                        return;
                    } else {
                        // No selection happens on this click; the progress callback posts a task
                        // with this holder and position once the download state leaves ING.
                        intellFilter.downloadFile(new FilterDownloadProgressCallback(intellFilterViewHolder, i));
                        return;
                    }
                }
                // Reached when the filter has no lookup name or its lookup file is already
                // present.
                intellFilterViewHolder.select(i);
                return;
            case 1:
                IntellFilterKindsAdapter.IntellFilterKindViewHolder intellFilterKindViewHolder = (IntellFilterKindsAdapter.IntellFilterKindViewHolder) target;
                int i2 = position;
                IntellFilterKindsAdapter intellFilterKindsAdapter = intellFilterKindViewHolder.adapter;
                int i3 = intellFilterKindsAdapter.selectedPosition;
                // Clicking the kind that is already selected skips the clear and the callback, but
                // it is still re-flagged and redrawn.
                if (i3 != i2) {
                    // For example, going from kind 2 to kind 5 clears flag 2 and redraws it, then
                    // calls onPositionStart(5), and only then sets flag 5 and selectedPosition, so
                    // the callback runs before selectedPosition changes.
                    intellFilterKindsAdapter.selectedFlags[i3] = 0;
                    intellFilterKindsAdapter.notifyItemChanged(i3);
                    intellFilterKindViewHolder.adapter.clickListener.onPositionStart(i2);
                }
                IntellFilterKindsAdapter intellFilterKindsAdapter2 = intellFilterKindViewHolder.adapter;
                intellFilterKindsAdapter2.selectedPosition = i2;
                intellFilterKindsAdapter2.selectedFlags[i2] = 1;
                intellFilterKindsAdapter2.notifyItemChanged(i2);
                return;
            default:
                IntroAdapter introAdapter = (IntroAdapter) target;
                int i4 = position;
                Objects.requireNonNull(introAdapter);
                AnalyticsHelper.logEventWithValue("闪屏页_人脸增强Next", "2.1");
                introAdapter.advance(i4);
                return;
        }
    }

    public FilterItemClickListener(Object obj, int i, int i2) {
        this.type = i2;
        this.target = obj;
        this.position = i;
    }
}
