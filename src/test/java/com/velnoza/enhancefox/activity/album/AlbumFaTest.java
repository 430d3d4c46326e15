package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.model.AlbumPhoto;

import engine.ImageEngine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Album face animation: the chooser AlbumShowActivity opens, its template into the editor, the result screen. */
@RunWith(RobolectricTestRunner.class)
public class AlbumFaTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static void settle(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void chosenTemplateOpensTheEditorAndTheResultIsSaved() throws Exception {
        // What AlbumShowActivity leaves before it opens the chooser: the photo and its bitmap.
        Bitmap bm = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.rgb(230, 190, 160));
        AlbumPhoto photo = new AlbumPhoto(tmp.getRoot().getPath(), tmp.newFile("edit.jpg").getPath(), null, null);
        PhotoCutManager.getInstance().albumPhoto = photo;
        ImageEngine.getInstance().setBitmap(bm);

        // The template list the config download leaves (the bundled asset is empty here).
        java.io.File json = new java.io.File(app.util3.MediaUtil.externalFilesDir, "faceAnim/json/faceAnim.json");
        json.getParentFile().mkdirs();
        java.nio.file.Files.write(json.toPath(), "[{\"name\":\"smile\",\"preview\":\"p.mp4\",\"state\":0}]".getBytes());
        com.velnoza.enhancefox.config.FaceAnimConfig.faceAnims = null; // a list an earlier test in this JVM loaded
        AlbumFaChooseActivity chooser = Robolectric.buildActivity(AlbumFaChooseActivity.class).setup().get();
        settle(5000, () -> chooser.adapter != null);
        assertNotNull("the templates were listed", chooser.adapter);
        chooser.binding.btnMake.performClick();
        Intent edit = Shadows.shadowOf(chooser).getNextStartedActivity();
        assertEquals(AlbumFaEditActivity.class.getName(), edit.getComponent().getClassName());
        FaceAnim anim = (FaceAnim) edit.getSerializableExtra("faceAnim");
        assertNotNull(anim);

        AlbumFaEditActivity editor = Robolectric.buildActivity(AlbumFaEditActivity.class, edit).setup().get();
        assertFalse(editor.isFinishing());
        assertEquals(anim.name, editor.getFaceAnim().name);
        app.util3.MmkvPrefs.putBoolean2("KEY_FA_LOCAL_FRIENDLY_REMINDER", false); // not seen yet, as in a fresh app
        settle(600, () -> false); // taps under 500 ms apart are dropped
        editor.binding.tvStart.performClick();
        ((app.dialog2.ReminderDialog) ShadowDialog.getLatestDialog()).buttons[0].performClick();
        ShadowLooper.idleMainLooper();
        // An unpaid user is offered the unlock before the export (GL) starts.
        assertTrue(ShadowDialog.getLatestDialog() instanceof app.dialog2.UnlockDialog);
        assertNotNull(editor.exportManager);

        // What the export's end leaves (its GL rendering can't run here): the video, the stored
        // project linked to the photo; then it opens the result screen.
        byte[] video = "face animation video".getBytes();
        new java.io.File(editor.project.projectFaceAnim.resultPath).getParentFile().mkdirs();
        java.nio.file.Files.write(java.nio.file.Paths.get(editor.project.projectFaceAnim.resultPath), video);
        DataManager.getInstance().saveProject(editor.project);
        photo.updateFaId(editor.project.id);
        AlbumFaFinishActivity result = Robolectric.buildActivity(AlbumFaFinishActivity.class,
                new Intent().putExtra("AlbumPhoto", photo)).setup().get();
        assertFalse(result.isFinishing());

        java.io.ByteArrayOutputStream gallery = new java.io.ByteArrayOutputStream();
        Shadows.shadowOf(result.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        result.binding.ivSave.performClick();
        settle(5000, () -> result.binding.ivSave.isEnabled());
        assertArrayEquals(video, gallery.toByteArray());
        assertTrue(result.saveResult.message.endsWith(".mp4"));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the "saved" tip hides again
        assertEquals(android.view.View.GONE, result.tipView.getVisibility());

        result.binding.ivReplace.performClick(); // another template for the same photo
        Intent replace = Shadows.shadowOf(result).getNextStartedActivity();
        assertEquals(AlbumFaChooseActivity.class.getName(), replace.getComponent().getClassName());
        assertEquals(photo, replace.getSerializableExtra("AlbumPhoto"));

        result.binding.ivBack.performClick();
        Intent back = Shadows.shadowOf(result).getNextStartedActivity();
        assertEquals(AlbumShowActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(editor.project.id, back.getLongExtra("faProjectId", 0));
        assertTrue(result.isFinishing());
    }
}
