/*
 * Packs a type code and three captured objects so one class can serve both as a player analytics
 * event and as a dialog button callback. invoke passes the captured event time, the two payload
 * objects and the listener it receives to an AnalyticsCollector static method chosen by type.
 * onClick dismisses the captured dialog before it runs the action the dialog confirmed.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.h.TrackGroupArray;
import com.applovin.exoplayer2.h.MediaLoadData;
import com.applovin.exoplayer2.j.TrackSelectionArray;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.model.Project;

import java.util.Objects;

import analytics.AnalyticsHelper;
import dialog.CloseClickListener;
import app.dialog2.ExitConfirmDialog;
import app.dialog2.LoadingDialog2;
import app.click.FaceAnimExportController;

public final class t_2 implements com.applovin.exoplayer2.l.ListenerSet.Event, LoadingDialog2.DismissListener {
    /**
     * Picks the branch. invoke treats 0 as the track-group event and any other value as the load
     * event. onClick treats 2 as project deletion and any other value as export start.
     */
    public final int type;
    /**
     * Each branch casts this field itself, so a type paired with the wrong objects fails with
     * ClassCastException only when the callback fires.
     */
    public final Object target;
    public final Object arg;
    public final Object extra;

    public t_2(Object obj, Object obj2, Object obj3, int i) {
        this.type = i;
        this.target = obj;
        this.arg = obj2;
        this.extra = obj3;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                AnalyticsCollector.N((AnalyticsListener.EventTime) this.target, (TrackGroupArray) this.arg, (TrackSelectionArray) this.extra, (AnalyticsListener) obj);
                break;
            default:
                AnalyticsCollector.J((AnalyticsListener.EventTime) this.target, (com.applovin.exoplayer2.h.LoadEventInfo) this.arg, (MediaLoadData) this.extra, (AnalyticsListener) obj);
                break;
        }
    }

    @Override
    public final void onClick() {
        switch (this.type) {
            case 2:
                MainActivity mainActivity = (MainActivity) this.target;
                LoadingDialog2 loadingDialog2 = (CloseClickListener) this.arg;
                Project project = (Project) this.extra;
                boolean alive = MainActivity.activityAlive;
                Objects.requireNonNull(mainActivity);
                AnalyticsHelper.logEventWithValue("历史页_相册_更多_确认删除相册", "3.1");
                // The dialog is dismissed before the project is removed, so the confirmation is
                // gone while deletion runs.
                loadingDialog2.dismiss();
                mainActivity.deleteProject(project);
                return;
            default:
                FaceAnimExportController faceAnimExportController = (FaceAnimExportController) this.target;
                LoadingDialog2 loadingDialog22 = (ExitConfirmDialog) this.arg;
                String str = (String) this.extra;
                Objects.requireNonNull(faceAnimExportController);
                loadingDialog22.dismiss();
                // The captured string is passed unchanged as the export argument.
                faceAnimExportController.startExport(str);
                return;
        }
    }
}
