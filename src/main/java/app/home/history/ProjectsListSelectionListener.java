/*
 * Relays selection changes from a ProjectsListAdapter page back to HistoryView. The selected
 * projects go to MainActivity, and btnSelectAll is kept in step with that adapter's list.
 */
package app.home.history;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.adapter.ProjectsListAdapter;
import com.velnoza.enhancefox.model.Project;

import java.util.List;

public final class ProjectsListSelectionListener implements ProjectsListAdapter.ItemListener {

    public final HistoryView historyView;
    public final ProjectsListAdapter adapter;

    @Override
    public final void onSelectionChanged(List<Project> selectedProjects) {

        if (historyView.context instanceof MainActivity) {
            ((MainActivity) historyView.context).setProjects(selectedProjects);
        }

        // Only counts are compared: 3 selected of 5 turns the button off, and 5 of 5 turns it on,
        // whichever projects they are.
        if (selectedProjects.size() == adapter.projects.size()) {
            historyView.binding.btnSelectAll.setSelected(true);
        } else {
            historyView.binding.btnSelectAll.setSelected(false);
        }
    }

    public ProjectsListSelectionListener(final HistoryView historyView,
                                         final ProjectsListAdapter adapter) {
        this.historyView = historyView;
        this.adapter = adapter;
    }
}
