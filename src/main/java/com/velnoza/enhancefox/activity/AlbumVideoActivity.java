/*
 * Runs a screen with a folder list and a three-column grid, configured by the "mode" and
 * "isOneMore" intent extras. onCreate registers with the default EventBus, then checks the
 * inflated layout view by view and builds the binding from it. It then logs an entry event chosen
 * by mode, that flag and the shared AppContext.returnFromEdit flag, and sets up both adapters and
 * the click handlers. onResume repeats the return-from-edit logging and shows or hides a
 * permission banner. onDestroy unregisters and cancels the thumbnail tasks held by both adapters,
 * back navigation opens MainActivity, and any IntItemHolder event on the bus closes the screen.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.c_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import screen.ScreenUtils;
import common.AppContext;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.adapter.AlbumVideoFolderAdapter;
import com.velnoza.enhancefox.adapter.VideoListAdapter;
import com.velnoza.enhancefox.bean.AlbumVideoFolder;
import com.velnoza.enhancefox.databinding.ActivityAlbumVideoBinding;
import com.velnoza.enhancefox.view.GridSpacingItemDecoration;
import com.velnoza.enhancefox.view.dialogview.AlbumVideoTipsDialogView;

import app.event.model.IntItemHolder;
import app.dispatch2.TaskRunnable;
import app.listeners.AlbumVideoClickListener;
import app.listeners.AlbumVideoTask;
import app.listeners.ClickDispatcher;
import app.listeners.ClickRouter2;
import app.listeners.PremiumAwareBase;
import app.listeners.VideoListListener;

import analytics.AnalyticsHelper;

import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;
import app.util3.ThumbnailTask;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collection;

public class AlbumVideoActivity extends PremiumAwareBase {
    /** Read by the screen's tasks when they first touch the class. */
    public static final int DEFAULT_MODE = 0;
    public static int sessionCount;
    public static final int DEFAULT_STATE = 0;

    /**
     * Assigned near the end of onCreate, only after every required view has been found.
     * onBackPressed and onResume read it directly, so they rely on onCreate having completed.
     */
    public ActivityAlbumVideoBinding binding;
    public VideoListAdapter videoListAdapter;
    public AlbumVideoFolderAdapter albumVideoFolderAdapter;
    public LinearLayoutManager linearLayoutManager;
    public boolean isReady = false;
    /**
     * Comes from the "mode" extra and defaults to 8. Only 8 and 12 choose logging branches, and
     * any value other than 8 hides thirdImage and skips the visit counter.
     */
    public int mode;
    public ArrayList albumList = null;
    public GridLayoutManager gridLayoutManager = null;
    public int count = 0;


    @Override
    public final void onBackPressed() {
        // While the tips dialog is open, back only closes it and the user stays on this screen.
        if (binding.albumVideoTipsDialog.isShown) {
            binding.albumVideoTipsDialog.hide();
        } else {
            // Modes other than 8 and 12 log nothing here but still navigate away.
            int i = this.mode;
            if (i == 8) {
                AnalyticsHelper.logEventWithValue("\u89c6\u9891\u589e\u5f3a_\u5bfc\u5165\u9875_\u8fd4\u56de", "3.7");
            } else if (i == 12) {
                AnalyticsHelper.logEventWithValue("\u63d2\u5e27\u8865\u5e27_\u5bfc\u5165\u9875_\u8fd4\u56de", "4.9");
            }
            // Leaving always starts MainActivity explicitly and then finishes this activity,
            // instead of relying on the back stack.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Paired with the unregister in onDestroy. onServerTaskEvent can only receive events
        // between these two calls.
        EventBus.getDefault().register(this);
        View inflate = getLayoutInflater().inflate(R.layout.activity_album_video, null, false);
        // Hand-written view binding. Before each lookup, i is set to that view's ID, so a null
        // result falls through the nesting to the throw at the end with the first missing ID.
        // Example: if rl_album_list is absent, i still holds R.id.rl_album_list and the message
        // names it.
        int i = R.id.ad_layout;
        // ad_layout, iv_allow_next, ll_folder, rl_folder and rl_photo_list are only checked for
        // presence and are not passed to the binding.
        if ((RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.ad_layout) != null) {
            i = R.id.empty_view;
            View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.empty_view);
            if (findChildViewById != null) {
                i = R.id.iv_allow_next;
                if ((ImageView) ViewBindings.findChildViewById(inflate, R.id.iv_allow_next) != null) {
                    i = R.id.iv_back;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.iv_back);
                    if (imageView2 != null) {
                        i = R.id.iv_folder;
                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.iv_folder);
                        if (imageView3 != null) {
                            i = R.id.iv_query;
                            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.iv_query);
                            if (imageView4 != null) {
                                i = R.id.ll_folder;
                                if ((LinearLayout) ViewBindings.findChildViewById(inflate, R.id.ll_folder) != null) {
                                    i = R.id.rl_album_list;
                                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.rl_album_list);
                                    if (relativeLayout2 != null) {
                                        i = R.id.rl_allow_access;
                                        RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.rl_allow_access);
                                        if (relativeLayout3 != null) {
                                            i = R.id.rl_folder;
                                            if ((RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.rl_folder) != null) {
                                                // The inflated root is cast to RelativeLayout, so
                                                // the layout's root element must be one. It becomes
                                                // the binding's first argument.
                                                RelativeLayout relativeLayout5 = (RelativeLayout) inflate;
                                                i = R.id.rl_photo_list;
                                                if ((RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.rl_photo_list) != null) {
                                                    i = R.id.rl_top_bar;
                                                    RelativeLayout relativeLayout7 = (RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.rl_top_bar);
                                                    if (relativeLayout7 != null) {
                                                        i = R.id.rv_album_list;
                                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.rv_album_list);
                                                        if (recyclerView != null) {
                                                            i = R.id.rv_photo_list;
                                                            RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.rv_photo_list);
                                                            if (recyclerView2 != null) {
                                                                i = R.id.tips_dialog_view;
                                                                AlbumVideoTipsDialogView albumVideoTipsDialogView = (AlbumVideoTipsDialogView) ViewBindings.findChildViewById(inflate, R.id.tips_dialog_view);
                                                                if (albumVideoTipsDialogView != null) {
                                                                    i = R.id.tv_folder;
                                                                    TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_folder);
                                                                    if (textView != null) {
                                                                        binding = new ActivityAlbumVideoBinding(relativeLayout5, findChildViewById, imageView2, imageView3, imageView4, relativeLayout2, relativeLayout3, relativeLayout7, recyclerView, recyclerView2, albumVideoTipsDialogView, textView);
                                                                        // A missing "mode" extra falls back to 8.
                                                                        this.mode = getIntent().getIntExtra("mode", 8);
                                                                        // isOneMore takes priority over returnFromEdit. When
                                                                        // both hold, only the isOneMore event is logged and
                                                                        // the flag stays set, so the onResume that follows
                                                                        // logs the return event and clears it.
                                                                        boolean booleanExtra = getIntent().getBooleanExtra("isOneMore", false);
                                                                        int i2 = this.mode;
                                                                        if (i2 == 8) {
                                                                            if (booleanExtra) {
                                                                                AnalyticsHelper.logEventWithValue("\u89c6\u9891\u589e\u5f3a_\u518d\u6765\u4e00\u5f20\u8fdb\u5165", "3.7");
                                                                            } else if (AppContext.returnFromEdit) {
                                                                                AppContext.returnFromEdit = false;
                                                                                AnalyticsHelper.logEventWithValue("\u89c6\u9891\u589e\u5f3a_\u7f16\u8f91\u9875\u8fd4\u56de", "3.7");
                                                                            } else {
                                                                                AnalyticsHelper.logEventWithValue("\u89c6\u9891\u589e\u5f3a_\u5e94\u7528\u4e3b\u9875\u8fdb\u5165", "3.7");
                                                                            }
                                                                        } else if (i2 == 12) {
                                                                            if (booleanExtra) {
                                                                                AnalyticsHelper.logEventWithValue("\u63d2\u5e27\u8865\u5e27_\u518d\u6765\u4e00\u5f20\u8fdb\u5165", "4.9");
                                                                            } else if (AppContext.returnFromEdit) {
                                                                                // Mode 12 clears the flag here, so onResume right
                                                                                // after onCreate does not log this return again.
                                                                                // Mode 8 clears it the same way.
                                                                                AppContext.returnFromEdit = false;
                                                                                AnalyticsHelper.logEventWithValue("\u63d2\u5e27\u8865\u5e27_\u88c1\u526a\u9875_\u8fd4\u56de", "4.9");
                                                                            } else {
                                                                                AnalyticsHelper.logEventWithValue("\u63d2\u5e27\u8865\u5e27_\u5e94\u7528\u4e3b\u9875\u8fdb\u5165", "4.9");
                                                                            }
                                                                        }
                                                                        // The folder list starts with a single folder named
                                                                        // "ALL", and the grid adapter is built over the list
                                                                        // that folder's getPhotos returns.
                                                                        ArrayList<AlbumVideoFolder> arrayList = new ArrayList<>();
                                                                        AlbumVideoFolder albumVideoFolder = new AlbumVideoFolder("ALL");
                                                                        arrayList.add(albumVideoFolder);
                                                                        this.albumList = new ArrayList();
                                                                        // The grid has 3 columns, and the spacing decoration
                                                                        // is given the same span count 3 plus 10 dp
                                                                        // converted to pixels. The two numbers must change
                                                                        // together, or the spacing will not match the
                                                                        // columns.
                                                                        this.gridLayoutManager = new GridLayoutManager(this, 3);
                                                                        this.videoListAdapter = new VideoListAdapter(this, albumVideoFolder.getPhotos());
                                                                        // setHasFixedSize tells RecyclerView that adapter
                                                                        // content changes do not alter the view's own size,
                                                                        // so it can skip requesting a new layout.
                                                                        binding.secondRecycler.setHasFixedSize(true);
                                                                        binding.secondRecycler.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dpToPx(10.0f)));
                                                                        binding.secondRecycler.setLayoutManager(this.gridLayoutManager);
                                                                        binding.secondRecycler.setAdapter(this.videoListAdapter);
                                                                        this.linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                                                                        this.albumVideoFolderAdapter = new AlbumVideoFolderAdapter(this, arrayList);
                                                                        binding.firstRecycler.setLayoutManager(this.linearLayoutManager);
                                                                        binding.firstRecycler.setAdapter(this.albumVideoFolderAdapter);
                                                                        if (this.mode == 8) {
                                                                            // Counts visits in mode 8 and starts at 1 when
                                                                            // nothing is stored. TaskRunnable is posted on every
                                                                            // visit, but AlbumVideoTask only when the counter
                                                                            // reads 1. Writes happen only while the value is 3
                                                                            // or less: visits store 2, 3 and 4, then 4 stays, so
                                                                            // the first-visit branch never runs again.
                                                                            int i3 = MmkvPrefs.getInt2("times_into_album_video", 1);
                                                                            // Posting to the dialog view queues the work on the
                                                                            // main thread. It runs after the view is attached,
                                                                            // which happens once setContentView below has run.
                                                                            binding.albumVideoTipsDialog.post(new TaskRunnable(this, 7));
                                                                            if (i3 == 1) {
                                                                                binding.albumVideoTipsDialog.post(new AlbumVideoTask(this, 0));
                                                                            }
                                                                            if (i3 <= 3) {
                                                                                MmkvPrefs.putInt2("times_into_album_video", i3 + 1);
                                                                            }
                                                                        } else {
                                                                            // INVISIBLE rather than GONE keeps the image's
                                                                            // layout space while hiding it.
                                                                            binding.thirdImage.setVisibility(View.INVISIBLE);
                                                                        }
                                                                        binding.firstImage.setOnClickListener(new ClickRouter2(this, 1));
                                                                        binding.thirdImage.setOnClickListener(new AlbumVideoClickListener(this, 0));
                                                                        // The item listener is set through the adapter's
                                                                        // public field before the content view is shown, so
                                                                        // it is in place before any item can be tapped.
                                                                        this.videoListAdapter.listener = new VideoListListener(this);
                                                                        binding.secondLayout.setOnClickListener(new ClickDispatcher(this, 0));
                                                                        // The content view is set only after every view and
                                                                        // listener is wired, and the return skips the throw
                                                                        // below.
                                                                        setContentView(binding.rootView);
                                                                        return;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the ID in i into its
        // "package:id/name" form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The adapters are still null if onCreate stopped before assigning them, hence the checks.
        VideoListAdapter adapter2 = this.videoListAdapter;
        if (adapter2 != null) {
            // Calls cancel(true) on each thumbnail task still in the adapter's map, then clears
            // the map so the adapter holds no tasks.
            for (ThumbnailTask thumbnailTask : (Collection<ThumbnailTask>) adapter2.loadTasks.values()) {
                thumbnailTask.cancel(true);
            }
            adapter2.loadTasks.clear();
        }
        // The folder adapter keeps its tasks in taskMap and is cleaned up the same way as the grid
        // adapter.
        AlbumVideoFolderAdapter albumVideoFolderAdapter = this.albumVideoFolderAdapter;
        if (albumVideoFolderAdapter != null) {
            for (ThumbnailTask thumbnailTask2 : (Collection<ThumbnailTask>) albumVideoFolderAdapter.taskMap.values()) {
                thumbnailTask2.cancel(true);
            }
            albumVideoFolderAdapter.taskMap.clear();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        int i = this.mode;
        if (i == 8) {
            // Same events as onCreate's return-from-edit branches. Because onCreate clears the
            // flag, the first resume after a fresh start logs only when onCreate left the flag set
            // (the isOneMore case). Later resumes log whenever the flag has been set again.
            if (AppContext.returnFromEdit) {
                AnalyticsHelper.logEventWithValue("\u89c6\u9891\u589e\u5f3a_\u7f16\u8f91\u9875\u8fd4\u56de", "3.7");
                AppContext.returnFromEdit = false;
            }
        } else if (i == 12 && AppContext.returnFromEdit) {
            // Mode 12 clears before logging and mode 8 logs before clearing; either order leaves
            // the flag false and logs once.
            AppContext.returnFromEdit = false;
            AnalyticsHelper.logEventWithValue("\u63d2\u5e27\u8865\u5e27_\u88c1\u526a\u9875_\u8fd4\u56de", "4.9");
        }
        // Hands a c_2 task to ThreadUtil.execute on every resume, so it repeats each time the
        // screen returns to the foreground.
        ThreadUtil.execute(new c_2(this, 4));
        // secondLayout is shown only on API 34 and above when the user granted access to
        // selected media but denied READ_MEDIA_VIDEO. In every other case it is made INVISIBLE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || checkSelfPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED") != PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.READ_MEDIA_VIDEO") != PackageManager.PERMISSION_DENIED) {
            binding.secondLayout.setVisibility(View.INVISIBLE);
            return;
        }
        binding.secondLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Any IntItemHolder posted to the default bus closes this screen, whatever value it carries.
     * MAIN delivery means finish runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(IntItemHolder intItemHolder) {
        // Skips the call when the activity is already finishing or destroyed, so repeated events
        // do not finish it twice.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        finish();
    }

}
