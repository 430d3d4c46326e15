/*
 * Tracks a user's enhance allowance. Credit counters live in MMKV (eh_times, ad_times,
 * purchased_credit and super_times) and are read fresh on each call. serverTrial and
 * remainingFreeTimes are held in memory and filled by TrialConfigListener and the requests
 * fetchTrialConfig starts. Access rules combine PurchaseManager.isOneTimePlan with two CountryUtil
 * region checks. A one-time plan turns off the region subscription and the trial, and the trial is
 * further limited by isHeavyUser.
 */
package com.velnoza.enhancefox.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.util3.CountryUtil;
import app.util3.DateUtil;
import app.util3.MmkvPrefs;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.http.HttpUtil;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.HttpClientHelper;
import com.velnoza.enhancefox.server.UserCountCallback;
import com.fasterxml.jackson.core.type.TypeReference;

import remote.RemoteUrls;
import screen.ScreenUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

public final class UserManager {

    public static UserManager instance = new UserManager();

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Read here only by checkEnhanceAvailable, where -1 is kept out of the zero-or-less test.
     */
    public int remainingFreeTimes;
    public long lastRefreshTime = -100;

    /**
     * Set from the remote trial config by TrialConfigListener, which writes false on any error,
     * and set true by addRateTrial.
     */
    public boolean serverTrial;
    public long lastSyncTime;

    public void addEhTimes() {
        if (PurchaseManager.isOneTimePlan()) {
            return;
        }

        int times = MmkvPrefs.getInt2("eh_times", 0);
        times += 1;
        MmkvPrefs.putInt2("eh_times", times);
    }

    /**
     * Adds 3 to eh_times with no plan check, unlike addEhTimes.
     */
    public void addBonusEhTimes() {
        int local = MmkvPrefs.getInt2("eh_times", 0);
        local += 3;
        MmkvPrefs.putInt2("eh_times", local);
    }

    public void addSuperTimes() {
        int times = MmkvPrefs.getInt2("super_times", 0);
        times += 3;
        MmkvPrefs.putInt2("super_times", times);
    }

    /**
     * Adds one ad credit and counts today's ad views. A missing LAST_WATCH_AD_TIME defaults to
     * now, so the first call counts as the same day and stores 0 + 1 = 1. A call on a new day
     * writes 1 instead of yesterday's count plus one.
     */
    public void addAdTimes() {
        if (PurchaseManager.isOneTimePlan()) {
            return;
        }

        //增加广告次数
        int times = MmkvPrefs.getInt2("ad_times", 0);
        times += 1;
        MmkvPrefs.putInt2("ad_times", times);
        //增加看广告次数
        int watchAdTimes = MmkvPrefs.getInt2("WATCH_AD_ADD_TIMES", 0);
        watchAdTimes += 1;
        long now = System.currentTimeMillis();
        long lastWatchAdTime = MmkvPrefs.getLong2("LAST_WATCH_AD_TIME", now);
        if (DateUtil.isSameDay(lastWatchAdTime, now)) {
            MmkvPrefs.putInt2("WATCH_AD_ADD_TIMES", watchAdTimes);
        } else {
            MmkvPrefs.putInt2("WATCH_AD_ADD_TIMES", 1);
        }
        // Written on every call, so the next call compares its day against this one.
        MmkvPrefs.putLong2("LAST_WATCH_AD_TIME", now);
    }

    //一天最多看3次广告
    public boolean canWatchAdToday() {
        int watchAdTimes = MmkvPrefs.getInt2("WATCH_AD_ADD_TIMES", 0);
        long now = System.currentTimeMillis();
        long lastWatchAdTime = MmkvPrefs.getLong2("LAST_WATCH_AD_TIME", now);
        if (!DateUtil.isSameDay(lastWatchAdTime, now)) {
            watchAdTimes = 0;
        }

        //一天最多看3次广告
        return watchAdTimes < 3;
    }

