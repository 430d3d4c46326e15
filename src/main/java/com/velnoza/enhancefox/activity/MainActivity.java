package com.velnoza.enhancefox.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity2;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.config.FaceAnimConfig;
import com.velnoza.enhancefox.databinding.ActivityMainBinding;
import com.velnoza.enhancefox.manager.BillingExperiment;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.ServerManager;
import com.velnoza.enhancefox.view.ProjectAlbumOptionView;
import com.velnoza.enhancefox.view.ProjectOptionView;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;
import com.velnoza.enhancefox.view.main.MainChannelView;
import com.velnoza.enhancefox.view.main.MainHomeView3;

import java.util.ArrayList;
import java.util.List;

import app.click.SelectDeletePanel;
import app.dialog2.AnimatorDownloadDialog;
import app.dialog2.ExitConfirmDialog2;
import app.dialog2.FrameRateShareTask;
import app.dialog2.LoadingDialog2;
import app.dialog2.ManagerDialog;
import app.dialog2.ModelDownloadDialog;
import app.dialog2.ProgressDialogHolder;
import app.dialog2.VipOfferDialog;
import app.editor.StatusBase;
import app.editor.StatusInfo;
import app.enhance.dialog.NotificationPermissionDialog;
import app.event.model.AppEvent;
import app.face.task.UiCallbackTask;
import app.face.task.UiDispatchTask;
import app.home.history.HistoryView;
import com.velnoza.enhancefox.adapter.ProjectsAlbumListAdapter;
import com.velnoza.enhancefox.adapter.ProjectsListAdapter;
import app.listeners.ClickHandler;
import app.listeners.EmptyServerListener2;
import app.listeners.FaceDetectTask;
import app.listeners.MainActivityCallback;
import app.listeners.MainClickListener;
import app.listeners.MainListener;
import app.listeners.MainPageListener;
import app.listeners.MainShareTask;
import app.listeners.MainTask;
import app.listeners.MainTask2;
import app.listeners.UiTask2;
import app.util3.MmkvPrefs;
import app.util3.ModelPackManager;
import app.util3.PermissionHelper;
import app.util3.ThreadUtil;
import common.ScreenUtils;
import dialog.CancelUploadDialog;
import dialog.GiftDialog;
import dialog.LoadingDialog;
import dialog.UploadProgressDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * The home screen: a two-page pager with the tools (MainHomeView3) and the history
 * (HistoryView), switched by the two menu labels at the bottom. Tools open the album picker with
 * their mode; history items open their project. It also hosts the history's option panels,
 * multi-select delete and share, the gift and pro dialogs, the face animation template flow and
 * the notification prompt.
 */
public class MainActivity extends AlbumShareActivity2 {
    /** True while a MainActivity exists. */
    public static boolean activityAlive;
    public static boolean firstLaunch = true;
    public static boolean FIRST_LAUNCH = true;
    public static boolean sFirstEnter = true;
    public static boolean sInitialized;

    public ActivityMainBinding binding;
    public RelativeLayout rlMain;
    public ViewGroup popContainer;
    public View topLoading;
    public TextView unreadTV;
    public View btAddTimes;
    public View btDebug;
    public View giftBanner;
    public View movedTipDialog;
    public ViewPager viewPager2;
    public final List<TextView> menuTexts = new ArrayList<>();

    public MainHomeView3 homeView;
    public HistoryView historyView;
    public SelectDeletePanel selectDeletePanel;
    /** The history page, as the delete flow refreshes it. */
    public ProjectList projectAdapter;
    /** The multi-select delete and share bar. */
    public EditBar editBar;

    /** The projects selected on the history page; one list under both names. */
    public ArrayList<Project> projects = new ArrayList<>();
    public ArrayList<Project> selectedProjects = projects;
    /** True when the selection is of albums rather than single projects. */
    public boolean albumMode;
    /** Set when the screen goes away, so the background share stops. */
    public volatile boolean finishing;

    public ProjectOptionView projectOptions;
    public ProjectAlbumOptionView albumOptions;
    public SavedDialogView savedDialog;

