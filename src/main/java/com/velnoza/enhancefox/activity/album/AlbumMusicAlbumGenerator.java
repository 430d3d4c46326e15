/*
 * Runnable that runs one of two album jobs on an AlbumDetailActivity, picked by the type given at
 * construction. Type 0 collects the selected photos whose files still exist as project-relative
 * names, then hands them to checkPhotosExist and preparePhotos together with one shared latch. Any
 * other type builds a music album video. It turns the selected photos into clips, adds transitions
 * plus a head and a tail clip, attaches background music to the activity's audio mixer, and starts
 * the activity's VideoExporter. While clips are added, the activity's progress field adds up the
 * video length in seconds.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.adapter.AlbumPhotoAdapter;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.prilaren.vavcomposition.audio.AudioMixer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import analytics.AnalyticsHelper;
import app.util3.AssetCopier;
import app.util3.BitmapUtil;
import app.util3.ImageUtil;
import app.util3.ThreadUtil;
import app.dispatch2.Clip;
import app.dispatch2.DualClip;
import app.dispatch2.HeadClip;
import app.dispatch2.PhotoClip;
import app.dispatch2.SplitClip;
import app.dispatch2.TailClip;
import app.dispatch2.TransitionClip;
import app.dispatch2.VideoExportTask;
import app.dispatch2.VideoExporter;
import looper.LooperThread;
import textutil.TextJoiner;

public final class AlbumMusicAlbumGenerator implements Runnable {
    public final int type;

    public final AlbumDetailActivity activity;

    @Override
    public final void run() {
        AlbumDetailActivity albumDetailActivity;
        int i = this.type;

        if (i == 0) {
            albumDetailActivity = this.activity;
            // Nothing happens once the activity is cancelled or while it has no photo adapter.
            if (!albumDetailActivity.cancelled) {
                AlbumPhotoAdapter albumPhotoAdapter = albumDetailActivity.photoAdapter;
                if (albumPhotoAdapter != null) {
                    ArrayList arrayList = albumPhotoAdapter.selectedPhotos;
                    AnalyticsHelper.count_value_event("照片扫描_相册页_选择照片并云分享", "3.5");
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        AlbumPhoto albumPhoto = (AlbumPhoto) it.next();
                        File file = new File(albumPhoto.editPath);
                        if (file.exists()) {
                            // A name is the project id, a separator and the file name, so a.jpg in
                            // project 7 becomes 7/a.jpg; photos whose file is missing are left
                            // out.
                            arrayList2.add(albumDetailActivity.project.id + File.separator + file.getName());
                        }
                    }
                    // The same latch, with a count of one, goes to both calls below.
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    albumDetailActivity.checkPhotosExist(arrayList2, countDownLatch, new AlbumDetailUploadCallback(albumDetailActivity));
                    albumDetailActivity.preparePhotos(albumDetailActivity.project, arrayList, countDownLatch);
                }
            }
        } else {
            albumDetailActivity = this.activity;
            // The file name is the current time in milliseconds inside the app's external DCIM
            // files folder, so each run writes a new .mp4.
            albumDetailActivity.tempName = BaseApplication.appContext.getExternalFilesDir("DCIM") + File.separator + System.currentTimeMillis() + ".mp4";
            Log.d("AlbumDetailActivity", "generateMusicAlbum: " + albumDetailActivity.tempName);
            File file2 = new File(albumDetailActivity.tempName);
            // A file already at this name and its .temp sibling are both deleted; the exporter
            // below writes to the .temp path.
            if (file2.exists()) {
                file2.delete();
            }
            File file3 = new File(file2 + ".temp");
            if (file3.exists()) {
                file3.delete();
            }
            // pieces is rebuilt on every run, but progress is not reset here; AlbumDetailTask sets
            // it back to 0 after a finished generation.
            albumDetailActivity.pieces.clear();
            ArrayList arrayList3 = albumDetailActivity.photoAdapter.selectedPhotos;
            Log.e("AlbumDetailActivity", "generateSegment: " + arrayList3.size());
            // size2 counts every selected photo, including ones that fail to decode or become tall
            // clips, and only size2 picks the layout below.
            int size2 = arrayList3.size();
            ArrayList<Bitmap> arrayList4 = new ArrayList<>();
            for (AlbumPhoto albumPhoto2 : (ArrayList<AlbumPhoto>) arrayList3) {
                Bitmap decodeFileUpright = BitmapUtil.decodeFileUpright(albumPhoto2.editPath);
                if (BitmapUtil.isBitmapValid(decodeFileUpright)) {
                    // f is height over width scaled by 720/1280; a 1000×2000 photo gives 2 ×
                    // 0.5625 = 1.125.
                    float f = (((((float) 1) * ((float) decodeFileUpright.getHeight())) / ((float) decodeFileUpright.getWidth())) * 720.0f) / 1280.0f;
                    // very tall photos get a clip of their own
                    if (((((float) 1) * ((float) decodeFileUpright.getHeight())) / ((float) decodeFileUpright.getWidth())) > 1.65) {
                        // A photo taller than 1.65 times its width becomes a 1.5-second PhotoClip
                        // whose matrix starts with 1 and f, and 1.5 is added to progress.
                        PhotoClip photoClip = new PhotoClip();
                        photoClip.duration = 1.5f;
                        photoClip.bitmap = decodeFileUpright;
                        photoClip.matrix = new float[]{1.0f, f, 0.5f, 0.5f, 0.0f};
                        albumDetailActivity.pieces.add(photoClip);
                        albumDetailActivity.progress = albumDetailActivity.progress + 1.5f;
                    } else {
                        // Other valid bitmaps are held here for the single or paired layouts
                        // below.
                        arrayList4.add(decodeFileUpright);
                    }
                }
            }
            // With up to 6 selected photos, every remaining bitmap becomes a single clip. Groups
            // 7–8, 9–10, 11–12 and 13–15 pass 1, 2, 3 or 4 to addRandomPairPieces when at least
            // two bitmaps remain, and fall back to single clips otherwise. For example, 9 photos
            // with 9 decoded bitmaps call addRandomPairPieces(list, 2). Above 15, no branch
            // matches and only the tall-photo clips stay.
            if (arrayList4.size() != 0) {
                if (size2 <= 6) {
                    albumDetailActivity.addSinglePhotoPieces(arrayList4);
                } else if (size2 > 6 && size2 <= 8) {
                    if (arrayList4.size() < 2) {
                        albumDetailActivity.addSinglePhotoPieces(arrayList4);
                    } else {
                        albumDetailActivity.addRandomPairPieces(arrayList4, 1);
                    }
                } else if (size2 > 8 && size2 <= 10) {
                    if (arrayList4.size() < 2) {
                        albumDetailActivity.addSinglePhotoPieces(arrayList4);
                    } else {
                        albumDetailActivity.addRandomPairPieces(arrayList4, 2);
                    }
                } else if (size2 > 10 && size2 <= 12) {
                    if (arrayList4.size() < 2) {
                        albumDetailActivity.addSinglePhotoPieces(arrayList4);
                    } else {
                        albumDetailActivity.addRandomPairPieces(arrayList4, 3);
                    }
                } else if (size2 > 12 && size2 <= 15) {
                    if (arrayList4.size() < 2) {
                        albumDetailActivity.addSinglePhotoPieces(arrayList4);
                    } else {
                        albumDetailActivity.addRandomPairPieces(arrayList4, 4);
                    }
                }
            }
            // The shuffle runs before transitions are made, so each transition links the clips in
            // their shuffled order.
            Collections.shuffle(albumDetailActivity.pieces);
            // insert a transition between every two neighbouring clips
            int size = albumDetailActivity.pieces.size() - 1;
            // Each insert shifts the later clips right by one, so i4 steps by 2 to reach the next
            // clip. With clips A, B, C the list becomes A, T, B, T, C and progress grows by 2.
            int i4 = 1;
            for (int i5 = 0; i5 < size; i5++) {
                TransitionClip transitionClip = new TransitionClip();
                transitionClip.duration = 1.0f;
                transitionClip.from = (Clip) albumDetailActivity.pieces.get(i4 - 1);
                transitionClip.to = (Clip) albumDetailActivity.pieces.get(i4);
                albumDetailActivity.pieces.add(i4, transitionClip);
                i4 += 2;
                albumDetailActivity.progress = albumDetailActivity.progress + 1.0f;
            }
            // With no clips at all, nothing is added or exported; a single clip gets no transition
            // but still gets a head and a tail.
            if (albumDetailActivity.pieces.isEmpty()) {
                return;
            }
            // the head clip repeats a copy of the first clip
            HeadClip headClip = new HeadClip();
            // The head works on a copy of the first clip's bitmap and rebuilds the matrix from
            // that copy; a clip of any other kind leaves headClip.clip unset.
            headClip.duration = 1.0f;
            Clip clip = (Clip) albumDetailActivity.pieces.get(0);
            if (clip instanceof PhotoClip) {
                PhotoClip photoClip2 = new PhotoClip();
                photoClip2.duration = 1.0f;
                Bitmap bitmap2 = ((PhotoClip) clip).bitmap;
                Bitmap bitmap = bitmap2.copy(bitmap2.getConfig(), false);
                photoClip2.bitmap = bitmap;
                photoClip2.matrix = new float[]{1.0f, bitmap.getHeight() * 1.0f / bitmap.getWidth() * 720.0f / 1280.0f, 0.5f, 0.5f, 0.0f};
                headClip.clip = photoClip2;
            } else if (clip instanceof DualClip) {
                Bitmap bitmap2 = ((DualClip) clip).bitmap;
                Bitmap bitmap = bitmap2.copy(bitmap2.getConfig(), false);
                // matrix starts with 1 and height/width × 720/1280, and matrix2 starts with
                // width/height × 1280/720 and 1; a 1000×800 bitmap gives 0.45 and about 2.222.
                float height = bitmap.getHeight() * 1.0f / bitmap.getWidth() * 720.0f / 1280.0f;
                DualClip dualClip = new DualClip();
                dualClip.duration = 1.0f;
                dualClip.bitmap = bitmap;
                float width2 = bitmap.getWidth() * 1.0f / bitmap.getHeight() * 1280.0f / 720.0f;
                float[] fArr = new float[]{1.0f, height, 0.5f, 0.5f, 0.0f};
                float[] fArr2 = new float[]{width2, 1.0f, 0.5f, 0.5f, 0.0f};
                dualClip.matrix = fArr;
                dualClip.matrix2 = fArr2;
                headClip.clip = dualClip;
            } else if (clip instanceof SplitClip) {
                SplitClip splitClip = new SplitClip();
                SplitClip splitClip2 = (SplitClip) clip;
                Bitmap bitmap3 = splitClip2.bitmap;
                bitmap3 = bitmap3.copy(bitmap3.getConfig(), false);
                splitClip.bitmap = bitmap3;
                // Each half is fitted into a 720×615 box by ImageUtil.fitRectMin, and its matrix
                // holds the fitted width and height as fractions of that box.
                RectF rectF = new RectF(0.0f, 0.0f, 720.0f, 615.0f);
                ImageUtil.fitRectMin(rectF, bitmap3.getWidth(), bitmap3.getHeight());
                splitClip.matrix = new float[]{rectF.width() / 720.0f, rectF.height() / 615.0f, 0.5f, 0.5f, 0.0f};
                Bitmap bitmap4 = splitClip2.bitmap2;
                bitmap4 = bitmap4.copy(bitmap4.getConfig(), false);
                splitClip.bitmap2 = bitmap4;
                RectF rectF2 = new RectF(0.0f, 0.0f, 720.0f, 615.0f);
                ImageUtil.fitRectMin(rectF2, bitmap4.getWidth(), bitmap4.getHeight());
                splitClip.matrix2 = new float[]{rectF2.width() / 720.0f, rectF2.height() / 615.0f, 0.5f, 0.5f, 0.0f};
                splitClip.duration = 1.0f;
                headClip.clip = splitClip;
            }
            // Inserting at index 0 puts the head before every clip; head and tail each add 1
            // second to progress.
            albumDetailActivity.pieces.add(0, headClip);
            albumDetailActivity.progress = albumDetailActivity.progress + 1.0f;
            // the tail clip repeats a copy of the last clip
            TailClip tailClip = new TailClip();
            tailClip.duration = 1.0f;
            // The last element is always an original clip, because transitions only go between
            // clips.
            Clip clip2 = (Clip) albumDetailActivity.pieces.get(albumDetailActivity.pieces.size() - 1);
            if (clip2 instanceof PhotoClip) {
                PhotoClip photoClip3 = new PhotoClip();
                photoClip3.duration = 1.0f;
                Bitmap bitmap16 = ((PhotoClip) clip2).bitmap;
                Bitmap bitmap15 = bitmap16.copy(bitmap16.getConfig(), false);
                photoClip3.bitmap = bitmap15;
                photoClip3.matrix = new float[]{1.0f, bitmap15.getHeight() * 1.0f / bitmap15.getWidth() * 720.0f / 1280.0f, 0.5f, 0.5f, 0.0f};
                tailClip.clip = photoClip3;
            } else if (clip2 instanceof DualClip) {
                Bitmap bitmap16 = ((DualClip) clip2).bitmap;
                Bitmap bitmap15 = bitmap16.copy(bitmap16.getConfig(), false);
                float height2 = bitmap15.getHeight() * 1.0f / bitmap15.getWidth() * 720.0f / 1280.0f;
                DualClip dualClip2 = new DualClip();
                dualClip2.duration = 1.0f;
                dualClip2.bitmap = bitmap15;
                float width3 = bitmap15.getWidth() * 1.0f / bitmap15.getHeight() * 1280.0f / 720.0f;
                float[] fArr3 = new float[]{1.0f, height2, 0.5f, 0.5f, 0.0f};
                float[] fArr4 = new float[]{width3, 1.0f, 0.5f, 0.5f, 0.0f};
                dualClip2.matrix = fArr3;
                dualClip2.matrix2 = fArr4;
                tailClip.clip = dualClip2;
            } else if (clip2 instanceof SplitClip) {
                SplitClip splitClip3 = new SplitClip();
                SplitClip splitClip4 = (SplitClip) clip2;
                Bitmap bitmap17 = splitClip4.bitmap;
                Bitmap bitmap = bitmap17.copy(bitmap17.getConfig(), false);
                splitClip3.bitmap = bitmap;
                RectF rectF3 = new RectF(0.0f, 0.0f, 720.0f, 615.0f);
                ImageUtil.fitRectMin(rectF3, bitmap.getWidth(), bitmap.getHeight());
                splitClip3.matrix = new float[]{rectF3.width() / 720.0f, rectF3.height() / 615.0f, 0.5f, 0.5f, 0.0f};
                Bitmap bitmap18 = splitClip4.bitmap2;
                bitmap18 = bitmap18.copy(bitmap18.getConfig(), false);
                splitClip3.bitmap2 = bitmap18;
                RectF rectF4 = new RectF(0.0f, 0.0f, 720.0f, 615.0f);
                ImageUtil.fitRectMin(rectF4, bitmap18.getWidth(), bitmap18.getHeight());
                splitClip3.matrix2 = new float[]{rectF4.width() / 720.0f, rectF4.height() / 615.0f, 0.5f, 0.5f, 0.0f};
                splitClip3.duration = 1.0f;
                tailClip.clip = splitClip3;
            }
            albumDetailActivity.pieces.add(tailClip);
            albumDetailActivity.progress = albumDetailActivity.progress + 1.0f;
            // A non-zero pageIndex left by an earlier run is passed to audioMixer.e and then set
            // back to 0, so the new track is added under index 1.
            int pageIndex = albumDetailActivity.pageIndex;
            if (pageIndex != 0) {
                albumDetailActivity.audioMixer.e(pageIndex);
                albumDetailActivity.pageIndex = 0;
            }
            // The music is looked for under musicAlbum/template in the app's external files
            // folder.
            String absolutePath = TextJoiner.concat(new StringBuilder().append(albumDetailActivity.getExternalFilesDir(null)), File.separator,
                    "musicAlbum/template/HittheRoad.m4a");
            int b;
            if (android.support.v4.media.MiscHelpers.fileExists(absolutePath)) {
                int index = ++albumDetailActivity.pageIndex;
                // The third argument is the album length in microseconds: 12.5 seconds of progress
                // gives 12500000. A negative result is logged as a failure.
                b = albumDetailActivity.audioMixer.b(index, absolutePath, (long) (albumDetailActivity.progress * 1000000.0f));
                android.support.v4.media.MiscHelpers.logError("initMusicAlbumData: ", b, "AlbumDetailActivity");
                if (b < 0) {
                    Log.e("AlbumDetailActivity", "音频文件添加失败" + absolutePath);
                }
            } else if (AssetCopier.assetExists(albumDetailActivity, "musicAlbum/template/HittheRoad.m4a")) {
                // copy the bundled music out of the assets first
                ThreadUtil.runInBackground(new com.applovin.exoplayer2.m.q_2(albumDetailActivity, "musicAlbum/template/HittheRoad.m4a", absolutePath, 4));
            } else {
                Log.e("AlbumDetailActivity", "音频文件不存在musicAlbum/template/HittheRoad.m4a");
            }
            Log.d("AlbumDetailActivity", "generateMusicAlbum: 预处理工作完成");
            Log.d("AlbumDetailActivity", "generateMusicAlbum: duration" + albumDetailActivity.progress + "片段数量" + albumDetailActivity.pieces.size());
            VideoExporter videoExporter = albumDetailActivity.generationTask;
            // Export starts only if the exporter is not cancelled; the fields below set a 720×1280
            // frame and the .temp file as output.
            if (!videoExporter.cancelled) {
                String path = file3.getPath();
                long duration = (long) (albumDetailActivity.progress * 1000000.0f);
                AudioMixer audioMixer = albumDetailActivity.audioMixer;
                ArrayList pieces = albumDetailActivity.pieces;
                videoExporter.outputPath = path;
                Log.d("VideoExporter", "总共的duration" + duration);
                // The exporter gets its own copy of the list, so later changes to pieces do not
                // change which clips it holds.
                videoExporter.frameListeners = new ArrayList(pieces);
                videoExporter.audioMixer = audioMixer;
                videoExporter.inputWidth = 720;
                videoExporter.inputHeight = 1280;
                videoExporter.fallbackWidth = 720;
                videoExporter.fallbackHeight = 1280;
                // Both flags are cleared so that an exporter used in an earlier run starts again
                // from a fresh state.
                videoExporter.cancelled = false;
                videoExporter.finished = false;
                androidx.core.widget.a_2 completion = new androidx.core.widget.a_2(videoExporter, 1);
                // The encode looper thread is created and started before the export task is posted
                // together with the completion object.
                videoExporter.drawQueue = new LooperThread("export encode");
                videoExporter.drawQueue.start();
                videoExporter.post(new VideoExportTask(videoExporter, completion, 0));
            }
        }
    }

    public AlbumMusicAlbumGenerator(AlbumDetailActivity albumDetailActivity, int i) {
        this.type = i;
        this.activity = albumDetailActivity;
    }
}
