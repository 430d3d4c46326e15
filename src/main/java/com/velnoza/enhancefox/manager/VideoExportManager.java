/*
 * Prepares video templates for export and finishes the export. loadTemplate parses template JSON
 * from assets and caches it by path. updateShader reads template, mediaBitmap and mediaBitmap2,
 * which must be set first; it copies mask videos out of assets and fills each shader texture with
 * a sticker or a 720x1280 composite of the media, detecting the largest face once to set scale,
 * offsets, angle and center ratios. As export listener, onExportResult moves the finished file to
 * outputPath, saves it to the gallery, caches its Uri by templateId and posts a ShareTask to the
 * main thread; cancelExport flags both exporters and drops them.
 */
package com.velnoza.enhancefox.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceInfoAnimBean;
import com.welnolix.perfectme.bean.FaceInfoBean;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.bean.video.AnimationVideoConfig;
import com.velnoza.enhancefox.bean.video.Shader;
import com.velnoza.enhancefox.bean.video.Texture;
import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.velnoza.enhancefox.filter.GaussianBlurFilter;
import com.velnoza.enhancefox.filter.Rotation;
import com.velnoza.enhancefox.gpuimage.GpuImageHolder;
import com.prilaren.utils.EncryptShaderUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import app.face.task.FaceDetector;
import files.FileUtil;
import json.JsonConverter;
import app.listeners.ShareTask;
import util.BitmapUtil;
import util.GalleryUtil;
import app.util3.ImageUtil;
import app.util3.MediaUtil;
import app.util3.ThreadPool;
import app.video.export.MediaVideoExporter;
import app.video.export.VideoExportSession;
import app.vision.FaceUtils;

public final class VideoExportManager implements VideoExportSession.ExportListener, MediaVideoExporter.ExportCallback {
   /**
    * Created eagerly; getInstance only builds a new one if this field has been set to null.
    */
   public static VideoExportManager instance = new VideoExportManager();
   /**
    * Source for "media" textures, and the blurred background of media_1 when the template is not
    * an enhance one; must be non-null before updateShader meets a media texture.
    */
   public Bitmap mediaBitmap;
   /**
    * Source for media_2, and the blurred background of media_1 in enhance templates.
    */
   public Bitmap mediaBitmap2;
   /**
    * onExportResult casts this to ShareActivity, so any other implementation throws
    * ClassCastException there.
    */
   public ExportListener listener;
   /**
    * Final path the exported temp file is renamed to before it is saved to the gallery.
    */
   public String outputPath;
   public MediaVideoExporter mediaExporter;
   public VideoExportSession exporter;
   public VideoTemplate template;
   /**
    * Zoom on the largest face, capped at 2 by updateShader; 2 is also the value when no face was
    * found.
    */
   public float scale = 2.0F;
   /**
    * Offsets in 720x1280 view pixels, clamped by updateShader so the zoomed frame still covers the
    * view.
    */
   public float offsetX = 0.0F;
   public float offsetY = 0.0F;
   public float angle = 0.0F;
   /**
    * Face center divided by 720 and 1280, giving its position as a fraction of the frame.
    */
   public float centerXRatio = 0.0F;
   public float centerYRatio = 0.0F;
   /**
    * Once true, later media_1 textures on this instance skip face detection, even when the first
    * pass found no face.
    */
   public boolean faceDetected = false;
   /**
    * Parsed templates keyed by asset path; nothing here removes entries.
    */
   public HashMap<String, VideoTemplate> templateCache = new HashMap<>();
   /**
    * Gallery Uri of each exported video, keyed by templateId, read back by getExportedUri.
    */
   public HashMap<String, Uri> uriCache = new HashMap<>();

