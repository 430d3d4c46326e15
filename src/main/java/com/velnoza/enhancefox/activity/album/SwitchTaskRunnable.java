/*
 * Runs one of many unrelated actions chosen by kind. The constructor stores a target and an
 * argument object, and run casts them to the types that its case expects. The pairing of kind with
 * target and argument types is fixed only by the caller, so a mismatched pair fails with a
 * ClassCastException when run is called. The cases cover activity and view updates, GL filter and
 * decoder setup for video export, resource release that signals waiting threads through latches or
 * monitors, and the delivery of task results. The three final fields are the only state, and no
 * case touches another case's objects.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import app.util3.BitmapUtil;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.bean.video.AnimationVideoConfig;
import com.velnoza.enhancefox.bean.video.Shader;
import com.velnoza.enhancefox.bean.video.Texture;
import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.velnoza.enhancefox.filter.FormatFilter;
import com.velnoza.enhancefox.filter.GLCore;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.FaceInfoManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsHelper;
import camera.image.ImageRotator;
import media.codec.MediaDecoder;
import common.ContextHolder;
import components.LazySet;
import app.video.export.MediaVideoExporter;
import app.gl.filter2.EglWindowSurface;
import video.frames.FrameExtractor;
import app.click.FaceAnimExportPanel;
import app.click.FaceAnimExportController;
import gl.GlUtil;
import inject.Provider;
import gl.GlTexture;
import fbo.pool.TexFboPool;
import gl.filter.FilterChain;
import app.beauty2.ImageDrawer;
import gl.filter2.GlGeometry;
import shader.EnhanceShaderFilter;
import app.gl2.GlFilter;
import app.listeners.UiTask;
import preview.PreviewController;
import app.bitmap.BitmapCache;
import app.cache.FrameSampler;
import app.cache.ThumbManager;
import utils.AssetUtil;
import utils.ImageHolder;
import util.SpUtil;
import utils.TextureUtil;
import utils.VersionUtil;

public final class SwitchTaskRunnable implements Runnable {
    public final Object target;
    public final Object arg;
    /**
     * Kinds 0 to 17 select their own case. Any other value falls to the default branch, which
     * treats target as a ThumbManager.
     */
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AlbumGalleryActivity activity = (AlbumGalleryActivity) target;
                View view = (View) arg;
                // A destroyed or finishing activity is skipped, so the blurred background is never
                // set on a view that is being torn down.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    view.setBackground(new BitmapDrawable(activity.getResources(), activity.blurBackground));
                }
                return;
            }
            case 1: {
                AlbumSLEditActivity.TextureListener listener = (AlbumSLEditActivity.TextureListener) target;
                Bitmap bitmap = (Bitmap) arg;
                try {
                    // The previously held shared bitmap is recycled before being replaced, so only
                    // one scaled copy is kept in ImageHolder.
                    BitmapUtil.recycle(ImageHolder.getInstance().bitmap);
                    ImageHolder.getInstance().bitmap = BitmapUtil.scaleBitmapToWidth(bitmap, bitmap.getWidth() / listener.this$0.viewWidth);
                    // The input is recycled only when scaling produced a different object. If the
                    // same bitmap came back, it now belongs to ImageHolder and must stay alive.
                    if (ImageHolder.getInstance().bitmap != bitmap) {
                        BitmapUtil.recycle(bitmap);
                    }
                    listener.this$0.saveProject();
                    // The UI follow-up is posted only after the project has been saved. Any
                    // exception in this sequence is logged and swallowed.
                    listener.this$0.runOnUiThread(new UiTask(new AlbumSLBitmapListener(listener.this$0), 8));
                } catch (Exception ex) {
                    androidx.appcompat.graphics.drawable.GeneralHelpers.logException("onFinish: ", ex, "GLAutoBeautyActivity");
                }
                return;
            }
            case 2: {
                FaceAnimExportController panel = (FaceAnimExportController) target;
                boolean[] scrolled = (boolean[]) arg;
                // Nothing happens unless the panel is showing and its activity is alive.
                if (panel.panelVisible && !panel.activity.isDestroyed() && !panel.activity.isFinishing()) {
                    // If the export has already finished, the first-scroll flag is cleared without
                    // scrolling, so the automatic jump to the video page is never offered later.
                    if (panel.panelVisible && !panel.exportFinished) {
                        // The default of true means a missing key counts as the first time.
                        // scrolled is a one-element array used as an out-flag that the creator of
                        // this task can read afterwards.
                        if (SpUtil.getBoolean("KEY_FIRST_SCROLL_FACE_ANIM_VIDEO", true)) {
                            panel.exportPanel.exportViewPager.setCurrentItem(1);
                            SpUtil.putBoolean("KEY_FIRST_SCROLL_FACE_ANIM_VIDEO", false);
                            scrolled[0] = true;
                            panel.videoPageShown = true;
                        }
                    } else {
                        SpUtil.putBoolean("KEY_FIRST_SCROLL_FACE_ANIM_VIDEO", false);
                    }
                }
                return;
            }
            case 3: {
                FaceAnimExportPanel controller = (FaceAnimExportPanel) target;
                Project project = (Project) arg;
                // The finish screen receives the project id as an extra, and the panel is hidden
                // only after the start request has been made.
                Intent intent = new Intent(controller.activity, FaceAnimFinishActivity.class);
                intent.putExtra("curProjectId", project.id);
                controller.activity.startActivity(intent);
                AnalyticsHelper.logEventWithValue("FA\u7f16\u8f91\u9875_\u5904\u7406\u6210\u529f", "2.7");
                controller.hidePanel();
                return;
            }
            case 4: {
                RemovalPanelControl control = (RemovalPanelControl) target;
                Bitmap bitmap = (Bitmap) arg;
                Log.d("test", "onRemoval: " + bitmap.isRecycled());
                control.history.textureId = GlUtil.loadTexture(bitmap, -1, false);
                return;
            }
            case 5: {
                DataManager dataManager = (DataManager) target;
                Project project = (Project) arg;
                // A null project is ignored.
                if (project != null) {
                    if (project.type == Project.TYPE_SCAN) {
                        // The loop walks a copy of the photo list, so the album can be changed
                        // while it runs. Photos whose edit file no longer exists on disk are
                        // dropped.
                        for (AlbumPhoto photo : new ArrayList<>(project.projectAlbum.albumPhotos)) {
                            if (!new File(photo.editPath).exists()) {
                                project.projectAlbum.remove(photo);
                            }
                        }
                        // A scan project left with no photos is deleted and returns without being
                        // saved.
                        if (project.projectAlbum.albumPhotos.size() == 0) {
                            dataManager.deleteProject(project);
                            return;
                        }
                    }
                    // Every other project is stamped with the current time and saved.
                    project.editTime = System.currentTimeMillis();
                    DataManager.getInstance().saveProject(project);
                }
                return;
            }
            case 6: {
                MediaVideoExporter exporter = (MediaVideoExporter) target;
                CountDownLatch latch = (CountDownLatch) arg;
                List<AnimationVideoConfig> configs;
                try {
                    // The GL core and the window surface on the encoder's input surface must be
                    // created and made current before any of the GL texture and filter work below.
                    GLCore core = exporter.glCore = new GLCore(null, 1);
                    (exporter.encoder = new EglWindowSurface(core, exporter.muxer.videoEncoder.inputSurface)).makeCurrent();
                    exporter.formatFilter = new FormatFilter();
                    VideoTemplate template = exporter.template;
                    if (template != null) {
                        List<Shader> shaders = template.shaders;
                        // Filters are built only when the template has at least one shader.
                        // Otherwise animationConfigs keeps whatever value it already had.
                        if (shaders != null && shaders.size() > 0) {
                            VideoTemplate currentTemplate = exporter.template;
                            exporter.animationConfigs = currentTemplate.videos;
                            List<Shader> templateShaders = currentTemplate.shaders;
                            ArrayList filters = new ArrayList<>();
                            for (int i = 0; i < templateShaders.size(); i++) {
                                Shader shader = templateShaders.get(i);
                                GlFilter filter;
                                // Enhance templates get the enhance filter, which is given the
                                // target and origin face position and size read from
                                // FaceInfoManager. Other templates use a plain GlFilter with the
                                // same shader source and mode.
                                if (exporter.template.isEnhance) {
                                    EnhanceShaderFilter enhanceFilter = new EnhanceShaderFilter(
                                            AssetUtil.readText("video/shader/" + shader.name),
                                            exporter.template.shaderMode);
                                    filter = enhanceFilter;
                                    enhanceFilter.faceRotate = exporter.template.isFaceRotate;
                                    enhanceFilter.targetFaceX = FaceInfoManager.getInstance().targetFaceX;
                                    enhanceFilter.targetFaceY = FaceInfoManager.getInstance().targetFaceY;
                                    enhanceFilter.targetFaceSize = FaceInfoManager.getInstance().targetFaceSize;
                                    enhanceFilter.originFaceX = FaceInfoManager.getInstance().originFaceX;
                                    enhanceFilter.originFaceY = FaceInfoManager.getInstance().originFaceY;
                                    enhanceFilter.originFaceSize = FaceInfoManager.getInstance().originFaceSize;
                                } else {
                                    filter = new GlFilter(AssetUtil.readText("video/shader/" + shader.name),
                                            exporter.template.shaderMode);
                                }
                                // Example: a startTime of 2,500,000 gives a filter time of 2.5.
                                filter.time = exporter.startTime / 1E06F;
                                for (int j = 0; j < shader.textures.size(); j++) {
                                    Texture texture = shader.textures.get(j);
                                    // A texture with no image whose type is "video" (any case)
                                    // reserves a slot and default parameters but gets no texture
                                    // id here.
                                    if (TextUtils.isEmpty(texture.image) && "video".equalsIgnoreCase(texture.type)) {
                                        filter.hasVideoTexture = true;
                                        // The first shader numbers its texture slots from j + 1,
                                        // and later shaders from j + 2. For example, texture 0
                                        // goes to slot 1 in shader 0 and to slot 2 in shader 1.
                                        if (i == 0) {
                                            int index = j + 1;
                                            filter.addExtraTextureIndex(index);
                                            filter.setTextureParams(new float[]{1.0F, 1.0F, 0.5F, 0.5F, 0.0F}, index);
                                        } else {
                                            int index = j + 2;
                                            filter.addExtraTextureIndex(index);
                                            filter.setTextureParams(new float[]{1.0F, 1.0F, 0.5F, 0.5F, 0.0F}, index);
                                        }
                                    } else if (i == 0 && j == 0) {
                                        // The first image texture is kept in trackId (the
                                        // compositor's first input).
                                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                                        exporter.trackId = GlUtil.loadTexture(texture.bitmap, -1, false);
                                        filter.setTextureParams(texture.p, j + 1);
                                    } else if (i == 0) {
                                        int textureId = GlUtil.loadTexture(texture.bitmap, -1, false);
                                        int index = j + 1;
                                        filter.setExtraTextureId(textureId, index);
                                        filter.setTextureParams(texture.p, index);
                                    } else {
                                        int textureId = GlUtil.loadTexture(texture.bitmap, -1, false);
                                        int index = j + 2;
                                        filter.setExtraTextureId(textureId, index);
                                        filter.setTextureParams(texture.p, index);
                                    }
                                }
                                filters.add(filter);
                            }
                            (exporter.compositor = new render.FilterChain(filters)).setSize(exporter.width, exporter.height);
                        }
                    }
                    configs = exporter.animationConfigs;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    exporter.finish(0, null);
                    return;
                }
                if (configs != null && configs.size() > 0) {
                    try {
                        for (int index = 0; index < exporter.animationConfigs.size(); index++) {
                            // The clip path is the app's external files directory plus
                            // "video/mask_video/" plus the config's video name.
                            String path = BaseApplication.context.getExternalFilesDir(null) + File.separator
                                    + "video/mask_video/" + exporter.animationConfigs.get(index).video;
                            exporter.animationConfigs.get(index).videoTextureId = TextureUtil.createTexture();
                            MediaDecoder decoder = new MediaDecoder(1, path);
                            // configList, frameBuffers and durations are each appended once per
                            // config in the same order, so index i in each list refers to config
                            // i.
                            exporter.configList.add(decoder);
                            MediaFormat format = decoder.format;
                            GLFrameBuffer frameBuffer = new GLFrameBuffer();
                            exporter.frameBuffers.add(frameBuffer);
                            // 30 fps
                            exporter.frameInterval = 33333L;
                            Log.e("MediaHasVideoExporter",
                                    "prepare: frameInterval:" + exporter.frameInterval + " frameRate:30");
                            // The duration is taken from the decoder's track format under the
                            // "durationUs" key.
                            long duration = format.getLong("durationUs");
                            exporter.durations.add(Long.valueOf(duration));
                            try {
                                // A failure while setting up or rewinding one decoder is only
                                // printed. The loop goes on, and that config's entries already
                                // added to the lists stay.
                                decoder.setupDecoder(exporter.animationConfigs.get(index).videoTextureId, exporter);
                                decoder.frameListener = com.applovin.exoplayer2.a.z_2.s;
                                // Rewind the decoder to the start of the clip
                                if (decoder.codec != null) {
                                    MediaExtractor extractor = decoder.extractor;
                                    if (extractor != null) {
                                        extractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                                    }
                                    MediaCodec codec = decoder.codec;
                                    if (codec != null) {
                                        try {
                                            // A flush failure is ignored. currentPts and outputEos are
                                            // still reset so reading restarts from zero.
                                            codec.flush();
                                        } catch (Exception ignored) {}
                                    }
                                    decoder.currentPts = 0L;
                                    decoder.outputEos = false;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Collapse configs that share a shader and video texture slot
                        ArrayList<AnimationVideoConfig> distinct = new ArrayList<>();
                        // For each config, the last entry in distinct with the same shader
                        // (compared with ==) and the same videoTexIndex is replaced by the current
                        // config, so later configs win. Example: A(s1,1), B(s1,1), C(s2,1) gives
                        // [B, C] and a decoderCount of 2.
                        for (AnimationVideoConfig config : exporter.animationConfigs) {
                            AnimationVideoConfig replacement = null;
                            boolean found = false;
                            for (AnimationVideoConfig existing : distinct) {
                                if (existing.shader == config.shader
                                        && existing.videoTexIndex == config.videoTexIndex) {
                                    found = true;
                                    replacement = existing;
                                }
                            }
                            if (!found) {
                                distinct.add(config);
                                continue;
                            }
                            if (replacement != null) {
                                distinct.set(distinct.indexOf(replacement), config);
                            }
                        }
                        exporter.decoderCount = distinct.size();
                        Log.e("MediaHasVideoExporter", "videoToge: " + exporter.decoderCount);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // The latch is released once decoder preparation is done, including when there are
                // no configs or that preparation threw.
                latch.countDown();
                return;
            }
            case 7: {
                TemplateVideoView view = (TemplateVideoView) target;
                MediaPlayer player = (MediaPlayer) arg;
                // With a fixed layout the size is left alone and the video only restarts.
                // Otherwise the video is fitted inside the view without changing its aspect ratio.
                if (!view.fixedLayout) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.videoView.getLayoutParams();
                    float viewRatio = view.getMeasuredHeight() * 1.0F / view.getMeasuredWidth();
                    int videoHeight = player.getVideoHeight();
                    int videoWidth = player.getVideoWidth();
                    float height = videoHeight;
                    float width = videoWidth;
                    // A video taller than the view's height/width ratio keeps the view height and
                    // narrows. Otherwise it keeps the view width, and the height is computed and
                    // centred in the space above rlBottom. Example: a 1080×1920 view with a
                    // 1920×1080 video takes the else branch: height = 1080/1920×1080 = 607,
                    // topMargin = (1920 − 607 − bottom)/2.
                    if (height * 1.0F / width > viewRatio) {
                        layoutParams.width = (int) (view.getMeasuredHeight() * 1.0F / height * width);
                    } else {
                        layoutParams.height = (int) (view.getMeasuredWidth() * 1.0F / width * height);
                        layoutParams.topMargin = (view.getMeasuredHeight() - layoutParams.height
                                - view.rlBottom.getMeasuredHeight()) / 2;
                    }
                    view.videoView.setLayoutParams(layoutParams);
                }
                // Playback always restarts from position 0, whether or not the layout changed.
                view.videoView.seekTo(0);
                view.videoView.start();
                return;
            }
            case 8: {
                QueryModelVideoDemoDialogView dialogView = (QueryModelVideoDemoDialogView) target;
                String assetPath = (String) arg;
                dialogView.videoView.setVideoAssetPath(assetPath);
                return;
            }
            case 9: {
                LazySet set = (LazySet) target;
                Provider provider = (Provider) arg;
                // The null check and the add run under the set's monitor, so they happen as one
                // step with respect to other code that locks the same set. Before actualSet
                // exists, providers are queued unresolved. After that, each provider is resolved
                // at once through get.
                synchronized (set) {
                    if (set.actualSet == null) {
                        set.providers.add(provider);
                    } else {
                        set.actualSet.add(provider.get());
                    }
                }
                return;
            }
            case 10: {
                Callable loader = (Callable) target;
                TaskCompletionSource source = (TaskCompletionSource) arg;
                // Any exception from call fails the task instead of leaving it pending.
                try {
                    // Only Exception is caught, so an Error thrown by call propagates out of run.
                    source.setResult(loader.call());
                } catch (Exception ex) {
                    source.setException(ex);
                }
                return;
            }
            case 11: {
                ImageRotator helper = (ImageRotator) target;
                ImageRotator.PhotoData result = (ImageRotator.PhotoData) arg;
                ImageRotator.ResultListener callback = helper.listener;
                if (callback != null && result != null) {
                    String path = result.path;
                    // The listener must be a ScanPhotoActivity, or this cast fails.
                    ScanPhotoActivity activity = (ScanPhotoActivity) callback;
                    int cameraTime = SpUtil.getInt("SCAN_CAMERA_TIME", 0);
                    // The stored counter goes 0 → 1 → 2 on the first two results. From the third
                    // result on it stays at 2, and tapped is cleared instead.
                    if (cameraTime > 1) {
                        activity.tapped = false;
                    } else {
                        SpUtil.putInt("SCAN_CAMERA_TIME", cameraTime + 1);
                    }
                    // busy is cleared before the result is delivered, so a new capture can
                    // start from loadPhotoFromPath.
                    activity.busy = false;
                    // When content URIs are required, the file path is turned into a FileProvider
                    // URI with the authority "<package>.fileprovider" and passed on as a string.
                    // Otherwise the raw path is used.
                    if (VersionUtil.useContentUri()) {
                        activity.loadPhotoFromPath(FileProvider.getUriForFile(ContextHolder.context,
                                ContextHolder.context.getPackageName() + ".fileprovider", new File(path)).toString());
                    } else {
                        activity.loadPhotoFromPath(path);
                    }
                }
                return;
            }
            // Kinds 12 and 14 do the same thing: they hand the float array to the geometry as its
            // texture matrix.
            case 12:
                ((GlGeometry) target).setTextureMatrix((float[]) arg);
                return;
            case 13: {
                ImageDrawer controller = (ImageDrawer) target;
                Runnable task = (Runnable) arg;
                task.run();
                // The listener is told only after the task returns normally. If the task throws,
                // onComplete is never called.
                controller.releaseCallback.onComplete(null);
                return;
            }
            case 14:
                ((GlGeometry) target).setTextureMatrix((float[]) arg);
                return;
            case 15: {
                // The engine must be a TexFboPool, because the frame is returned to it for reuse.
                FilterChain player = (FilterChain) target;
                GlTexture frame = (GlTexture) arg;
                ((TexFboPool) player.engine).recycle(frame);
                return;
            }
            case 16: {
                PreviewController controller = (PreviewController) target;
                CountDownLatch[] latches = (CountDownLatch[]) arg;
                try {
                    // The renderer is set to null after release, so a later release of the same
                    // controller skips it.
                    controller.renderEngine.release();
                    TexFboPool renderer = controller.renderer;
                    if (renderer != null) {
                        renderer.release();
                        controller.renderer = null;
                    }
                } finally {
                    // The countdown sits in finally so a waiting thread is released even if
                    // releasing the render engine or renderer throws.
                    if (latches[0] != null) {
                        latches[0].countDown();
                    }
                }
                return;
            }
            case 17: {
                FrameSampler callback = (FrameSampler) target;
                List thumbs = (List) arg;
                callback.resultCallback.onResultReady(thumbs);
                return;
            }
            default: {
                ThumbManager manager = (ThumbManager) target;
                int[] pending = (int[]) arg;
                System.currentTimeMillis();
                try {
                    // awaitTermination returns only once the executor has been shut down and its
                    // tasks have finished, or when interrupted. An interrupt is logged and release
                    // continues.
                    manager.executor.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
                } catch (InterruptedException ex) {
                    Log.e("ThumbManager", "release: ", ex);
                }
                // This waits on the array's monitor until pending[0] reaches 0. It depends on the
                // code that decrements the count calling notify on the same array. Interrupts are
                // logged and the wait resumes.
                synchronized (pending) {
                    while (pending[0] > 0) {
                        try {
                            pending.wait();
                        } catch (InterruptedException ex) {
                            Log.e("ThumbManager", "release: ", ex);
                        }
                    }
                }
                long toMillis = TimeUnit.SECONDS.toMillis(1L);
                // Wait for the notify threads to finish; fail if their count stops changing for too long
                synchronized (manager.lock) {
                    waitLoop:
                    while (true) {
                        long waited = 0L;
                        while (true) {
                            int count = manager.pendingCount;
                            if (count == 0) {
                                break waitLoop;
                            }
                            try {
                                manager.lock.wait(toMillis);
                                if (count == manager.pendingCount) {
                                    waited += toMillis;
                                    if (waited > ThumbManager.ONE_MINUTE_MS) {
                                        throw new IllegalStateException("notify thread not quit safely?????");
                                    }
                                    continue;
                                }
                                break;
                            } catch (InterruptedException ex) {
                                Log.e("ThumbManager", "release: ", ex);
                            }
                        }
                    }
                }
                // The extractor is released and set to null only after all the waits above, so no
                // pending work can still be using it.
                FrameExtractor extractor = manager.extractor;
                if (extractor != null) {
                    extractor.release();
                    manager.extractor = null;
                }
                BitmapCache cache = manager.thumbLoader;
                // The cache is cleared under its own monitor, the same one other code must hold to
                // use it.
                synchronized (cache) {
                    cache.clear();
                }
                return;
            }
        }
    }

    public SwitchTaskRunnable(Object x, Object a, int ki) {
        kind = ki;
        target = x;
        arg = a;
    }
}
