/*
 * Tests RetouchActivity under native graphics from the photo intent through editing to saving.
 * Each test builds the activity from an intent that names a solid blue 64×48 photo, hands its
 * TextureView a SurfaceTexture so that loading starts, and waits on isLoadingDone. The tests cover
 * a quick-repair stroke with undo, redo and save; an album photo through the tutorial, removal GO,
 * undo, redo and share; undo after a mix of removals and one alter; and a pinch then a tap on the
 * cleanser. settle advances the main looper's clock and also sleeps, so that posted delays and
 * worker threads both complete. EditorResources.instance is process-wide, so the tests read its
 * history directly and reset it.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.content.ContentUris;
import android.provider.MediaStore;

import app.core.EditorResources;
import app.core.HistoryItem;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.DataManager;
import editor.history.BitmapStep;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Object removal (mode 3): quick repair of a brushed stroke, then save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetouchTest {
    /**
     * Each test gets its own folder, so the fixed name photo.png can be created once per test
     * without clashing.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs the main looper with its clock (posted delays too) until done or ms have passed. */
    static void settle(long ms, BooleanSupplier done) throws InterruptedException {
        // Deadline is in wall-clock time. When done never turns true the method just returns, so
        // callers assert after it rather than relying on it to fail.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            // Idling 20 ms also moves the looper clock forward, so postDelayed work falls due; the
            // real sleep gives worker threads time to post their results.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Creates a solid blue w×h PNG. PNG is lossless, so the 100 quality argument has no effect and
     * every pixel stays blue.
     */
    static File writePng(TemporaryFolder tmp, int w, int h) throws Exception {
        File png = tmp.newFile("photo.png");
        Bitmap src = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            src.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    @Test
    public void quickRepairStrokeIsInpaintedAndSaved() throws Exception {
        // 64×48 is 4:3, which the save check tests as width*3 == height*4 (192 == 192).
        File png = writePng(tmp, 64, 48);
        // The extras AlbumActivity (mode 3) and its SaveExportTask send.
        Intent intent = new Intent().putExtra("imagePath", png.getPath()).putExtra("fromPlace", "ALBUM")
                .putExtra("isModel", false).putExtra("maxLengthAfterScale", 64).putExtra("saveMimeType", "png")
                .putExtra("resolution", 64L * 48);
        RetouchActivity a = Robolectric.buildActivity(RetouchActivity.class, intent).setup().get();
        // What the window does for a TextureView on a device: hand it its surface (GL itself is inert here).
        a.surfaceView.onSurfaceTextureAvailable(new SurfaceTexture(0), 64, 48);
        // Loading only starts once the surface is available, so the wait follows that call.
        settle(5000, () -> a.isLoadingDone);
        assertTrue(a.isLoadingDone);

        a.findViewById(R.id.quickRepairBtn).performClick();
        settle(100, () -> false); // clicks closer than ButterKnife's debounce are dropped
        a.findViewById(R.id.quickBtn).performClick();
        // The quick tool is ready once EditorResources holds the working bitmap; strokes sent
        // before that have nothing to paint on.
        settle(2000, () -> EditorResources.instance.bitmap != null);
        long t = SystemClock.uptimeMillis();
        View touch = a.touchPointView;
        // Fixed view coordinates: a 40 px horizontal stroke from (140, 235) to (180, 235) with a
        // single move.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 140, 235, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 180, 235, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 180, 235, 0));
        // Inpainting runs off the main thread, and its finished step appears as the top history
        // item.
        settle(5000, () -> EditorResources.instance.getTopItem() != null);
        HistoryItem step = EditorResources.instance.getTopItem();
        assertNotNull("the stroke was inpainted into a history step", step);
        // A step's value is the path of its image file, which must exist for undo and redo to
        // work.
        assertTrue(new File(step.value).isFile());
        // Undo is clicked only after rendering is ready.
        settle(2000, () -> a.isRenderReady);
        a.findViewById(R.id.ivUndo).performClick();
        // With a single step, undo leaves no top item at all.
        assertEquals("undo takes the step back", null, EditorResources.instance.getTopItem());
        assertTrue("and offers it for redo", a.ivRedo.isSelected());
        settle(100, () -> false);
        a.findViewById(R.id.ivRedo).performClick();
        // Redo must bring back the same HistoryItem, not a rebuilt copy.
        assertEquals(step, EditorResources.instance.getTopItem());
        assertTrue("the redone step keeps its image", new File(step.value).isFile());

        settle(100, () -> false);
        a.findViewById(R.id.bt_save).performClick();
        // Saving ends with the activity finishing, which is the signal that the result file and
        // project are written.
        settle(5000, a::isFinishing);
        Bitmap saved = BitmapFactory.decodeFile(a.project.projectRetouch.resultPath);
        // The ratio check holds at any output size that keeps 4:3, e.g. 64×48 or 1024×768.
        assertEquals("the photo's 4:3 shape", saved.getWidth() * 3, saved.getHeight() * 4);
        // The saved project must be at the head of DataManager's project list.
        assertEquals(a.project.id, DataManager.getInstance().getProjects().get(0).id);
        assertTrue(a.isFinishing());
    }

    /** What a finger does: one horizontal stroke across the middle of the view. */
    static void stroke(View view) {
        // Coordinates are view-local, so the 80 px stroke (x−40 to x+40 in two moves, 20 ms apart)
        // lands in the middle whatever the view's size.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 40, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + 40, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + 40, y, 0));
    }

    @Test
    public void albumPhotoTutorialRemovalUndoAndShare() throws Exception {
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Intent intent = BackendStandIn.pickInAlbum(3, photo);
        assertEquals(RetouchActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("imagePath").startsWith("content://"));
        RetouchActivity a = Robolectric.buildActivity(RetouchActivity.class, intent).setup().get();
        a.surfaceView.onSurfaceTextureAvailable(new SurfaceTexture(0), 64, 48);
        settle(5000, () -> a.isLoadingDone);
        assertTrue("the content URI was read", a.isLoadingDone && !a.isFinishing());

        a.findViewById(R.id.ivTutorial).performClick();
        // The tutorial button starts GuideActivity, whose title and step text come from its JSON
        // data.
        Intent tutorial = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), tutorial.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, tutorial).setup().get();
        assertEquals("the brush page with its JSON title", "Brush", guide.tvName.getText().toString());
        assertTrue(guide.tvStep.getText().length() > 0);
        settle(100, () -> false);

        a.findViewById(R.id.btnRemoval).performClick();
        // The panel is ready once it holds a work bitmap; strokes sent earlier would not be
        // recorded.
        settle(3000, () -> a.removalPanel.getWorkBitmap() != null);
        assertTrue(a.removalPanel.isActive());
        assertTrue("the removal panel shows its tools", a.findViewById(R.id.btnBrush).isShown());
        stroke(a.touchPointView);
        // GO only becomes visible after a stroke has been brushed.
        settle(500, () -> a.btnGo.getVisibility() == View.VISIBLE);
        assertEquals("a brushed stroke offers GO", View.VISIBLE, a.btnGo.getVisibility());
        a.btnGo.performClick();
        // GO turns selected once the removal is done, and the history's current record is then a
        // BitmapStep.
        settle(5000, () -> a.btnGo.isSelected());
        assertTrue("GO removed the brushed area", a.removalPanel.history.getCurrentRecord() instanceof BitmapStep);

        a.findViewById(R.id.ivUndo).performClick();
        // Undo steps the history back past the BitmapStep, and redo must restore it as the current
        // record.
        assertFalse("undo takes the removal back", a.removalPanel.history.getCurrentRecord() instanceof BitmapStep);
        assertTrue(a.ivRedo.isSelected());
        settle(100, () -> false);
        a.findViewById(R.id.ivRedo).performClick();
        assertTrue(a.removalPanel.history.getCurrentRecord() instanceof BitmapStep);
        settle(100, () -> false);
        // After the last-removal button, retouchView must hold a result bitmap for the save to
        // use.
        a.findViewById(R.id.btnRemovalLast).performClick();
        assertNotNull(a.retouchView.resultBitmap);

        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Bytes written to the gallery image URI with id 1 are captured in the gallery stream, so
        // the saved picture can be decoded back.
        Shadows.shadowOf(a.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        settle(100, () -> false);
        a.findViewById(R.id.bt_save).performClick();
        // peekNextStartedActivity does not consume the intent, so the following
        // getNextStartedActivity still returns it.
        settle(5000, () -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        Intent share = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(307, share.getIntExtra("bmIndex", 0));
        byte[] saved = gallery.toByteArray();
        Bitmap shared = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        // The gallery copy keeps the photo's 4:3 shape, checked the same way as the save test.
        assertEquals("the photo's 4:3 shape in the gallery", shared.getWidth() * 3, shared.getHeight() * 4);
        ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        // The share screen must build both the before and the after bitmaps from the intent it was
        // given.
        assertNotNull("the share screen shows the photo before", shareScreen.originBitmap);
        assertNotNull(shareScreen.resultBitmap);
    }

    @Test
    public void undoingARemovalTakesNoStepFromAnEarlierRemovalsAlter() throws Exception {
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        RetouchActivity a = Robolectric.buildActivity(RetouchActivity.class, BackendStandIn.pickInAlbum(3, photo)).setup().get();
        a.surfaceView.onSurfaceTextureAvailable(new SurfaceTexture(0), 64, 48);
        settle(5000, () -> a.isLoadingDone);
        a.findViewById(R.id.btnRemoval).performClick();
        settle(3000, () -> a.removalPanel.getWorkBitmap() != null);
        // Remove, alter once, then remove twice more: strokes before each removal, none before the alter.
        for (boolean stroke : new boolean[]{true, false, true, true}) {
            if (stroke) {
                stroke(a.touchPointView);
            }
            // Every GO, with or without a stroke before it, must add exactly one undo record, so
            // the wait target is the current size plus one.
            int steps = a.removalPanel.history.undoStack.size() + 1;
            settle(200, () -> false);
            a.btnGo.performClick();
            // Also waits for the progress dialog to close, so the next GO does not start while
            // this one is still running.
            settle(5000, () -> a.removalPanel.history.undoStack.size() == steps && !a.removalPanel.progressDialog.isShowing());
        }
        // After the fourth pass (a removal) currentStep is 0; a single undo must keep it at 0 and
        // leave lassoPath null.
        assertEquals(0, a.removalPanel.currentStep);
        settle(100, () -> false);
        a.findViewById(R.id.ivUndo).performClick();
        assertEquals("the second removal's JFA result is shown again, not the first's alter", 0, a.removalPanel.currentStep);
        assertEquals(null, a.removalPanel.lassoPath);
    }

    /** Two pointers at once: what a pinch sends (action carries pointer index 1 for POINTER_DOWN/UP). */
    static MotionEvent twoFingers(long t, int action, float x1, float y1, float x2, float y2) {
        // props[0].id keeps its default 0 and the second pointer gets id 1, giving the two
        // distinct pointer ids a pinch needs.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x1;
        coords[0].y = y1;
        coords[1].x = x2;
        coords[1].y = y2;
        // Two pointers with the same down and event time t, no meta or button state, precision 1
        // and zero device, edge flags, source and flags.
        return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void cleanserTapAfterPinchBlursThePixelUnderTheFinger() throws Exception {
        File png = writePng(tmp, 64, 48);
        Intent intent = new Intent().putExtra("imagePath", png.getPath()).putExtra("fromPlace", "ALBUM")
                .putExtra("isModel", false).putExtra("maxLengthAfterScale", 64).putExtra("saveMimeType", "png")
                .putExtra("resolution", 64L * 48);
        RetouchActivity a = Robolectric.buildActivity(RetouchActivity.class, intent).setup().get();
        a.surfaceView.onSurfaceTextureAvailable(new SurfaceTexture(0), 64, 48);
        settle(5000, () -> a.isLoadingDone);

        a.findViewById(R.id.quickRepairBtn).performClick();
        settle(100, () -> false);
        // The cleanser builds its result bitmap in the background, and the wait checks for it.
        a.findViewById(R.id.btnCleanser).performClick();
        settle(3000, () -> a.cleanserResultBitmap != null);
        settle(300, () -> false); // the cleanser's picture is handed to its views on the main thread
        assertTrue("the cleanser shows the photo", a.cleanserLayout.isShown() && a.meshView.bitmap != null);

        // Pinch about the picture's centre to twice its size while both fingers slide right by d:
        // the picture's centre now shows at (cx + d, cy).
        View touch = a.cleanserTouchView;
        // Centre (cx, cy) and a slide of d, a quarter of the mesh view's width.
        float cx = a.meshView.getWidth() / 2f, cy = a.meshView.getHeight() / 2f, d = a.meshView.getWidth() / 4f;
        long t = SystemClock.uptimeMillis();
        // Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - 20, cy, 0));
        // Fingers start 40 px apart around (cx, cy).
        touch.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | pointer1, cx - 20, cy, cx + 20, cy));
        // Fingers end 80 px apart around (cx + d, cy): a spread of 80/40 = 2 gives scale 2, and
        // the midpoint has moved by d.
        touch.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, cx - 40 + d, cy, cx + 40 + d, cy));
        touch.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | pointer1, cx - 40 + d, cy, cx + 40 + d, cy));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cx - 40 + d, cy, 0));
        assertEquals(2f, a.meshView.scale, 0.01f);
        assertEquals("a pinch adds no circle", 0, a.cleanserTouchView.circles.size());

        t = SystemClock.uptimeMillis();
        // A tap at (cx + d, cy), where the picture's centre is now shown, must map back to bitmap
        // coordinates at its centre, within 1 px.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx + d, cy, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, cx + d, cy, 0));
        assertEquals(1, a.cleanserTouchView.circles.size());
        assertEquals("the blur lands on the picture's centre, under the finger",
                a.meshView.bitmap.getWidth() / 2f, a.cleanserTouchView.circles.get(0).x, 1f);
        assertEquals(a.meshView.bitmap.getHeight() / 2f, a.cleanserTouchView.circles.get(0).y, 1f);
        settle(300, () -> false);
        // The editor history is process-wide; leave it as a fresh start of the screen finds it.
        EditorResources.instance = new EditorResources();
    }
}
