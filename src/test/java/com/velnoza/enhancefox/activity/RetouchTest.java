package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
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

import app.core.EditorResources;
import app.core.HistoryItem;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.DataManager;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Object removal (mode 3): quick repair of a brushed stroke, then save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetouchTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs the main looper with its clock (posted delays too) until done or ms have passed. */
    static void settle(long ms, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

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
        File png = writePng(tmp, 64, 48);
        // The extras AlbumActivity (mode 3) and its SaveExportTask send.
        Intent intent = new Intent().putExtra("imagePath", png.getPath()).putExtra("fromPlace", "ALBUM")
                .putExtra("isModel", false).putExtra("maxLengthAfterScale", 64).putExtra("saveMimeType", "png")
                .putExtra("resolution", 64L * 48);
        RetouchActivity a = Robolectric.buildActivity(RetouchActivity.class, intent).setup().get();
        // What the window does for a TextureView on a device: hand it its surface (GL itself is inert here).
        a.surfaceView.onSurfaceTextureAvailable(new SurfaceTexture(0), 64, 48);
        settle(5000, () -> a.isLoadingDone);
        assertTrue(a.isLoadingDone);

        a.findViewById(R.id.quickRepairBtn).performClick();
        settle(100, () -> false); // clicks closer than ButterKnife's debounce are dropped
        a.findViewById(R.id.quickBtn).performClick();
        settle(2000, () -> EditorResources.instance.bitmap != null);
        long t = SystemClock.uptimeMillis();
        View touch = a.touchPointView;
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 140, 235, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 180, 235, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 180, 235, 0));
        settle(5000, () -> EditorResources.instance.getTopItem() != null);
        HistoryItem step = EditorResources.instance.getTopItem();
        assertNotNull("the stroke was inpainted into a history step", step);
        assertTrue(new File(step.value).isFile());

        a.findViewById(R.id.bt_save).performClick();
        settle(5000, a::isFinishing);
        Bitmap saved = BitmapFactory.decodeFile(a.project.projectRetouch.resultPath);
        assertEquals("the photo's 4:3 shape", saved.getWidth() * 3, saved.getHeight() * 4);
        assertEquals(a.project.id, DataManager.getInstance().getProjects().get(0).id);
        assertTrue(a.isFinishing());
    }
}
