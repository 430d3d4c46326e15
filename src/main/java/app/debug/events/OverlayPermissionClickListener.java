/*
 * Handles the select screen's debug switch: it first checks whether the app may draw overlays and,
 * if not, opens the system overlay permission screen and stops. With permission it flips recording
 * on or off by queuing an activate or deactivate task on the recorder's executor, updates the
 * shared recorder flag and both switches, then asks the floating view service to stop and, when
 * activating, starts it again.
 */
package app.debug.events;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import common.AppContext;

import com.prilaren.googleanalysis.debug.ActivateEventsTask;
import com.prilaren.googleanalysis.debug.DeactivateEventsTask;
import com.prilaren.googleanalysis.debug.EventRecorder;
import com.prilaren.googleanalysis.debug.ResultCallback;
import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;
import com.prilaren.googleanalysis.debug.service.FloatViewService;

import java.lang.ref.WeakReference;

public final class OverlayPermissionClickListener implements View.OnClickListener {

    public final EventSelectActivity activity;

    /**
     * Each click overwrites this with its new callback, so only the most recently queued task's
     * callback is held here.
     */
    private ResultCallback pendingCallback;

    public OverlayPermissionClickListener(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Context context = this.activity;
        // Starts as allowed; only the checks below clear it.
        boolean overlay = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (manager == null) {
                overlay = false;
            } else {
                // With API 26 or higher, overlay counts as allowed if canDrawOverlays is true or
                // the app-op mode is 0. Any other mode clears it.
                int result = manager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), context.getPackageName());
                if (!Settings.canDrawOverlays(context)) {
                    if (result != AppOpsManager.MODE_ALLOWED) {
                        overlay = false;
                    }
                }
            }
        } else {
            // Below API 26 the canDrawOverlays result alone decides.
            overlay = Settings.canDrawOverlays(context);
        }
        // 无悬浮框权限，开始申请
        if (!overlay) {
            // The permission screen is opened only when the static app context is set; either way
            // the click ends here without touching the switch or the recorder.
            if (AppContext.context != null) {
                this.activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())));
            }
            return;
        }
        // The switch's current state is inverted: a selected switch means recording is on, so
        // clicking it gives isActive false and queues deactivation.
        boolean isActive = !this.activity.debugSwitchState.isSelected();
        if (isActive) {
            EventRecorder recorder = EventRecorder.InstanceHolder.instance;
            // When the task reports back, the version adapter is refreshed on the UI thread,
            // skipped if the adapter is null.
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    OverlayPermissionClickListener.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (OverlayPermissionClickListener.this.activity.versionAdapter != null) {
                                OverlayPermissionClickListener.this.activity.versionAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            };
            // Only a weak reference is handed to the task, so the callback is also kept in a field
            // until it runs.
            this.pendingCallback = callback;
            WeakReference<ResultCallback> reference = new WeakReference<>(callback);
            recorder.executor.execute(new ActivateEventsTask(recorder, reference));
        } else {
            EventRecorder recorder = EventRecorder.InstanceHolder.instance;
            // Same adapter refresh as the activation callback, used for the deactivation task.
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    OverlayPermissionClickListener.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (OverlayPermissionClickListener.this.activity.versionAdapter != null) {
                                OverlayPermissionClickListener.this.activity.versionAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            };
            this.pendingCallback = callback;
            WeakReference<ResultCallback> reference = new WeakReference<>(callback);
            recorder.executor.execute(new DeactivateEventsTask(recorder, reference));
        }
        // The recorder flag is set here on the UI thread right away, without waiting for the
        // queued task to run.
        EventRecorder.InstanceHolder.instance.eventRecordEnabled = isActive ;
        // 更新开关界面
        this.activity.debugSwitchState.setSelected(isActive);
        this.activity.updateSwitchColors();
        // If the newest-event switch disagrees with the new recording state, its click handler is
        // fired so it can follow that state.
        if (isActive != this.activity.newestEventState.isSelected()) {
            this.activity.newestEventState.callOnClick();
        }
        // 通知悬浮窗服务停止
        Intent intent = new Intent();
        // A stop request is always broadcast under this action; activating then starts the service
        // again, so turning recording on asks for a stop followed by a fresh start, while turning
        // it off only sends the stop.
        intent.setAction("action_float_service_op");
        intent.putExtra("stop", true);
        this.activity.sendBroadcast(intent);
        if (isActive) {
            this.activity.startService(new Intent(this.activity, FloatViewService.class));
        }
    }
}
