/*
 * On the UI thread, puts a filter list from FilterResultHandler into the version filter dialog's
 * adapter as its versions and refreshes the list, doing nothing when that adapter is null.
 */
package app.debug.events;

import java.util.List;

public final class FilterAdapterUpdateTask implements Runnable {

    public final FilterResultHandler holder;
    public final List filters;

    public FilterAdapterUpdateTask(FilterResultHandler fragment, List filters) {
        this.holder = fragment;
        this.filters = filters;
    }

    @Override
    public void run() {
        if (this.holder.fragment.adapter == null) {
            return;
        }
        this.holder.fragment.adapter.versions = this.filters;
        this.holder.fragment.adapter.notifyDataSetChanged();
    }
}
