package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.prilaren.prettyo.activity.BeautyEditTest;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.faceAnim.AlbumDemoImg;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.dialog2.AnimatorDownloadDialog;
@RunWith(RobolectricTestRunner.class)
public class FaceAnimTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static Intent started(Activity a) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(a).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void toolAsksForTheModelAndAnAlbumPhotoOpensTheEditor() throws Exception {
        // The click throttle's last time is static, while the test clock starts again in each test.
        common.ScreenUtils.lastClickTime = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_animator_module).performClick();
        ShadowLooper.idleMainLooper();
        AnimatorDownloadDialog ask = (AnimatorDownloadDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.downloadBtn.performClick();
        ShadowLooper.idleMainLooper();
        // The model pack is fetched (Play asset delivery, not served here) under its progress dialog.
        assertTrue(main.modelDownloadDialog.isShowing());

        Bitmap bm = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        new Canvas(bm).drawColor(Color.rgb(230, 190, 160));
        File png = tmp.newFile("face.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FaceAnim anim = new FaceAnim();
        anim.name = "smile";
        anim.albumDemoImg = new AlbumDemoImg();
        anim.albumDemoImg.demo1 = "demo1.jpg";
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent().putExtra("FaceAnim", anim).putExtra("mode", 5)).setup().get();
        Robolectric.setupContentProvider(BeautyEditTest.Files.class, "files");
        String path = "content://files" + png.getPath();
        album.selectPhoto(new Photo(path, false, false));
        Intent edit = started(album);
        assertNotNull(edit);
        assertEquals(FaceAnimActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(240, edit.getIntExtra("albumImageW", 0));
        assertEquals("smile", ((FaceAnim) edit.getSerializableExtra("faceAnim")).name);

        FaceAnimActivity editor = Robolectric.buildActivity(FaceAnimActivity.class, edit).setup().get();
        ShadowLooper.idleMainLooper();
        // Face detection and the GL preview/export do not run here: the editor holds the photo.
        assertFalse(editor.isFinishing());
        assertEquals(320, editor.getSourceBitmap().getHeight());
        assertEquals(path, editor.project.curOrigin);
        assertEquals(5, editor.project.type);
    }

    @Test
    public void editorTapsReachBackProAndTheExportTask() throws Exception {
        screen.ScreenUtils.lastClickTime = 0;
        Bitmap bm = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        engine.ImageEngine.getInstance().setBitmap(bm);
        FaceAnim anim = new FaceAnim();
        anim.name = "smile";
        // The extras AlbumPhotoTask (mode 5) sends with the decoded photo.
        Intent intent = new Intent().putExtra("photoPath", "/photo.png").putExtra("albumImageW", 240)
                .putExtra("albumImageH", 320).putExtra("fromPlace", "ALBUM").putExtra("faceAnim", anim);
        FaceAnimActivity editor;
        synchronized (app.vision.FaceUtils.class) { // the photo's detection waits: the screen as it opens
            editor = Robolectric.buildActivity(FaceAnimActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            assertFalse("no detect frame before detection ends", editor.binding.faceView.isShown());
        }
        assertFalse("the posted init ran", editor.initializing);

        editor.binding.ivPro.performClick();
        assertEquals("FaceAnimActivityPro", started(editor).getStringExtra("isFrom"));

        // The photo's detection ran: the face SDK stand-in finds no face, so none is animated yet.
        BackendStandIn.settle(5000, () -> editor.binding.loadingView.getVisibility() == android.view.View.GONE);
        assertEquals(null, editor.project.projectFaceAnim.faceInfoBean);
        assertTrue("the no-face tip shows", editor.binding.tipBar.content.isShown());
        assertFalse("Start waits for a face", editor.binding.tvStart.isEnabled());
        // The picture's GL surface never comes here: it is given the size it would report, and the
        // detector's answer is heard once more with it (on a device the surface comes first), so the
        // detect frame fits the picture. Its detect button sends the spot under the frame to the
        // detector; the stand-in finds no face there either, and the screen is ready for another try.
        editor.binding.surfaceView.fitContent(editor.binding.surfaceView.getWidth(), editor.binding.surfaceView.getHeight());
        editor.detectListener.onNoFaceFound();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // taps under 500 ms apart are dropped
        editor.binding.tipBar.tvDetectOnline.performClick();
        assertTrue(editor.binding.loadingView.isShown());
        BackendStandIn.settle(5000, () -> !editor.binding.loadingView.isShown());
        assertNotNull("the frame's spot was cropped", editor.binding.faceDetectView.getDetectBitmap());
        assertFalse(editor.binding.loadingView.isShown());
        assertTrue(editor.binding.tipBar.content.isShown());
        // A face the detector finds comes back through the screen's detection listener.
        com.welnolix.perfectme.bean.FaceInfoBean face = new com.welnolix.perfectme.bean.FaceInfoAnimBean();
        face.setRectF(new android.graphics.RectF(20, 30, 220, 300));
        editor.detectListener.onFacesDetected(java.util.Collections.singletonList(face), false);
        ShadowLooper.idleMainLooper();
        assertEquals(face, editor.project.projectFaceAnim.faceInfoBean);
        assertTrue(editor.binding.tvStart.isEnabled());
        app.util3.MmkvPrefs.putBoolean2("KEY_FA_LOCAL_FRIENDLY_REMINDER", false); // not seen yet, as in a fresh app
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // taps under 500 ms apart are dropped
        editor.binding.tvStart.performClick();
        ShadowLooper.idleMainLooper();
        ((app.dialog2.ReminderDialog) ShadowDialog.getLatestDialog()).buttons[0].performClick();
        ShadowLooper.idleMainLooper();
        // An unpaid user gets the task dialog (watch an ad or buy) before the export starts.
        assertTrue(ShadowDialog.getLatestDialog() instanceof app.dialog2.CreateTaskDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel).performClick();
        assertFalse(editor.exportPanel.panelShown);

        editor.binding.ivBack.performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void withNoFaceADragMovesTheDetectFrameAndAFaceFoundThereClearsIt() throws Exception {
        screen.ScreenUtils.lastClickTime = 0; // static, while the test clock starts again in each test
        Bitmap bm = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        new Canvas(bm).drawColor(Color.rgb(90, 140, 60)); // no face in it
        File png = tmp.newFile("noface.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FaceAnim anim = new FaceAnim();
        anim.name = "smile";
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent().putExtra("FaceAnim", anim).putExtra("mode", 5)).setup().get();
        Robolectric.setupContentProvider(BeautyEditTest.Files.class, "files");
        album.selectPhoto(new Photo("content://files" + png.getPath(), false, false));
        Intent edit = started(album);
        assertEquals(FaceAnimActivity.class.getName(), edit.getComponent().getClassName());

        FaceAnimActivity editor;
        synchronized (app.vision.FaceUtils.class) { // the photo's detection waits for the picture's surface
            editor = Robolectric.buildActivity(FaceAnimActivity.class, edit).setup().get();
            ShadowLooper.idleMainLooper();
            // The GL surface never reports here: it is given the size it would (see above).
            editor.binding.surfaceView.fitContent(editor.binding.surfaceView.getWidth(), editor.binding.surfaceView.getHeight());
        }
        BackendStandIn.settle(5000, () -> editor.binding.loadingView.getVisibility() == android.view.View.GONE);
        ShadowLooper.idleMainLooper();
        assertTrue("the no-face tip shows", editor.binding.tipBar.content.isShown());
        assertTrue("the detect frame shows", editor.binding.faceView.isShown());

        // A finger on the frame's top-left corner drags it 40 px down, through the window.
        android.graphics.RectF before = new android.graphics.RectF(editor.binding.faceView.getDetectRect());
        assertTrue("the frame fits the picture", before.width() > 0 && before.height() + 60 < editor.binding.faceView.getHeight());
        int[] at = new int[2];
        editor.binding.faceView.getLocationInWindow(at);
        float x = at[0] + before.left;
        float y = at[1] + before.top;
        android.view.View window = editor.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, y + 10 * i, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y + 40, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        android.graphics.RectF after = editor.binding.faceView.getDetectRect();
        assertEquals("the frame follows the finger", before.top + 40, after.top, 0.5f);
        assertEquals(before.left, after.left, 0.5f);
        assertEquals(before.width(), after.width(), 0.5f);

        // A tap on "detect again" sends the spot under the frame; the stand-in finds no face there.
        android.view.View again = editor.binding.tipBar.tvDetectOnline;
        again.getLocationInWindow(at);
        x = at[0] + again.getWidth() / 2f;
        y = at[1] + again.getHeight() / 2f;
        t = android.os.SystemClock.uptimeMillis();
        synchronized (app.vision.FaceUtils.class) { // the spot's detection waits: the screen as it runs
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            ShadowLooper.idleMainLooper();
            assertTrue("the spot is being detected", editor.binding.loadingView.isShown());
        }
        BackendStandIn.settle(5000, () -> !editor.binding.loadingView.isShown());
        assertTrue(editor.binding.tipBar.content.isShown());
        // The face the detector finds at the spot comes back through the screen's listener: the
        // no-face controls go and the shared flags no longer let the touch view work the frame.
        com.welnolix.perfectme.bean.FaceInfoBean face = new com.welnolix.perfectme.bean.FaceInfoAnimBean();
        face.setRectF(new android.graphics.RectF(20, 30, 220, 300));
        editor.detectListener.onFaceDetected(face);
        ShadowLooper.idleMainLooper();
        assertEquals(face, editor.project.projectFaceAnim.faceInfoBean);
        assertTrue(editor.binding.tvStart.isEnabled());
        assertFalse("no no-face tip", editor.binding.tipBar.content.isShown());
        assertFalse("no detect frame", editor.binding.faceView.isShown());
        assertFalse(app.face.task.AppConfig.instance.detectEnabled);
        assertFalse(app.face.task.AppConfig.instance.touchEnabled);
        assertFalse(app.face.task.AppConfig.instance.detecting);
        assertFalse(editor.binding.faceDetectView.detecting);
    }

    /**
     * A face without landmarks (a case the touch view's hit test handles) that the spot's detection hands the selfie
     * screen becomes its lone face, the one edited, and the screen stays.
     */
    @Test
    public void aLoneFaceWithoutLandmarksIsShownOnTheSelfieScreen() throws Exception {
        screen.ScreenUtils.lastClickTime = 0;
        Bitmap bm = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        new Canvas(bm).drawColor(Color.rgb(230, 190, 160));
        File png = tmp.newFile("selfie.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        engine.ImageEngine.getInstance().setBitmap(bm);
        SelfieActivity selfie = Robolectric.buildActivity(SelfieActivity.class, new Intent()
                .putExtra("imagePath", png.getPath()).putExtra("fromPlace", "ALBUM")).setup().get();
        BackendStandIn.settle(2000, () -> false);

        com.welnolix.perfectme.bean.FaceInfoBean face = new com.welnolix.perfectme.bean.FaceInfoBean();
        face.setRectF(new android.graphics.RectF(20, 30, 220, 300));
        selfie.faceDetectListener.onFaceSelected(face);
        BackendStandIn.settle(1500, () -> false);
        assertEquals(1, selfie.project.faceCount);
        assertTrue("the lone face is the one edited", selfie.faceInfo == selfie.project.projectSelfie.faceInfos.get(0));
        assertFalse(selfie.isFinishing());
    }
}
