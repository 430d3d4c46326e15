/*
 * Shows saved projects as a three-column grid grouped by project type, or an empty state when
 * there are none, and keeps the host activity's count of running enhancements current.
 * Construction registers for EventBus events and loads projects on a background thread. The
 * main-thread callback inflates the layout, binds views and creates the adapter, while the same
 * background task hands all projects to ProjectTaskManager. Later project updates, task changes
 * and reconnections arrive as events and rebuild the list, redraw items, re-dispatch projects or
 * recount running tasks. The host context is expected to be a MainActivity.
 */
package com.velnoza.enhancefox.view.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.bean.HistoryListType;
import com.velnoza.enhancefox.adapter.HistoryAdapter;
import com.velnoza.enhancefox.util.ThreadUtils;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ServerTask;
import com.velnoza.enhancefox.model.event.NetworkChangeEvent;
import com.velnoza.enhancefox.model.event.ServerTaskEvent;
import com.velnoza.enhancefox.model.event.ProjectUpdateEvent;
import com.velnoza.enhancefox.server.ProjectTaskManager;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHistoryView extends FrameLayout {

    private Context context;
    private View contentView;
    /**
     * Null until the background load finishes and setupList runs; refresh uses it as the sign that
     * the layout and bound views exist.
     */
    private HistoryAdapter adapter;
    @BindView(R.id.rl_no_history)
    RelativeLayout rlNoHistory;
    @BindView(R.id.rl_rv)
    RelativeLayout rlProjects;
    @BindView(R.id.rv_history)
    RecyclerView rvProjects;

    public MainHistoryView(Context context) {
        super(context);
        this.context = context;
        // Registering here, before attachment, lets events arrive while the first load is still
        // running.
        EventBus.getDefault().register(this);
        loadProjects();
        setupListeners();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus rejects registering the same subscriber twice, so the check covers the case
        // where the constructor already registered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void loadProjects() {
        ThreadUtils.runInBackground(() -> {
            List<Project> projects = DataManager.getInstance().getProjects();
            ThreadUtils.runOnMainThread(() -> {
                // The cast assumes the host is a MainActivity; the check skips building the UI for
                // a finishing or destroyed activity.
                if (!((MainActivity) context).isFinishing() && !((MainActivity) context).isDestroyed()) {
                    setupList(projects);
                    updateEnhancingCount(projects);
                }
            });

            // Runs on the background thread right after posting the UI work, so the dispatch does
            // not wait for the list and happens even if the activity has gone.
            ProjectTaskManager.ProjectTaskManagerHolder.instance.dispatchProjects(projects);
        });
    }

    private void setupList(List<Project> projects) {
        // The layout is inflated only here, so the bound fields stay null until the first load
        // completes.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.main_history, this);
        ButterKnife.bind(this, contentView);
        rlProjects.setVisibility(projects.size() > 0 ? VISIBLE : GONE);
        rlNoHistory.setVisibility(projects.size() > 0 ? GONE : VISIBLE);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        adapter = new HistoryAdapter(getContext(), new HistoryAdapter.ItemListener() {
            @Override
            public void onMoreClick(Project project) {
                // Besides the general analytics event, colorize, blur and selfie projects log an
                // extra event of their own; other types log only the general one.
                if (context != null) {
                    ((MainActivity) context).showMoreMenu(project);
                    Analytics.sendEvent("历史页_更多", "1.0");
                    if (project.type == Project.TYPE_COLORIZE) {
                        Analytics.sendEvent("黑白上色_更多", "1.7");
                    } else if (project.type == Project.TYPE_BLUR) {
                        Analytics.sendEvent("历史页_背景虚化_更多", "1.9");
                    } else if (project.type == Project.TYPE_SELFIE) {
                        Analytics.sendEvent("历史页_人脸增强_更多", "2.1");
                    }
                }
            }

            @Override
            public void onItemClick(Project project) {
                if (context != null) {
                    ((MainActivity) context).openProject(project);
                    if (project.type == Project.TYPE_COLORIZE) {
                        Analytics.sendEvent("历史页_黑白上色", "1.7");
                    }
                }
            }
        });
        buildHistoryItems(projects);
        rvProjects.setHasFixedSize(true);
        rvProjects.setLayoutManager(layoutManager);
        rvProjects.setAdapter(adapter);
    }

    /**
     * 构建历史列表
     *
     * @param projects 历史保存的项目
     */
    private void buildHistoryItems(List<Project> projects) {
        // Buckets projects by type, then emits groups in the fixed order enhance, colorize,
        // selfie, retouch, blurred. Each non-empty group gets a header item (first argument 0, a
        // title, no project) followed by one item per project (first argument 1). Projects of any
        // other type are dropped. E.g. [colorize A, enhance B, colorize C] yields Enhance header,
        // B, Colorize header, A, C.
        List<HistoryListType> items = new ArrayList<>();
        List<Project> enhanceProjects = new ArrayList<>();
        List<Project> colorizeProjects = new ArrayList<>();
        List<Project> selfieProjects = new ArrayList<>();
        List<Project> retouchProjects = new ArrayList<>();
        List<Project> blurredProjects = new ArrayList<>();
        for (Project project : projects) {
            if (project.type == Project.TYPE_ENHANCE) {
                enhanceProjects.add(project);
            } else if (project.type == Project.TYPE_COLORIZE) {
                colorizeProjects.add(project);
            } else if (project.type == Project.TYPE_SELFIE) {
                selfieProjects.add(project);
            } else if (project.type == Project.TYPE_RETOUCH) {
                retouchProjects.add(project);
            } else if (project.type == Project.TYPE_BLUR) {
                blurredProjects.add(project);
            }
        }
        if (enhanceProjects.size() > 0) {
            HistoryListType label = new HistoryListType(0, context.getString(R.string.Enhance), R.drawable.home_middle_icon_enhance, null);
            items.add(label);
            for (Project project : enhanceProjects) {
                HistoryListType item = new HistoryListType(1, null, R.drawable.home_middle_icon_enhance, project);
                items.add(item);
            }
        }

        if (colorizeProjects.size() > 0) {
            HistoryListType label = new HistoryListType(0, context.getString(R.string.Colorize), R.drawable.home_middle_icon_clolorize, null);
            items.add(label);
            for (Project project : colorizeProjects) {
                HistoryListType item = new HistoryListType(1, null, R.drawable.home_middle_icon_clolorize, project);
                items.add(item);
            }
        }

        if (selfieProjects.size() > 0) {
            HistoryListType label = new HistoryListType(0, context.getString(R.string.Selfie), R.drawable.home_middle_icon_selfie, null);
            items.add(label);
            for (Project project : selfieProjects) {
                HistoryListType item = new HistoryListType(1, null, R.drawable.home_middle_icon_selfie, project);
                items.add(item);
            }
        }

        if (retouchProjects.size() > 0) {
            HistoryListType label = new HistoryListType(0, context.getString(R.string.Retouch), R.drawable.home_middle_icon_retouch, null);
            items.add(label);
            for (Project project : retouchProjects) {
                HistoryListType item = new HistoryListType(1, null, R.drawable.home_middle_icon_retouch, project);
                items.add(item);
            }
        }

        if (blurredProjects.size() > 0) {
            HistoryListType label = new HistoryListType(0, context.getString(R.string.Blurred), R.drawable.home_middle_icon_blur, null);
            items.add(label);
            for (Project project : blurredProjects) {
                HistoryListType item = new HistoryListType(1, null, R.drawable.home_middle_icon_blur, project);
                items.add(item);
            }
        }

        adapter.setItems(items);
    }

    public void refresh() {
        // Reloads projects synchronously on the calling thread and rebuilds the groups. It does
        // nothing before setupList has created the adapter, and it leaves the enhancing count
        // unchanged.
        if (adapter != null) {
            List<Project> projects = DataManager.getInstance().getProjects();
            rlProjects.setVisibility(projects.size() > 0 ? VISIBLE : GONE);
            rlNoHistory.setVisibility(projects.size() > 0 ? GONE : VISIBLE);
            buildHistoryItems(projects);
        }
    }

    public void updateEnhancingCount(List<Project> projects) {
        // Counts projects whose enhanceServerTask exists and is processing; a null or empty list
        // yields 0, which is still pushed to the activity. E.g. tasks that are null, processing
        // and finished give 1.
        int enhancingCount = 0;
        if (projects != null && !projects.isEmpty()) {
            for (Project project : projects) {
                if (project.enhanceServerTask != null &&
                        project.enhanceServerTask.isProcessing()) {
                    enhancingCount++;
                }
            }
        }

        if (context instanceof MainActivity) {
            ((MainActivity) context).setEnhancingCount(enhancingCount);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ProjectUpdateEvent event) {
        if (context != null) refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChange(NetworkChangeEvent event) {
        if (context == null) return;
        // Only reconnection triggers work: all stored projects are re-dispatched on a background
        // thread, and disconnects are ignored.
        if (event.connected) {
            ThreadUtils.runInBackground(() -> ProjectTaskManager.ProjectTaskManagerHolder.instance.dispatchProjects(DataManager.getInstance().getProjects()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProjectDelete(ProjectUpdateEvent event) {
        if (context == null) return;
        // Only an event with this exact message recounts running tasks; the list itself is rebuilt
        // by onMessage.
        if ("updateProjects after delete".equals(event.message)) {
            updateEnhancingCount(DataManager.getInstance().getProjects());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(ServerTaskEvent event) {
        if (context == null) return;
        if (event.silent) return;
        ServerTask task = event.task;

        if (task == null) return;
        // The count changes only when a task is running or finished; other states skip the recount
        // but still save and redraw.
        if (task.isProcessing() || task.isFinished()) {
            updateEnhancingCount(DataManager.getInstance().getProjects());
        }

        // Matches by reference, so only the project holding this very task object is saved, and
        // only the first such project.
        for (Project project : DataManager.getInstance().getProjects()) {
            if (project.enhanceServerTask != null &&
                    project.enhanceServerTask == task) {
                DataManager.getInstance().saveProject(project);
                break;
            }
        }
        if (adapter != null) {
            // Rebinds every item so each reflects the updated task state; this is skipped before
            // the list exists.
            adapter.notifyDataSetChanged();
        }
    }

    private void setupListeners() {
    }
}
