package com.velnoza.enhancefox.model;

import com.welnolix.perfectme.bean.FaceInfoBean;

import app.util3.EditSession;

public class SelfieFaceInfo {
    public FaceInfoBean face;
    public boolean isAiCorrection = true;
    public SelfieParam selfieParam = EditSession.createDefaultSelfieParam();
    public int curMode;
    public KoloroParam koloroParam = new KoloroParam();
    public String aiResult;
    public String refinedResult;

    public boolean isAiVisible;
    public boolean isNaturalVisible;
    public boolean isRefinedVisible;
    public boolean isBeautyVisible;
    public boolean isBeautyOver;

    /**
     * New faces start with these sharpen, contrast and exposure values instead of the KoloroParam
     * field defaults.
     */
    public SelfieFaceInfo() {
        koloroParam.sharpenValue = 10;
        koloroParam.contrastValue = 58;
        koloroParam.exposureValue = 58;
    }
}
