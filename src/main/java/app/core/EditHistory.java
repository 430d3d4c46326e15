/*
 * Holds one retouch session as a process-wide singleton: the project, preview, canvas and
 * thumbnail bitmaps, the current and previous texture ids, and undo and redo stacks of FrameRecord
 * entries that own GL frame buffers and textures. init sets the project and preview and makes a
 * matching black canvas; getPreviewBitmap may wait on loadLatch before decoding the thumbnail from
 * thumbPath. clearAll, releaseState and trimRedoStack free GL objects through GLES20, so they need
 * a current GL context on the calling thread. The cache size is chosen from device memory when the
 * session object is built.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.model.Project;

import java.util.Stack;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.frame.FrameRecord;
import app.listeners.RetouchSurfaceCallback;
import app.listeners.RetouchUndoHandler;
import app.listeners.RetouchUiHelper;
import app.util3.BitmapUtil;

public final class EditHistory {
   public Project project;
   public volatile Bitmap previewBitmap;
   public Bitmap canvasBitmap;
   /**
    * Starts at -1, and the constructor copies it into lastTexture and currentTexture, so both
    * begin at -1, the value the release code treats as no texture.
    */
   public int baseTexture = -1;
   public int lastTexture;
   public int currentTexture;
   public int lastOutputTexture;
   public GLFrameBuffer frameBuffer;
   public volatile String previewPath;
   public volatile Bitmap thumbBitmap;
   public volatile String thumbPath;
   /**
    * While this latch has a positive count, getPreviewBitmap blocks on it before reading the
    * thumbnail file.
    */
   public CountDownLatch loadLatch;
   public RetouchUndoHandler glRenderer;
   public RetouchUiHelper listener;
   public RetouchSurfaceCallback filterCallback;
   public Stack<FrameRecord> undoStack;
   public Stack<FrameRecord> redoStack;
   public int cacheSize;
   /** Index of the step shown in the history list; -1 when editing restarts with no history. */
   public int stepIndex = -1;
   public static int counter = 0;
   public static EditHistory instance;
   public static int targetFps;

   public EditHistory() {
      this.lastTexture = this.baseTexture;
      this.currentTexture = this.baseTexture;
      this.lastOutputTexture = -1;
      this.frameBuffer = null;
      this.undoStack = new Stack();
      this.redoStack = new Stack();
      this.cacheSize = 10;
      // Every branch overwrites the initial 10; for example 4.0 GB is below 4.2 and gives 4, while
      // 6.3 GB or more gives 8.
      float ram = BitmapUtil.getTotalMemoryGb();
      if (ram <= 0.0F) {
         // Use a conservative default when total memory cannot be detected.
         this.cacheSize = 3;
      } else if (ram < 2.2F) {
         // Small-memory device.
         this.cacheSize = 3;
      } else if (ram < 4.2F) {
         this.cacheSize = 4;
      } else if (ram < 6.3F) {
         this.cacheSize = 5;
      } else {
         this.cacheSize = 8;
      }

   }

   public final Bitmap getPreviewBitmap() {
      // A reload is tried only when the thumbnail is missing or recycled and a latch still has a
      // positive count; with no latch or a zero count the current value, possibly null, is
      // returned as is.
      if (this.thumbBitmap == null || this.thumbBitmap.isRecycled()) {
         CountDownLatch latch = this.loadLatch;
         if (latch != null && latch.getCount() > 0L) {
            try {
               // The wait ends after two seconds even if loading has not finished, and decoding
               // then runs whether the wait timed out or was interrupted.
               this.loadLatch.await(2L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

            this.thumbBitmap = BitmapUtil.decodeFileUpright(this.thumbPath);
         }
      }

      return this.thumbBitmap;
   }

   public final void recycleBitmap(Bitmap bitmap) {
      if (bitmap != null && !bitmap.isRecycled()) {
         // Release the underlying Bitmap.
         bitmap.recycle();
      }

   }

   /**
    * With clearBitmap false the bitmaps stay and only the stacks are emptied. Redo entries are
    * freed before undo entries; null entries are popped and skipped.
    */
   public final void clearAll(boolean clearBitmap) {
      if (clearBitmap) {
         this.recycleBitmap(previewBitmap);
         previewBitmap = null;
         this.recycleBitmap(canvasBitmap);
         this.canvasBitmap = null;
         this.recycleBitmap(thumbBitmap);
         this.thumbBitmap = null;
      }

      FrameRecord state;
      while(!this.redoStack.isEmpty()) {
         state = this.redoStack.pop();
         if (state != null) {
            if (state.inputBuffer != null) {
               state.inputBuffer.destroyFrameBuffer();
               state.inputBuffer = null;
            }

            // The channel, layer, width and height fields are each passed to glDeleteTextures as
            // texture ids, and -1 marks one as absent.
            if (state.channel != -1) {
               int[] textures = new int[]{state.channel};
               GLES20.glDeleteTextures(1, textures, 0); // Delete texture
            }
            if (state.outputBuffer != null) {
               state.outputBuffer.destroyFrameBuffer();
               state.outputBuffer = null;
            }

            if (state.layer != -1) {
               int[] textures = new int[]{state.layer};
               GLES20.glDeleteTextures(1, textures, 0); // Delete texture
            }

            if (state.width != -1) {
               int[] textures = new int[]{state.width};
               GLES20.glDeleteTextures(1, textures, 0); // Delete texture
            }

            if (state.height != -1) {
               int[] textures = new int[]{state.height};
               GLES20.glDeleteTextures(1, textures, 0); // Delete texture
            }
         }
      }

      while(!this.undoStack.isEmpty()) {
         state = this.undoStack.pop();
         if (state != null) {
            if (state.inputBuffer != null) {
               state.inputBuffer.destroyFrameBuffer();
               state.inputBuffer = null;
            }

            if (state.channel != -1) {
               int[] textures = new int[]{state.channel};
               GLES20.glDeleteTextures(1, textures, 0); // Delete texture
            }

            if (state.outputBuffer != null) {
               state.outputBuffer.destroyFrameBuffer();
               state.outputBuffer = null;
            }

            if (state.layer != -1) {
               int[] textures = new int[]{state.layer};
               GLES20.glDeleteTextures(1, textures, 0); // Delete texture
            }

            if (state.width != -1) {
               int[] textures = new int[]{state.width};
               GLES20.glDeleteTextures(1, textures, 0); // Delete texture
            }

            if (state.height != -1) {
               int[] textures = new int[]{state.height};
               GLES20.glDeleteTextures(1, textures, 0); // Delete texture
            }
         }
      }

      // Both ids are reset after the stacks are emptied, so a later releaseState does not treat a
      // deleted id as still in use.
      this.lastTexture = -1;
      this.currentTexture = -1;
   }

   /**
    * Deletes the record's layer texture and output buffer only when that layer is neither
    * lastTexture nor currentTexture; with layer 5 and currentTexture 5 nothing is freed, so the
    * texture on screen survives.
    */
   public final void releaseState(FrameRecord state) {
      if (state.layer != this.lastTexture && state.layer != this.currentTexture) {
         int[] textures = new int[]{state.layer};
         GLES20.glDeleteTextures(1, textures, 0); // Delete texture

         if (state.outputBuffer != null) {
            state.outputBuffer.destroyFrameBuffer();
            state.outputBuffer = null;
         }
      }
   }

   /**
    * Empties the redo stack and then reports the state of both stacks to the listener. Only each
    * record's channel texture and input buffer are freed, and only when the channel is not the
    * current or last texture.
    */
   public final void trimRedoStack() {
      if (this.redoStack == null) return; // Exit if redoStack is null

      // Step 1: Empty the redo stack, freeing textures that are not in use
      while (!this.redoStack.isEmpty()) {
         FrameRecord state = this.redoStack.pop();

         // Check if the state is not null before accessing channel
         if (state != null) {
            if (state.channel != -1) {
               if (state.channel != this.currentTexture && state.channel != this.lastTexture) {
                  int[] textures = new int[]{state.channel};
                  GLES20.glDeleteTextures(1, textures, 0); // Delete texture

                  // Destroy frame buffer
                  if (state.inputBuffer != null) {
                     state.inputBuffer.destroyFrameBuffer();
                  }
               }
            }
         }
      }

      // Step 2: Update the listener with the state of both stacks
      if (this.listener != null) {
         try {
            // Each flag is true when its stack is null, empty, or holds a single entry of type 7;
            // the entry checks read the stacks of instance, not of this object. Because the loop
            // above emptied redoStack, the second flag is true through its empty test.
            this.listener.setEditVisible(this.undoStack == null || this.undoStack.empty() ||
                  (this.undoStack.size() == 1 && instance.undoStack.peek().type == 7));
            this.listener.setEditLoading(this.redoStack == null || this.redoStack.empty() ||
                  (this.redoStack.size() == 1 && instance.redoStack.peek().type == 7));
         } catch (Exception e) {
            this.listener.setEditVisible(true);
            this.listener.setEditLoading(true);
         }
      }
   }

   /**
    * Joins two string resources as "title: value", for example "Brightness: High".
    */
   public final String buildLabel(int titleRes, int valueRes) {
      return BaseApplication.appContext.getString(titleRes) + ": " + BaseApplication.appContext.getString(valueRes);
   }

   /**
    * Starts a retouch session on project with its decoded source: the source becomes the preview
    * and a black canvas of its size is made.
    */
   public final void init(Project project, Bitmap source) {
      this.project = project;
      this.previewBitmap = source;
      resetCanvas(source);
   }

   /**
    * Recycles the old canvas before replacing it; the new canvas is ARGB_8888, the size of srcImg,
    * filled black, and srcImg must be non-null.
    */
   public final void resetCanvas(Bitmap srcImg) {
      if (this.canvasBitmap != null && !this.canvasBitmap.isRecycled()) {
         this.canvasBitmap.recycle();
      }

      this.canvasBitmap = Bitmap.createBitmap(srcImg.getWidth(), srcImg.getHeight(), Bitmap.Config.ARGB_8888);
      (new Canvas(this.canvasBitmap)).drawColor(Color.BLACK);
   }

   static {
      instance = new EditHistory();
      targetFps = 30;
   }
}
