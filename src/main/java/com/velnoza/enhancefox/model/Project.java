/*
 * Holds the saved state of one editing project: its feature type, image paths, per-mode flags and
 * parameters, a server task, a review status and sub-objects for other features. The int
 * constructor builds a complete project with a random id. isValidate takes an existing project and
 * rejects an enhance or colorize project that has no usable finished result; otherwise it fills in
 * missing sub-objects and defaults and returns the project. saveProjectInfo writes the whole
 * object as JSON to the per-id path from getInfoPath, then asks DataManager to persist the project
 * ids. Equality and hashing depend only on id and type.
 */
package com.velnoza.enhancefox.model;

import android.util.Log;

import androidx.annotation.Nullable;

import app.editor.EnhanceHolder;
import app.editor.EnhanceTask;
import app.editor.LayerState;
import app.editor.ModelCache;
import app.editor.ProcessTask;
import editor.ProjectComposite;
import app.editor.StatusBase;
import app.undo.BaseOp;
import app.util3.ImageFilters;
import app.util3.MediaUtil;

import com.velnoza.enhancefox.manager.DataManager;
import com.prilaren.utils.JsonUtil;

import history.HistoryEntry;

import annotation.KeepMember;

import java.io.File;
import java.util.Stack;
import java.util.UUID;

import files.FileUtil;

public class Project {

    private static final String TAG = "Project";
    /**
     * Values for type, running from 0 to 13. isValidate applies its result checks only to
     * TYPE_ENHANCE and TYPE_COLORIZE; every other type goes straight to the back-fill.
     */
    public static final int TYPE_ENHANCE = 0;
    public static final int TYPE_COLORIZE = 1;
    public static final int TYPE_BLUR = 2;
    public static final int TYPE_RETOUCH = 3;
    public static final int TYPE_SELFIE = 4;
    public static final int TYPE_FACEANIM = 5;
    public static final int TYPE_ADJUST = 6;
    public static final int TYPE_SCAN = 7;
    public static final int TYPE_ENHANCE_VIDEO = 8;
    public static final int TYPE_DESCRATCH = 9;
    public static final int TYPE_DEHAZE = 10;
    public static final int TYPE_TOON = 11;
    public static final int TYPE_FRAME_RATE = 12;
    public static final int TYPE_COMPOSITE = 13;

    /**
     * Storage-structure thresholds that the version checks below compare against;
     * getCurrentVersion returns the highest, 24.
     */
    @KeepMember
    private static final int PROJECT_VERSION_18 = 18;
    private static final int PROJECT_VERSION_19 = 19;
    private static final int PROJECT_VERSION_20 = 20;
    private static final int PROJECT_VERSION_21 = 21;
    private static final int PROJECT_VERSION_22 = 22;
    private static final int PROJECT_VERSION_23 = 23;
    private static final int PROJECT_VERSION_24 = 24;

    /**
     * isValidate replaces a value of zero or below with 1920 × 1080 = 2,073,600.
     */
    public long resolution;

    //功能类型
    public int type;
    public long editTime;
    public long id;
    public boolean isFree;
    public String demoOrigin;
    public String demoResult;
    public String demoResult2;
    public String demoResult3;
    /** The exported video's path, before the album copy (video export screens). */
    public String resultPath;
    public String coverPath;
    public long maxFaceResolution;
    public int faceCount;//人脸数量

    public int processMethod;//增强方法
    public int basicMode;//基础模式的滑竿模式
    public int portraitEnhanceStrategy;//人像模式的算法模式

    public String basicW2DeNoiseResult;//基础模型下W2模型 进行去噪的结果
    public String basicDeNoiseResult;

    public int portraitFilterParameter;//人像模式的滤镜参数
    public int basicEnhanceStrategy;//基础模式的算法模式
    public int basicFilterParameter;//基础模式的滤镜参数

    public String portraitDeNoiseResult;
    public String serverDeNoiseResult;//服务器归回来的图
    public boolean isBasicDeNoise;//基础模式是否去噪
    public boolean isComicDeNoise = true;//漫画去噪按钮
    public boolean isPortraitDeNoise;//人像图是否去噪
    public int basicDeNoiseMode = -1;//基础模型的去噪模式
    public int portraitDeNoiseMode = -1;//人像模式的去噪模式

