/*
 * Shows the user's saved projects as a three-column grid grouped by project type, or an
 * empty-state panel when there are none, and keeps that grid and the activity's task count in step
 * with EventBus messages. The constructor registers on the default EventBus and starts
 * reloadProjects on a background thread. reloadProjects posts onProjectsLoaded to the main thread
 * and hands the same list to ProjectTaskManager for dispatch. showProjects inflates the layout and
 * creates the adapter, and refreshHistory and the event handlers reuse them. The hosting context
 * is cast to MainActivity for opening projects, the more menu and the task count.
 */
package com.velnoza.enhancefox.view;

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
import com.velnoza.enhancefox.adapter.HistoryAdapter;
import com.velnoza.enhancefox.bean.HistoryListType;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ServerTask;
import com.velnoza.enhancefox.model.event.NetworkEvent;
import com.velnoza.enhancefox.model.event.ProjectEvent;
import com.velnoza.enhancefox.model.event.ServerTaskEvent;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import com.velnoza.enhancefox.util.ThreadUtils;

import analytics.event.tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHistoryView extends FrameLayout {
    /**
     * Constructor context; onMoreClick, onColorizeClick and onProjectsLoaded cast it to
     * MainActivity without a check, so it must be that activity for them to work.
     */
    private Context context;

    /**
     * These three views are bound by ButterKnife.bind in showProjects, so they stay null until the
     * first load reaches the main thread.
     */
    @BindView(R.id.rl_no_history)
    RelativeLayout rlNoHistory;

    @BindView(R.id.rl_rv)
    RelativeLayout rlProjects;

    @BindView(R.id.rv_history)
    RecyclerView rvProjects;

    private View inflatedView;

    /**
     * Created in showProjects; refreshHistory and onServerTaskEvent use its null check to tell
     * whether the grid exists yet.
     */
    private HistoryAdapter historyAdapter;

    public MainHistoryView(Context context) {
        super(context);
        this.context = context;
        // Registers before the load starts so events arrive even before the view is attached;
        // onAttachedToWindow registers again only after a detach removed it.
        EventBus.getDefault().register(this);
        // Starts the asynchronous load; the layout is inflated later by showProjects on the main
        // thread, not in this constructor.
        loadProjects();
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids a second registration, which EventBus rejects with an exception, since
        // the constructor already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters on detach so a removed view stops getting events; a later attach registers
        // it again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    private void loadProjects() {
        // reloadProjects runs off the main thread because it reads from DataManager and dispatches
        // tasks.
        ThreadUtils.runBackground(this::reloadProjects);
    }

    private void initViews() {

    }

    private void showProjects(List<Project> projects) {

        // Passing this as the root attaches main_history as a child of this view; the bind must
        // follow so the @BindView fields point into it.
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.main_history, this);
        ButterKnife.bind(this, inflatedView);

        // Exactly one of the grid and the empty panel is shown, e.g. an empty list gives
        // rlProjects GONE and rlNoHistory VISIBLE.
        rlProjects.setVisibility(projects.size() > 0 ? VISIBLE : GONE);
        rlNoHistory.setVisibility(projects.size() > 0 ? GONE : VISIBLE);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        historyAdapter = new HistoryAdapter(getContext(), new HistoryAdapter.OnProjectClickListener() {
            @Override
            public void onMoreClick(Project project) {
                // Opens the more menu, sends a general tracking event, then one more event for
                // colorize, blur and selfie projects; other types send only the first.
                if (context != null) {
                    ((MainActivity) context).showProjectMore(project);
                    AnalyticsTracker.trackEvent("历史页_更多", "1.0");
                    if (project.type == Project.TYPE_COLORIZE) {
                        AnalyticsTracker.trackEvent("黑白上色_更多", "1.7");
                    } else if (project.type == Project.TYPE_BLUR) {
                        AnalyticsTracker.trackEvent("历史页_背景虚化_更多", "1.9");
                    } else if (project.type == Project.TYPE_SELFIE) {
                        AnalyticsTracker.trackEvent("历史页_人脸增强_更多", "2.1");
                    }

                }


            }

            @Override
            public void onColorizeClick(Project project) {
                // Opens the project; only colorize projects also send a tracking event.
                if (context != null) {
                    ((MainActivity) context).openProject(project);
                    if (project.type == Project.TYPE_COLORIZE) {
                        AnalyticsTracker.trackEvent("历史页_黑白上色", "1.7");
                    }
                }
            }
        });

        // Must run after historyAdapter is assigned, since buildHistoryItems ends by calling
        // setData on it.
        buildHistoryItems(projects);

        rvProjects.setHasFixedSize(true);
        rvProjects.setLayoutManager(layoutManager);
        rvProjects.setAdapter(historyAdapter);
    }

    /**
     * Static so onNetWorkChange can pass it to runBackground as a method reference; it reads the
     * current projects from DataManager rather than taking a list.
     */
    static void startServerTasks() {
        ProjectTaskManager.ProjectTaskManagerHolder.instance.dispatchProjects(DataManager.getInstance().getProjects());
    }

    /**
     * Flattens projects into adapter entries in the fixed order enhance, colorize, selfie,
     * retouch, blur. Each type that has projects gets one header entry (kind 0, title, icon, no
     * project), then one entry per project in input order (kind 1, no title, same icon, the
     * project). Types with no projects get no header, and projects of any other type are dropped.
     * Example: two colorize and one blur project give header, item, item, header, item.
     */
    private void buildHistoryItems(List<Project> projects) {
        List<HistoryListType> historyListTypes = new ArrayList<>();
        List<Project> enhanceProjects = new ArrayList<>();
        List<Project> colorizeProjects = new ArrayList<>();
        List<Project> selfieProjects = new ArrayList<>();
        List<Project> retouchProjects = new ArrayList<>();
        List<Project> blurProjects = new ArrayList<>();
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
                blurProjects.add(project);
            }
        }
        if (enhanceProjects.size() > 0) {
            historyListTypes.add(new HistoryListType(0, context.getString(R.string.Enhance), R.drawable.home_middle_icon_enhance, null));
            for (Project project : enhanceProjects) {
                historyListTypes.add(new HistoryListType(1, null, R.drawable.home_middle_icon_enhance, project));
            }
        }
        if (colorizeProjects.size() > 0) {
            historyListTypes.add(new HistoryListType(0, context.getString(R.string.Colorize), R.drawable.home_middle_icon_clolorize, null));
            for (Project project : colorizeProjects) {
                historyListTypes.add(new HistoryListType(1, null, R.drawable.home_middle_icon_clolorize, project));
            }
        }
        if (selfieProjects.size() > 0) {
            historyListTypes.add(new HistoryListType(0, context.getString(R.string.Selfie), R.drawable.home_middle_icon_selfie, null));
            for (Project project : selfieProjects) {
                historyListTypes.add(new HistoryListType(1, null, R.drawable.home_middle_icon_selfie, project));
            }
        }
        if (retouchProjects.size() > 0) {
            historyListTypes.add(new HistoryListType(0, context.getString(R.string.Retouch), R.drawable.home_middle_icon_retouch, null));
            for (Project project : retouchProjects) {
                historyListTypes.add(new HistoryListType(1, null, R.drawable.home_middle_icon_retouch, project));
            }
        }
        if (blurProjects.size() > 0) {
            historyListTypes.add(new HistoryListType(0, context.getString(R.string.Blurred), R.drawable.home_middle_icon_blur, null));
            for (Project project : blurProjects) {
                historyListTypes.add(new HistoryListType(1, null, R.drawable.home_middle_icon_blur, project));
            }
        }
        historyAdapter.setData(historyListTypes);
    }

    /**
     * Runs on the background thread from loadProjects; the UI update is posted to the main thread
     * while dispatch goes on here with the same list.
     */
    public void reloadProjects() {
        List<Project> projects = DataManager.getInstance().getProjects();
        ThreadUtils.runOnMain(() -> onProjectsLoaded(projects));
        ProjectTaskManager.ProjectTaskManagerHolder.instance.dispatchProjects(projects);
    }

    /**
     * Takes a raw List and passes it unchecked to methods expecting List<Project>; when the
     * activity is finishing or destroyed nothing is inflated or updated.
     */
    public void onProjectsLoaded(List projects) {
        if (((MainActivity) context).isFinishing() || ((MainActivity) context).isDestroyed()) {

        } else {
            showProjects(projects);
            updateTaskCount(projects);
        }


    }

    /**
     * Rebuilds the grid from DataManager's current projects without inflating again; before
     * showProjects has run, historyAdapter is null and nothing happens.
     */
    public void refreshHistory() {
        if (historyAdapter != null) {
            List<Project> projects = DataManager.getInstance().getProjects();
            rlProjects.setVisibility(projects.size() > 0 ? VISIBLE : GONE);
            rlNoHistory.setVisibility(projects.size() > 0 ? GONE : VISIBLE);
            buildHistoryItems(projects);
        }

    }



    /**
     * Counts projects whose enhanceServerTask exists and isProcessing; a null or empty list gives
     * 0. Example: tasks processing, done and absent on three projects give 1. The instanceof check
     * skips the update for other contexts.
     */
    public void updateTaskCount(List<Project> projects) {
        int taskCount = 0;
        if (projects != null && !projects.isEmpty()) {
            for (Project project : projects) {

                ServerTask task = project.enhanceServerTask;
                if (task != null) {
                    if (task.isProcessing()) {
                        taskCount++;
                    }
                }
            }
        }

        if (context instanceof MainActivity) {
            ((MainActivity) context).setTaskCount(taskCount);
        }
    }


    /**
     * Every ProjectEvent rebuilds the history; onProjectDelete also gets each of these events,
     * because EventBus calls every subscriber method for the type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ProjectEvent event) {
        if (context == null) {
            return;
        }
        refreshHistory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChange(NetworkEvent event) {
        if (context == null) {
            return;
        }
        // Only a reconnect starts dispatch, on a background thread; disconnect events are ignored.
        if (event.connected) {
            ThreadUtils.runBackground(MainHistoryView::startServerTasks);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProjectDelete(ProjectEvent event) {
        if (context == null) {
            return;
        }
        // Only this exact message updates the task count; the grid rebuild for the same event
        // comes from onMessage.
        if ("updateProjects after delete".equals(event.message)) {
            updateTaskCount(DataManager.getInstance().getProjects());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(ServerTaskEvent event) {
        if (context == null) {
            return;
        }
        // Events flagged skip, and events without a task, are ignored.
        if (event.skip) {
            return;
        }
        ServerTask task = event.task;
        if (task == null) {
            return;
        }
        // The count is refreshed only when the task is processing or completed; other states leave
        // the shown count as it was.
        if (task.isProcessing() || task.isCompleted()) {
            updateTaskCount(DataManager.getInstance().getProjects());
        }

        List<Project> projects = DataManager.getInstance().getProjects();
        for (Project project : projects) {
            ServerTask t = project.enhanceServerTask;
            // Matches by reference, so only the project holding this very task object is saved,
            // and the loop stops at the first match.
            if (t != null && t == task) {
                DataManager.getInstance().saveProject(project);
                break;
            }
        }

        // Redraws every item so task state changes show; skipped before the grid exists.
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
    }


}