    public List<FaceAnim> faceAnims;
    public ProgressDialogHolder faceAnimDialog;
    public ModelDownloadDialog modelDownloadDialog;
    /** True when the face animation model is on the device (or debug mode skips the check). */
    public boolean needsModelDownload;
    public ManagerDialog permissionDialog;
    public FrameRateShareTask tipDialog;
    public GiftDialog giftDialog;
    public VipOfferDialog proOfferDialog;
    public ExitConfirmDialog2 removeAdsDialog;
    private LoadingDialog loadingTipDialog;
    private ToonHubDialog toonHubDialog;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        activityAlive = true;
        setContentView(R.layout.activity_main);
        rlMain = findViewById(R.id.root_layout);
        binding = new ActivityMainBinding(rlMain, (ImageView) findViewById(R.id.image_view),
                (MainChannelView) findViewById(R.id.channel_view), (RelativeLayout) findViewById(R.id.bottom_layout),
                (FrameLayout) findViewById(R.id.fragment_container));
        popContainer = findViewById(R.id.pop_container);
        topLoading = findViewById(R.id.top_loading);
        unreadTV = findViewById(R.id.tv_unread);
        btAddTimes = findViewById(R.id.iv_gift);
        btDebug = findViewById(R.id.bt_debug);
        giftBanner = findViewById(R.id.tv_gift_banner);
        movedTipDialog = findViewById(R.id.tv_notify_tip);
        viewPager2 = findViewById(R.id.view_pager);
        menuTexts.add((TextView) findViewById(R.id.tv_menu_home));
        menuTexts.add((TextView) findViewById(R.id.tv_menu_history));

        selectDeletePanel = new SelectDeletePanel(this, binding);
        editBar = new EditBar(selectDeletePanel);
        homeView = new MainHomeView3(this, com.android.billingclient.api.TaggedLogger.shared());
        historyView = new HistoryView(this);
        projectAdapter = new ProjectList(historyView);
        viewPager2.setAdapter(new PagesAdapter(homeView, historyView));
        viewPager2.addOnPageChangeListener(new MainPageListener(this));
        for (int i = 0; i < menuTexts.size(); i++) {
            final int page = i;
            menuTexts.get(i).setOnClickListener(v -> viewPager2.setCurrentItem(page));
        }
        menuTexts.get(0).setSelected(true);