   /**
    * Runs a Gaussian blur at progress 100 on the GPU, then releases the holder and filter; the
    * returned bitmap belongs to the caller, which recycles it after drawing.
    */
   public static Bitmap blurBitmap(Bitmap bitmap) {
      GpuImageHolder key = new GpuImageHolder(BaseApplication.appContext);
      GaussianBlurFilter mSabatierFilter = new GaussianBlurFilter();
      mSabatierFilter.setProgress(100);
      key.setFilter(mSabatierFilter);
      key.setRotation(Rotation.NORMAL);
      Bitmap result = key.applyFilter(bitmap);
      key.release();
      mSabatierFilter.destroy();
      return result;
   }

   public static VideoExportManager getInstance() {
      if (instance == null) {
         instance = new VideoExportManager();
      }

      return instance;
   }

   /**
    * A cache hit skips the asset; a read failure returns null without caching, so the next call
    * tries again.
    */
   public final VideoTemplate loadTemplate(String assetPath) {
      VideoTemplate cached = this.templateCache.get(assetPath);
      if (cached != null) {
         return cached;
      } else {
         String json;
         try {
            json = FileUtil.readString(BaseApplication.appContext.getAssets().open(assetPath));
         } catch (Exception e) {
            e.printStackTrace();
            return null;
         }

         VideoTemplate template = (VideoTemplate)(new JsonConverter()).fromJson(json, (new VideoTemplateType()).type);
         this.templateCache.put(assetPath, template);
         return template;
      }
   }

   public final Uri getExportedUri() {
      // Null when there is no current template or its video has not been exported yet.
      return this.uriCache != null && this.template != null ? this.uriCache.get(this.template.templateId) : null;
   }

   @Override
   public final void onExportResult(int code, Object data) {
      // Both exporters are stopped and cleared first, whatever the result; only code 1 goes on to
      // save.
      this.cancelExport();
      if (code == 1) {
         // data is the path of the file the exporter wrote, moved to outputPath before the gallery
         // copy.
         File source = new File((String)data);
         File target = new File(this.outputPath);
         source.renameTo(target);
         String dir = MediaUtil.enhanceFoxDcimPath;
         // The gallery name is the current epoch milliseconds plus ".mp4", placed under
         // MediaUtil.enhanceFoxDcimPath.
         String name = System.currentTimeMillis() + ".mp4";
         Uri uri = GalleryUtil.saveVideoToGallery(BaseApplication.appContext, this.outputPath, dir, name);
         if (uri != null && this.template != null) {
            this.uriCache.put(this.template.templateId, uri);
         }

         if (this.listener != null) {
            ShareActivity activity = (ShareActivity)this.listener;
            // Posted to the main thread because this callback may arrive on an exporter thread
            // while ShareTask works with the activity.
            ThreadPool.postToMain(new ShareTask(activity, 2));
         }
      }

   }

   /**
    * Sets the stop flags before dropping each reference; a second call finds both fields null and
    * does nothing.
    */
   public final void cancelExport() {
      if (this.exporter != null) {
         this.exporter.canceled = true;
         if (this.exporter.pendingCancel != null) {
            this.exporter.pendingCancel.finishing = true;
         }

         this.exporter = null;
      }

      if (this.mediaExporter != null) {
         this.mediaExporter.paused = true;
         if (this.mediaExporter.muxer != null) {
            this.mediaExporter.muxer.finishing = true;
         }

         this.mediaExporter = null;
      }

   }

