/*
 * Wires four model asset packs to the app. initPackManager obtains the pack manager, calls f on
 * each pack while the PackDataClear flag is still true, queries their states and registers a
 * listener that turns state updates into EventBus events keyed by pack number: enhance 0, colorize
 * 1, nsfw 7, faceanim 5. The other methods reach the manager through getPackManager, which
 * initializes it on first use. They check whether a pack has a location, build a file path inside
 * it, or hand fetch and remove work to background runnables.
 */
package app.util3;

import android.content.Context;

import app.event.model.IntHolder;
import app.event.model.IntPair;
import app.event.model.IntValueHolder;
import app.listeners.TaskRunnable4;
import app.sort.PoseUtils;

import com.velnoza.enhancefox.BackgroundTask;
import com.velnoza.enhancefox.BaseApplication;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.n1_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import analytics.AnalyticsHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets up the asset pack manager and posts pack state changes on the default EventBus, each
 * carrying a fixed per-pack number.
 */
public final class ModelPackManager {

    /**
     * Built in a static initializer, so BaseApplication.appContext must be set before this class
     * is first touched.
     */
    public static final String modelParamPath = BaseApplication.appContext.getFilesDir() + "param/remini/remini_4.bin";
    public static com.google.android.play.core.assetpacks.c_2 packManager;
    public static com.google.android.play.core.assetpacks.e packListener;