    public boolean isServerDeNoise;
    /** The album enhancer's server de-scratch option is on for this project. */
    public boolean isDeScratch;

    public String curOrigin;
    public String curWaifu;
    public String curFace;
    public String curComic;
    public String curServerResult;

    /**
     * A state above zero makes isEnhanceServerTaskShouldSave true, which lets isValidate keep a
     * project that has no finished local result. getToonServerTask falls back to this task when it
     * is a ProcessTask.
     */
    public StatusBase enhanceServerTask;//画质提升
    public StatusBase enhanceDeScratchServerTask;//老照片修复
    public String curHighWaifu;
    public String curHighFace;
    /**
     * isValidate clears each of these flags when its result is missing before requiring that at
     * least one stays set. Normal needs both curWaifu and curHighWaifu null, face needs both
     * curFace and curHighFace null, and comic needs curComic null.
     */
    public boolean isNormalOver;
    public boolean isFaceOver;
    public boolean isComicOver;
    /**
     * isValidate also requires at least one of these, unless the project is free or its server
     * task should be saved.
     */
    public boolean isNormalVisible;
    public boolean isFaceVisible;
    public boolean isComicVisible;

    @Deprecated
    public boolean hasCropOrigin;
    @Deprecated
    public boolean hasCropWaifu;
    @Deprecated
    public boolean hasCropFace;
    @Deprecated
    public String initOrigin;
    @Deprecated
    public String initFace;
    @Deprecated
    public String initWaifu;
    @Deprecated
    public String waifuTemp;
    @Deprecated
    public int lastestVersion = 2;
    public boolean isWaifuTempOver;

    /**
     * The constructor and isValidate give the five non-face params (these four plus comicParam)
     * preset 1 and the four face params preset 2; serverParam is set up separately.
     */
    public EnhanceParam notAnyDeNoiseParam;
    public EnhanceParam deNoiseHighParam;
    public EnhanceParam notDeNoiseWaifuParam;
    public EnhanceParam deNoiseWaifuParam;
    public EnhanceParam notAnyDeNoiseFaceParam;
    public EnhanceParam deNoiseHighFaceParam;
    public EnhanceParam notDeNoiseFaceParam;
    public EnhanceParam deNoiseFaceParam;
    public EnhanceParam comicParam;
    public EnhanceParam serverParam;
    public boolean useServerTrial;
    public boolean serverUsedCredits;
    public boolean isTooned = false;//是否卡通化过
    public EnhanceTask projectToon = new EnhanceTask(); // 卡通化项目
    public String noAnyDeNoiseCurWaifu;
    public String noDeNoiseCurWaifu;
    public String noDeNoiseCurFace;
    public String noAnyDeNoiseCurFace;
    public boolean saveServerTrial;
    public int curShow;

    public boolean isColorized = false;
    public boolean useServerEnhanceDeScratch;//画质提升老照片tab是不是使用了服务器去划痕功能
    public boolean isDescratched = false;//老照片是否去划痕过
    public EnhanceHolder projectDeScratch = new EnhanceHolder();
    public LayerState projectDeHaze = new LayerState();
    public ModelCache projectFrameRate = new ModelCache(); // 帧率补偿帧率项目
    /**
     * Neither constructor creates these, so they stay null unless assigned elsewhere; the int
     * constructor creates undoList and redoList instead.
     */
    public Stack<HistoryEntry> undos;
    public Stack<HistoryEntry> redos;
    public Project curProject;
    public Project lastProject;
    /**
     * A new project starts as jpeg, but isValidate turns a null value into png; isSavePng compares
     * without regard to case.
     */
    public String saveMimeType = "jpeg";
    public boolean neeShowServerWm = false;
    public boolean isModel;
    /**
     * Every new Project starts at the current version, so every version check below returns false
     * until this field is overwritten.
     */
    public int version = PROJECT_VERSION_24;//数据储存结构版本

    /**
     * Starts unknown, so isCompliance and isNonCompliance are both false until a review result is
     * stored.
     */
    public int imgCensor = IMG_CENSOR_REVIEW_UNKNOW;//图片审核 0未审核 1合规 2不合规

    public static final int IMG_CENSOR_REVIEW_UNKNOW = 0;
    public static final int IMG_CENSOR_REVIEW_COMPLIANCE = 1;
    public static final int IMG_CENSOR_REVIEW_NON_COMPLIANCE = 2;


