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
     * The auto-beauty screen's values per mode: parameters 1 natural, 2 refined, 3 AI with AI
     * correction, 4 AI without; colour parameters 1 natural, 2 refined, 3 AI. The over flags are
     * set once a mode's enhance has finished for this face.
     */
    public SelfieParam selfieParam1 = EditSession.getDefaultParam(1);
    public SelfieParam selfieParam2 = EditSession.getDefaultParam(2);
    public SelfieParam selfieParam3 = EditSession.getDefaultParam(3);
    public SelfieParam selfieParam4 = EditSession.getDefaultParam(4);
    public KoloroParam koloroParam1 = new KoloroParam();
    public KoloroParam koloroParam2 = new KoloroParam();
    public KoloroParam koloroParam3 = new KoloroParam();
    public boolean isNaturalOver;
    public boolean isRefinedOver;
    public boolean isAiOver;

    /**
     * New faces start with these sharpen, contrast and exposure values (in every colour parameter set)
     * instead of the KoloroParam field defaults.
     */
    public SelfieFaceInfo() {
        for (KoloroParam param : new KoloroParam[]{koloroParam, koloroParam1, koloroParam2, koloroParam3}) {
            param.sharpenValue = 10;
            param.contrastValue = 58;
            param.exposureValue = 58;
        }
    }
}
