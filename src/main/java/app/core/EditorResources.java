/*
 * Process-wide holder for the editor's history items, a pending list, one bitmap and a GL texture
 * id. Items behave as a stack whose last element getTopItem returns, or null when it is empty.
 * release queues two background tasks and then recycles and drops the bitmap; deleteTexture frees
 * the texture, needs a current GL context, and marks the id -1.
 */
package app.core;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velnoza.enhancefox.BaseApplication;

import java.util.ArrayList;

import app.listeners.RetouchActivityHolder;
import app.listeners.RetouchUiHelper2;
import app.listeners.TaskRunnable4;
import app.listeners.TaskRunner2;
import app.util3.BitmapUtil;
import util.ThreadUtil;

public final class EditorResources {
   // History entries; the last one is returned by getTopItem.
   public volatile ArrayList items;
   public volatile ArrayList pending;
   public Bitmap bitmap;
   // OpenGL texture id.
   public int textureId;
   public RetouchActivityHolder processor;
   public RetouchUiHelper2 renderer;

   public static EditorResources instance = new EditorResources();

   public EditorResources() {
      items = new ArrayList();
      pending = new ArrayList();
   }

   public final void release() {
      // Both tasks are only queued here, so they can run after the bitmap below has already been
      // recycled and set to null.
      ThreadUtil.execute(new TaskRunnable4(this, 20));
      this.scheduleRefresh();
      // Release the underlying Bitmap.
      BitmapUtil.recycleBitmap(this.bitmap);
      this.bitmap = null;
   }

   public final void deleteTexture() {
      int[] textures = new int[]{textureId};
      GLES20.glDeleteTextures(1, textures, 0); // Delete texture
      textureId = -1; // Reset texture ID
   }

   public final String buildLabel(int titleRes, int valueRes) {
      return BaseApplication.appContext.getString(titleRes) + ": " + BaseApplication.appContext.getString(valueRes);
   }

   public final HistoryItem getTopItem() {
      // An empty list gives null; otherwise the most recently appended item is returned.
      return this.items.size() == 0 ? null : (HistoryItem)this.items.get(this.items.size() - 1);
   }

   public final void scheduleRefresh() {
      ThreadUtil.execute(new TaskRunner2(this, 15));
   }
}
