/*
 * Shows the projects from DataManager as swipeable sections, each with one page and one tab, plus
 * a multi-select mode. refreshSections sorts projects into per-type lists and keeps five parallel
 * lists in step (sectionLists, sectionTypes, tabLabels, itemBindings, albumPages), so one index
 * names the same section in each. HistoryPagerAdapter serves the pages, and
 * HistoryPageChangeListener writes selectedType back when the user swipes. updateTabs then marks
 * and scrolls to that section's tab. EventBus handlers reload the sections, refresh the
 * paused-task count and save projects whose server task changed.
 */
package app.home.history;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.adapter.ProjectsAlbumListAdapter;
import com.velnoza.enhancefox.adapter.ProjectsListAdapter;
import com.velnoza.enhancefox.adapter.WrapContentGridLayoutManager;
import com.velnoza.enhancefox.databinding.ItemHistoryBinding;
import com.velnoza.enhancefox.databinding.MainHistoryBinding;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.GridHeaderItemDecoration;
import com.velnoza.enhancefox.view.GridSpacingItemDecoration;

import app.editor.StatusBase;
import app.editor.StatusInfo;

import app.event.model.BooleanHolder;
import app.event.model.ProjectHolder;
import app.event.model.RefreshEvent;
import app.event.model.TimedItem;
import app.event.model.AppEvent;
import app.event.model.TimedSpecItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.listeners.MainNavigationRunnable;
import app.listeners.PreloadTask;

import app.util3.ActivityStateUtil;
import app.util3.ThreadUtil;

import app.click.SelectDeletePanel;

import app.enhance.dialog.TaskRunnable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.ScreenUtils;

public final class HistoryView extends FrameLayout {

    public static final int DEFAULT_INDEX = 0;


    /**
     * Set only when the context is a MainActivity; refreshSections inflates pages through it.
     */
    public Context context;
    public MainActivity activity;

    /**
     * reload returns early while this is null; every other method that touches the layout assumes
     * it is set.
     */
    public MainHistoryBinding binding;
    /**
     * One page root per section, in section order; HistoryPagerAdapter attaches these exact views.
     */
    public ArrayList<View> albumPages = new ArrayList();
    /**
     * Page bindings in section order; selection and delete handlers reach the current section's
     * adapter through them.
     */
    public ArrayList<ItemHistoryBinding> itemBindings = new ArrayList();
    /**
     * The project list behind each section. Adapters hold these same list objects, so edits here
     * show after notifyDataSetChanged.
     */
    public ArrayList<List<Project>> sectionLists = new ArrayList();
    /**
     * Type of each section in tab order; indexOf(selectedType) turns the selected type into the
     * page index that all methods use.
     */
    public ArrayList<Integer> sectionTypes = new ArrayList();
    /**
     * Each entry is hidden and deselected on every updateTabs; also used to map a label to its
     * child index in llTabs.
     */
    public ArrayList<TextView> tabViews = new ArrayList();
    public ArrayList<TextView> tabLabels = new ArrayList();

    /**
     * Holds -1 until a first section is picked. Storing a type rather than an index lets the
     * selection survive sections being added or removed in front of it.
     */
    public int selectedType = -1;

    /**
     * Cleared and refilled in place on each refresh rather than replaced, because page adapters
     * keep references to these exact lists.
     */
    public ArrayList<Project> albumProjects = new ArrayList();
    public ArrayList<Project> videoProjects = new ArrayList();
    public ArrayList<Project> allProjects = new ArrayList();
    public ArrayList<Project> batchProjects = new ArrayList();
    public ArrayList<Project> cutoutProjects = new ArrayList();
    public ArrayList<Project> colorProjects = new ArrayList();
    public ArrayList<Project> portraitProjects = new ArrayList();
    public ArrayList<Project> skyProjects = new ArrayList();
    public ArrayList<Project> typeOneProjects = new ArrayList();
    public ArrayList<Project> filterProjects = new ArrayList();
    public ArrayList<Project> retouchProjects = new ArrayList();
    public ArrayList<Project> lightProjects = new ArrayList();
    public ArrayList<Project> cartoonProjects = new ArrayList();
    public ArrayList<Project> mosaicProjects = new ArrayList();