    /**
     * The region subscription always allows. The trial allows until isHeavyUser turns true. With
     * neither, the service is refused.
     */
    public boolean canUseService() {
        if (hasActiveSubscription()) {
            return true;
        }
        if (isTrialActive()) {
            return !isHeavyUser();
        }
        return false;
    }

    /**
     * Returns false in one case only: serverTrial is on, remainingFreeTimes is -1 or positive, and
     * eh_times plus purchased_credit is zero or less. ad_times is not counted here, unlike in
     * getTotalTimes. Example: serverTrial true, remainingFreeTimes -1, eh_times 0 and
     * purchased_credit 0 give false; the same with remainingFreeTimes 0 gives true.
     */
    public boolean checkEnhanceAvailable() {
        if (serverTrial) {
            if (remainingFreeTimes != -1 && remainingFreeTimes <= 0) {
                return true;
            }

            int creditTimes = MmkvPrefs.getInt2("eh_times", 0);
            int purchasedTimes = MmkvPrefs.getInt2("purchased_credit", 0);
            if (creditTimes + purchasedTimes <= 0) {
                return false;
            }

            if (hasActiveSubscription()) {
                return true;
            }
            if (isTrialActive()) {
                return true;
            }
        }
        return true;
    }

    /**
     * Sums all three counters; for example eh_times 2, purchased_credit 1 and ad_times 3 give 6.
     */
    public int getTotalTimes() {
        int times = MmkvPrefs.getInt2("eh_times", 0);
        int purchasedTimes = MmkvPrefs.getInt2("purchased_credit", 0);
        times += purchasedTimes;
        int adTimes = MmkvPrefs.getInt2("ad_times", 0);
        times += adTimes;
        return times;
    }

    /**
     * Spends one credit in a fixed order: eh_times, then ad_times, then purchased_credit. No
     * counter is lowered below zero. Does nothing on a one-time plan or when neither region check
     * passes.
     */
    public void consumeOneTime() {
        if (PurchaseManager.isOneTimePlan()) {
            return;
        }

        if (!hasAnyPlan()) {
            return;
        }

        int creditTimes = MmkvPrefs.getInt2("eh_times", 0);
        int adTimes = MmkvPrefs.getInt2("ad_times", 0);
        if (creditTimes > 0) {
            creditTimes--;
            MmkvPrefs.putInt2("eh_times", creditTimes);
        } else if (adTimes > 0) {
            adTimes--;
            MmkvPrefs.putInt2("ad_times", adTimes);
        } else {
            int purchasedCredit = MmkvPrefs.getInt2("purchased_credit", 0);
            if (purchasedCredit > 0) {
                purchasedCredit--;
                MmkvPrefs.putInt2("purchased_credit", purchasedCredit);
            }
        }
    }

    /**
     * A 32-character UUID without dashes followed by the current time in milliseconds, made once
     * and stored under useruuid.
     */
    public String getUserUuid() {
        String uuid = MmkvPrefs.getString2("useruuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis();
            MmkvPrefs.putString2("useruuid", uuid);
        }
        return uuid;
    }

    public boolean hasActiveSubscription() {
        return !PurchaseManager.isOneTimePlan() && CountryUtil.isSpecialRegion();
    }

    public boolean isTrialActive() {
        return !PurchaseManager.isOneTimePlan() && CountryUtil.isRegionAllowed();
    }

    public boolean canUseWithCredits() {
        return !PurchaseManager.isOneTimePlan() && getInstance().checkEnhanceAvailable();
    }

    public boolean isTrialPlan() {
        return CountryUtil.isRegionAllowed();
    }

