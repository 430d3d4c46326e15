/*
 * Plain data for a face-animation project: detected faces, the chosen face, the animation, and the
 * result path and duration.
 */
package com.velnoza.enhancefox.model;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;

import java.util.List;

public class ProjectFaceAnim {
    public String resultPath;
    /**
     * 人脸信息
     */
    public List<FaceInfoBean> faces;
    public FaceInfoBean faceInfoBean;
    public FaceAnim faceAnim;

    public long resultDuration;

    private static final String TAG = "ProjectFaceAnim";
}