    public boolean isNonComplianceEnsure = false;//是否确定不合规


    //新建相册项目
    public ProjectAlbum projectAlbum = new ProjectAlbum();
    /**
     * Only the int constructor creates these; the no-arg constructor leaves them null, and
     * isValidate fills any that are missing.
     */
    public ProjectComposite projectComposite;
    public ProjectColorization projectColorization;
    public ProjectBlur projectBlur;
    public ProjectRetouch projectRetouch;
    public ProjectSelfie projectSelfie;
    public ProjectFaceAnim projectFaceAnim;
    public ProjectAdjust projectAdjust;

    public ProjectVideoEnhance projectVideoEnhance = new ProjectVideoEnhance();

    public Stack<BaseOp> undoList;
    public Stack<BaseOp> redoList;

    /**
     * Leaves id at 0, type at TYPE_ENHANCE and most sub-objects and params null; isValidate
     * supplies the missing ones.
     */
    public Project() {
    }

    /**
     * 是否AI合规
     */
    @KeepMember
    public boolean isCompliance() {
        return imgCensor == IMG_CENSOR_REVIEW_COMPLIANCE;
    }

    /**
     * 是否AI不合规
     */
    public boolean isNonCompliance() {
        return imgCensor == IMG_CENSOR_REVIEW_NON_COMPLIANCE;
    }

    /**
     * 是否需要提示AI不合规
     */
    @KeepMember
    public boolean shouldShowNonComplianceFlag() {
        // True only for a non-compliant result not yet confirmed through isNonComplianceEnsure;
        // once that flag is set this returns false.
        return isNonCompliance() && !isNonComplianceEnsure;
    }

    @KeepMember
    public Project(int type) {
        this.type = type;
        // The low 64 bits of a random UUID. The value may be negative, and getInfoPath uses it as
        // a directory name.
        id = UUID.randomUUID().getLeastSignificantBits();
        projectComposite = new ProjectComposite();
        projectColorization = new ProjectColorization();
        projectBlur = new ProjectBlur();
        projectRetouch = new ProjectRetouch();
        projectSelfie = new ProjectSelfie();
        projectFaceAnim = new ProjectFaceAnim();
        projectAdjust = new ProjectAdjust();
        projectAlbum = new ProjectAlbum();
        projectVideoEnhance = new ProjectVideoEnhance();
        projectDeScratch = new EnhanceHolder();
        projectDeHaze = new LayerState();
        projectToon = new EnhanceTask();
        comicParam = ImageFilters.getPresetEnhanceParam(1);
        notAnyDeNoiseParam = ImageFilters.getPresetEnhanceParam(1);
        deNoiseHighParam = ImageFilters.getPresetEnhanceParam(1);
        notDeNoiseWaifuParam = ImageFilters.getPresetEnhanceParam(1);
        deNoiseWaifuParam = ImageFilters.getPresetEnhanceParam(1);
        notAnyDeNoiseFaceParam = ImageFilters.getPresetEnhanceParam(2);
        deNoiseHighFaceParam = ImageFilters.getPresetEnhanceParam(2);
        notDeNoiseFaceParam = ImageFilters.getPresetEnhanceParam(2);
        deNoiseFaceParam = ImageFilters.getPresetEnhanceParam(2);
        serverParam = new EnhanceParam();
        undoList = new Stack<>();
        redoList = new Stack<>();
    }



    /**
     * 项目版本低于18
     */
    @KeepMember
    public boolean isNotCustomizeEnhanceProject() {
        // Example: a project whose version is 17 returns true here, and one at 18 or above returns
        // false; the checks below follow the same pattern with their own thresholds.
        return version < PROJECT_VERSION_18;
    }

    /**
     * 项目版本低于19
     */
    @KeepMember
    public boolean isNotCustomizeColorizeProject() {
        return version < PROJECT_VERSION_19;
    }

    /**
     * 项目版本低于20
     */
    @KeepMember
    public boolean isOldSelfieProject() {
        return version < PROJECT_VERSION_20;
    }

    /**
     * 项目版本低于21
     */
    @KeepMember
    public boolean isNotNewDeNoiseEnhanceProject() {
        return version < PROJECT_VERSION_21;
    }

