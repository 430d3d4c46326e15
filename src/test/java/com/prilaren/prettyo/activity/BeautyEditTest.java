package com.prilaren.prettyo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.BackendStandIn;
import com.velnoza.enhancefox.bean.Photo;

import app.render.RenderThread;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyEditTest {
    /** Serves the test's files as the gallery serves content URIs. */
    public static class Files extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new File(uri.getPath()), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri u) { return "image/png"; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private File face() throws Exception {
        Bitmap bm = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        c.drawColor(Color.DKGRAY);
        c.scale(1.25f, 1.25f);
        Paint p = new Paint();
        p.setColor(Color.rgb(230, 190, 160));
        c.drawOval(50, 60, 190, 260, p);
        p.setColor(Color.BLACK);
        c.drawCircle(95, 140, 10, p);
        c.drawCircle(145, 140, 10, p);
        c.drawRect(100, 210, 140, 220, p);
        File f = tmp.newFile("face.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A photo without a face: sky over a field. */
    private File landscape() throws Exception {
        Bitmap bm = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        c.drawColor(Color.rgb(120, 170, 230));
        Paint p = new Paint();
        p.setColor(Color.rgb(70, 140, 60));
        c.drawRect(0, 200, 240, 320, p);
        File f = tmp.newFile("field.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A wide picture in four colours, one a quarter. */
    private File fourColours() throws Exception {
        Bitmap bm = Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            p.setColor(colours[i]);
            c.drawRect(i % 2 * 180, i / 2 * 120, i % 2 * 180 + 180, i / 2 * 120 + 120, p);
        }
        File f = tmp.newFile("four.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A real touch through the window at (x, y) in window coordinates. */
    private static void touch(android.app.Activity a, int action, long down, float x, float y) {
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Picks the photo in the album opened in mode 4 and returns the intent the album starts. */
    private static Intent openFromAlbum(File png) throws InterruptedException {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent().putExtra("mode", 4)).setup().get();
        Robolectric.setupContentProvider(Files.class, "files");
        album.selectPhoto(new Photo("content://files" + png.getPath(), false, false));
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(album).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void albumPhotoOpensTheEditorAndBackKeepsTheProject() throws Exception {
        // The click throttle's last time is static, while the test clock starts again in each test.
        common.ScreenUtils.lastClickTime = 0;
        File png = face();
        String path = "content://files" + png.getPath();
        Intent edit = openFromAlbum(png);
        assertNotNull(edit);
        assertEquals(BeautyEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(path, edit.getStringExtra("imagePath"));
        assertEquals(300, edit.getIntExtra("saveMinW", 0));
        BeautyEditActivity beauty = Robolectric.buildActivity(BeautyEditActivity.class, edit).setup().get();
        settle();
        // The editor shows the album's decoded photo; drawing and saving it need GL, which does not run here.
        assertFalse(beauty.isFinishing());
        assertEquals(400, app.util3.EditSession.getInstance().previewBitmap.getHeight());
        assertEquals(300, beauty.project.projectSelfie.saveImageMinWidth);
        // The custom (manual) retouch opens with its tip on first use, worded for the beauty panel.
        app.util3.MmkvPrefs.putBoolean("show_custom_tip", false);
        beauty.customeBtn.performClick();
        app.dialog2.CustomTipDialog tip = (app.dialog2.CustomTipDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(beauty.getString(com.velnoza.enhancefox.R.string.custom_tip_beauty), tip.messageView.getText().toString());
        tip.dismiss();
        beauty.backIv.performClick();
        settle();
        assertTrue(beauty.isFinishing());
        // Leaving keeps the photo in the project's folder.
        assertTrue(new File(beauty.project.curOrigin).isFile());
    }

    /**
     * Runs the drawer's paused render thread through its queue, as the thread runs it, and returns
     * how many frames it drew. Robolectric makes no window surface, so where the thread would make
     * the GL surface (MSG_CREATE_SURFACE) or draw a frame the program asked for (MSG_RENDER), the
     * drawer's own callback is called in that place; no frame is drawn that nobody asked for.
     */
    private static int runGl(app.beauty2.ImageDrawer drawer) {
        android.os.Looper looper = drawer.glThread.getLooper();
        ShadowLooper gl = Shadows.shadowOf(looper);
        int frames = 0;
        for (int n = 0; ; n++) {
            assertTrue("the frames stop asking for more", n < 200);
            Message m = ReflectionHelpers.getField(looper.getQueue(), "mMessages");
            if (m == null || m.getWhen() > SystemClock.uptimeMillis()) {
                break;
            }
            int what = m.getTarget() == drawer.glThread.handler && m.getCallback() == null ? m.what : -1;
            gl.runOneTask();
            if (what == RenderThread.MSG_CREATE_SURFACE) {
                gl.postAtFrontOfQueue(drawer::onGlSurfaceCreated);
            } else if (what == RenderThread.MSG_RENDER) {
                gl.postAtFrontOfQueue(() -> drawer.onFrameAvailable(null));
                frames++;
            }
        }
        return frames;
    }

    /** Runs the main thread and the render thread (see runGl) until done, for at most ms. */
    private static void run(app.beauty2.ImageDrawer drawer, long ms, java.util.function.BooleanSupplier done) throws InterruptedException {
        BackendStandIn.settle(ms, () -> {
            runGl(drawer);
            return done.getAsBoolean();
        });
    }

    /**
     * Opens the editor on png from the album in mode 4, gives the drawer its surface through the
     * holder's callbacks, and runs the program until the picture's detection finds no face.
     */
    private static BeautyEditActivity openAndDetect(File png) throws InterruptedException {
        common.ScreenUtils.lastClickTime = 0;
        Intent edit = openFromAlbum(png);
        assertNotNull(edit);
        BeautyEditActivity beauty = Robolectric.buildActivity(BeautyEditActivity.class, edit).setup().get();
        settle();
        // "Please wait" covers the screen until the drawer's first frame.
        assertEquals(View.VISIBLE, beauty.topLoading.getVisibility());
        app.beauty2.ImageDrawer drawer = beauty.imageDrawer;
        Shadows.shadowOf(drawer.glThread.getLooper()).pause();
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(beauty.renderSv).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(android.graphics.PixelFormat.RGBA_8888, beauty.renderSv.getWidth(), beauty.renderSv.getHeight());
        // The picture loads on the render thread, and the load asks for a frame.
        assertTrue("the load asks for a frame", runGl(drawer) > 0);
        assertTrue(drawer.imageWidth > 0);
        run(drawer, 2000, () -> beauty.topLoading.getVisibility() != View.VISIBLE);
        assertEquals("the first frame lifts the cover", View.INVISIBLE, beauty.topLoading.getVisibility());
        assertEquals(View.VISIBLE, beauty.faceLoading.getVisibility());
        // The frames the program asks for next run face detection on the drawn texture; the
        // picture has no face: the (clear) mask shows with the "Detect faces" button and the box.
        run(drawer, 5000, () -> beauty.rlDetect.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, beauty.faceLoading.getVisibility());
        assertEquals(View.VISIBLE, beauty.ivMask2.getVisibility());
        assertEquals(View.VISIBLE, beauty.rlDetect.getVisibility());
        return beauty;
    }

    /** A real tap through the window at the view's middle. */
    private static void tap(BeautyEditActivity a, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        touch(a, MotionEvent.ACTION_DOWN, down, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
        touch(a, MotionEvent.ACTION_UP, down, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }

    @Test
    public void saveHandsTheShareScreenThePictureAtItsOwnSize() throws Exception {
        for (File png : new File[] {face(), fourColours()}) {
            Bitmap picture = android.graphics.BitmapFactory.decodeFile(png.getPath());
            BeautyEditActivity beauty = openAndDetect(png);
            // Save, then watch the ad (the ad never fills, and the save goes on).
            ShadowActivity shadow = Shadows.shadowOf(beauty);
            while (shadow.getNextStartedActivityForResult() != null) {
                // the album's start of this editor is in the same list
            }
            tap(beauty, beauty.saveIv);
            run(beauty.imageDrawer, 1000, () -> beauty.findViewById(com.velnoza.enhancefox.R.id.btn_watch_ad) != null);
            tap(beauty, beauty.findViewById(com.velnoza.enhancefox.R.id.btn_watch_ad));
            run(beauty.imageDrawer, 10_000, () -> shadow.peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
            assertNotNull("the save opens the share screen", share);
            assertEquals(com.velnoza.enhancefox.activity.ShareActivity.class.getName(), share.intent.getComponent().getClassName());
            com.velnoza.enhancefox.activity.ShareActivity shareScreen =
                    Robolectric.buildActivity(com.velnoza.enhancefox.activity.ShareActivity.class, share.intent).setup().get();
            assertEquals("the result has the picture's own size", picture.getWidth(), shareScreen.resultBitmap.getWidth());
            assertEquals(picture.getHeight(), shareScreen.resultBitmap.getHeight());
        }
    }

    /** A real two-finger touch through the window: pointer 0 at (x0, y0), pointer 1 at (x1, y1). */
    private static void touch2(android.app.Activity a, int action, long down, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        props[0].id = 0;
        props[1].id = 1;
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                2, props, coords, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void noFaceDetectButtonAndBoxTakeRealTaps() throws Exception {
        BeautyEditActivity beauty = openAndDetect(landscape());
        app.beauty2.ImageDrawer drawer = beauty.imageDrawer;
        // The detect box is a square inside the picture, which is fitted in the edit area.
        int w = beauty.faceDetectView.getWidth(), h = beauty.faceDetectView.getHeight();
        float fit = Math.min(w / 240f, h / 320f);
        RectF picture = new RectF((w - 240 * fit) / 2, (h - 320 * fit) / 2, (w + 240 * fit) / 2, (h + 320 * fit) / 2);
        RectF box = new RectF(beauty.faceDetectView.detectRect);
        assertTrue("the box is placed", box.width() > 50);
        assertEquals(box.width(), box.height(), 0.01f);
        picture.inset(-1, -1);
        assertTrue(box + " inside " + picture, picture.contains(box));

        // Dragging the box's top edge down moves the box.
        int[] at = new int[2];
        beauty.faceDetectView.getLocationInWindow(at);
        float x = at[0] + box.centerX(), y = at[1] + box.top;
        long down = SystemClock.uptimeMillis();
        touch(beauty, MotionEvent.ACTION_DOWN, down, x, y);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch(beauty, MotionEvent.ACTION_MOVE, down, x, y + 10);
        touch(beauty, MotionEvent.ACTION_UP, down, x, y + 10);
        settle();
        assertEquals("the drag reaches the detect box", box.top + 10, beauty.faceDetectView.detectRect.top, 0.5f);
        assertEquals(box.width(), beauty.faceDetectView.detectRect.width(), 0.5f);

        // A finger on its edge and a second one pinching in makes it a smaller square.
        box = new RectF(beauty.faceDetectView.detectRect);
        x = at[0] + box.centerX();
        float top = at[1] + box.top, bottom = at[1] + box.bottom;
        down = SystemClock.uptimeMillis();
        touch(beauty, MotionEvent.ACTION_DOWN, down, x, top);
        touch2(beauty, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), down, x, top, x, bottom);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        touch2(beauty, MotionEvent.ACTION_MOVE, down, x, top + 20, x, bottom - 20);
        touch2(beauty, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), down, x, top + 20, x, bottom - 20);
        touch(beauty, MotionEvent.ACTION_UP, down, x, top + 20);
        settle();
        box = new RectF(beauty.faceDetectView.detectRect);
        assertEquals("the pinch resizes the detect box", (bottom - top) - 40, box.width(), 1f);
        assertEquals(box.width(), box.height(), 0.01f);
        assertTrue(box + " inside " + picture, picture.contains(box));

        // "Detect faces" detects in that box, in picture pixels: the button goes, the face loading
        // shows and the detection pass gets the box.
        beauty.tvDetect.getLocationInWindow(at);
        x = at[0] + beauty.tvDetect.getWidth() / 2f;
        y = at[1] + beauty.tvDetect.getHeight() / 2f;
        down = SystemClock.uptimeMillis();
        touch(beauty, MotionEvent.ACTION_DOWN, down, x, y);
        touch(beauty, MotionEvent.ACTION_UP, down, x, y);
        settle();
        assertEquals("the tap reaches Detect faces", View.GONE, beauty.rlDetect.getVisibility());
        assertEquals(View.VISIBLE, beauty.faceLoading.getVisibility());
        // The detection request is recorded on the render thread (its frame is not drawn yet).
        for (int i = 0; i < 10 && drawer.postStage().resultListener == null; i++) {
            Shadows.shadowOf(drawer.glThread.getLooper()).runOneTask();
        }
        android.graphics.Rect sent = ((app.beauty.selfie.SelfieDetectModule.ModuleCallback) drawer.postStage().resultListener).faceRect;
        float left = (w - 240 * fit) / 2, ptop = (h - 320 * fit) / 2;
        assertEquals(box.left - left, sent.left, 1);
        assertEquals(box.top - ptop, sent.top, 1);
        assertEquals(box.width(), sent.width(), 1);
        assertEquals(box.height(), sent.height(), 1);

        // Back leaves.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View decor = beauty.getWindow().getDecorView();
        decor.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(beauty.isFinishing());
    }

    @Test
    public void aDetectedFaceKeepsItsLandmarksAfterItsPointsAreRead() {
        // 72 points as the face detector gives them, in sub-pixel places.
        float[] points = new float[144];
        for (int i = 0; i < points.length; i++) {
            points[i] = 100 + i + 0.5f;
        }
        com.welnolix.perfectme.bean.FaceInfoBean face =
                app.face.task.FaceDetector.createFaceInfo(points.clone(), new float[] {90, 90, 260, 260}, true);
        // The touch view and the eye filters read the whole-pixel points first.
        assertEquals(100, face.getFaceInfos()[0]);
        assertArrayEquals("the mesh filters get the detected landmarks", points, face.getLandmark(), 0f);

        // Landmarks set again (the face moved) reach both.
        float[] moved = new float[144];
        for (int i = 0; i < moved.length; i++) {
            moved[i] = points[i] + 10;
        }
        face.setLandmark(moved.clone());
        assertEquals(110, face.getFaceInfos()[0]);
        assertArrayEquals(moved, face.getLandmark(), 0f);
    }

    @Test
    public void aRedrawWithoutFaceListsLeavesLaterFramesWithoutFacePasses() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        engine.ImageEngine.getInstance().setBitmap(picture);
        for (effect.BeautyEffect effect : effect.BeautyEffect.values()) {
            effect.setValue(0); // every slider at its default
        }
        com.welnolix.perfectme.view.texture.AutoBeautyTextureView view =
                new com.welnolix.perfectme.view.texture.AutoBeautyTextureView(activity, null);
        // No faces were found: the redraw just loads the picture.
        view.redrawUnselectedFaces(null);
        // A later frame with no face selected and nothing set runs no face pass: the texture comes back as it went in.
        assertEquals(5, view.applyBeautyFilters(5, false));
    }
}
