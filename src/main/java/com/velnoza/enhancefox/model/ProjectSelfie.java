/*
 * Holds the selfie feature's state: detected faces, a parallel list of per-face info, the selected
 * position, result paths and the mode.
 */
package com.velnoza.enhancefox.model;

import com.welnolix.perfectme.bean.FaceInfoBean;

import annotation.KeepMember;

import java.util.ArrayList;
import java.util.List;

public class ProjectSelfie {

    public List<FaceInfoBean> faces;
    public List<SelfieFaceInfo> faceInfos;
    public int selectPos;

    public String curRefined;
    public String curAiResult;
    public String curNatural;
    public String curResult;

    public int curMode;
    public int saveImageMinWidth;

    private static final String TAG = "ProjectSelfie";

    /**
     * Rebuilds only when forced or when either list is missing. faces keeps the caller's list, and
     * faceInfos gets one wrapper per bean in the same order, so both lists share indices. beans
     * must be non-null whenever a rebuild happens.
     */
    @KeepMember
    public void initMultiFaceList(List<FaceInfoBean> beans, boolean force) {
        if (force || faces == null || faceInfos == null) {
            faces = beans;
            faceInfos = new ArrayList<>();
            for (FaceInfoBean faceInfoBean : beans) {
                SelfieFaceInfo selfieFaceInfo = new SelfieFaceInfo();
                selfieFaceInfo.face = faceInfoBean;
                faceInfos.add(selfieFaceInfo);
            }
        }
    }
}
