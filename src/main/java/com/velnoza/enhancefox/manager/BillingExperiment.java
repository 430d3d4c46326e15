/*
 * Assigns the device to one of three purchase-screen variants and maps that variant to the
 * activity class to open. The choice is kept in MMKV preferences under billing_type_flag, and the
 * no-argument constructor used by getInstance reads it back. initExperiment draws the variant at
 * random and sets an inited flag, so any later call returns early without redrawing.
 * getActivityClass then picks the screen from billingType.
 */
package com.velnoza.enhancefox.manager;

import com.velnoza.enhancefox.activity.PurchaseCActivity;
import com.velnoza.enhancefox.activity.PurchaseTestAActivity;
import com.velnoza.enhancefox.activity.PurchaseTestBActivity;

import experiment.ExperimentCallback;

import app.util3.MmkvPrefs;

public final class BillingExperiment implements ExperimentCallback {
    public static BillingExperiment instance;

    /**
     * The default of 2 matters because any value other than 0 or 1 falls through to
     * PurchaseCActivity in getActivityClass.
     */
    public int billingType = 2; // 0: TestA ; 1: TestB ; 2: C

    public BillingExperiment() {
        billingType = MmkvPrefs.getInt2("billing_type_flag", 2);
    }

    public BillingExperiment(int billingType) {
        this.billingType = billingType;
    }

    /**
     * Lazily creates the shared instance on first call, which loads the stored variant through the
     * no-argument constructor.
     */
    public static BillingExperiment getInstance() {
        if (instance == null) {
            instance = new BillingExperiment();
        }
        return instance;
    }

    public void initExperiment(float ratioA, float ratioB) {
        if (MmkvPrefs.getBoolean2("KEY_BILLING_EXPERIMENT_INITED", false)) {
            return;
        }
        // With ratioA 0.3 and ratioB 0.3, a draw of 0.45 is not below 0.3 but is below 0.6, so
        // variant 1 is chosen; draws of 0.6 and up give variant 2.
        float randNum = (float) Math.random();
        if (randNum < ratioA) {
            // typeA
            billingType = 0;
        } else if (randNum < ratioA + ratioB) {
            // typeB
            billingType = 1;
        } else {
            // typeC
            billingType = 2;
        }
        // Both values are saved, so the constructor restores this choice on later starts and the
        // early return above skips any redraw.
        MmkvPrefs.putInt2("billing_type_flag", billingType);
        MmkvPrefs.putBoolean2("KEY_BILLING_EXPERIMENT_INITED", true);
    }

    public Class getActivityClass() {
        if (billingType == 0) {
            return PurchaseTestAActivity.class;
        } else if (billingType == 1) {
            return PurchaseTestBActivity.class;
        } else {
            return PurchaseCActivity.class;
        }
    }

    @Override
    public int getBillingType() {
        return billingType;
    }

    @Override
    public void onExperimentReady() {

    }
}