   /**
    * Requires a non-null template, since template.videos and template.shaders are read without a
    * null check.
    */
   public final void updateShader() {
      if (this.template.videos != null && this.template.videos.size() > 0) {
         try {
            String assetDir = "video/mask_video/";

            // Each mask video is copied to the same relative path under the external files dir;
            // the first copy that throws ends the loop and is only logged.
            for(int i = 0; i < this.template.videos.size(); ++i) {
               AnimationVideoConfig video = this.template.videos.get(i);
               String assetPath = assetDir + video.video;
               String targetPath = BaseApplication.appContext.getExternalFilesDir(null) + File.separator + assetPath;
               FileUtil.copyAsset(BaseApplication.appContext, assetPath, targetPath);
            }
         } catch (Exception e) {
            androidx.appcompat.graphics.drawable.GeneralHelpers.logException("updateShader: ", e, "VideoExportManager");
         }
      }

      for(int i = 0; i < this.template.shaders.size(); ++i) {
         Shader shader = this.template.shaders.get(i);
         Paint alphaPaint = new Paint();
         alphaPaint.setAntiAlias(true);

         for(int j = 0; j < shader.textures.size(); ++j) {
            Texture texture = shader.textures.get(j);
            StringBuilder logBuilder = android.support.v4.media.TextHelpers.startBuilder("updateShader: ");
            logBuilder.append(texture.keyPath);
            logBuilder.append(" ");
            logBuilder.append(texture.bitmap);
            Log.e("VideoExportManager", logBuilder.toString());
            // Textures that already hold a bitmap are skipped, so calling again keeps earlier
            // images and face results.
            if (texture.bitmap == null) {
               if ("sticker".equals(texture.type)) {
                  Bitmap key = null;

                  try {
                     // Opening and closing the asset first means a missing sticker throws here and
                     // leaves the bitmap null.
                     BaseApplication.appContext.getAssets().open("video/sticker/" + texture.image).close();
                     key = EncryptShaderUtil.instance.getImageFromAsset("video/sticker/" + texture.image);
                  } catch (Exception ignored) {
                  }

                  texture.bitmap = key;
                  texture.p = new float[]{1.0F, 1.0F, 0.5F, 0.5F, 0.0F};
               } else if ("media".equals(texture.type)) {
                  Bitmap mediaBmp = this.mediaBitmap;
                  // Height-to-width ratio scaled by 720/1280; for a 1080x2400 image, 2400/1080 =
                  // 2.22 times 0.5625 gives 1.25.
                  float ratioMediaTexture2 = mediaBmp.getHeight() * 1.0F / mediaBmp.getWidth() * 720.0F / 1280.0F;
                  // Images taller than 1.65:1 are used directly, with no composite; a media
                  // texture whose keyPath is neither media_1 nor media_2 gets only p.
                  if (mediaBmp.getHeight() * 1.0F / mediaBmp.getWidth() > 1.65) {
                     if ("media_1".equals(texture.keyPath)) {
                        texture.bitmap = this.mediaBitmap;
                     } else if ("media_2".equals(texture.keyPath)) {
                        texture.bitmap = this.mediaBitmap2;
                     }

                     texture.p = new float[]{1.0F, ratioMediaTexture2, 0.5F, 0.5F, 0.0F};
                  } else {
                     // Shorter images are composed on a 720x1280 canvas: a blurred copy stretched
                     // to the full frame, then the sharp image drawn into mediaRect as adjusted by
                     // ImageUtil.coverRect.
                     RectF mediaRect = new RectF(0.0F, 0.0F, 720.0F, 1280.0F);
                     ImageUtil.coverRect(mediaRect, this.mediaBitmap.getWidth(), this.mediaBitmap.getHeight());
                     Bitmap newMediaBmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
                     Canvas render = new Canvas(newMediaBmp);
                     RectF renderRect = new RectF(0.0F, 0.0F, 720.0F, 1280.0F);
                     if ("media_1".equals(texture.keyPath)) {
                        if (this.template != null) {
                           // Enhance templates take the blurred background from mediaBitmap2,
                           // others from mediaBitmap; without a template no background is drawn.
                           if (this.template.isEnhance) {
                              Rect blurSrcRect = new Rect(0, 0, this.mediaBitmap2.getWidth(), this.mediaBitmap2.getHeight());
                              ImageUtil.normalizeRect(blurSrcRect);
                              Bitmap blurImg = blurBitmap(this.mediaBitmap2);
                              if (BitmapUtil.isBitmapValid(blurImg)) {
                                 // The blurred copy is recycled right after drawing, since only
                                 // its pixels on newMediaBmp are kept.
                                 render.drawBitmap(blurImg, blurSrcRect, renderRect, alphaPaint);
                                 BitmapUtil.recycleBitmap(blurImg);
                              }
                           } else {
                              Rect blurSrcRect = new Rect(0, 0, this.mediaBitmap.getWidth(), this.mediaBitmap.getHeight());
                              ImageUtil.normalizeRect(blurSrcRect);
                              Bitmap blurImg = blurBitmap(this.mediaBitmap);
                              if (BitmapUtil.isBitmapValid(blurImg)) {
                                 render.drawBitmap(blurImg, blurSrcRect, renderRect, alphaPaint);
                                 BitmapUtil.recycleBitmap(blurImg);
                              }
                           }
                        }

                        // The sharp media goes on top of the blur, so the background shows only
                        // where mediaRect leaves the frame uncovered.
                        render.drawBitmap(this.mediaBitmap, null, mediaRect, alphaPaint);
                        // Detection runs at most once and only for enhance templates, on the
                        // composed 720x1280 frame, not the raw media.
                        if (!this.faceDetected && this.template != null && this.template.isEnhance) {
                           byte[] rgbBytes = BitmapUtil.toRgbBytes(newMediaBmp);
                           // only takes and releases the detector lock
                           synchronized(FaceUtils.class) {
                           }
                           float[] result = FaceUtils.detectFacesInBytes(rgbBytes, newMediaBmp.getWidth(), newMediaBmp.getHeight());
                           ArrayList<FaceInfoBean> faceList;
                           // result[0] is the face count and each face takes 216 floats from index
                           // m*216+1; for m = 1 that is result[217..432].
                           if (result != null && result.length >= 10) {
                              faceList = new ArrayList<>();

                              for(int m = 0; m < result[0]; ++m) {
                                 float[] faceAnimInfos = new float[217];
                                 // Index 0 is set to 1, then the face's 216 floats follow at
                                 // indexes 1..216.
                                 faceAnimInfos[0] = 1.0F;
                                 System.arraycopy(result, m * 216 + 1, faceAnimInfos, 1, 216);
                                 // convertLandmarks gets the 216 values starting at offset 5;
                                 // createFaceInfo gets its output first and the face's first four
                                 // values second.
                                 float[] faceRect = FaceDetector.convertLandmarks(Arrays.copyOfRange(result, m * 216 + 5, m * 216 + 5 + 216));
                                 float[] faceLandmark = Arrays.copyOfRange(result, m * 216 + 1, m * 216 + 5);
                                 FaceInfoBean info = FaceDetector.createFaceInfo(faceRect, faceLandmark, true);
                                 info.setDetect106(false);
                                 FaceInfoAnimBean animBean = new FaceInfoAnimBean(info);
                                 animBean.setFaceAnimInfos(faceAnimInfos);
                                 faceList.add(animBean);
                              }
                           } else {
                              faceList = null;
                           }

                           if (faceList != null && faceList.size() > 0) {
                              // The first face is the default even if it is 650 or larger; others
                              // replace it only when both sides are under 650 and the area is
                              // bigger. Faces 300x300 (first), 500x500 and 700x700 pick 500x500.
                              FaceInfoBean largeFace = faceList.get(0);
                              Iterator<FaceInfoBean> faceIterator = faceList.iterator();

                              while(faceIterator.hasNext()) {
                                 FaceInfoBean faceBean = faceIterator.next();
                                 if (largeFace != faceBean && faceBean.getRectF().width() < 650.0F && faceBean.getRectF().height() < 650.0F && faceBean.getRectF().width() * faceBean.getRectF().height() > largeFace.getRectF().width() * largeFace.getRectF().height()) {
                                    largeFace = faceBean;
                                 }
                              }

                              RectF viewerRect = new RectF(0.0F, 0.0F, 720.0F, 1280.0F);
                              // newMediaBmp is always 720 wide, so screenScale is 1 here.
                              float screenScale = viewerRect.width() / newMediaBmp.getWidth();
                              RectF bigFace = largeFace.getRectF();
                              // scale = min(720/w, 1280/h, 2); a 400x500 face gives min(1.8, 2.56,
                              // 2) = 1.8.
                              this.scale = Math.min(Math.min(720.0F / bigFace.width() / screenScale, 1280.0F / bigFace.height() / screenScale), 2.0F);
                              // Moves the face center to the frame center, scaled; a face centered
                              // at (300, 500) with scale 1.8 gives offsetX = (360 - 300) * 1.8 =
                              // 108 and offsetY = (640 - 500) * 1.8 = 252.
                              this.offsetX = (newMediaBmp.getWidth() / 2.0F - bigFace.centerX()) * screenScale * this.scale;
                              this.offsetY = (newMediaBmp.getHeight() / 2.0F - bigFace.centerY()) * screenScale * this.scale;
                              // Bounds of the frame zoomed about its center; at scale 1.8 left =
                              // 360 - 648 = -288, right = 1008, top = 640 - 1152 = -512, bottom =
                              // 1792.
                              float faceRectLeft = viewerRect.centerX() - viewerRect.width() / 2.0F * this.scale;
                              float faceRectTop = viewerRect.centerY() - viewerRect.height() / 2.0F * this.scale;
                              float faceRectRight = viewerRect.width() / 2.0F * this.scale + viewerRect.centerX();
                              float faceRectBottom = viewerRect.height() / 2.0F * this.scale + viewerRect.centerY();
                              // Clamps keep the zoomed frame over the whole view: a face centered
                              // at x = 50 with scale 1.8 gives offsetX = 558, and 558 - 288 = 270
                              // > 0, so offsetX becomes 288.
                              if (this.offsetX + faceRectLeft > 0.0F) {
                                 this.offsetX = -faceRectLeft;
                              }

                              if (this.offsetY + faceRectTop > 0.0F) {
                                 this.offsetY = -faceRectTop;
                              }

                              if (this.offsetX + faceRectRight < viewerRect.width()) {
                                 this.offsetX = viewerRect.width() - faceRectRight;
                              }

                              if (this.offsetY + faceRectBottom < viewerRect.height()) {
                                 this.offsetY = viewerRect.height() - faceRectBottom;
                              }

                              this.angle = largeFace.getAngle();
                              this.centerXRatio = bigFace.centerX() / 720.0F;
                              this.centerYRatio = bigFace.centerY() / 1280.0F;
                           }

                           // Set even when no face was found, so detection is not retried for this
                           // instance.
                           this.faceDetected = true;
                        }
                     } else if ("media_2".equals(texture.keyPath)) {
                        // mediaRect was sized from mediaBitmap's dimensions, so media_2 is drawn
                        // into the same rectangle as media_1.
                        Rect blurSrcRect = new Rect(0, 0, this.mediaBitmap2.getWidth(), this.mediaBitmap2.getHeight());
                        ImageUtil.normalizeRect(blurSrcRect);
                        Bitmap blurImg = blurBitmap(this.mediaBitmap2);
                        if (BitmapUtil.isBitmapValid(blurImg)) {
                           render.drawBitmap(blurImg, blurSrcRect, renderRect, alphaPaint);
                           BitmapUtil.recycleBitmap(blurImg);
                        }

                        render.drawBitmap(this.mediaBitmap2, null, mediaRect, alphaPaint);
                     }

                     // The composite becomes the texture and p is reset to the same values a
                     // sticker gets.
                     texture.bitmap = newMediaBmp;
                     texture.p = new float[]{1.0F, 1.0F, 0.5F, 0.5F, 0.0F};
                  }
               }
            }
         }
      }

   }

   /**
    * Empty marker; the object set as listener must also be a ShareActivity for onExportResult.
    */
   public interface ExportListener {
   }
}
