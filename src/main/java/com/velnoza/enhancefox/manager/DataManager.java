/*
 * Keeps the app's project history and writes each project's images into that project's own folder
 * under MediaUtil.projectsDir. getProjects loads the ordered id list from the ids file and then
 * each project's info file on first use, and caches both. addProjectToTop, deleteProject and
 * persistProjectIds keep those two caches in step. The many save methods write bitmaps to files
 * named by role, with .jpg when the project's saveMimeType is "jpeg" and .png otherwise, and store
 * a path on the project only after a successful write. Deferred work runs on one background
 * HandlerThread, where a new image save replaces any image save still waiting, while project-info
 * saves queue in order.
 */
package com.velnoza.enhancefox.manager;

import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnoza.enhancefox.activity.album.SwitchTaskRunnable;
import com.velnoza.enhancefox.bean.Album;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.bean.Pic;
import com.velnoza.enhancefox.bean.share.RequestAlbumRemark;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;
import com.velnoza.enhancefox.model.ProjectColorization;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import analytics.AnalyticsHelper;
import app.editor.StatusBase;
import app.editor.StatusInfo;
import enhance.EnhanceController;
import app.event.model.AppEvent;
import files.FileUtil;
import app.listeners.UiTask;
import text.BuilderHelper;
import app.util3.AssetCopier;
import app.util3.BitmapUtil;
import utils.FolderUtil;
import app.util3.MediaUtil;
import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;

import org.greenrobot.eventbus.EventBus;

public final class DataManager {

    /**
     * Cache of the loaded projects in history order, built by getProjects; it is null until the
     * first getProjects call, so read it through that method.
     */
    public ArrayList projects;
    /**
     * Single background thread on which every queued save runs, one message at a time.
     */
    public HandlerThread saveThread;
    public SaveHandler saveHandler;
    /**
     * Project ids in history order, newest first since addProjectToTop inserts at index 0;
     * persistProjectIds writes this list to the ids file.
     */
    public List<Long> projectIds;
    /**
     * Shared instance created lazily by getInstance.
     */
    public static DataManager instance;


    /**
     * Reads the task-id list, then starts the save thread before asking for its looper; getLooper
     * waits for a started thread's looper, so the handler is bound to saveThread and all its
     * messages run there.
     */
    public DataManager() {
        loadTaskIds();
        saveThread = new HandlerThread("Project Save");
        saveThread.start();
        saveHandler = new SaveHandler(saveThread.getLooper());
    }

