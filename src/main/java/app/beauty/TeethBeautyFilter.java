/*
 * Applies a teeth effect to a detected face: process records the face and bitmap size, rebuilds
 * the mesh processor whenever a bitmap arrives, then binds the input texture and mesh into the
 * processor's pipeline and runs it. The pipeline's last filter reports through a ListenerAdapter,
 * which keeps outputTexture current. destroy releases the processor and that texture.
 */
package app.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.velnoza.enhancefox.R;

import beauty.SkinTexEffect;
import filter3.Dimensions;
import filter3.FilterPipeline;
import gl.filter2.MergeFilter;
import gl.GlHelper;

public final class TeethBeautyFilter
    extends BaseFaceFilter
{
  public MergeFilter teethRegion = new MergeFilter();
  public SkinTexEffect teethProcessor;
  public Dimensions renderer;
  public int bitmapWidth;
  public int bitmapHeight;
  public Context context;
  public int width;
  public int height;

  @Override
  public final void process(FaceInfoBean faceInfoBean, Bitmap bitmap, int outputId) {
    faceInfo = faceInfoBean;
    if (bitmap != null) {
      bitmapWidth = bitmap.getWidth();
      bitmapHeight = bitmap.getHeight();
    }
    // Created only once, from the first call's sizes; later bitmaps of another size don't rebuild
    // it.
    if (renderer == null) {
      renderer = new Dimensions(width, height, bitmapWidth, bitmapHeight);
    }
    if (bitmap != null) {
      if (teethProcessor != null) {
        // The release deletes the last filter's texture, which outputTexture names.
        teethProcessor.release();
        outputTexture = -1;
      }
      teethProcessor = new SkinTexEffect(context, renderer);
      float[] landmarks = faceInfoBean.getLandmark();
      float right = outputWidth;
      float bottom = outputHeight;
      teethProcessor.computeMesh(landmarks, right, bottom, new RectF(0.0f, 0.0f, right, bottom), 0.0f);
    }
    // Rendering needs a processor, which exists only after some call passed a bitmap, and an input
    // id other than -1.
    if (teethProcessor != null && outputId != -1) {
      teethProcessor.textureFilter.addInput(0, outputId);
      SkinTexEffect tp = teethProcessor;
      // caseId 0 sends the pipeline's finish to onFinish, which takes over the produced texture.
      ListenerAdapter finishListener = new ListenerAdapter(this, 0);
      float[] faceVerts = tp.vertices;
      if (faceVerts != null && faceVerts.length > 0) {
        tp.skinFilter.setVertexCoords(faceVerts);
        tp.skinFilter.setTextureCoords(tp.drawMode);
        tp.skinFilter.setIndices(tp.triangleIndices);
      }
      tp.textureFilter.bindInput(1, tp.textureId);
      tp.textureFilter.intensity = 0.5f;
      tp.skinFilter.bindInput(0, tp.maskId);
      FilterPipeline pipeline = tp.pipeline;
      pipeline.lastFilter.onFinishListener = finishListener;
      pipeline.execute();
      teethRegion.width = bitmapWidth;
      teethRegion.height = bitmapHeight;
      teethProcessor.prepare();
    }
  }

  @Override
  public final void destroy() {
    super.destroy();
    SkinTexEffect tp = teethProcessor;
    if (tp == null) return;
    try {
      tp.release();
      deleteTexture(outputTexture);
      outputTexture = -1;
    } catch (NullPointerException e) {
      Log.e("BaseAutoBeautyFilter", "release: " + e);
    }
  }

  public TeethBeautyFilter(Context context, int processWidth, int processHeight) {
    super(GlHelper.readShader(R.raw.format_fs_teeth));
    this.context = context;
    width = processWidth;
    height = processHeight;
  }
}