        findViewById(R.id.iv_setting).setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
        btAddTimes.setOnClickListener(new ClickHandler(this, 6));
        if (BaseApplication.debugMode) {
            btDebug.setVisibility(View.VISIBLE);
            btDebug.setOnClickListener(new MainClickListener(this, 0));
            updateDebugButtonLayout();
        }
        // The notice for switched-off tools, once the views are up.
        rlMain.post(new MainTask2(this, 0));
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()
                && !MmkvPrefs.getBoolean2("KEY_NOTIFICATION_PROMPT_SHOWN", false)) {
            MmkvPrefs.putBoolean2("KEY_NOTIFICATION_PROMPT_SHOWN", true);
            new NotificationPermissionDialog(this, new MainTask(this, 0), new MainShareTask(this, 1)).show();
        }
        sInitialized = true;
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * "needDownloadModel" or "toMainMode" 1 come back for the face animation templates;
     * "toMainMode" 0 comes back to the tools page.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int toMainMode = intent.getIntExtra("toMainMode", -1);
        if (intent.getBooleanExtra("needDownloadModel", false) || toMainMode == 1) {
            viewPager2.setCurrentItem(0, false);
            openAlbumPicker(5);
        } else if (toMainMode == 0) {
            viewPager2.setCurrentItem(0, false);
        }
    }

    @Override
    public void finish() {
        finishing = true;
        super.finish();
    }

    @Override
    public void onDestroy() {
        finishing = true;
        activityAlive = false;
        super.onDestroy();
    }

    // ---- tools ----

    /**
     * Opens the album picker for a tool: 0 enhance, 1 colorize, 2 blur, 3 retouch, 4 selfie,
     * 6 adjust, 9 de-scratch, 10 de-haze, 11 toon, 13 import. Mode 5 (face animation) first makes
     * sure its model and templates are there.
     */
    public void openAlbumPicker(int mode) {
        new UiTask2(this, mode, 2).run();
    }

    public void openImport(int mode) {
        openAlbumPicker(mode);
    }

    public void openModule(int mode) {
        openAlbumPicker(mode);
    }

    /** Runs the task (a video tool) once the media permission is held, else explains why not. */
    public void runAfterMediaPermission(Runnable task) {
        new UiDispatchTask(this, task, 15).run();
    }

    public boolean canStart() {
        return PermissionHelper.hasPermissions(this, PermissionHelper.PERMISSIONS);
    }

    public boolean hasVisualMediaPermission() {
        return PermissionHelper.hasPermissions(this, PermissionHelper.PERMISSIONS);
    }

    public boolean hasCameraPermission() {
        return PermissionHelper.hasPermissions(this, Manifest.permission.CAMERA);
    }

    /** Runs the action once both media and camera permission are held, else explains why not. */
    public void performAction(Runnable action) {
        new androidx.browser.trusted.d_2(this, action, 7).run();
    }

    /** The photo-scan entry: from the history page or the tools page. */
    public void requestScanPermission(boolean fromHistory) {
        performAction(new FaceDetectTask(this, fromHistory, 2));
    }

    public ToonHubDialog getToonHubDialog(int entry) {
        if (toonHubDialog == null) {
            toonHubDialog = new ToonHubDialog();
        }
        return toonHubDialog;
    }

    // ---- face animation ----

    /** Loads the templates; the picker opens once they arrive. */
    public void loadFaceAnimModels() {
        FaceAnimConfig.loadFaceAnims(new MainActivityCallback(this));
    }

    /** Asks whether to download the face animation model. */
    public void showFaceAnimDownloadDialog() {
        AnimatorDownloadDialog dialog = new AnimatorDownloadDialog(this);
        dialog.listener = new MainListener(this);
        dialog.show();
    }

    /** Starts the model download and shows its progress. */
    public void showModelDownloadDialog() {
        MmkvPrefs.putBoolean("ModelIsDownloading", true);
        ModelPackManager.requestPackFetch("asset_pack_faceanim_model_param");
        if (modelDownloadDialog == null) {
            modelDownloadDialog = new ModelDownloadDialog(this);
        }
        modelDownloadDialog.show();
    }

    // ---- purchase ----

    public void openPurchaseActivity(int type) {
        Intent intent = new Intent(this, BillingExperiment.getInstance().getActivityClass());
        intent.putExtra("isFrom", "MainActivity");
        intent.putExtra("MainactivityType", type);
        startActivity(intent);
    }

    public void openPurchase(int type) {
        openPurchaseActivity(type);
    }

    public void hideGiftBanner() {
        giftBanner.setVisibility(View.GONE);
    }

    // ---- history ----

    /** Opens a history project in the editor of its type. */
    public void openProject(Project project) {
        new UiCallbackTask(this, project, 9).run();
    }

    public void openProjectResult(Project project) {
        openProject(project);
    }

    /** The more panel of a history project. */
    public void showProjectMore(Project project) {
        if (projectOptions == null) {
            projectOptions = new ProjectOptionView(this, project);
            popContainer.addView(projectOptions, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            projectOptions.setProject(project);
        }
        projectOptions.setVisibility(View.VISIBLE);
    }

    public void showMoreMenu(Project project) {
        showProjectMore(project);
    }

    /**
     * Enters multi-select on the history page with the project selected: the tab bar gives way to
     * the select bar and the delete and share bar slides in.
     */
    public void selectProject(Project project, boolean album) {
        if (projectOptions != null) {
            projectOptions.setVisibility(View.GONE);
        }
        if (albumOptions != null) {
            albumOptions.setVisibility(View.GONE);
        }
        albumMode = album;
        historyView.binding.viewPager.setScanScroll(false);
        historyView.binding.selectBar.setVisibility(View.VISIBLE);
        historyView.binding.tabScroll.setVisibility(View.INVISIBLE);
        int i = historyView.sectionTypes.indexOf(historyView.selectedType);
        if (i >= 0 && i < historyView.itemBindings.size()) {
            RecyclerView.Adapter adapter = historyView.itemBindings.get(i).recyclerView.getAdapter();
            if (adapter instanceof ProjectsAlbumListAdapter) {
                ProjectsAlbumListAdapter albums = (ProjectsAlbumListAdapter) adapter;
                albums.selectionMode = true;
                albums.selectedProjects.clear();
                albums.selectedProjects.add(project);
                if (albums.listener != null) {
                    albums.listener.onSelectionChanged(albums.selectedProjects);
                }
                albums.notifyDataSetChanged();
            } else if (adapter instanceof ProjectsListAdapter) {
                ProjectsListAdapter list = (ProjectsListAdapter) adapter;
                list.selectionMode = true;
                list.selectedProjects.clear();
                list.selectedProjects.add(project);
                if (list.listener != null) {
                    list.listener.onSelectionChanged(list.selectedProjects);
                }
                list.notifyDataSetChanged();
            }
        }
        editBar.setVisible(true);
    }

    /** The history page's selection, mirrored here for delete and share. */
    public void setProjects(List<Project> selected) {
        projects.clear();
        if (selected != null) {
            projects.addAll(selected);
        }
        selectDeletePanel.setButtonsEnabled(!projects.isEmpty());
    }

    /** Deletes an album project and what its server tasks left on the server. */
    public void deleteProject(Project project) {
        if (albumOptions != null) {
            albumOptions.setVisibility(View.GONE);
        }
        ThreadUtil.runInBackground(() -> {
            DataManager.getInstance().deleteProject(project);
            reportTaskUrls(project);
            EventBus.getDefault().post(new AppEvent());
        });
    }

    /** Hands the server the result files of the project's tasks, for deletion. */
    public void reportTaskUrls(Project project) {
        List<String> urls = new ArrayList<>();
        StatusBase[] tasks = {project.enhanceServerTask, project.enhanceDeScratchServerTask,
                project.projectVideoEnhance.preVideoEnhanceServerTask1,
                project.projectVideoEnhance.preVideoEnhanceServerTask2, project.projectToon.task};
        for (StatusBase task : tasks) {
            if (task != null && task.name != null) {
                addUrl(urls, task.url);
                addUrl(urls, task.code);
            }
        }
        StatusInfo videoTask = project.projectVideoEnhance.enhanceVideoServerTask;
        if (videoTask != null && videoTask.name != null) {
            addUrl(urls, videoTask.url);
            addUrl(urls, videoTask.path);
        }
        if (!urls.isEmpty()) {
            ServerManager.SingletonHolder.instance.submitUrls(urls, new EmptyServerListener2());
        }
    }

    private static void addUrl(List<String> urls, String url) {
        if (!TextUtils.isEmpty(url)) {
            urls.add(url);
        }
    }

    /** The history's count of paused server tasks, shown on the history menu. */
    public void setTaskCount(int count) {
        if (count <= 0) {
            unreadTV.setVisibility(View.INVISIBLE);
        } else {
            unreadTV.setVisibility(View.VISIBLE);
            unreadTV.setText(String.valueOf(count));
        }
    }

    public void setEnhancingCount(int count) {
        setTaskCount(count);
    }

    /** Shown while a project is saved or shared from its more panel. */
    public LoadingDialog getTipDialog() {
        if (loadingTipDialog == null) {
            loadingTipDialog = new LoadingDialog(this);
        }
        return loadingTipDialog;
    }

    public LoadingDialog getProjectOptionDialog() {
        return getTipDialog();
    }

    // ---- cloud share of the selected albums ----

    public void showLoadingDialog() {
        cancelled = false;
        progressDialog().show();
        progressDialog().setProgressText("0%");
    }

    public CancelUploadDialog getShareDialog() {
        return cancelDialog();
    }

    public UploadProgressDialog getShareWaitDialog() {
        return progressDialog();
    }

    /** The upload is done: the share dialogs close and the share code screen opens. */
    @Override
    public void onShareFinished() {
        runOnUiThread(new MainTask(this, 1));
    }

    /** After the notification prompt is closed: a tip on where notifications can be turned on. */
    public void showNotificationTip() {
        ((TextView) movedTipDialog).setText(R.string.notification_to_setting);
        movedTipDialog.setVisibility(View.VISIBLE);
        movedTipDialog.postDelayed(new MainTask2(this, 1), 3000L);
    }

    /** The debug button sits at the top or the bottom of the screen, as the debug dialog sets. */
    public void updateDebugButtonLayout() {
        ViewGroup parent = (ViewGroup) btDebug.getParent();
        parent.removeView(btDebug);
        if (ScreenUtils.debugAtBottom) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlMain.addView(btDebug, params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((ViewGroup) findViewById(R.id.rl_top)).addView(btDebug, params);
        }
    }

    /** The history page as the delete flow sees it: select-all and refresh. */
    public static final class ProjectList {
        private final HistoryView historyView;

        ProjectList(HistoryView historyView) {
            this.historyView = historyView;
        }

        public void setSelectAll(boolean select) {
            historyView.setSelectAll(select);
        }

        public void refresh() {
            historyView.reload();
        }
    }

    /** The delete and share bar: slides up into view and back down out of it. */
    public static final class EditBar {
        private final SelectDeletePanel panel;

        EditBar(SelectDeletePanel panel) {
            this.panel = panel;
        }

        public void setVisible(boolean visible) {
            panel.isShown = visible;
            View root = panel.root;
            root.clearAnimation();
            root.setVisibility(View.VISIBLE);
            float from = root.getTranslationY();
            float to = visible ? 0f : root.getHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(root, "translationY", from, to);
            animator.setDuration(300L);
            animator.start();
        }
    }

    /** Introduces the toon tool and opens its album picker. */
    public final class ToonHubDialog extends LoadingDialog2 {
        ToonHubDialog() {
            super(MainActivity.this, MainActivity.this.getString(R.string.share_title_toon));
        }

        @Override
        public View createView() {
            return createMessageView(message, getString(R.string.confirm));
        }

        @Override
        public void bindListeners() {
            buttons[0].setOnClickListener(v -> {
                dismiss();
                openAlbumPicker(11);
            });
        }
    }

    private static final class PagesAdapter extends PagerAdapter {
        private final View[] pages;

        PagesAdapter(View... pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (pages[position].getParent() == null) {
                container.addView(pages[position]);
            }
            return pages[position];
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
