/*
 * Keeps per-face editing state: an auto flag, a lazily built reshape intensity array and two
 * lazily created history lists. Those getters create their list or array on first use and return
 * the stored object itself, so callers edit the bean's state in place.
 */
package com.welnolix.perfectme.bean;

import com.welnolix.perfectme.data.ReshapeType;

import editor.app.core.feature.EditFeature;

import java.util.ArrayList;
import java.util.List;

public class MultiFaceBean {
    private boolean autoOn;
    private float[] reshapeIntensitys;

    private List<FaceHistoryBean> historyList;
    private List<FaceHistoryBean> reHistoryList;

    private float[] touchUpIntensitys;

    /**
     * Calling setHistoryList(null) makes the next call here return a fresh empty list instead of
     * null.
     */
    public List<FaceHistoryBean> getHistoryList() {
        if (this.historyList == null) {
            this.historyList = new ArrayList<FaceHistoryBean>();
            return this.historyList;
        }
        return this.historyList;
    }
    public List<FaceHistoryBean> getReHistoryList() {
        if (this.reHistoryList == null) {
            this.reHistoryList = new ArrayList<FaceHistoryBean>();
            return this.reHistoryList;
        }
        return this.reHistoryList;
    }

    /**
     * The array gets one slot per ReshapeType, and mode only matters on the first call: FACE or
     * TOUCH_UP fills each slot with its type's default intensity, any other mode leaves zeros, and
     * later calls return the cached array whatever mode is passed.
     */
    public float[] getReshapeIntensitys(EditFeature mode) {
        if (this.reshapeIntensitys == null) {
            this.reshapeIntensitys = new float[ReshapeType.values().length];
            if (mode == EditFeature.FACE || mode == EditFeature.TOUCH_UP) {
                for (int i = 0; i < this.reshapeIntensitys.length; i++) {
                    if(ReshapeType.values().length>=i)
                    this.reshapeIntensitys[i] = ReshapeType.values()[i].getDefaultIntensity();
                }
            }
        }
        return this.reshapeIntensitys;
    }


    public boolean isAutoOn() {
        return this.autoOn;
    }

    public void setAutoOn(boolean autoOn) {
        this.autoOn = autoOn;
    }



    public void setHistoryList(List<FaceHistoryBean> historyList) {
        this.historyList = historyList;
    }

    public void setReHistoryList(List<FaceHistoryBean> reHistoryList) {
        this.reHistoryList = reHistoryList;
    }
}