    /**
     * Runs each message's Runnable on the looper it was built with; every message sent to it must
     * carry a Runnable in obj, or the cast fails on the save thread.
     */
    public static final class SaveHandler extends Handler {
        public SaveHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ((Runnable) msg.obj).run();
        }
    }

    /**
     * The outer check skips the lock once an instance exists. The inner check inside the lock
     * stops two threads that both saw null from creating two managers, and with them two save
     * threads.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Writes the colorization server result and the current origin into the project folder
     * <projectsDir>/<id>. The server result is written only when the project has no existing file
     * for it, so a result already on disk is kept. The origin is replaced each time a valid bitmap
     * is given. For id 42 with saveMimeType "jpeg" the files are .../42/serverResult.jpg and
     * .../42/curOrigin.jpg.
     */
    public final void saveServerResultAndOrigin(Project project, Bitmap serverResultBitmap, Bitmap curOrigin) {
        String oriPath = MediaUtil.projectsDir + File.separator + project.id;
        if (serverResultBitmap != null && (TextUtils.isEmpty(project.projectColorization.serverResult) || !new File(project.projectColorization.serverResult).exists())) {
            String serverResultPath;
            if ("jpeg".equals(project.saveMimeType)) {
                serverResultPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "serverResult.jpg");
            } else {
                serverResultPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "serverResult.png");
            }
            // The path is stored only when the write succeeds, so on failure the field keeps its
            // old value.
            if (BitmapUtil.saveBitmap(serverResultBitmap, serverResultPath, project.saveMimeType)) {
                project.projectColorization.serverResult = serverResultPath;
            }
        }
        if (BitmapUtil.isBitmapValid(curOrigin)) {
            String curOriginPath;
            if ("jpeg".equals(project.saveMimeType)) {
                curOriginPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curOrigin.jpg");
            } else {
                curOriginPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curOrigin.png");
            }

            // The old origin file is removed before the new one is written, so when the extension
            // changes no stale copy stays behind; a same-named write replaces it anyway.
            FileUtil.delete(project.curOrigin);

            if (BitmapUtil.saveBitmap(curOrigin, curOriginPath, project.saveMimeType)) {
                project.curOrigin = curOriginPath;
            }
        }

    }

    /**
     * Decides whether queueSave should start a background save. It returns false when the project
     * is already in the history or, depending on type, already shows a result or has a server task
     * to keep; types other than 0, 1 and 13 always return true. For type 13, a composite with
     * stepIds of size 2 or more gives false.
     */
    public final boolean shouldSave(Project project, int type) {
        boolean save = true;
        if (type == 0) {
            // getProjects loads the history from disk on its first call, so this check can trigger
            // that load.
            if (getProjects().contains(project) ||
                    project.isFaceVisible ||
                    project.isNormalVisible ||
                    project.isComicVisible ||
                    project.isEnhanceServerTaskShouldSave()) {
                save = false;
            }
        } else if(type == 1) {
            if (getProjects().contains(project) || project.projectColorization.isColorizeVisible) {
                save = false;
            }
        }else if (type == 13) {
            if (getProjects().contains(project) || project.projectComposite.stepIds.size() > 1 || project.isEnhanceServerTaskShouldSave()) {
                save = false;
            }
        }
        return save;
    }

    /**
     * Turns each downloaded shared album into a new album project. It builds the project, copies
     * every picture from the temporary download folder into the project folder, queues the project
     * save and posts an AppEvent; at the end it deletes the temporary folder. Albums are visited
     * from last to first.
     */
    public final void importAlbums(ImportParam importParam, String tempFolderName) {
        // Analytics event logged once per import, before any album is processed.
        AnalyticsHelper.logEventWithValue("历史页_相册_云分享_下载成功", "3.5");
        // Temporary folder holding the downloaded pictures: MediaUtil.shareCodeDir followed by
        // tempFolderName. It is removed at the end.
        String picsRoot = BuilderHelper.appendAll(new StringBuilder(), MediaUtil.shareCodeDir, tempFolderName);
        for (int i = importParam.getAlbums().size() - 1; i >= 0; i--) {
            Album curAlbum = importParam.getAlbums().get(i);
            Project project = new Project(Project.TYPE_SCAN);
            // Id from the low 64 bits of a random UUID. It can be negative, and Long.parseLong
            // accepts the minus sign in its decimal text.
            String projectId = UUID.randomUUID().getLeastSignificantBits() + "";
            project.id = Long.parseLong(projectId);
            ProjectAlbum albumProject = project.projectAlbum;
            albumProject.name = curAlbum.getAlbumName();
            String desc = curAlbum.getAlbumDesc();
            // The album description holds JSON; an empty description, or one that deserializes to
            // null, leaves the dates and location unset.
            if (!TextUtils.isEmpty(desc)) {
                RequestAlbumRemark remark = JsonUtil.deserialize(desc, RequestAlbumRemark.class);
                if (remark != null) {
                    albumProject.startDate = remark.startDate;
                    albumProject.endDate = remark.endDate;
                    albumProject.location = remark.location;
                }
            }

            List<Pic> pics = importParam.getAlbums().get(i).getPics();

            for (int j = 0; j < pics.size(); j++) {
                // Read once per photo, so two photos in the same millisecond share the time and
                // are told apart only by the index j.
                long time = System.currentTimeMillis();
                // Each photo gets its own folder under the project folder. The folder is named by
                // the current millisecond and the photo index, and the file inside is named by the
                // millisecond plus ".png".
                String key = MediaUtil.projectsDir + File.separator + project.id + File.separator + time + "_" + j;
                String path = key + File.separator + time;
                path = path + ".png";
                Pic pic = pics.get(j);
                String sourceStoreKey = android.support.v4.media.TextHelpers.startBuilder(picsRoot, File.separator).append(pic.getPicUrl()).toString();
                String targetPath = path;
                // A picture flagged illegal, or one whose URL resolves outside picsRoot (for
                // example through ".." segments), gets the bundled error image instead, so nothing
                // from outside the download folder is copied into the project.
                if (pic.isIllegal() || !isInsideFolder(picsRoot, sourceStoreKey)) {
                    AssetCopier.INSTANCE.copyAssets("shareCode/error.jpg", path);
                } else {
                    FileUtil.copy(sourceStoreKey, targetPath);
                }

                // key is the photo's folder and targetPath its image file; the placeholder case
                // uses the same path, so every picture gets an entry.
                AlbumPhoto AlbumPhoto = new AlbumPhoto(key, targetPath, null, null);

                albumProject.albumPhotos.add(AlbumPhoto);
            }

            // Saving is deferred to the save thread: the project reaches disk only when that
            // message runs, after this method has returned.
            DataManager.getInstance().queueProjectSave(project);
            EventBus.getDefault().post(new AppEvent());
        }

        // Deleted after all albums are processed; the copies into the project folders already ran
        // above, on this thread.
        FolderUtil.deleteFolder(picsRoot);
    }

    /**
     * Returns true only when path lies below root after canonical resolution of ".", ".." and
     * symbolic links; any resolution error counts as outside. The separator is added so that root
     * /a/b does not accept /a/bc/x. For root /a/b, /a/b/c.png passes, while /a/b/../c.png becomes
     * /a/c.png and fails.
     */
    private static boolean isInsideFolder(String root, String path) {
        try {
            String base = new File(root).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Moves the project to the front of the history, or adds it there if it was missing, in both
     * the project list and the id list, then writes its info file. Null is ignored. Only the first
     * matching entry in each list is removed, so a list without duplicates stays without them.
     */
    public final void addProjectToTop(Project project) {
        if (project == null) {
            return;
        }

        // Projects are matched with equals, while the id list below is matched on the id value;
        // both lists end with this project at index 0.
        for (int i = 0; i < getProjects().size(); i++) {
            Project tmp = getProjects().get(i);
            if (tmp != null && tmp.equals(project)) {
                getProjects().remove(i);
                break;
            }
        }
        getProjects().add(0, project);

        for (int i = 0; i < projectIds.size(); i++) {
            if (projectIds.get(i) != null && projectIds.get(i).equals(project.id)) {
                projectIds.remove(i);
                break;
            }
        }
        projectIds.add(0, project.id);
        project.saveProjectInfo();
    }

    /**
     * Counts saves in a window that starts at the stored timestamp. When more than 24 hours
     * (86,400,000 ms) have passed, the old window's count is logged as an analytics event: one
     * event per exact count from 1 to 15, and one shared event for 16 or more. The window then
     * restarts at now with a count of 0. The count is incremented and stored afterwards, so the
     * current save belongs to the new window.
     */
    public final void updateSaveStatistics() {
        int numberOfSavesIn24Hours = MmkvPrefs.getInt2("save_times_in_24_hours", 0);
        long last24HoursTimestamp = MmkvPrefs.getLong2("last_24_hours_timestamp", 0);
        long currentTimestamp = System.currentTimeMillis();
        // On the first call the stored timestamp is 0, so the window has expired: the count is 0,
        // nothing is logged, and the stored count becomes 1.
        if (currentTimestamp - last24HoursTimestamp > 24 * 60 * 60 * 1000) {
            if (numberOfSavesIn24Hours > 0) {
                String events;
                if (numberOfSavesIn24Hours < 16) {
                    events = android.support.v4.media.TextHelpers.concat("增强次数", numberOfSavesIn24Hours, "次");
                    Log.e("DataManager", "updateSaveTimesStatistics: " + events);
                    AnalyticsHelper.logEventWithValue(events, "1.1");
                } else {
                    events = "增强次数16次以上";
                    AnalyticsHelper.logEventWithValue(events, "1.1");
                }
            }
            MmkvPrefs.putLong2("last_24_hours_timestamp", currentTimestamp);
            numberOfSavesIn24Hours = 0;
        }
        numberOfSavesIn24Hours++;
        MmkvPrefs.putInt2("save_times_in_24_hours", numberOfSavesIn24Hours);
    }

    /**
     * Runs a UiTask with code 17 for the project in the background, but only when shouldSave
     * allows it; null is ignored. synchronized serializes concurrent calls on this manager.
     */
    public final synchronized void queueSave(Project project, int type) {
        if (project == null) return;
        if (shouldSave(project, type)) {
            ThreadUtil.runInBackground(new UiTask(project, 17));
        }
    }

    /**
     * Removes the project from both in-memory lists, deletes its whole folder and rewrites the ids
     * file.
     */
    public final void deleteProject(Project project) {
        getProjects().remove(project);
        // Removal is by value: the boxed Long selects remove(Object), so the entry equal to the id
        // goes, not an entry at an index.
        projectIds.remove(Long.valueOf(project.id));
        FileUtil.delete(MediaUtil.projectsDir + File.separator + project.id);
        persistProjectIds();
    }

    /**
     * Reads one project from an info file. Returns null for an empty file, for a scan project with
     * no photos, and for a JSON parse failure, which is logged while project is still null. Any
     * other type is returned as Project.isValidate returns it.
     */
    public final Project loadProjectFromFile(String path) {
        Project project = null;
        try {
            File file = new File(path);
            String absolutePath = file.getAbsolutePath();
            String s = FileUtil.readString(absolutePath);
            if (TextUtils.isEmpty(s)) {
                return null;
            }
            project = JsonUtil.readValue(s, Project.class);
            if (project.type == Project.TYPE_SCAN) {
                if (project.projectAlbum.albumPhotos.size() == 0) {
                    return null;
                }
            } else {
                return Project.isValidate(project);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return project;
    }

    /**
     * Returns a new list of the type-7 projects that have at least one photo, in history order;
     * changing the returned list does not change the history.
     */
    public final synchronized List<Project> getAlbumProjects() {
        List<Project> projects = getInstance().getProjects();
        ArrayList<Project> albumProjects = new ArrayList<>();
        for (Project p : (ArrayList<Project>) projects) {
            if (p.type == 7 && p.projectAlbum.albumPhotos.size() > 0) {
                albumProjects.add(p);
            }
        }
        return albumProjects;
    }

    public List<String> taskIds;

    /**
     * Loads the ids in MediaUtil.deleteOnlineResIdFile once and caches them. A missing or empty
     * file, or a parse result of null, gives an empty list. Later calls return the cached list
     * without reading the file again.
     */
    public final List<String> loadTaskIds() {
        if (taskIds == null) {
            String s = FileUtil.readString(MediaUtil.deleteOnlineResIdFile);
            if (!TextUtils.isEmpty(s)) {
                taskIds = JsonUtil.deserialize(s, ArrayList.class, String.class);
            }
        }
        if (taskIds == null) {
            taskIds = new ArrayList();
        }
        return taskIds;
    }

    /**
     * Linear search of the history by id. A null id always gives null, and the first project with
     * that id wins.
     */
    public final Project findProjectById(@Nullable Long id) {
        for (Project i : (ArrayList<Project>) getProjects()) {
            if (id != null && i.id == id) {
                return i;
            }
        }
        return null;
    }

    /**
     * Loads the history on first use, or again when either cached list is null. It reads the id
     * list from MediaUtil.projectIdsFile, then each id's info file in order. Ids whose info file
     * is missing, reads as null or fails to parse are dropped from projectIds in memory only; the
     * file changes only when persistProjectIds runs. Projects rejected by the type checks below
     * are left out of projects, but their ids stay.
     */
    public final synchronized List<Project> getProjects() {
        if (projectIds == null || projects == null) {
            projectIds = new ArrayList<>();
            try {
                String s = FileUtil.readString(MediaUtil.projectIdsFile);
                if (s != null) {
                    projectIds = JsonUtil.readValue(s, new TypeReference<List<Long>>() {
                    });
                }
            } catch (Exception e) {

            }
            projects = new ArrayList<>();
            if (projectIds != null) {
                // Iterates over a copy because the loop removes ids from projectIds; removing from
                // the list being iterated would throw ConcurrentModificationException.
                for (Long i : new ArrayList<>(projectIds)) {
                    if (i == null)
                        continue;
                    try {
                        String infoPath = Project.getInfoPath(i);
                        File infoFile = new File(infoPath);
                        if (!infoFile.exists()) {
                            //条目id存在但文件不存在，移除索引
                            projectIds.remove(i);
                            continue;
                        }
                        String content = FileUtil.readString(infoFile.getAbsolutePath());
                        if (content == null) {
                            // A null result from readString is treated like a missing file.
                            projectIds.remove(i);
                            continue;
                        }
                        Project p = JsonUtil.readValue(content, Project.class);
                        // Type 7 needs at least one photo. Types 8 and 12 are kept as parsed.
                        // Every other type goes through Project.isValidate, which can return null
                        // and so leave the project out.
                        if (p.type == 7) {
                            if (p.projectAlbum.albumPhotos.size() == 0) {
                                p = null;
                            }
                        } else if (p.type == 8) {

                        } else if (p.type == 12) {

                        } else {
                            p = Project.isValidate(p);
                        }

                        if (p != null) {
                            projects.add(p);
                        }
                    } catch (IOException e) {
                        Log.e("DataManager", "getProjects: " + e);
                        e.printStackTrace();
                        // With a Long argument, remove drops the id value, not an index.
                        projectIds.remove(i);
                    }
                }

            }
        }
        return projects;
    }

    /**
     * Collects paths without deleting anything. For each server task across all projects whose
     * name is set and not in loadTaskIds, it adds the url and the code (for the video enhance
     * task, the url and the path). Empty strings are skipped, and the same path can appear twice
     * if two tasks share it. Example: an enhanceServerTask with name "t1", url "u" and empty code
     * adds only "u", unless "t1" is in the task-id list.
     */
    public final List<String> collectTaskFilePaths() {
        List<String> taskFilesToDelete = new ArrayList<>();

        for (Project project : (ArrayList<Project>) getProjects()) {
            StatusBase enhanceServerTask = project.enhanceServerTask;
            StatusBase enhanceDeScratchServerTask = project.enhanceDeScratchServerTask;
            ProjectVideoEnhance projectVideoEnhance = project.projectVideoEnhance;
            StatusBase videoPreEnhanceTask1 = projectVideoEnhance.preVideoEnhanceServerTask1;
            StatusBase videoPreEnhanceTask2 = projectVideoEnhance.preVideoEnhanceServerTask2;
            StatusInfo enhanceVideoServerTask = projectVideoEnhance.enhanceVideoServerTask;
            StatusBase cartoonServerTask = project.projectToon.task;

            if (enhanceServerTask != null && enhanceServerTask.name != null && !loadTaskIds().contains(enhanceServerTask.name)) {
                if (!TextUtils.isEmpty(enhanceServerTask.url)) {
                    taskFilesToDelete.add(enhanceServerTask.url);
                }
                if (!TextUtils.isEmpty(enhanceServerTask.code)) {
                    taskFilesToDelete.add(enhanceServerTask.code);
                }
            }

            if (enhanceDeScratchServerTask != null && enhanceDeScratchServerTask.name != null && !loadTaskIds().contains(enhanceDeScratchServerTask.name)) {
                if (!TextUtils.isEmpty(enhanceDeScratchServerTask.url)) {
                    taskFilesToDelete.add(enhanceDeScratchServerTask.url);
                }
                if (!TextUtils.isEmpty(enhanceDeScratchServerTask.code)) {
                    taskFilesToDelete.add(enhanceDeScratchServerTask.code);
                }
            }

            if (videoPreEnhanceTask1 != null && videoPreEnhanceTask1.name != null && !loadTaskIds().contains(videoPreEnhanceTask1.name)) {
                if (!TextUtils.isEmpty(videoPreEnhanceTask1.url)) {
                    taskFilesToDelete.add(videoPreEnhanceTask1.url);
                }
                if (!TextUtils.isEmpty(videoPreEnhanceTask1.code)) {
                    taskFilesToDelete.add(videoPreEnhanceTask1.code);
                }
            }
            if (videoPreEnhanceTask2 != null && videoPreEnhanceTask2.name != null && !loadTaskIds().contains(videoPreEnhanceTask2.name)) {
                if (!TextUtils.isEmpty(videoPreEnhanceTask2.url)) {
                    taskFilesToDelete.add(videoPreEnhanceTask2.url);
                }
                if (!TextUtils.isEmpty(videoPreEnhanceTask2.code)) {
                    taskFilesToDelete.add(videoPreEnhanceTask2.code);
                }
            }
            if (enhanceVideoServerTask != null && enhanceVideoServerTask.name != null && !loadTaskIds().contains(enhanceVideoServerTask.name)) {
                if (!TextUtils.isEmpty(enhanceVideoServerTask.url)) {
                    taskFilesToDelete.add(enhanceVideoServerTask.url);
                }
                if (!TextUtils.isEmpty(enhanceVideoServerTask.path)) {
                    taskFilesToDelete.add(enhanceVideoServerTask.path);
                }
            }

            if (cartoonServerTask != null && cartoonServerTask.name != null && !loadTaskIds().contains(cartoonServerTask.name)) {
                if (!TextUtils.isEmpty(cartoonServerTask.url)) {
                    taskFilesToDelete.add(cartoonServerTask.url);
                }
                if (!TextUtils.isEmpty(cartoonServerTask.code)) {
                    taskFilesToDelete.add(cartoonServerTask.code);
                }
            }
        }

        return taskFilesToDelete;
    }

    /**
     * Replaces the adjust images in the project folder. For each valid bitmap the old file is
     * deleted, the new one is written under a fixed name, and the field is updated when the write
     * succeeds. Invalid or null bitmaps leave their file and field untouched. The de-noise image
     * is written as baseDeNoise, the same name saveColorizeImages uses in the same folder.
     */
    public final void saveAdjustImages(Project project, Bitmap curOriginBitmap, Bitmap curDeNoise, Bitmap curOriginalSize, Bitmap curResult) {
        String oriPath = MediaUtil.projectsDir + File.separator + project.id;

        if (BitmapUtil.isBitmapValid(curOriginBitmap)) {
            String curOriginPath;
            if ("jpeg".equals(project.saveMimeType)) {
                curOriginPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curOrigin.jpg");
            } else {
                curOriginPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curOrigin.png");
            }

            FileUtil.delete(project.curOrigin);

            if (BitmapUtil.saveBitmap(curOriginBitmap, curOriginPath, project.saveMimeType)) {
                project.curOrigin = curOriginPath;
            }
        }

        if (BitmapUtil.isBitmapValid(curDeNoise)) {
            String curDeNoisePath;
            if ("jpeg".equals(project.saveMimeType)) {
                curDeNoisePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "baseDeNoise.jpg");
            } else {
                curDeNoisePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "baseDeNoise.png");
            }
            FileUtil.delete(project.projectAdjust.curDeNoise);
            if (BitmapUtil.saveBitmap(curDeNoise, curDeNoisePath, project.saveMimeType)) {
                project.projectAdjust.curDeNoise = curDeNoisePath;
            }
        }

        if (BitmapUtil.isBitmapValid(curOriginalSize)) {
            String curOriginalSizePath;
            if ("jpeg".equals(project.saveMimeType)) {
                curOriginalSizePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "originalSize.jpg");
            } else {
                curOriginalSizePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "originalSize.png");
            }
            FileUtil.delete(project.projectAdjust.curOriginalSize);
            if (BitmapUtil.saveBitmap(curOriginalSize, curOriginalSizePath, project.saveMimeType)) {
                project.projectAdjust.curOriginalSize = curOriginalSizePath;
            }
        }

        if (BitmapUtil.isBitmapValid(curResult)) {
            String curResultPath;
            if ("jpeg".equals(project.saveMimeType)) {
                curResultPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "result.jpg");
            } else {
                curResultPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "result.png");
            }
            FileUtil.delete(project.projectAdjust.curResult);
            if (BitmapUtil.saveBitmap(curResult, curResultPath, project.saveMimeType)) {
                project.projectAdjust.curResult = curResultPath;
            }
        }
    }


    /**
     * Writes bitmap to <oriPath>/<name>.jpg (saveMimeType "jpeg") or .png and returns that path.
     * It returns null when the bitmap is invalid, when filePath already names an existing file, or
     * when the write fails. A null filePath forces a write. Example: name "ToonServerResult" with
     * "png" gives <oriPath>/ToonServerResult.png.
     */
    public final String saveServerResultBitmap(Bitmap bitmap, String filePath, String name, String saveMimeType, String oriPath) {
        String serverResultPath = null;
        if (BitmapUtil.isBitmapValid(bitmap) && (TextUtils.isEmpty(filePath) || !android.support.v4.media.MiscHelpers.fileExists(filePath))) {
            if ("jpeg".equals(saveMimeType)) {
                serverResultPath = BuilderHelper.appendAll(android.support.v4.media.TextHelpers.startBuilder(oriPath), File.separator, name, ".jpg");
            } else {
                serverResultPath = BuilderHelper.appendAll(android.support.v4.media.TextHelpers.startBuilder(oriPath), File.separator, name, ".png");
            }
            if (!BitmapUtil.saveBitmap(bitmap, serverResultPath, saveMimeType)) {
                serverResultPath = null;
            }
        }
        return serverResultPath;
    }

    /** Keeps the de-noised server result as the project's serverDeNoiseResult; the old path stays on failure. */
    public final void saveServerDeNoiseResult(Project project, Bitmap denoised) {
        String path = saveServerResultBitmap(denoised, project.serverDeNoiseResult, "serverDeNoiseResult",
                project.saveMimeType, MediaUtil.projectsDir + File.separator + project.id);
        if (path != null) {
            project.serverDeNoiseResult = path;
        }
    }

    /**
     * Writes the blur editor images into the project folder; a null bitmap skips its slot. The
     * result, the origin and the five mode caches (normal, smart, radius, round, line) are
     * rewritten on each call under fixed names. Source and portrait are written only when the
     * project has no existing file for them. Each path is stored only after a successful write.
     */
    public final void saveBlurImages(Project project, Bitmap source, Bitmap curOriginBitmap, Bitmap curBlur, Bitmap portrait,
            Bitmap normal, Bitmap smart, Bitmap radius, Bitmap round, Bitmap line) {
        String oriPath = MediaUtil.projectsDir + File.separator + project.id;

        // No old file is deleted here; a write under the same name replaces it.
        if (curBlur != null) {
            String curBlurPath;
            if ("jpeg".equals(project.saveMimeType)) {
                curBlurPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curBlur.jpg");
            } else {
                curBlurPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curBlur.png");
            }
            if (BitmapUtil.saveBitmap(curBlur, curBlurPath, project.saveMimeType)) {
                project.projectBlur.resultPath = curBlurPath;
            }
        }

        // Once written, the source is kept: a later call with another source bitmap does not
        // replace an existing source file.
        if (source != null && (TextUtils.isEmpty(project.projectBlur.sourcePath) || !new File(project.projectBlur.sourcePath).exists())) {
            String sourcePath;
            if ("jpeg".equals(project.saveMimeType)) {
                sourcePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "source.jpg");
            } else {
                sourcePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "source.png");
            }
            if (BitmapUtil.saveBitmap(source, sourcePath, project.saveMimeType)) {
                project.projectBlur.sourcePath = sourcePath;
            }
        }

        if (curOriginBitmap != null) {
            String curOriginPath;
            if ("jpeg".equals(project.saveMimeType)) {
                curOriginPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curOrigin.jpg");
            } else {
                curOriginPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curOrigin.png");
            }
            if (BitmapUtil.saveBitmap(curOriginBitmap, curOriginPath, project.saveMimeType)) {
                project.curOrigin = curOriginPath;
            }
        }

        // the portrait mask is always stored as png
        if (portrait != null && (TextUtils.isEmpty(project.projectBlur.portraitPath) || !new File(project.projectBlur.portraitPath).exists())) {
            String portraitPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curPortrait.png");
            if (BitmapUtil.saveBitmap(portrait, portraitPath, "png")) {
                project.projectBlur.portraitPath = portraitPath;
            }
        }

        if (normal != null) {
            String normalPath;
            if ("jpeg".equals(project.saveMimeType)) {
                normalPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curNormal.jpg");
            } else {
                normalPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curNormal.png");
            }
            if (BitmapUtil.saveBitmap(normal, normalPath, project.saveMimeType)) {
                project.projectBlur.normalPath = normalPath;
            }
        }

        if (smart != null) {
            String smartPath;
            if ("jpeg".equals(project.saveMimeType)) {
                smartPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curSmart.jpg");
            } else {
                smartPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curSmart.png");
            }
            if (BitmapUtil.saveBitmap(smart, smartPath, project.saveMimeType)) {
                project.projectBlur.smartPath = smartPath;
            }
        }

        if (radius != null) {
            String radiusPath;
            if ("jpeg".equals(project.saveMimeType)) {
                radiusPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curRadius.jpg");
            } else {
                radiusPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curRadius.png");
            }
            if (BitmapUtil.saveBitmap(radius, radiusPath, project.saveMimeType)) {
                project.projectBlur.radiusPath = radiusPath;
            }
        }

        if (round != null) {
            String roundPath;
            if ("jpeg".equals(project.saveMimeType)) {
                roundPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curRound.jpg");
            } else {
                roundPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curRound.png");
            }
            if (BitmapUtil.saveBitmap(round, roundPath, project.saveMimeType)) {
                project.projectBlur.roundPath = roundPath;
            }
        }

        if (line != null) {
            String linePath;
            if ("jpeg".equals(project.saveMimeType)) {
                linePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curLine.jpg");
            } else {
                linePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curLine.png");
            }
            if (BitmapUtil.saveBitmap(line, linePath, project.saveMimeType)) {
                project.projectBlur.linePath = linePath;
            }
        }
    }

    /**
     * Saves the blur project from the editor: its settings, the images (the result also as the
     * cache of its mode) and, unless it is a model, moves it to the top as the other saves do.
     */
    public final void updateBlurProject(Project project, Bitmap source, Bitmap result, Bitmap modeResult, Bitmap origin,
            int mode, int intensity, int smooth, float focusX, float focusY) {
        // With a null result nothing is saved, and the blur settings are left unchanged as well.
        if (project == null || result == null) {
            return;
        }
        project.projectBlur.curMode = mode;
        project.projectBlur.setIntensity(intensity);
        project.projectBlur.setSmooth(smooth);
        project.projectBlur.setCenter(new android.graphics.PointF(focusX, focusY));
        // modeResult goes only to the slot of the current mode: 0 normal, 1 smart, 2 radius, 3
        // round, 4 line; for any other mode it is stored nowhere. For mode 2 it becomes curRadius.
        // result becomes the blur image and origin the current origin. No portrait is passed, so
        // this path never writes the portrait mask.
        saveBlurImages(project, source, origin, result, null, mode == 0 ? modeResult : null, mode == 1 ? modeResult : null,
                mode == 2 ? modeResult : null, mode == 3 ? modeResult : null, mode == 4 ? modeResult : null);
        // A model project has its images and settings saved, but it is not counted and not moved
        // in the history.
        if (!project.isModel) {
            updateSaveStatistics();
            project.editTime = System.currentTimeMillis();
            getInstance().addProjectToTop(project);
        }
    }

    /**
     * Writes the colorize images. A valid origin replaces the old one; the colorized and base
     * de-noise images are written only when no file exists for them yet.
     * EnhanceController.cancelled is checked after the origin and again before each later write,
     * so a cancellation stops the remaining writes and keeps the ones already done.
     */
    public final void saveColorizeImages(Project project, Bitmap curOriginBitmap, Bitmap curColorize, Bitmap baseDeNoise) {
        String oriPath = MediaUtil.projectsDir + File.separator + project.id;

        if (BitmapUtil.isBitmapValid(curOriginBitmap)) {
            String curOriginPath;
            if ("jpeg".equals(project.saveMimeType)) {
                curOriginPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curOrigin.jpg");
            } else {
                curOriginPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curOrigin.png");
            }

            FileUtil.delete(project.curOrigin);

            if (BitmapUtil.saveBitmap(curOriginBitmap, curOriginPath, project.saveMimeType)) {
                project.curOrigin = curOriginPath;
            }
        }

        if (EnhanceController.cancelled) {
            return;
        }

        if (curColorize != null && (TextUtils.isEmpty(project.projectColorization.curColorize) || !new File(project.projectColorization.curColorize).exists())) {
            String curColorizePath;
            if ("jpeg".equals(project.saveMimeType)) {
                curColorizePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curColorize.jpg");
            } else {
                curColorizePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curColorize.png");
            }
            if (EnhanceController.cancelled) {
                return;
            }
            if (BitmapUtil.saveBitmap(curColorize, curColorizePath, project.saveMimeType)) {
                project.projectColorization.curColorize = curColorizePath;
            }
        }

        if (baseDeNoise != null && (TextUtils.isEmpty(project.projectColorization.baseDeNoise) || !new File(project.projectColorization.baseDeNoise).exists())) {
            String baseDeNoisePath;
            if ("jpeg".equals(project.saveMimeType)) {
                baseDeNoisePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "baseDeNoise.jpg");
            } else {
                baseDeNoisePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "baseDeNoise.png");
            }
            if (EnhanceController.cancelled) {
                return;
            }
            if (BitmapUtil.saveBitmap(baseDeNoise, baseDeNoisePath, project.saveMimeType)) {
                project.projectColorization.baseDeNoise = baseDeNoisePath;
            }
        }
    }

    /**
     * Records a colorize project in the history without writing any images; the bitmaps only
     * decide whether to go on. Free projects skip every check and are not counted. Any other
     * project must not be a model and must have an origin. It also needs a colorize or de-noise
     * bitmap or a server task to keep, and must show a colorize or strengthened colorize result or
     * have such a task.
     */
    public final void saveColorizeProject(Project project, Bitmap originBitmap, Bitmap colorizeBitmap, Bitmap deNoiseBitmap) {
        if (project == null) {
            return;
        }
        if (!project.isFree) {
            // && binds tighter than ||, so this reads: isModel, or no origin, or (no colorize
            // bitmap and no de-noise bitmap and no server task to keep).
            if (project.isModel || originBitmap == null
                    || colorizeBitmap == null && deNoiseBitmap == null && !project.isEnhanceServerTaskShouldSave()) {
                return;
            }
            ProjectColorization projectColorization = project.projectColorization;
            if (!projectColorization.isColorizeVisible && !projectColorization.isStrengthenColorizeVisible
                    && !project.isEnhanceServerTaskShouldSave()) {
                return;
            }
            updateSaveStatistics();
        }
        project.editTime = System.currentTimeMillis();
        getInstance().addProjectToTop(project);
    }

    /**
     * Stores the composite's server results and origin through saveServerResultBitmap. Each server
     * result is written only when the project has no existing file for it. The origin gets a null
     * old path, so it is written whenever valid, as curOrigin.<ext>, replacing that file. Example:
     * enhanceResult with "jpeg" becomes <folder>/EnhanceServerResult.jpg, unless the stored path
     * already exists.
     */
    public final void saveCompositeImages(Project project, Bitmap curOriginBitmap, Bitmap enhanceResult, Bitmap colorizeResult,
            Bitmap descratchResult, Bitmap toonResult) {
        String oriPath = MediaUtil.projectsDir + File.separator + project.id;
        String enhancePath = saveServerResultBitmap(enhanceResult, project.projectComposite.enhanceServerResult, "EnhanceServerResult", project.saveMimeType, oriPath);
        // An empty or null return keeps the old path, whether the image was skipped or its write
        // failed.
        if (!TextUtils.isEmpty(enhancePath)) {
            project.projectComposite.enhanceServerResult = enhancePath;
        }
        String colorizePath = saveServerResultBitmap(colorizeResult, project.projectComposite.colorizeServerResult, "ColorizeServerResult", project.saveMimeType, oriPath);
        if (!TextUtils.isEmpty(colorizePath)) {
            project.projectComposite.colorizeServerResult = colorizePath;
        }
        String descratchPath = saveServerResultBitmap(descratchResult, project.projectComposite.descratchServerResult, "DescratchServerResult", project.saveMimeType, oriPath);
        if (!TextUtils.isEmpty(descratchPath)) {
            project.projectComposite.descratchServerResult = descratchPath;
        }
        String toonPath = saveServerResultBitmap(toonResult, project.projectComposite.toonServerResult, "ToonServerResult", project.saveMimeType, oriPath);
        if (!TextUtils.isEmpty(toonPath)) {
            project.projectComposite.toonServerResult = toonPath;
        }
        String curOriginPath = saveServerResultBitmap(curOriginBitmap, null, "curOrigin", project.saveMimeType, oriPath);
        if (!TextUtils.isEmpty(curOriginPath)) {
            project.curOrigin = curOriginPath;
        }
    }

    /**
     * Writes a valid origin as curOrigin.<ext> on every call. It overwrites the same-named file
     * and deletes no old file that has another name.
     */
    public final void saveOriginImage(Project project, Bitmap curOriginBitmap) {
        String oriPath = MediaUtil.projectsDir + File.separator + project.id;
        if (BitmapUtil.isBitmapValid(curOriginBitmap)) {
            String curOriginPath;
            if ("jpeg".equals(project.saveMimeType)) {
                curOriginPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curOrigin.jpg");
            } else {
                curOriginPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curOrigin.png");
            }
            if (BitmapUtil.saveBitmap(curOriginBitmap, curOriginPath, project.saveMimeType)) {
                project.curOrigin = curOriginPath;
            }
        }
    }

    /**
     * Writes the images of one enhance run. A valid origin replaces the old one; the normal, esr,
     * face and three de-noise results are each written only when no file exists for them yet.
     * Fields and file names differ: normal goes to curWaifu as curNormal, and esr goes to curComic
     * as curEsr. EnhanceController.cancelled is checked between and inside the steps, so a
     * cancellation stops the remaining writes and keeps those already done.
     */
    public final void saveCartoonImages(Project project, Bitmap curOriginBitmap, Bitmap normal, Bitmap esr, Bitmap face,
            Bitmap basicW2DeNoise, Bitmap basicDeNoise, Bitmap portraitDeNoise) {
        String oriPath = MediaUtil.projectsDir + File.separator + project.id;

        if (BitmapUtil.isBitmapValid(curOriginBitmap)) {
            String curOriginPath;
            if ("jpeg".equals(project.saveMimeType)) {
                curOriginPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curOrigin.jpg");
            } else {
                curOriginPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curOrigin.png");
            }

            FileUtil.delete(project.curOrigin);

            if (BitmapUtil.saveBitmap(curOriginBitmap, curOriginPath, project.saveMimeType)) {
                project.curOrigin = curOriginPath;
            }
        }

        if (EnhanceController.cancelled) {
            return;
        }

        if (normal != null && (TextUtils.isEmpty(project.curWaifu) || !new File(project.curWaifu).exists())) {
            String normalPath;
            if ("jpeg".equals(project.saveMimeType)) {
                normalPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curNormal.jpg");
            } else {
                normalPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curNormal.png");
            }
            if (EnhanceController.cancelled) {
                return;
            }
            if (BitmapUtil.saveBitmap(normal, normalPath, project.saveMimeType)) {
                project.curWaifu = normalPath;
            }
        }

        if (EnhanceController.cancelled) {
            return;
        }

        if (esr != null && (TextUtils.isEmpty(project.curComic) || !new File(project.curComic).exists())) {
            String esrPath;
            if ("jpeg".equals(project.saveMimeType)) {
                esrPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curEsr.jpg");
            } else {
                esrPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curEsr.png");
            }
            if (EnhanceController.cancelled) {
                return;
            }
            if (BitmapUtil.saveBitmap(esr, esrPath, project.saveMimeType)) {
                project.curComic = esrPath;
            }
        }

        if (EnhanceController.cancelled) {
            return;
        }

        if (face != null && (TextUtils.isEmpty(project.curFace) || !new File(project.curFace).exists())) {
            String facePath;
            if ("jpeg".equals(project.saveMimeType)) {
                facePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curFace.jpg");
            } else {
                facePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curFace.png");
            }
            if (EnhanceController.cancelled) {
                return;
            }
            if (BitmapUtil.saveBitmap(face, facePath, project.saveMimeType)) {
                project.curFace = facePath;
            }
        }

        if (EnhanceController.cancelled) {
            return;
        }

        if (basicW2DeNoise != null && (TextUtils.isEmpty(project.basicW2DeNoiseResult) || !new File(project.basicW2DeNoiseResult).exists())) {
            String basicW2DeNoisePath;
            if ("jpeg".equals(project.saveMimeType)) {
                basicW2DeNoisePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "basicW2DeNoiseResult.jpg");
            } else {
                basicW2DeNoisePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "basicW2DeNoiseResult.png");
            }
            if (EnhanceController.cancelled) {
                return;
            }
            if (BitmapUtil.saveBitmap(basicW2DeNoise, basicW2DeNoisePath, project.saveMimeType)) {
                project.basicW2DeNoiseResult = basicW2DeNoisePath;
            }
        }

        if (EnhanceController.cancelled) {
            return;
        }

        if (basicDeNoise != null && (TextUtils.isEmpty(project.basicDeNoiseResult) || !new File(project.basicDeNoiseResult).exists())) {
            String basicDeNoisePath;
            if ("jpeg".equals(project.saveMimeType)) {
                basicDeNoisePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "basicDeNoiseResult.jpg");
            } else {
                basicDeNoisePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "basicDeNoiseResult.png");
            }
            if (EnhanceController.cancelled) {
                return;
            }
            if (BitmapUtil.saveBitmap(basicDeNoise, basicDeNoisePath, project.saveMimeType)) {
                project.basicDeNoiseResult = basicDeNoisePath;
            }
        }

        if (EnhanceController.cancelled) {
            return;
        }

        if (portraitDeNoise != null && (TextUtils.isEmpty(project.portraitDeNoiseResult) || !new File(project.portraitDeNoiseResult).exists())) {
            String portraitDeNoisePath;
            if ("jpeg".equals(project.saveMimeType)) {
                portraitDeNoisePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "portraitDeNoiseResult.jpg");
            } else {
                portraitDeNoisePath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "portraitDeNoiseResult.png");
            }
            if (EnhanceController.cancelled) {
                return;
            }
            if (BitmapUtil.saveBitmap(portraitDeNoise, portraitDeNoisePath, project.saveMimeType)) {
                project.portraitDeNoiseResult = portraitDeNoisePath;
            }
        }
    }

    /**
     * Queues an image save on the save thread as a ProjectSaveTask. Any image save still waiting
     * (code 0) is dropped first, so only the newest request runs after the current one; a save
     * that is already running is not stopped.
     */
    public final void queueImageSave(Project project, Bitmap originalBitmap, Bitmap face, Bitmap normal, Bitmap comic) {
        Message msg = saveHandler.obtainMessage(0);
        msg.obj = new ProjectSaveTask(this, project, originalBitmap, face, normal, comic);
        // msg has not been sent yet, so removing code 0 leaves the new message intact; project
        // saves use code 1 and stay queued.
        saveHandler.removeMessages(0);
        saveHandler.sendMessage(msg);
    }

    /**
     * Writes the origin only when the project has no existing origin file; an existing one is
     * never replaced here.
     */
    public final void saveOriginIfMissing(Project project, Bitmap curOriginBitmap) {
        String oriPath = MediaUtil.projectsDir + File.separator + project.id;
        if (curOriginBitmap != null && (TextUtils.isEmpty(project.curOrigin) || !new File(project.curOrigin).exists())) {
            String curOriginPath;
            if ("jpeg".equals(project.saveMimeType)) {
                curOriginPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curOrigin.jpg");
            } else {
                curOriginPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curOrigin.png");
            }
            if (BitmapUtil.saveBitmap(curOriginBitmap, curOriginPath, project.saveMimeType)) {
                project.curOrigin = curOriginPath;
            }
        }
    }

    /** Writes the project's info file now, on the calling thread; queueProjectSave defers it. */
    /** Saves the project's info; a project not in the history yet (e.g. an imported album) joins it at the top. */
    public final void saveProject(Project project) {
        if (project != null) {
            if (getProjects().contains(project)) {
                project.saveProjectInfo();
            } else {
                addProjectToTop(project);
            }
        }
    }

    public final synchronized void queueProjectSave(Project project) {
        // Every queued project save runs, in order, so a save of one project never drops the
        // still-pending save of another. Image saves use code 0 and are not affected.
        Message msg = saveHandler.obtainMessage(1);
        msg.obj = new SwitchTaskRunnable(this, project, 5);
        saveHandler.sendMessage(msg);
    }

    /**
     * Writes projectIds as JSON to MediaUtil.projectIdsFile, which getProjects reads on the next
     * load. It does nothing before the history has been loaded. A serialization error is logged
     * and leaves the file as it was.
     */
    public final void persistProjectIds() {
        if (projectIds == null) {
            return;
        }

        try {
            String json = JsonUtil.writeValueAsString(projectIds);
            if (json != null) {
                FileUtil.writeString(json, MediaUtil.projectIdsFile);
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a valid origin, or nothing is written. The old result file is deleted and the result
     * is written under a new name "<millis>result.<ext>", for example 123result.png. The origin is
     * written only when no origin file exists yet.
     */
    public final void saveSelfieImages(Project project, Bitmap originBitmap, Bitmap resultBitmap) {
        if (!BitmapUtil.isBitmapValid(originBitmap)) {
            return;
        }
        String oriPath = MediaUtil.projectsDir + File.separator + project.id;

        if (resultBitmap != null) {
            String curResultPath;
            if ("jpeg".equals(project.saveMimeType)) {
                // The timestamp gives each result file a new name.
                curResultPath = android.support.v4.media.TextHelpers.startBuilder(oriPath, File.separator).append(System.currentTimeMillis())
                        .append("result.jpg").toString();
            } else {
                curResultPath = android.support.v4.media.TextHelpers.startBuilder(oriPath, File.separator).append(System.currentTimeMillis())
                        .append("result.png").toString();
            }
            FileUtil.delete(project.projectSelfie.curResult);
            if (BitmapUtil.saveBitmap(resultBitmap, curResultPath, project.saveMimeType)) {
                project.projectSelfie.curResult = curResultPath;
            }
        }

        if (TextUtils.isEmpty(project.curOrigin) || !new File(project.curOrigin).exists()) {
            String curOriginPath;
            if ("jpeg".equals(project.saveMimeType)) {
                curOriginPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curOrigin.jpg");
            } else {
                curOriginPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(oriPath, File.separator, "curOrigin.png");
            }
            if (BitmapUtil.saveBitmap(originBitmap, curOriginPath, project.saveMimeType)) {
                project.curOrigin = curOriginPath;
            }
        }
    }

    /**
     * Saves a selfie project with its mode results: origin and result as saveSelfieImages does,
     * then each given mode result (natural, refined, ai) under a new name, replacing its old file.
     */
    public final void saveSelfie(Project project, Bitmap origin, Bitmap natural, Bitmap refined, Bitmap ai, Bitmap result) {
        if (!BitmapUtil.isBitmapValid(origin)) {
            return;
        }
        saveSelfieImages(project, origin, result);
        // Each mode field is set to the returned path, which is the old one when its bitmap is
        // null or its write fails.
        project.projectSelfie.curNatural = saveSelfieMode(project, natural, "natural", project.projectSelfie.curNatural);
        project.projectSelfie.curRefined = saveSelfieMode(project, refined, "refined", project.projectSelfie.curRefined);
        project.projectSelfie.curAiResult = saveSelfieMode(project, ai, "ai", project.projectSelfie.curAiResult);
    }

    /** As saveSelfie, then the project is listed as an edited one. */
    public final void updateSelfie(Project project, Bitmap origin, Bitmap natural, Bitmap refined, Bitmap ai, Bitmap result) {
        saveSelfie(project, origin, natural, refined, ai, result);
        // saveEditedProject counts and moves the project only when both origin and result are
        // non-null. It runs even when saveSelfie returned early on an invalid origin.
        saveEditedProject(project, origin, result);
    }

    /** Writes one mode result as "<millis><name>" in the project folder; returns the path to keep. */
    private String saveSelfieMode(Project project, Bitmap bitmap, String name, String oldPath) {
        // A null bitmap keeps both the old path and the old file.
        if (bitmap == null) {
            return oldPath;
        }
        String path = MediaUtil.projectsDir + File.separator + project.id + File.separator + System.currentTimeMillis()
                + name + ("jpeg".equals(project.saveMimeType) ? ".jpg" : ".png");
        // The old file is deleted before the write, and the new file gets a timestamped name, e.g.
        // 123natural.jpg for saveMimeType "jpeg".
        FileUtil.delete(oldPath);
        return BitmapUtil.saveBitmap(bitmap, path, project.saveMimeType) ? path : oldPath;
    }

    /**
     * Counts the save, stamps the edit time and moves the project to the top of the history. This
     * happens only for a non-null, non-model project with both bitmaps given; the bitmaps
     * themselves are not written here.
     */
    public final void saveEditedProject(Project project, Bitmap originBitmap, Bitmap resultBitmap) {
        if (project != null && !project.isModel && originBitmap != null && resultBitmap != null) {
            updateSaveStatistics();
            project.editTime = System.currentTimeMillis();
            getInstance().addProjectToTop(project);
        }
    }

}
