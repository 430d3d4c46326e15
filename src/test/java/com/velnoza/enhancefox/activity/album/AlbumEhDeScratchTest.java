/*
 * Exercises de-scratch in AlbumEhEditActivity against BackendStandIn, which is started once for
 * all three tests. Each test opens the editor on a grey 64x48 PNG and waits on the project's
 * enhanceDeScratchServerTask. The first switches de-scratch on from the adjust panel; the second
 * reopens a saved project from history whose task is already in state 8 with the result file in
 * remark. The third cancels a server upload first and then switches de-scratch on. State 8 means
 * the result is downloaded and 11 means the editor shows it, and a 128-wide basicSecondary in
 * EnhanceController's task marks that the result reached the editor.
 */
package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.BackendStandIn;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;

import java.io.File;
import java.io.FileOutputStream;

import app.editor.StatusBase;
import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.PreProcessDialog;
import enhance.EnhanceController;
import enhance.ImageEnhanceTask;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The scan album's repair editor: de-scratch switched on in its adjust panel goes to the backend and the result reaches the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumEhDeScratchTest {
  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  @Test
  public void deScratchResultReachesTheEditor() throws Exception {
    Bitmap grey = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    grey.eraseColor(Color.GRAY);
    File png = BackendStandIn.savePng(grey);
    // The extras AlbumShowActivity.startEdit sends in mode 0.
    Intent edit = new Intent(RuntimeEnvironment.getApplication(), AlbumEhEditActivity.class)
        .putExtra("imagePath", png.getPath()).putExtra("photoPath", png.getPath()).putExtra("fromScanAlbum", true);
    AlbumEhEditActivity screen = Robolectric.buildActivity(AlbumEhEditActivity.class, edit).setup().get();
    BackendStandIn.settle(3000, () -> false);
    screen.findViewById(R.id.rl_customize).performClick();
    screen.findViewById(R.id.bt_deScratch).performClick();
    // Read once right after the tap; the width check at the end uses this reference rather than a
    // fresh read of the controller.
    ImageEnhanceTask task = (ImageEnhanceTask) EnhanceController.getInstance().task;
    BackendStandIn.settle(30_000, () -> screen.project.enhanceDeScratchServerTask != null
        && screen.project.enhanceDeScratchServerTask.state == 11);

    assertTrue(BackendStandIn.requests().contains("POST enhancefox/aenhance2"));
    assertEquals(11, screen.project.enhanceDeScratchServerTask.state);
    // A width of 128 is double the 64-pixel input, which tells the backend's picture apart from
    // the original.
    assertEquals("the stand-in's doubled photo", 128, task.basicSecondary.getWidth());
  }

  @Test
  public void historyReopenShowsAFinishedDeScratchResult() throws Exception {
    Bitmap grey = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    grey.eraseColor(Color.GRAY);
    File png = BackendStandIn.savePng(grey);
    Bitmap repaired = Bitmap.createBitmap(128, 96, Bitmap.Config.ARGB_8888);
    repaired.eraseColor(Color.WHITE);
    // A 128x96 white PNG, twice the input size, so a basicSecondary 128 pixels wide can only come
    // from the file named in remark.
    File result = new File(RuntimeEnvironment.getApplication().getCacheDir(), "server_de_scratch_result.png");
    try (FileOutputStream out = new FileOutputStream(result)) {
      repaired.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // A project left on the server tab with de-scratch on, whose de-scratch run ended while its editor was
    // closed: the result is downloaded (8), not shown yet.
    Project project = new Project(Project.TYPE_ENHANCE);
    project.curOrigin = png.getPath();
    project.saveMimeType = "png";
    project.curShow = AlbumEhEditActivity.MODE_SERVER;
    project.isDeScratch = true;
    project.enhanceDeScratchServerTask = new StatusBase();
    project.enhanceDeScratchServerTask.type = 1;
    project.enhanceDeScratchServerTask.state = 8;
    project.enhanceDeScratchServerTask.remark = result.getPath();
    // Saved so that the history intent below can find the project by id.
    DataManager.getInstance().saveProject(project);

    Intent history = new Intent(RuntimeEnvironment.getApplication(), AlbumEhEditActivity.class)
        .putExtra("fromPlace", "HISTORY").putExtra("curProjectId", project.id);
    // Opened with only the HISTORY place and the project id, so everything else the editor uses
    // comes from the saved project.
    AlbumEhEditActivity editor = Robolectric.buildActivity(AlbumEhEditActivity.class, history).setup().get();
    // 11: the editor showed the result.
    BackendStandIn.settle(10_000, () -> editor.project.enhanceDeScratchServerTask.state == 11);

    assertEquals(11, editor.project.enhanceDeScratchServerTask.state);
    assertEquals(128, ((ImageEnhanceTask) EnhanceController.getInstance().task).basicSecondary.getWidth());
  }

  @Test
  public void deScratchRunsAfterACancelledUpload() throws Exception {
    Bitmap grey = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    grey.eraseColor(Color.GRAY);
    File png = BackendStandIn.savePng(grey);
    Intent edit = new Intent(RuntimeEnvironment.getApplication(), AlbumEhEditActivity.class)
        .putExtra("imagePath", png.getPath()).putExtra("photoPath", png.getPath()).putExtra("fromScanAlbum", true);
    AlbumEhEditActivity editor = Robolectric.buildActivity(AlbumEhEditActivity.class, edit).setup().get();
    BackendStandIn.settle(3000, () -> false);
    // Cleared before this tap sequence so that a click time from earlier in the run is not
    // compared with the tap on the server start button.
    screen.ScreenUtils.lastClickTime = 0;
    editor.findViewById(R.id.tv_server_start).performClick(); // the editor opens on the server tab
    // The upload is cancelled while its package is built.
    PreProcessDialog wait = (PreProcessDialog) ShadowDialog.getLatestDialog();
    wait.cancelBtn.performClick();
    CancelConfirmDialog confirm = (CancelConfirmDialog) ShadowDialog.getLatestDialog();
    confirm.yesButton.performClick();
    BackendStandIn.settle(2000, () -> false);

    screen.ScreenUtils.lastClickTime = 0;
    editor.findViewById(R.id.rl_customize).performClick();
    editor.findViewById(R.id.bt_deScratch).performClick();
    // 8: the backend's result is downloaded; 11: it is shown.
    BackendStandIn.settle(30_000, () -> editor.project.enhanceDeScratchServerTask != null
        && editor.project.enhanceDeScratchServerTask.state >= 8);

    // Either 8 or 11 passes: the wait ends at 8, and the editor may or may not have shown the
    // result by then.
    int state = editor.project.enhanceDeScratchServerTask.state;
    assertTrue("the de-scratch went to the backend and came back, state " + state, state == 8 || state == 11);
  }
}
