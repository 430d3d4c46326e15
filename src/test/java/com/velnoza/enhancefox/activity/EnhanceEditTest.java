package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;


import app.dialog2.NoCreditDialog;
import app.dialog2.ReminderDialog;
import app.enhance.dialog.EnhanceFailedDialog;
import app.editor.StatusBase;
import com.velnoza.enhancefox.R;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;

import enhance.EnhanceController;
import enhance.ImageEnhanceTask;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A photo picked in the album's enhance mode goes to the backend in server (super) mode, comes back enhanced and is saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the no-credit start last: its local start leaves state the server starts trip on
public class EnhanceEditTest {
  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  /** Picks a photo in the album's enhance mode and starts the editor's server (super) mode; returns when the task ends. */
  private static EnhanceEditActivity pickAndStartServerMode() throws Exception {
    Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.rgb(120, 90, 60));
    Intent edit = BackendStandIn.pickInAlbum(0, photo);
    assertEquals(EnhanceEditActivity.class.getName(), edit.getComponent().getClassName());

    EnhanceEditActivity screen = Robolectric.buildActivity(EnhanceEditActivity.class, edit).setup().get();
    BackendStandIn.settle(500, () -> false);
    screen.findViewById(R.id.rl_server_mode).performClick();
    BackendStandIn.settle(1000, () -> false); // the screen drops clicks and starts that come quicker
    screen.findViewById(R.id.tv_server_start).performClick();
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof ReminderDialog);
    ((ReminderDialog) ShadowDialog.getLatestDialog()).buttons[0].performClick();
    BackendStandIn.settle(30_000, () -> screen.project.enhanceServerTask != null
        && (screen.project.enhanceServerTask.state == 11 || screen.project.enhanceServerTask.isDone()));
    return screen;
  }

  @Test
  public void serverModeEnhancesAndSavesThePhoto() throws Exception {
    EnhanceEditActivity screen = pickAndStartServerMode();

    // The stand-in doubled the uploaded photo; the download is in the project and on screen.
    assertTrue(BackendStandIn.requests().contains("POST enhancefox/aenhance2"));
    StatusBase task = screen.project.enhanceServerTask;
    assertEquals(11, task.state);
    Bitmap result = BitmapFactory.decodeFile(task.remark);
    assertEquals(128, result.getWidth());
    assertEquals(96, result.getHeight());
    assertEquals(128, ((ImageEnhanceTask) EnhanceController.getInstance().task).basicSecondary.getWidth());

    ByteArrayOutputStream gallery = new ByteArrayOutputStream();
    Shadows.shadowOf(screen.getContentResolver()).registerOutputStream(
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
    screen.findViewById(R.id.iv_save).performClick();
    BackendStandIn.settle(10_000, () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
    Intent shareIntent = Shadows.shadowOf(screen).getNextStartedActivity();
    assertEquals(ShareActivity.class.getName(), shareIntent.getComponent().getClassName());
    byte[] saved = gallery.toByteArray();
    assertEquals(128, BitmapFactory.decodeByteArray(saved, 0, saved.length).getWidth());

    // The result screen's first template (the plain result) shares a saved picture.
    ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
    BackendStandIn.settle(500, () -> false);
    share.updateResultLayout(share.resultBitmap);
    BackendStandIn.settle(300, () -> false);
    common.ScreenUtils.lastClickTime = 0; // the editor's save tap was moments ago
    share.findViewById(R.id.bt_share).performClick();
    BackendStandIn.settle(5000, () -> Shadows.shadowOf(share).peekNextStartedActivity() != null);
    Intent send = Shadows.shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertNotNull(share.shareUri);
    assertEquals(share.shareUri, send.getParcelableExtra(Intent.EXTRA_STREAM));

    // The music-video template loads its template file and puts the photo in its shader's texture.
    share.binding.shareList.getChildAt(1).performClick();
    // The template is read first; the photo reaches its texture when the shaders are set up after it.
    BackendStandIn.settle(5000, () -> share.videoTemplate != null && share.videoTemplate.shaders.get(0).textures.get(0).bitmap != null);
    assertEquals("video", share.resultTemplate.type);
    assertNotNull(share.videoTemplate.shaders.get(0).textures.get(0).bitmap);
  }

  @Test
  public void anUnreachableBackendEndsInTheUploadErrorDialog() throws Exception {
    String backend = System.getProperty("backend.url");
    try (ServerSocket closed = new ServerSocket(0)) {
      System.setProperty("backend.url", "http://127.0.0.1:" + closed.getLocalPort());
    }
    try {
      EnhanceEditActivity screen = pickAndStartServerMode();
      BackendStandIn.settle(1000, () -> ShadowDialog.getLatestDialog() instanceof EnhanceFailedDialog);
      assertEquals(4, screen.project.enhanceServerTask.state);
      assertTrue(ShadowDialog.getLatestDialog() instanceof EnhanceFailedDialog);
      assertTrue(ShadowDialog.getLatestDialog().isShowing());
    } finally {
      System.setProperty("backend.url", backend);
    }
  }

  @Test
  public void startWithoutCreditsOffersTheUpgrade() throws Exception {
    Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.rgb(120, 90, 60));
    EnhanceEditActivity screen = Robolectric.buildActivity(EnhanceEditActivity.class,
        BackendStandIn.pickInAlbum(0, photo)).setup().get();
    BackendStandIn.settle(500, () -> false);
    // An unpaid user with no credits (a fresh install holds none) starts the local enhance.
    screen.findViewById(R.id.tv_start).performClick();
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof ReminderDialog);
    ((ReminderDialog) ShadowDialog.getLatestDialog()).buttons[0].performClick();
    BackendStandIn.settle(2000, () -> ShadowDialog.getLatestDialog() instanceof NoCreditDialog);
    NoCreditDialog dialog = (NoCreditDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.findViewById(R.id.iv_upgrade).performClick();
    BackendStandIn.settle(2000, () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
    assertEquals("NoCreditAskToBuyDialog", Shadows.shadowOf(screen).getNextStartedActivity().getStringExtra("isFrom"));
  }
}
