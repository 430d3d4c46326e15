package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;

import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Face animation result (mode 5), as the editor's export opens it: save to the gallery, share, back. */
@RunWith(RobolectricTestRunner.class)
public class FaceAnimFinishTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void resultIsSavedSharedAndLeft() throws Exception {
        // What the export leaves (its GL rendering can't run here): the video and the stored project.
        File video = tmp.newFile("result.mp4");
        byte[] bytes = "face animation video".getBytes();
        Files.write(video.toPath(), bytes);
        Project project = new Project(5);
        project.id = 4242L;
        project.projectFaceAnim.faceAnim = new FaceAnim();
        project.projectFaceAnim.faceAnim.name = "smile";
        project.projectFaceAnim.resultPath = video.getPath();
        DataManager.getInstance().saveProject(project);
        FaceAnimFinishActivity a = Robolectric.buildActivity(FaceAnimFinishActivity.class,
                new Intent().putExtra("curProjectId", project.id)).setup().get();

        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        Shadows.shadowOf(a.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        a.binding.ivSave.performClick();
        BackendStandIn.settle(5000, () -> a.binding.ivSave.isEnabled());
        assertNotNull(a.savedUri);
        assertArrayEquals(bytes, gallery.toByteArray());
        // The "saved" tip shows, and hides a second later.
        assertEquals(android.view.View.VISIBLE, a.savedTipView.getVisibility());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(android.view.View.GONE, a.savedTipView.getVisibility());

        a.binding.ivShare.performClick();
        BackendStandIn.settle(5000, () -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        Intent share = Shadows.shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Back after a save keeps the saved project on top of the history, above a later one.
        Project later = new Project(5);
        later.id = 4243L;
        DataManager.getInstance().saveProject(later);
        a.binding.ivBack.performClick();
        assertTrue(a.isFinishing());
        assertEquals(project.id, ((Project) DataManager.getInstance().getProjects().get(0)).id);

        // "One more" goes back to the editor below for another animation.
        FaceAnimFinishActivity again = Robolectric.buildActivity(FaceAnimFinishActivity.class,
                new Intent().putExtra("curProjectId", project.id)).setup().get();
        again.binding.tvOneMore.performClick();
        assertTrue(again.isFinishing());
    }
}
