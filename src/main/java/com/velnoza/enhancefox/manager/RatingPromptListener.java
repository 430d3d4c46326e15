/*
 * Reacts to the two buttons of a star-rating dialog. Both buttons first run the pending callback
 * stored in the shared ManagerState and then log an analytics event; the yes button also opens
 * FeedbackActivity. The context given to the constructor must be an Activity, because onYes casts
 * it before starting the activity.
 */
package com.velnoza.enhancefox.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import analytics.AnalyticsHelper;

import com.prilaren.feedback.FeedbackActivity;

import app.dialog2.StarRateDialog;

import feedback.ui.ChannelConfig;
import feedback.ui.VersionChannel;

public final class RatingPromptListener implements StarRateDialog.StarRateListener {
    public final ManagerState manager;
    public final Context context;

    public RatingPromptListener(ManagerState manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onNo() {
        ManagerState.runPendingCallback(this.manager);

        AnalyticsHelper.logEventWithValue("非激励性评星_B版弹出_Notreally_No", "4.7");
    }

    @Override
    public void onYes() {
        ManagerState.runPendingCallback(this.manager);

        AnalyticsHelper.logEventWithValue("非激励性评星_B版弹出_Notreally_Ok", "4.7");

        VersionChannel channel = ChannelConfig.channel;
        ChannelConfig config = ChannelConfig.InstanceHolder.instance;
        // A context that is not an Activity throws ClassCastException here, after the pending
        // callback and the event have already run.
        Activity activity = (Activity) this.context;
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }
}
