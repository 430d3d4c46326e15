package com.prilaren.prettyo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.bean.Photo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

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
        Bitmap bm = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        c.drawColor(Color.DKGRAY);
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

    private static Intent waitStarted(android.app.Activity a) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(a).getNextStartedActivity();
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
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent().putExtra("mode", 4)).setup().get();
        Robolectric.setupContentProvider(Files.class, "files");
        String path = "content://files" + png.getPath();
        album.selectPhoto(new Photo(path, false, false));
        Intent edit = waitStarted(album);
        assertNotNull(edit);
        assertEquals(BeautyEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(path, edit.getStringExtra("imagePath"));
        assertEquals(240, edit.getIntExtra("saveMinW", 0));
        BeautyEditActivity beauty = Robolectric.buildActivity(BeautyEditActivity.class, edit).setup().get();
        settle();
        // The editor shows the album's decoded photo; drawing and saving it need GL, which does not run here.
        assertFalse(beauty.isFinishing());
        assertEquals(320, app.util3.EditSession.getInstance().previewBitmap.getHeight());
        assertEquals(240, beauty.project.projectSelfie.saveImageMinWidth);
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
}