    /**
     * True only while the trial is active. It turns true when the app was first installed more
     * than 7 days (604,800,000 ms) ago, or when more than 10 projects have type 0, 1, 9, 11 or 12,
     * so the 11th such project does it. If package info cannot be read, the install time is taken
     * as now and the age test fails.
     */
    public boolean isHeavyUser() {
        if (!isTrialActive()) {
            return false;
        }
        boolean installedMoreThan7Day = false;
        if (isTrialActive()) {
            PackageManager packageManager = BaseApplication.context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(BaseApplication.context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            long firstInstallTime = packageInfo != null ? packageInfo.firstInstallTime : System.currentTimeMillis();

            if (System.currentTimeMillis() - firstInstallTime > 7L * 24 * 60 * 60 * 1000) {
                installedMoreThan7Day = true;
            }
        }

        if (installedMoreThan7Day) {
            return true;
        }

        // Iterates over a copy of DataManager's projects.
        ArrayList<Project> tempList = new ArrayList<>(DataManager.getInstance().getProjects());
        int enhanceCount = 0;
        for (int i = 0; i < tempList.size(); i++) {
            Project project = tempList.get(i);
            int type = project.type;

            if (type == 0
                            || type == 1
                            || type == 9
                            || type == 11
                            || type == 12
            ) {
                enhanceCount++;
            }

            if (enhanceCount > 10) {
                return true;
            }
        }

        return false;
    }

    public boolean hasAnyPlan() {
        return CountryUtil.isSpecialRegion() || CountryUtil.isRegionAllowed();
    }

    /**
     * Spends one super_times credit if there is one. The boolean tells the caller whether a credit
     * was taken, which refundServerCredit can give back.
     */
    public boolean consumeSuperTimes() {
        int superTimes = MmkvPrefs.getInt2("super_times", 0);
        if (superTimes > 0) {
            superTimes--;
            MmkvPrefs.putInt2("super_times", superTimes);
            return true;
        }
        return false;
    }

    /**
     * Starts both requests without waiting. The trial config is always requested, and the
     * lefttrial query only when the server is enabled. Results arrive through TrialConfigListener
     * and UserCountCallback.
     */
    public void fetchTrialConfig() {
        HttpUtil.enqueueGet(RemoteUrls.resolve("config/trial.json"), new TypeReference<JSONObject>() {
        }, new TrialConfigListener());

        if (ScreenUtils.serverEnabled) {
            HttpClientHelper.Holder.INSTANCE.get2("https://api.example/", "enhancefox/lefttrial", new UserCountCallback());
        }
    }

    /** Credits for a server enhance: the same rule as checkEnhanceAvailable. */
    public boolean hasServerCredits() {
        return checkEnhanceAvailable();
    }

    /** A server trial is offered to users without a plan in a trial region. */
    public boolean hasServerTrial() {
        return isTrialActive();
    }

    /** The offered server trial may still be used (see canUseService). */
    public boolean isServerTrialValid() {
        return canUseService();
    }

    /** Credits are not counted while the region subscription applies. */
    public boolean hasUnlimitedCredits() {
        return hasActiveSubscription();
    }

    /** Editors open in server mode when the server service is usable for this user. */
    public boolean preferServerMode() {
        return canUseService();
    }

    /** The rating reward is a server credit rather than the server trial. */
    public boolean isCreditReward() {
        // True on a one-time plan or when the trial region check fails.
        return !hasServerTrial();
    }

    /** One server credit for rating the app. */
    public void addRateCredit() {
        MmkvPrefs.putInt2("super_times", MmkvPrefs.getInt2("super_times", 0) + 1);
    }

    /** Rating the app grants the server trial. */
    public void addRateTrial() {
        serverTrial = true;
    }

    /** A user without a plan who is enhancing on the server trial. */
    public boolean isUsingServerTrial() {
        return !PurchaseManager.isPro() && hasServerTrial();
    }

    /** Gives back the server credit consumeSuperTimes took, when the server run failed. */
    public void refundServerCredit() {
        MmkvPrefs.putInt2("super_times", MmkvPrefs.getInt2("super_times", 0) + 1);
    }

    /** The per-install user id sent with share requests (see getUserUuid). */
    public String getUserId() {
        return getUserUuid();
    }

}
