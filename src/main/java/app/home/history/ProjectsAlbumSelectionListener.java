/*
 * Relays selection changes from a ProjectsAlbumListAdapter page back to HistoryView. The selected
 * projects go to MainActivity, and btnSelectAll is kept in step with the adapter's list.
 */
package app.home.history;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.adapter.ProjectsAlbumListAdapter;
import com.velnoza.enhancefox.model.Project;

import java.util.List;

public final class ProjectsAlbumSelectionListener implements ProjectsAlbumListAdapter.AlbumItemListener {

    public final HistoryView historyView;

    public final ProjectsAlbumListAdapter adapter;

    public ProjectsAlbumSelectionListener(HistoryView historyView, ProjectsAlbumListAdapter adapter) {
        this.historyView = historyView;
        this.adapter = adapter;
    }

    @Override
    public final void onSelectionChanged(List<Project> selectedProjects) {
        if (historyView.context instanceof MainActivity) {
            ((MainActivity) historyView.context).setProjects(selectedProjects);
        }

        // Only counts are compared: 4 selected of 4 turns the button on, and an empty selection in
        // an empty section also turns it on.
        if (selectedProjects.size() == adapter.projects.size()) {
            historyView.binding.btnSelectAll.setSelected(true);
        } else {
            historyView.binding.btnSelectAll.setSelected(false);
        }
    }
}