    /**
     * 项目版本低于22
     */
    @KeepMember
    public boolean isNotPrettyProject() {
        return version < PROJECT_VERSION_22;
    }

    /**
     * 项目版本低于23
     */
    @KeepMember
    public boolean isProjectVersionLower23() {
        return version < PROJECT_VERSION_23;
    }

    /**
     * A project with faces whose portrait pass has saved no result yet: after the basic pass the
     * portrait pass follows.
     */
    public boolean isAndEnhancePortraitMix() {
        // TextUtils.isEmpty treats null and "" alike. For example, faceCount 2 with curFace null
        // and portraitDeNoiseResult "" gives true, while any saved face path gives false.
        return faceCount > 0 && android.text.TextUtils.isEmpty(curFace) && android.text.TextUtils.isEmpty(portraitDeNoiseResult);
    }

    /**
     * 是否保存为png
     */
    @KeepMember
    public boolean isSavePng() {
        // Calling equalsIgnoreCase on the literal makes a null saveMimeType return false instead
        // of throwing; "PNG" also matches.
        return "png".equalsIgnoreCase(saveMimeType);
    }

    @KeepMember
    public static int getCurrentVersion() {
        return PROJECT_VERSION_24;
    }

    @KeepMember
    public static String getInfoPath(long projectId) {
        // Example: id 42 gives projectsDir + "/42/info.json" on Android, where File.separator is
        // "/".
        return MediaUtil.projectsDir + File.separator + projectId + File.separator + "info.json";
    }

    /**
     * The toon sub-project's own task comes first. Only when that sub-project or its task is null
     * does the method fall back to enhanceServerTask, and only if that is a ProcessTask; otherwise
     * it returns null.
     */
    @KeepMember
    public ProcessTask getToonServerTask() {
        if (null != projectToon && null != projectToon.task) {
            return projectToon.task;
        }
        if (null != enhanceServerTask && enhanceServerTask instanceof ProcessTask) {
            return (ProcessTask) enhanceServerTask;
        }
        return null;
    }

