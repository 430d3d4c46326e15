/*
 * Holds the saved state of one video-enhance project. This includes the source and result paths,
 * the time range and frame rate, the server task statuses, the preview paths, the face and body
 * selection flags, the long-keyed face and body float arrays, the beauty parameters, the edit
 * segment lists, and the undo and redo stacks. The server engine reads preVideoEnhanceServerTask1
 * and preVideoEnhanceServerTask2 from here when it resumes tasks.
 */
package com.velnoza.enhancefox.model;

import com.prilaren.prettyo.model.video.BeautyBodyEditInfo;
import com.prilaren.prettyo.model.video.BeautyEditInfo;
import com.prilaren.prettyo.model.video.EditSegment;

import app.editor.ColorParams;
import app.editor.EditParams;
import app.editor.SkinParams;
import app.editor.StatusBase;
import app.editor.StatusInfo;

import action.EditAction;

import annotation.KeepMember;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class ProjectVideoEnhance {
    public String srcPath;
    public long startTime;
    public long endTime;
    public double frameRate = 24.0d;
    public String resultPath;
    public StatusInfo enhanceVideoServerTask;
    public StatusBase preVideoEnhanceServerTask1;
    public StatusBase preVideoEnhanceServerTask2;
    public String preview1;
    public String preview2;
    public String demoResultPath;
    public String wxt;

    public boolean useProCards = false;
    public int selectBody;
    public boolean hasBody;
    public int selectFace;
    public boolean hasFace;
    public boolean usePortrait;
    public boolean useBasic;

    public String clipPath;
    public int mode = 1;

    public SkinParams adjustParam = new SkinParams(true);

    public HashMap<Long, float[]> faceInfo = new HashMap<>();

    public HashMap<Long, float[]> bodyInfo = new HashMap<>();

    public HashMap<Integer, EditParams> beautyParams = new HashMap<>();

    public HashMap<Integer, ColorParams> bodyParams = new HashMap<>();

    public List<EditSegment<BeautyEditInfo>> beautyEditSegmentList = new LinkedList<>();

    public List<EditSegment<BeautyBodyEditInfo>> beautyBodyEditSegmentList = new LinkedList<>();

    @KeepMember
    public boolean isEnhanceVideoServerTaskShouldSave() {
        // Gives true only for a non-null task whose state is above zero, so a missing task or one
        // still at state 0 or below is not worth saving.
        return enhanceVideoServerTask != null && enhanceVideoServerTask.state > 0;
    }

    /**
     * These have no initializer, so they stay null until assigned, unlike the map and list fields
     * above.
     */
    public Stack<EditAction> undos;
    public Stack<EditAction> redos;
}