    public HistoryView(@NonNull Context context) {
        super(context);
        this.context = context;
        // Lets the @Subscribe methods below receive events on the main thread.
        EventBus.getDefault().register(this);

        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }

        ThreadUtil.runInBackground(new TaskRunnable(this, 4));
    }

    /**
     * Leaves multi-select mode: hides the panel, clears select-all, re-enables pager swiping,
     * swaps the select bar for the tabs and turns off selection in the current adapter. Pages
     * other than the selected one keep their adapter state.
     */
    public final void resetSelection() {
        if (context instanceof MainActivity) {
            SelectDeletePanel panel = ((MainActivity) context).selectDeletePanel;
            // Marked hidden at once, before the 300 ms slide ends.
            panel.isShown = false;
            View panelView = panel.root;
            if (panelView != null) {
                // Clears any view animation before the current translationY is read as the slide's
                // start.
                panelView.clearAnimation();
                float translationY = panel.root.getTranslationY();
                View view = panel.root;
                // slide the panel down out of sight
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                        new float[]{translationY, view.getHeight()});
                animator.setDuration(300L);
                animator.start();
            }
        }

        // Reports the now empty selection to MainActivity through the adapter listener before
        // selectionMode is switched off below.
        setSelectAll(false);

        binding.viewPager.setScanScroll(true);
        binding.selectBar.setVisibility(INVISIBLE);
        binding.tabScroll.setVisibility(VISIBLE);

        // Becomes -1 when selectedType names no current section, which skips the adapter reset.
        int i = sectionTypes.indexOf(selectedType);

        if (i >= 0 && i < itemBindings.size()) {
            ItemHistoryBinding binding = itemBindings.get(i);
            if (binding.recyclerView.getAdapter() != null) {
                // Type 7 pages use ProjectsAlbumListAdapter and all others ProjectsListAdapter, so
                // both kinds need handling.
                if (binding.recyclerView.getAdapter() instanceof ProjectsAlbumListAdapter) {
                    ProjectsAlbumListAdapter adapter = (ProjectsAlbumListAdapter) binding.recyclerView.getAdapter();
                    adapter.selectionMode = false;
                    adapter.selectedProjects.clear();
                    adapter.notifyDataSetChanged();
                } else if (binding.recyclerView.getAdapter() instanceof ProjectsListAdapter) {
                    ProjectsListAdapter adapter2 = (ProjectsListAdapter) binding.recyclerView.getAdapter();
                    adapter2.selectionMode = false;
                    adapter2.selectedProjects.clear();
                    adapter2.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Hides every tabViews entry, shows every label, marks the label of the selected section and
     * scrolls it to mid-screen. With no sections, i stays -1 and nothing is marked.
     */
    public final void updateTabs() {
        Iterator iterator = tabViews.iterator();

        while (iterator.hasNext()) {
            TextView next = (TextView) iterator.next();
            next.setVisibility(GONE);
            next.setSelected(false);
        }

        int i = sectionTypes.indexOf(selectedType);
        // Example: with sectionTypes [7, 0, 8] and selectedType 12 (section gone), selectedType
        // falls back to 7 and i to 0.
        if (i < 0 && sectionTypes.size() > 0) {
            selectedType = sectionTypes.get(0);
            i = 0;
        }

        iterator = tabLabels.iterator();

        TextView tv;
        while (iterator.hasNext()) {
            tv = (TextView) iterator.next();
            tv.setVisibility(VISIBLE);
        }

        if (i >= 0 && i < tabLabels.size()) {
            tv = tabLabels.get(i);
            if (tv != null) {
                tv.setSelected(true);

                // The +1 turns the label's position in tabViews into its child index in llTabs. A
                // label missing from tabViews gives indexOf -1, so child 0 is used.
                int childIndex = tabViews.indexOf(tv) + 1;
                int childCount = binding.llTabs.getChildCount();
                if (childIndex >= 0 && childIndex < childCount) {
                    View child = binding.llTabs.getChildAt(childIndex);
                    int left = child.getLeft();

                    // center the selected tab on screen
                    int scrollX = child.getMeasuredWidth() / 2 + left - ScreenUtils.getScreenWidth() / 2;
                    // Example: child left 800 px, width 200 px, screen 1080 px gives 100 + 800 −
                    // 540 = 360. scrollY is animated to 0 alongside, both over 200 ms.
                    ObjectAnimator anim = ObjectAnimator.ofInt(binding.tabScroll, "scrollX", new int[]{scrollX});
                    ObjectAnimator objectAnimator2 = ObjectAnimator.ofInt(binding.tabScroll, "scrollY", new int[]{0});
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(200L);
                    set.playTogether(anim, objectAnimator2);
                    set.start();
                }
            }
        }

        // Tab visibilities changed above, so the whole hierarchy is laid out again.
        getRootView().requestLayout();
    }

    /**
     * Sorts projects into per-type lists, then builds sections in a fixed tab order. The album
     * section is always present; others appear only when non-empty. Pages are rebuilt only when
     * the sections change.
     */
    public final void refreshSections(List<Project> dataProjects) {
        // Copied before sectionTypes is cleared, so the new section list can be compared with the
        // old one at the end.
        ArrayList<Integer> prevTypes = new ArrayList<>(sectionTypes);

        // tabLabels is rebuilt along with the buckets. itemBindings and albumPages are kept until
        // the section types are known to differ.
        sectionLists.clear();
        sectionTypes.clear();
        albumProjects.clear();
        videoProjects.clear();
        batchProjects.clear();
        cutoutProjects.clear();
        allProjects.clear();
        colorProjects.clear();
        portraitProjects.clear();
        skyProjects.clear();
        typeOneProjects.clear();
        filterProjects.clear();
        retouchProjects.clear();
        lightProjects.clear();
        cartoonProjects.clear();
        mosaicProjects.clear();
        tabLabels.clear();


        // Null entries are skipped. Every type from 0 to 13 has a bucket; any other type falls
        // through all branches and appears in no section.
        for (int i = 0; i < dataProjects.size(); i++) {
            Project data = dataProjects.get(i);

            if (data != null) {
                if (data.type == 0) {
                    cutoutProjects.add(data);
                } else if (data.type == 8) {
                    videoProjects.add(data);
                } else if (data.type == 13) {
                    allProjects.add(data);
                } else if (data.type == 12) {
                    batchProjects.add(data);
                } else if (data.type == 7) {
                    albumProjects.add(data);
                } else if (data.type == 5) {
                    colorProjects.add(data);
                } else if (data.type == 9) {
                    portraitProjects.add(data);
                } else if (data.type == 10) {
                    skyProjects.add(data);
                } else if (data.type == 1) {
                    typeOneProjects.add(data);
                } else if (data.type == 4) {
                    filterProjects.add(data);
                } else if (data.type == 3) {
                    retouchProjects.add(data);
                } else if (data.type == 2) {
                    lightProjects.add(data);
                } else if (data.type == 6) {
                    cartoonProjects.add(data);
                } else if (data.type == 11) {
                    mosaicProjects.add(data);
                }
            }
        }

        // Because this section is added unconditionally, there are always at least one section,
        // page and tab, so the pager adapter's count is never zero and its modulo never divides by
        // zero.
        sectionLists.add(albumProjects);
        sectionTypes.add(7);
        tabLabels.add(binding.tvAlbum);

        // The order of these blocks, not the sorting loop, sets the tab order: 0, 8, 13, 12, 11,
        // 5, 9, 10, 1, 4, 6, 3, 2. Example: projects of types 2, 0, 0 give sectionTypes [7, 0, 2].
        if (cutoutProjects.size() > 0) {
            sectionLists.add(cutoutProjects);
            sectionTypes.add(0);

            tabLabels.add(binding.tvCutout);
        }

        if (videoProjects.size() > 0) {
            sectionLists.add(videoProjects);
            sectionTypes.add(8);
            tabLabels.add(binding.tvVideo);
        }

        if (allProjects.size() > 0) {
            sectionLists.add(allProjects);
            sectionTypes.add(13);
            tabLabels.add(binding.tvAll);
        }

        if (batchProjects.size() > 0) {
            sectionLists.add(batchProjects);
            sectionTypes.add(12);
            tabLabels.add(binding.tvBatch);
        }

        if (mosaicProjects.size() > 0) {
            sectionLists.add(mosaicProjects);
            sectionTypes.add(11);
            tabLabels.add(binding.tvMosaic);
        }

        if (colorProjects.size() > 0) {
            sectionLists.add(colorProjects);
            sectionTypes.add(5);
            tabLabels.add(binding.tvColor);
        }

        if (portraitProjects.size() > 0) {
            sectionLists.add(portraitProjects);
            sectionTypes.add(9);
            tabLabels.add(binding.tvPortrait);
        }

        if (skyProjects.size() > 0) {
            sectionLists.add(skyProjects);
            sectionTypes.add(10);
            tabLabels.add(binding.tvSky);
        }


        if (typeOneProjects.size() > 0) {
            sectionLists.add(typeOneProjects);
            sectionTypes.add(1);
            tabLabels.add(binding.tvTypeOne);
        }


        if (filterProjects.size() > 0) {
            sectionLists.add(filterProjects);
            sectionTypes.add(4);
            tabLabels.add(binding.tvFilter);
        }

        if (cartoonProjects.size() > 0) {
            sectionLists.add(cartoonProjects);
            sectionTypes.add(6);
            tabLabels.add(binding.tvCartoon);
        }

        if (retouchProjects.size() > 0) {
            sectionLists.add(retouchProjects);
            sectionTypes.add(3);
            tabLabels.add(binding.tvRetouch);
        }

        if (lightProjects.size() > 0) {
            sectionLists.add(lightProjects);
            sectionTypes.add(2);
            tabLabels.add(binding.tvLight);
        }


        // A type chosen earlier is kept even when its section has vanished; updateTabs handles
        // that case.
        if (selectedType == -1 && sectionTypes.size() > 0) {
            selectedType = sectionTypes.get(0);
        }

        // The same sections reuse the existing pages and only notify their adapters.
        if (sectionTypes.equals(prevTypes)) {
            // This works because each adapter's projects field points at the same bucket list that
            // was just refilled.
            Iterator iterator = itemBindings.iterator();

            while (iterator.hasNext()) {
                ItemHistoryBinding itemHistoryBinding = (ItemHistoryBinding) iterator.next();
                if (itemHistoryBinding.recyclerView.getAdapter() != null) {
                    itemHistoryBinding.recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        } else {
            // A different section list drops all old pages and bindings and inflates one page per
            // section, in sectionTypes order.
            itemBindings.clear();
            albumPages.clear();

            for (int j = 0; j < sectionLists.size(); j++) {
                ArrayList paths = albumPages;
                List list = (List) sectionLists.get(j);
                // Inflated with viewPager as parent for layout parameters but not attached; the
                // pager adapter adds it when the page is shown.
                View view = activity.getLayoutInflater().inflate(R.layout.item_history, binding.viewPager, false);

                int id = R.id.rv_history;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);

                // A layout without rv_history fails here, with the resource name in the message.
                if (recyclerView == null) {
                    String resourceName = view.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }

                // The layout root is both the binding's root and the page stored in albumPages.
                RelativeLayout resourceId = (RelativeLayout) view;
                ItemHistoryBinding binding = new ItemHistoryBinding(resourceId, recyclerView);
                itemBindings.add(binding);

                ProjectsAlbumListAdapter adapter2;
                // Type 7 gets a two-column grid with a header decoration; every other type gets a
                // three-column grid with spacing. Both use 10 dp gaps.
                if (sectionTypes.get(j).intValue() == 7) {
                    WrapContentGridLayoutManager gridLayoutManager2 = new WrapContentGridLayoutManager(getContext(), 2);
                    adapter2 = new ProjectsAlbumListAdapter(getContext());

                    // Forwards selection changes to MainActivity and keeps btnSelectAll in sync.
                    adapter2.listener = new ProjectsAlbumSelectionListener(this, adapter2);

                    recyclerView.addItemDecoration(new GridHeaderItemDecoration(ScreenUtils.dpToPx(10.0F)));

                    if (list != null) {
                        adapter2.projects = list;
                        adapter2.notifyDataSetChanged();
                    }

                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(gridLayoutManager2);
                    recyclerView.setAdapter(adapter2);
                } else {
                    WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getContext(), 3);
                    ProjectsListAdapter adapter = new ProjectsListAdapter(getContext());
                    adapter.listener = new ProjectsListSelectionListener(this, adapter);

                    recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dpToPx(10.0F)));
                    if (list != null) {
                        adapter.projects = list;
                        adapter.notifyDataSetChanged();
                    }

                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(adapter);

                }

                paths.add(resourceId);
            }

            binding.viewPager.addOnPageChangeListener(new HistoryPageChangeListener(this));
            binding.viewPager.setAdapter(new HistoryPagerAdapter(this));

            // Example: selectedType 0 with sectionTypes [7, 0, 8] shows page 1. setAdapter must
            // come first so the pager knows the new page count.
            int i = sectionTypes.indexOf(selectedType);
            if (i >= 0 && i < albumPages.size()) {
                binding.viewPager.setCurrentItem(i);
            }
        }

        // Runs on both paths, so the tabs always match the new sections.
        updateTabs();
    }

    /**
     * Rebuilds sections and the count from DataManager's current list; does nothing until binding
     * is set.
     */
    public final void reload() {
        if (binding != null) {
            List<Project> dataProjects = DataManager.getInstance().getProjects();
            refreshSections(dataProjects);
            updateRunningCount(dataProjects);
        }
    }

    /**
     * Counts projects that have a paused image or video server task and hands the number to
     * MainActivity's navigation. A null or empty list gives 0.
     */
    public final void updateRunningCount(List<Project> dataProjects) {
        int runningCount;

        if (dataProjects != null && !dataProjects.isEmpty()) {
            runningCount = 0;

            for (int i = 0; i < dataProjects.size(); i++) {
                Project project = dataProjects.get(i);
                if (project != null) {
                    StatusBase task = project.enhanceServerTask;
                    // Example: one project with its image task paused, one with its video task
                    // paused and one with neither gives a count of 2.
                    if ((task == null || !task.isPaused())) {
                        // projectVideoEnhance is read only on this path, that is, when the image
                        // task is absent or not paused.
                        StatusInfo videoTask = project.projectVideoEnhance.enhanceVideoServerTask;
                        if (videoTask == null || !videoTask.isPaused()) {
                            continue;
                        }
                    }

                    runningCount++;
                }
            }
        } else {
            runningCount = 0;
        }

        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            // Posting through runOnUiThread lets callers on any thread use this method. Nothing is
            // posted when the context is not a MainActivity.
            activity.runOnUiThread(new MainNavigationRunnable(activity, runningCount, 0));
        }

    }

    /**
     * Any AppEvent triggers a full reload on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AppEvent appEvent) {
        if (context != null) {
            reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChange(BooleanHolder booleanHolder) {
        if (context != null) {
            // Only a true value starts PreloadTask.SERVER_UPLOAD in the background.
            if (booleanHolder.value) {
                ThreadUtil.runInBackground(PreloadTask.SERVER_UPLOAD);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProjectDelete(ProjectHolder projectInfoEvent) {
        // Acts only on the selected section's list.
        if (context != null && projectInfoEvent.project != null) {
            int i = sectionTypes.indexOf(selectedType);
            if (i >= 0 && i < albumPages.size()) {
                ItemHistoryBinding binding = itemBindings.get(i);
                List projects = (List) sectionLists.get(i);

                // With two or more projects, the item is removed in place from the shared list.
                // With one or none, a full reload recomputes the sections, which matters when a
                // section would become empty.
                if (projects.size() > 1) {
                    // Removes the equal project (same id and type) when the current section
                    // holds it; a project from another section leaves this list as it is.
                    projects.remove(projectInfoEvent.project);
                    if (binding.recyclerView.getAdapter() != null) {
                        binding.recyclerView.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    reload();
                }
            }

            // Refreshed whether or not the current section held the project.
            updateRunningCount(DataManager.getInstance().getProjects());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItem dirtyInfo) {
        if (context == null) {
            return;
        }

        // Events flagged selected are ignored.
        if (!dirtyInfo.selected) {
            StatusBase status = dirtyInfo.item;
            if (status != null) {
                // A paused or cancelled task changes the count, so it is refreshed before the
                // activity check can return.
                if (status.isPaused() || status.isCancelled()) {
                    updateRunningCount(DataManager.getInstance().getProjects());
                }

                // When ActivityStateUtil reports the activity not alive, nothing is saved or
                // reloaded.
                if (!ActivityStateUtil.isAlive(activity)) {
                    return;
                }

                Iterator iterator = DataManager.getInstance().getProjects().iterator();

                while (iterator.hasNext()) {
                    Project data = (Project) iterator.next();
                    StatusBase status2 = data.enhanceServerTask;
                    if (status2 != null) {
                        // Matches by identity: only the project holding this very status instance
                        // is saved, and the search stops at the first match.
                        if (status2 == status) {
                            DataManager.getInstance().saveProject(data);
                            break;
                        }
                    }
                }

                // Reloads even when no project matched.
                reload();
            }
        }
    }

    /**
     * Selects all or none of the current section's projects, then reports through the adapter
     * listener, which sets btnSelectAll again from the counts. When selectedType has no section,
     * only the button changes.
     */
    public void setSelectAll(boolean select) {
        binding.btnSelectAll.setSelected(select);

        int i = sectionTypes.indexOf(selectedType);
        if (i >= 0 && i < itemBindings.size()) {
            ItemHistoryBinding itemBinding = itemBindings.get(i);

            if (itemBinding.recyclerView.getAdapter() != null) {

                if (itemBinding.recyclerView.getAdapter() instanceof ProjectsAlbumListAdapter) {
                    ProjectsAlbumListAdapter adapter = (ProjectsAlbumListAdapter) itemBinding.recyclerView.getAdapter();
                    if (select) {
                        adapter.selectedProjects.clear();
                        // Cleared first so the selection ends up exactly the section's projects.
                        adapter.selectedProjects.addAll(adapter.projects);
                    } else {
                        adapter.selectedProjects.clear();
                    }

                    if (adapter.listener != null) {
                        adapter.listener.onSelectionChanged(adapter.selectedProjects);
                    }

                    adapter.notifyDataSetChanged();
                } else if (itemBinding.recyclerView.getAdapter() instanceof ProjectsListAdapter) {
                    ProjectsListAdapter adapter = (ProjectsListAdapter) itemBinding.recyclerView.getAdapter();
                    if (select) {
                        adapter.selectedProjects.clear();
                        adapter.selectedProjects.addAll(adapter.projects);
                    } else {
                        adapter.selectedProjects.clear();
                    }

                    if (adapter.listener != null) {
                        adapter.listener.onSelectionChanged(adapter.selectedProjects);
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A RefreshEvent reloads the sections the same way as an AppEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RefreshEvent refreshEvent) {
        if (context != null) {
            reload();
        }
    }

    /**
     * Same flow as the TimedItem handler, but matches each project's video task instead of its
     * image task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedSpecItem dirtyInfo) {
        if (context == null) {
            return;
        }

        if (!dirtyInfo.selected) {
            StatusInfo spec = dirtyInfo.spec;
            if (spec != null) {
                if (spec.isPaused() || spec.isCancelled()) {
                    updateRunningCount(DataManager.getInstance().getProjects());
                }

                if (!ActivityStateUtil.isAlive(activity)) {
                    return;
                }

                Iterator iterator = DataManager.getInstance().getProjects().iterator();

                while (iterator.hasNext()) {
                    Project data = (Project) iterator.next();
                    StatusInfo spec2 = data.projectVideoEnhance.enhanceVideoServerTask;
                    if (spec2 != null) {
                        // Identity match on the video task, stopping at the first project found.
                        if (spec2 == spec) {
                            DataManager.getInstance().saveProject(data);
                            break;
                        }
                    }
                }

                reload();
            }
        }
    }

}