    /**
     * Checks and repairs the given project in place, returning null to reject it or the same
     * instance otherwise. The argument must be non-null.
     */
    @KeepMember
    public static Project isValidate(Project project) {
        // Without an original image nothing else is checked.
        if (project.curOrigin == null) {
            return null;
        }
        // Example: an enhance project with curWaifu null, curHighWaifu set and isNormalOver true
        // passes the first check. If it has no visible flag, is not free and has no saving server
        // task, it fails the second check and returns null.
        if (project.type == TYPE_ENHANCE) {
            if (project.curWaifu == null && project.curHighWaifu == null) {
                project.isNormalOver = false;
            }
            if (project.curComic == null) {
                project.isComicOver = false;
            }
            if (project.curFace == null && project.curHighFace == null) {
                project.isFaceOver = false;
            }
            // Free projects and projects whose server task has a positive state pass both checks
            // even with no finished or visible local result.
            if (!(project.isNormalOver || project.isComicOver || project.isFaceOver
                    || project.isFree || project.isEnhanceServerTaskShouldSave())) {
                return null;
            }
            if (!(project.isNormalVisible || project.isComicVisible || project.isFaceVisible
                    || project.isFree || project.isEnhanceServerTaskShouldSave())) { //不是免费项目才去过滤是否正常结束
                return null;
            }
        } else if (project.type == TYPE_COLORIZE) {
            // Colorize projects follow the same two-step rule, using the colorization sub-object's
            // Over and Visible flags.
            ProjectColorization projectColorization = project.projectColorization;
            if (projectColorization.curColorize == null) {
                projectColorization.isColorizeOver = false;
            }
            if (projectColorization.baseDeNoise == null) {
                projectColorization.isStrengthenColorizeOver = false;
            }
            if (!(projectColorization.isColorizeOver || projectColorization.isStrengthenColorizeOver
                    || project.isFree || project.isEnhanceServerTaskShouldSave())) {
                return null;
            }
            if (!(projectColorization.isColorizeVisible || projectColorization.isStrengthenColorizeVisible
                    || project.isFree || project.isEnhanceServerTaskShouldSave())) { //不是免费项目才去过滤是否正常结束
                return null;
            }
        }

        // Back-filling runs only for projects that passed the checks above, and leaves each field
        // listed below non-null.
        if (project.projectComposite == null) {
            project.projectComposite = new ProjectComposite();
        }
        if (project.projectColorization == null) {
            project.projectColorization = new ProjectColorization();
        }
        if (project.projectBlur == null) {
            project.projectBlur = new ProjectBlur();
        }
        if (project.projectRetouch == null) {
            project.projectRetouch = new ProjectRetouch();
        }
        if (project.projectSelfie == null) {
            project.projectSelfie = new ProjectSelfie();
        }
        if (project.projectFaceAnim == null) {
            project.projectFaceAnim = new ProjectFaceAnim();
        }
        if (project.projectAdjust == null) {
            project.projectAdjust = new ProjectAdjust();
        }
        if (project.projectAlbum == null) {
            project.projectAlbum = new ProjectAlbum();
        }
        if (project.projectVideoEnhance == null) {
            project.projectVideoEnhance = new ProjectVideoEnhance();
        }
        if (project.projectDeScratch == null) {
            project.projectDeScratch = new EnhanceHolder();
        }
        if (project.projectDeHaze == null) {
            project.projectDeHaze = new LayerState();
        }
        if (project.projectToon == null) {
            project.projectToon = new EnhanceTask();
        }
        if (project.comicParam == null) {
            project.comicParam = ImageFilters.getPresetEnhanceParam(1);
        }
        if (project.notAnyDeNoiseParam == null) {
            project.notAnyDeNoiseParam = ImageFilters.getPresetEnhanceParam(1);
        }
        if (project.deNoiseHighParam == null) {
            project.deNoiseHighParam = ImageFilters.getPresetEnhanceParam(1);
        }
        if (project.notDeNoiseWaifuParam == null) {
            project.notDeNoiseWaifuParam = ImageFilters.getPresetEnhanceParam(1);
        }
        if (project.deNoiseWaifuParam == null) {
            project.deNoiseWaifuParam = ImageFilters.getPresetEnhanceParam(1);
        }
        if (project.notAnyDeNoiseFaceParam == null) {
            project.notAnyDeNoiseFaceParam = ImageFilters.getPresetEnhanceParam(2);
        }
        if (project.deNoiseHighFaceParam == null) {
            project.deNoiseHighFaceParam = ImageFilters.getPresetEnhanceParam(2);
        }
        if (project.notDeNoiseFaceParam == null) {
            project.notDeNoiseFaceParam = ImageFilters.getPresetEnhanceParam(2);
        }
        if (project.deNoiseFaceParam == null) {
            project.deNoiseFaceParam = ImageFilters.getPresetEnhanceParam(2);
        }
        if (project.serverParam == null) {
            // Unlike the constructor, which uses a blank EnhanceParam, a missing serverParam here
            // gets the preset chosen by portraitFilterParameter.
            project.serverParam = ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
        }

        // The default here is png, while a new project starts as jpeg.
        if (project.saveMimeType == null) {
            project.saveMimeType = "png";
        }
        if (project.resolution <= 0) {
            project.resolution = 1920L * 1080;
        }

        return project;
    }

    @KeepMember
    public boolean isEnhanceServerTaskShouldSave() {
        // A null task, or a state of zero or below, means there is nothing to keep.
        return enhanceServerTask != null &&
                enhanceServerTask.state > 0;
    }

    @KeepMember
    public void saveProjectInfo() {
        // Any Throwable from serialising, writing or persisting ids is logged and swallowed, so
        // callers get no signal of failure. Ids are persisted only after writeString returns.
        try {
            String json = JsonUtil.writeValueAsString(this);
            // A null result from JsonUtil skips both the write and the id persistence.
            if (json != null) {
                FileUtil.writeString(json, Project.getInfoPath(this.id));
                DataManager.getInstance().persistProjectIds();
            }
        } catch (Throwable e) {
            Log.e(TAG, "saveProjectInfo: ", e);
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof Project) {
            Project project = (Project) obj;
            // Both id and type must match; two projects with the same id but different types are
            // unequal.
            return Long.compare(id, project.id) == 0 && type == project.type;
        }
        return false;
    }

    /**
     * Example: id 1 and type 2 hash to 31 × 1 + 2 = 33.
     */
    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal projects share a hash code.
        return 31 * (int) (id ^ (id >>> 32)) + type;
    }
}
