package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.dialog2.CodeImportDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.IvCodeDialog;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A code another device shared is imported on the import screen and its album joins the history; typed again, it asks first. */
@RunWith(RobolectricTestRunner.class)
public class ShareCodeTest {
  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  @Test
  public void importedCodeBringsItsAlbumIntoTheHistory() throws Exception {
    String code = BackendStandIn.shareAnAlbum();
    screen.ScreenUtils.lastClickTime = 0; // a tap time an earlier test left; each test's clock starts anew
    IvCodeImportActivity screen = Robolectric.buildActivity(IvCodeImportActivity.class).setup().get();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the tap comes a moment later, not as a double tap
    screen.findViewById(R.id.tv_import).performClick(); // no code typed: the incorrect-code tip
    BackendStandIn.settle(2000, () -> ShadowDialog.getLatestDialog() instanceof IvCodeDialog);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    ShadowDialog.getLatestDialog().dismiss();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    ((EditText) screen.findViewById(R.id.et_code)).setText(code);
    screen.findViewById(R.id.tv_import).performClick();
    for (int i = 0; i < 200 && DataManager.getInstance().getAlbumProjects().isEmpty(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    List<Project> albums = DataManager.getInstance().getAlbumProjects();
    assertEquals(1, albums.size());
    assertEquals("Trip", albums.get(0).projectAlbum.name);
    assertEquals(4, new File(albums.get(0).projectAlbum.albumPhotos.get(0).editPath).length());
    // The import is told in a dialog; its confirm marks the code used and closes the screen.
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof CodeImportDialog);
    ((CodeImportDialog) ShadowDialog.getLatestDialog()).buttons[0].performClick();
    assertTrue(screen.isFinishing());
    // Typed again, the used code is not fetched at once: the screen asks first.
    IvCodeImportActivity again = Robolectric.buildActivity(IvCodeImportActivity.class).setup().get();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    ((EditText) again.findViewById(R.id.et_code)).setText(code);
    again.findViewById(R.id.tv_import).performClick();
    BackendStandIn.settle(10_000, () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    assertEquals(again.getString(R.string.use_code_secondly_tips), ((ConfirmDialog) ShadowDialog.getLatestDialog()).message);
  }
}
