/*
 * Runnable on MainActivity that, for type 0, packs the existing edited album photos of all
 * projects into a zip and uploads it with a JSON request built from the projects. It first counts
 * photos and collects project-relative paths, then hands them to checkPhotosExist with a latch.
 * While that check runs, it builds request entries and an NSFW score for each photo, saving each
 * project afterwards. After the latch it zips only paths found in existingPaths, replacing
 * high-scoring photos with a placeholder, and then uploads. Any other type logs two analytics
 * events and shows the notification tip.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity2;
import com.velnoza.enhancefox.bean.share.AlbumParamDto;
import com.velnoza.enhancefox.bean.share.UploadDataPayloadReq;
import com.velnoza.enhancefox.bean.share.UploadPicParam;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.prilaren.utils.JsonUtil;

import analytics.AnalyticsHelper;
import app.util3.AssetCopier;
import app.util3.BitmapUtil;
import app.util3.MediaUtil;
import util.NsfwDetector;
import app.util3.ZipUtils;
import nsfw.NsfwResult;
import app.util3.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public final class MainShareTask implements Runnable {
    public final int type;
    public final MainActivity activity;

    public MainShareTask(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            // Any type other than 0 logs two notification-tip events and shows the tip.
            default:{
                MainActivity activity = this.activity;
                boolean isObserver = MainActivity.activityAlive;
                Objects.requireNonNull(activity);
                AnalyticsHelper.logEventWithValue("通知提示弹窗_关闭", "2.3.0");
                AnalyticsHelper.logEventWithValue("通知提示开关_蒙层提示", "2.3.0");
                activity.showNotificationTip();
                return;
            }
            case 0: {
                MainActivity activity = this.activity;
                boolean isObserver = MainActivity.activityAlive;

                // Nothing happens once the activity is finishing or has no project list.
                if (activity.finishing || activity.projects == null) {
                    return;
                }

                ArrayList<String> sharePaths = new ArrayList<>();
                // Counts every album photo, including those whose file is missing; it is the
                // denominator for progress and is sent with the upload.
                int totalCount = 0;

                for (Project project : activity.projects) {
                    if (project.projectAlbum != null && project.projectAlbum.albumPhotos.size() > 0) {
                        totalCount += project.projectAlbum.albumPhotos.size();
                        for (AlbumPhoto photo : project.projectAlbum.albumPhotos) {
                            File file = new File(photo.editPath);
                            if (file.exists()) {
                                // Paths take the form projectId/fileName, the same key later
                                // looked up in existingPaths.
                                sharePaths.add(project.id + File.separator + file.getName());
                            }
                        }
                    }
                }

                // With no existing photo files there is nothing to check or upload.
                if (sharePaths.size() == 0) {
                    return;
                }

                // The latch goes to checkPhotosExist and is awaited after scoring. This lets the
                // check overlap with scoring and finish before activity.existingPaths is read.
                CountDownLatch latch = new CountDownLatch(1);
                activity.checkPhotosExist(sharePaths, latch, new MainListener(activity));

                // finishing is checked between the long steps so that a closing activity stops the
                // work early.
                if (activity.finishing) return;

                UploadDataPayloadReq req = new UploadDataPayloadReq();
                req.userId = UserManager.getInstance().getUserUuid();
                req.albumParams = new ArrayList<>();
                ArrayList<ZipUtils.ZipItem> entries = new ArrayList<>();

                int processed = 0;
                for (int i = 0; i < activity.projects.size(); i++) {
                    Project project = activity.projects.get(i);
                    if (project.projectAlbum != null && project.projectAlbum.albumPhotos.size() > 0) {
                        // Each project with photos gets one album entry, and photo entries are
                        // added to it only for files that exist.
                        AlbumParamDto dto = activity.buildAlbumParam(project);
                        req.albumParams.add(dto);

                        for (int j = 0; j < project.projectAlbum.albumPhotos.size(); j++) {
                            AlbumPhoto photo = project.projectAlbum.albumPhotos.get(j);
                            if (activity.finishing) return;

                            File f = new File(photo.editPath);
                            if (!f.exists()) continue;

                            UploadPicParam picParam = new UploadPicParam();
                            picParam.picName = f.getName();
                            dto.picParams.add(picParam);

                            // score only photos that have not been scored yet
                            if (photo.nsfwScore != 0.0f) {
                                picParam.nsfwScore = photo.nsfwScore;
                            } else {
                                // Scores a copy decoded through decodeFileScaled with 500 and
                                // recycles it at once; a null result leaves nsfwScore at 0, so the
                                // photo is scored again on a later run.
                                Bitmap bmp = BitmapUtil.decodeFileScaled(photo.editPath, 500, new String[]{"png"});
                                NsfwResult result = NsfwDetector.instance.detect(bmp);
                                BitmapUtil.recycleBitmap(bmp);
                                if (result != null) {
                                    photo.nsfwScore = result.score;
                                    picParam.nsfwScore = result.score;
                                }
                            }

                            processed++;
                            // Scoring fills the first 30 percent of progress: with 20 photos, the
                            // 5th processed gives (5/20)×30 = 7.5, cast to 7.
                            activity.updateProgress((int) ((1.0f * processed / totalCount) * 30.0f));
                        }
                    }

                    // Runs for every project, with or without photos, so new nsfwScore values are
                    // saved.
                    project.saveProjectInfo();
                }

                try {
                    // On interrupt the stack trace is printed and the work goes on.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (activity.finishing) return;

                for (int i = 0; i < activity.projects.size(); i++) {
                    Project project = activity.projects.get(i);
                    if (project.projectAlbum == null || project.projectAlbum.albumPhotos.size() <= 0) continue;

                    for (int j = 0; j < project.projectAlbum.albumPhotos.size(); j++) {
                        AlbumPhoto photo = project.projectAlbum.albumPhotos.get(j);
                        if (activity.finishing) return;

                        File file = new File(photo.editPath);
                        if (!file.exists()) continue;

                        String relativePath = project.id + File.separator + file.getName();
                        // Only paths present in activity.existingPaths are zipped.
                        boolean shouldInclude = activity.existingPaths.contains(relativePath);
                        if (!shouldInclude) continue;

                        // photos scored as unsafe are replaced by a placeholder image
                        if (photo.nsfwScore < 0.7) {
                            entries.add(new ZipUtils.ZipItem(relativePath, photo.editPath));
                        } else {
                            // The placeholder sits next to the photo with "error" before its name,
                            // so dir/a.jpg gives dir/errora.jpg. It is copied from assets only
                            // when absent, and the zip entry keeps the photo's own relative path.
                            String errorPath = file.getParent() + "/error" + file.getName();
                            if (!android.support.v4.media.MiscHelpers.fileExists(errorPath)) {
                                AssetCopier.INSTANCE.copyAssets("shareCode/error.jpg", errorPath);
                            }
                            entries.add(new ZipUtils.ZipItem(relativePath, errorPath));
                        }
                    }
                }

                if (activity.finishing) return;

                String zipPath = null;
                // With no entries no zip is made, zipPath stays null and the request is flagged as
                // empty.
                if (entries.size() > 0) {
                    // The zip always goes to the same file under the projects directory, which is
                    // prepared before zipping.
                    zipPath = MediaUtil.projectsDir + File.separator + "ziporiginal.zip";
                    FileUtil.prepareFile(zipPath);
                    ZipUtils.zipFiles(entries, zipPath, new MainActivityListener(activity));
                } else {
                    req.emptyFile = true;
                }

                if (activity.finishing) return;

                // uploadSeq is incremented before the call, so each upload carries a new sequence
                // number along with totalCount and the serialised request.
                AlbumShareActivity2.uploadSeq++;
                ShareCodeManager.getInstance().uploadAlbum(AlbumShareActivity2.uploadSeq, totalCount, zipPath, JsonUtil.serialize(req), new AlbumUploadListener(activity));
            }
        }
    }
}