    public static void initPackManager() {

        Context context = BaseApplication.appContext;
        com.google.android.play.core.assetpacks.c_2 manager;
        synchronized (com.google.android.play.core.assetpacks.StatFlags.class) {
            manager = (com.google.android.play.core.assetpacks.c_2) n1_2.a(context).d.a();
        }
        packManager = manager;

        // PackDataClear defaults to true and is set to false right after, so these four calls run
        // only on the first initialization recorded in the stored preferences.
        if (MmkvPrefs.getBoolean2("PackDataClear", true)) {
            packManager.f("asset_pack_enhance_model_param");
            packManager.f("asset_pack_colorize_model_param");
            packManager.f("asset_pack_faceanim_model_param");
            packManager.f("asset_pack_nsfw_model_param");
            MmkvPrefs.putBoolean2("PackDataClear", false);
        }
        packManager.toString();

        List<String> packNames = new ArrayList<>();
        packNames.add("asset_pack_enhance_model_param");
        packNames.add("asset_pack_colorize_model_param");
        packNames.add("asset_pack_nsfw_model_param");
        packNames.add("asset_pack_faceanim_model_param");

        // Requests states for the four packs; the listener below only reads fields from each
        // state.
        Task<com.google.android.play.core.assetpacks.f_2> task = packManager.d(packNames);

        task.addOnCompleteListener(new OnCompleteListener<com.google.android.play.core.assetpacks.f_2>() {
            @Override
            public void onComplete(Task<com.google.android.play.core.assetpacks.f_2> task) {
                try {
                    for (int i = 0; i < packNames.size(); i++) {
                        // If the task failed, getResult throws RuntimeExecutionException, which
                        // ends the loop and is swallowed below.
                        com.google.android.play.core.assetpacks.f_2 packStates = task.getResult();
                        // Get the pack state.
                        AssetPackState packState = packStates.c().get(packNames.get(i));
                        int status = packState.h();
                        packState.g();
                        packState.e();
                        packState.d();//已下载
                        packState.i();//总大小
                        packState.j();
                    }
                } catch (RuntimeExecutionException e) {
                    String message = e.getMessage();
                }
            }
        });

        packListener = new com.google.android.play.core.assetpacks.e() {
            public long lastProgressTime;

            @Override
            public void a(Object state) {

                // Null updates are ignored and anything else is cast to AssetPackState. Values of
                // h() other than 4, 2, 5 and 1 do nothing.
                if (state == null) return;

                AssetPackState assetPackState = (AssetPackState) state;
                String name = assetPackState.g();
                int status = assetPackState.h();

                // Play Core asset pack status codes
                switch (status) {
                    case 4:
                        // CHECK_ASSET_PACKS is queued before the per-pack event is posted; an
                        // unlisted pack name still queues it but posts nothing.
                        ThreadUtil.runInBackground(BackgroundTask.CHECK_ASSET_PACKS);

                        if ("asset_pack_enhance_model_param".equals(name)) {
                            EventBus.getDefault().post(new IntValueHolder(0));
                        } else if ("asset_pack_colorize_model_param".equals(name)) {
                            EventBus.getDefault().post(new IntValueHolder(1));
                        } else if ("asset_pack_nsfw_model_param".equals(name)) {
                            EventBus.getDefault().post(new IntValueHolder(7));
                        } else if ("asset_pack_faceanim_model_param".equals(name)) {
                            long t1 = System.currentTimeMillis();
                            // Milliseconds elapsed since faceAnimTime, which case 1 stores. With
                            // no stored time the default is now, giving 0, and nothing is logged.
                            // For example, 35000 ms falls in the 20 to 40 second bucket; the
                            // bounds 20000, 40000 and 60000 are inclusive.
                            int time0 = (int) (t1 - MmkvPrefs.getLong2("faceAnimTime", t1));

                            if (time0 != 0) {
                                if (time0 <= 20000) {
                                    AnalyticsHelper.logEventWithValue("FA模型下载时间_0_20", "3.1");
                                } else if (time0 <= 40000) {
                                    AnalyticsHelper.logEventWithValue("FA模型下载时间_20_40", "3.1");
                                } else if (time0 <= 60000) {
                                    AnalyticsHelper.logEventWithValue("FA模型下载时间_40_60", "3.1");
                                } else {
                                    AnalyticsHelper.logEventWithValue("FA模型下载时间_60以上", "3.1");
                                }
                            }

                            EventBus.getDefault().post(new IntValueHolder(5));

                        }
                        break;
                    case 2:

                        long total = assetPackState.i();
                        long byteTransferred = assetPackState.d();
                        // Percent complete, truncated to int when posted: 25 of 200 gives 12.5 and
                        // posts 12. If i() is 0, the double division gives Infinity or NaN, which
                        // become Integer.MAX_VALUE or 0 when cast.
                        double progress = byteTransferred * 100.0 / total;
                        lastProgressTime = System.currentTimeMillis();
                        String p = String.format("%.2f", progress);
                        {
                            if ("asset_pack_enhance_model_param".equals(name)) {
                                EventBus.getDefault().post(new IntPair(0, (int) progress));
                            } else if ("asset_pack_colorize_model_param".equals(name)) {
                                EventBus.getDefault().post(new IntPair(1, (int) progress));
                            } else if ("asset_pack_nsfw_model_param".equals(name)) {
                                EventBus.getDefault().post(new IntPair(7, (int) progress));
                            } else if ("asset_pack_faceanim_model_param".equals(name)) {
                                EventBus.getDefault().post(new IntPair(5, (int) progress));
                            }
                            // Every progress update schedules another a0_2 task 8000 ms later,
                            // given this listener, the state, the name and 9.
                            ThreadUtil.postDelayed(new com.applovin.exoplayer2.b.a0_2(this, assetPackState, name, 9), 8000L);
                        }
                        break;
                    case 5:
                        // Posts the same IntHolder events as case 1, so subscribers cannot tell
                        // these two cases apart by event type.
                        assetPackState.e();
                        if ("asset_pack_enhance_model_param".equals(name)) {
                            EventBus.getDefault().post(new IntHolder(0));
                        } else if ("asset_pack_colorize_model_param".equals(name)) {
                            EventBus.getDefault().post(new IntHolder(1));
                        } else if ("asset_pack_nsfw_model_param".equals(name)) {
                            EventBus.getDefault().post(new IntHolder(7));
                        } else if ("asset_pack_faceanim_model_param".equals(name)) {
                            EventBus.getDefault().post(new IntHolder(5));
                        }
                        break;
                    case 1:
                        // Acts only when there is no active network connection. For the faceanim
                        // pack it also records the current time, which case 4 later measures
                        // download time from.
                        if (!NetworkUtil.isNetworkConnected()) {
                            if ("asset_pack_enhance_model_param".equals(name)) {
                                EventBus.getDefault().post(new IntHolder(0));
                            } else if ("asset_pack_colorize_model_param".equals(name)) {
                                EventBus.getDefault().post(new IntHolder(1));
                            } else if ("asset_pack_nsfw_model_param".equals(name)) {
                                EventBus.getDefault().post(new IntHolder(7));
                            } else if ("asset_pack_faceanim_model_param".equals(name)) {
                                MmkvPrefs.putLong2("faceAnimTime", System.currentTimeMillis());
                                EventBus.getDefault().post(new IntHolder(5));
                            }
                        }
                        break;
                }
            }
        };
        // Registers the listener with the manager; packListener holds the same instance.
        packManager.a(packListener);
    }

    public static com.google.android.play.core.assetpacks.c_2 getPackManager() {
        // A NullPointerException thrown inside initPackManager is printed and swallowed. This
        // returns null if it happened before packManager was assigned, and a non-null manager if
        // it happened after that point.
        if (packManager == null) {
            try {
                initPackManager();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return packManager;
    }

    public static boolean isPackReady(String name) {
        // A pack counts as ready when e(name) returns non-null.
        return getPackManager().e(name) != null;
    }

    public static void requestPackFetch(String packName) {
        // Fetch and remove run off the calling thread through TaskRunnable and TaskRunnable4, so
        // these methods return before the work finishes.
        ThreadUtil.runInBackground(new TaskRunnable(packName, 0));
    }

    public static void requestPackRemove(String packName) {
        ThreadUtil.runInBackground(new TaskRunnable4(packName, 29));
    }

    public static String getModelFilePath(String packName, String fileName) {
        com.google.android.play.core.assetpacks.b_2 location = getPackManager().e(packName);
        Objects.toString(location);
        if (location == null) return null;
        // Null when e(packName) gives null; otherwise a path built from location.a(),
        // File.separator and fileName.
        return PoseUtils.appendBoth(android.support.v4.media.TextHelpers.startBuilder(location.a()), File.separator, fileName);
    }
}
