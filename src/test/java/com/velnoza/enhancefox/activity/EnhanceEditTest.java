package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;


import app.dialog2.CreateTaskDialog;
import app.dialog2.CustomTipDialog;
import app.dialog2.NoCreditDialog;
import app.dialog2.ReminderDialog;
import app.enhance.dialog.EnhanceFailedDialog;
import app.editor.StatusBase;
import dialog.BasicModeNoticeDialog;
import dialog.EnhanceLoadingDialog;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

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
import org.robolectric.shadows.ShadowToast;

/** Photos picked in the album's enhance mode go, with taps through the window, to the backend in server (super) mode, come back enhanced and are saved. */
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

  /**
   * Picks photo in the album's enhance mode and, with taps through the window, tries the Portrait and Basic tabs and
   * starts Pro (server) mode: with the Start of the guide that Pro's first selection shows, or else the screen's
   * Start; returns when the task ends.
   */
  private static EnhanceEditActivity pickAndStartServerMode(Bitmap photo, boolean guideStart) throws Exception {
    app.util3.MmkvPrefs.putBoolean2("SP_SERVER_IS_USE_SERVER_PRO", !guideStart); // Pro picked before or not (the store outlives a test)
    Intent edit = BackendStandIn.pickInAlbum(0, photo);
    assertEquals(EnhanceEditActivity.class.getName(), edit.getComponent().getClassName());

    EnhanceEditActivity screen = Robolectric.buildActivity(EnhanceEditActivity.class, edit).setup().get();
    BackendStandIn.settle(500, () -> false);
    tap(screen, screen.rlChMode);
    assertEquals(1, screen.currentMode);
    closeGuide(screen);
    tap(screen, screen.rlEnMode);
    assertEquals(0, screen.currentMode);
    Dialog notice = ShadowDialog.getLatestDialog();
    if (notice instanceof BasicModeNoticeDialog && notice.isShowing()) { // the first pick of Basic explains it
      tapIn(notice, ((BasicModeNoticeDialog) notice).buttons[0]);
    }
    closeGuide(screen);
    BlurTest.tap(screen, screen.serverMode);
    BackendStandIn.settle(1000, () -> false); // the screen drops clicks and starts that come quicker
    assertEquals(2, screen.currentMode);
    assertEquals(guideStart, screen.queryModelView != null && screen.queryModelView.isShowing());
    if (guideStart) { // the guide's Start lies below the fold of a small screen: a swipe up brings it in
      View row = screen.queryModelView.rlEnMode;
      BlurTest.touch(screen, row, MotionEvent.ACTION_DOWN, 0, 0);
      BlurTest.touch(screen, row, MotionEvent.ACTION_MOVE, 0, -100);
      BlurTest.touch(screen, row, MotionEvent.ACTION_MOVE, 0, -300);
      BlurTest.touch(screen, row, MotionEvent.ACTION_UP, 0, -300);
      BackendStandIn.settle(500, () -> false);
    }
    BlurTest.tap(screen, guideStart ? screen.queryModelView.tvStart : screen.serverStartBtn); // the pill's middle
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof ReminderDialog
        && ShadowDialog.getLatestDialog().isShowing());
    tapIn(ShadowDialog.getLatestDialog(), ((ReminderDialog) ShadowDialog.getLatestDialog()).buttons[0]);
    BackendStandIn.settle(30_000, () -> screen.project.enhanceServerTask != null
        && (screen.project.enhanceServerTask.state == 11 || screen.project.enhanceServerTask.isDone()));
    return screen;
  }

  /** The mode guide that the first few switches show goes with a tap on its close. */
  private static void closeGuide(EnhanceEditActivity screen) throws Exception {
    if (screen.queryModelView != null && screen.queryModelView.isShowing()) {
      tap(screen, screen.queryModelView.cancelView);
    }
  }

  /** A real tap through the window, then a wait: the click runs from the looper and the screen drops quicker taps. */
  private static void tap(Activity screen, View view) throws Exception {
    BlurTest.tap(screen, view);
    BackendStandIn.settle(300, () -> false);
  }

  /** A real tap on view through dialog's own window, then a wait. */
  private static void tapIn(Dialog dialog, View view) throws Exception {
    BlurTest.tap(dialog, view);
    BackendStandIn.settle(300, () -> false);
  }

  @Test
  public void serverModeEnhancesAndSavesThePhoto() throws Exception {
    Intent shareIntent = null;
    for (int i = 0; i < 2; i++) { // two own pictures: the first starts from Pro's guide, the second from the screen
      Bitmap photo = Bitmap.createBitmap(64 - 16 * i, 48 + 16 * i, Bitmap.Config.ARGB_8888);
      photo.eraseColor(Color.rgb(120, 90 + 40 * i, 60));
      EnhanceEditActivity screen = pickAndStartServerMode(photo, i == 0);

      // The stand-in doubled the uploaded photo; the download is in the project and on screen.
      assertTrue(BackendStandIn.requests().contains("POST enhancefox/aenhance2"));
      StatusBase task = screen.project.enhanceServerTask;
      assertEquals(11, task.state);
      Bitmap result = BitmapFactory.decodeFile(task.remark);
      assertEquals(photo.getWidth() * 2, result.getWidth());
      assertEquals(photo.getHeight() * 2, result.getHeight());
      assertEquals(photo.getWidth() * 2, ((ImageEnhanceTask) EnhanceController.getInstance().task).basicSecondary.getWidth());

      // The result's Before/After pills and compare take taps: After stays selected, compare turns on and off.
      GlEhContrastView contrast = screen.editView;
      BackendStandIn.settle(1000, () -> false);
      tap(screen, contrast.btnBefore);
      tap(screen, contrast.btnAfter);
      assertTrue(contrast.isAfterSelected);
      assertEquals(View.VISIBLE, contrast.btnAfterSel.getVisibility());
      assertEquals(1, contrast.getContrastMode());
      tap(screen, screen.btnChangeContrast);
      assertEquals(2, contrast.getContrastMode());
      assertTrue(screen.btnChangeContrast.isSelected());
      if (screen.editWholeContrastGuideView.getVisibility() == View.VISIBLE) {
        tap(screen, screen.editWholeContrastGuideView); // the first compare's guide goes on a tap
      }
      tap(screen, screen.btnChangeContrast);
      assertEquals(1, contrast.getContrastMode());
      assertFalse(screen.btnChangeContrast.isSelected());

      ByteArrayOutputStream gallery = new ByteArrayOutputStream();
      Shadows.shadowOf(screen.getContentResolver()).registerOutputStream(
          ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1), gallery);
      tap(screen, screen.btnSave);
      BackendStandIn.settle(10_000, () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
      shareIntent = Shadows.shadowOf(screen).getNextStartedActivity();
      assertEquals(ShareActivity.class.getName(), shareIntent.getComponent().getClassName());
      byte[] saved = gallery.toByteArray();
      assertEquals(photo.getWidth() * 2, BitmapFactory.decodeByteArray(saved, 0, saved.length).getWidth());
    }

    // The result screen's first template (the plain result) shares a saved picture.
    ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
    BackendStandIn.settle(500, () -> false);
    share.updateResultLayout(share.resultBitmap);
    BackendStandIn.settle(300, () -> false);
    common.ScreenUtils.lastClickTime = 0; // the editor's save tap was moments ago
    BlurTest.tap(share, share.findViewById(R.id.bt_share));
    // The chooser starts from the share's background step, and its start cancels the screen's pending taps: the step
    // ends with ShareTask2 hiding the loading view (gone until then), and only a tap after that takes.
    BackendStandIn.settle(5000, () -> share.binding.loadingView.getVisibility() == View.INVISIBLE);
    Intent send = Shadows.shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertNotNull(share.shareUri);
    assertEquals(share.shareUri, send.getParcelableExtra(Intent.EXTRA_STREAM));

    // The music-video template loads its template file and puts the photo in its shader's texture.
    BlurTest.tap(share, share.binding.shareList.getChildAt(1));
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
      EnhanceEditActivity screen = pickAndStartServerMode(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), false);
      BackendStandIn.settle(1000, () -> ShadowDialog.getLatestDialog() instanceof EnhanceFailedDialog);
      assertEquals(4, screen.project.enhanceServerTask.state);
      assertTrue(ShadowDialog.getLatestDialog() instanceof EnhanceFailedDialog);
      assertTrue(ShadowDialog.getLatestDialog().isShowing());
    } finally {
      System.setProperty("backend.url", backend);
    }
  }

  /**
   * A new user's local (Basic) start on two own pictures: with no credit it offers the upgrade and an ad; three ads
   * that do not fill give one ad credit, and Start with it runs under the ad progress view to a free result that saves.
   * Once, a run under the loading dialog is closed: "wait" brings the dialog back, confirm ends it.
   */
  @Test
  public void startWithoutCreditsOffersTheUpgrade() throws Exception {
    for (int i = 0; i < 2; i++) { // two own pictures
      Bitmap photo = Bitmap.createBitmap(64 - 16 * i, 48 + 16 * i, Bitmap.Config.ARGB_8888);
      photo.eraseColor(Color.rgb(120, 90 + 40 * i, 60));
      EnhanceEditActivity screen = Robolectric.buildActivity(EnhanceEditActivity.class,
          BackendStandIn.pickInAlbum(0, photo)).setup().get();
      BackendStandIn.settle(500, () -> false);
      // An unpaid user with no credits (a fresh install holds none) starts the local enhance.
      NoCreditDialog dialog = (NoCreditDialog) startLocal(screen);
      assertTrue(dialog.isShowing());
      if (i == 0) {
        tapIn(dialog, dialog.findViewById(R.id.iv_upgrade));
        BackendStandIn.settle(2000, () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("NoCreditAskToBuyDialog", Shadows.shadowOf(screen).getNextStartedActivity().getStringExtra("isFrom"));
        dialog = (NoCreditDialog) startLocal(screen);
      }
      // Its watch-ad, with no ad to fill, gives one ad credit on the third try (Start brings the dialog back).
      for (int t = 0; t < 3; t++) {
        tapIn(dialog, dialog.watchAdButton);
        if (t < 2) {
          dialog = (NoCreditDialog) startLocal(screen);
        }
      }
      assertEquals(1, app.util3.MmkvPrefs.getInt2("ad_times", -1));
      CreateTaskDialog ad = (CreateTaskDialog) startLocal(screen);
      tapIn(ad, ad.watchAdText); // no ad fills: the local run starts under the ad progress view
      BackendStandIn.settle(20_000, () -> app.util3.MmkvPrefs.getInt2("ad_times", -1) == 0);
      BackendStandIn.settle(3000, () -> false); // the result's reveal
      assertEquals("the run spent the credit", 0, app.util3.MmkvPrefs.getInt2("ad_times", -1));
      assertFalse("no loading dialog over the result", screen.getLoadingDialog().isShowing());
      if (i == 0) { // Customize's de-noise switch runs again under the loading dialog, held mid-way (as a slow phone would)
        tap(screen, screen.customeBtn);
        if (ShadowDialog.getLatestDialog() instanceof CustomTipDialog) {
          tapIn(ShadowDialog.getLatestDialog(), ((CustomTipDialog) ShadowDialog.getLatestDialog()).buttons[0]);
        }
        tap(screen, screen.adjustPanel.denoiseButton);
        EnhanceLoadingDialog loading = screen.getLoadingDialog();
        synchronized (((ImageEnhanceTask) EnhanceController.getInstance().task).lock) { // the run's stage waits for it
          tap(screen, screen.adjustPanel.switchIcon);
          BackendStandIn.settle(1000, () -> false); // the run starts
          for (int pick = 0; pick < 2; pick++) { // its close asks; "wait" shows it again, then confirm ends it
            assertTrue(loading.isShowing());
            tapIn(loading, loading.buttons[0]);
            assertFalse(loading.isShowing());
            tapIn(screen.finishConfirmDialog, screen.finishConfirmDialog.buttons[pick]);
            assertFalse(screen.finishConfirmDialog.isShowing());
          }
          assertEquals(screen.getString(R.string.cancelled), ShadowToast.getTextOfLatestToast());
          assertFalse(loading.isShowing());
          assertFalse(screen.topLoading.getVisibility() == View.VISIBLE);
        }
        BackendStandIn.settle(1000, () -> false); // the held stage ends cancelled
      }
      ByteArrayOutputStream gallery = new ByteArrayOutputStream();
      Shadows.shadowOf(screen.getContentResolver()).registerOutputStream(
          ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1), gallery);
      tap(screen, screen.btnSave);
      BackendStandIn.settle(10_000, () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
      assertEquals(ShareActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
  }

  /** A picture zoomed with two fingers then follows a one-finger drag: two moves to the same point shift it once. */
  @Test
  public void zoomedPictureFollowsTheFinger() throws Exception {
    Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.rgb(120, 90, 60));
    EnhanceEditActivity screen = Robolectric.buildActivity(EnhanceEditActivity.class,
        BackendStandIn.pickInAlbum(0, photo)).setup().get();
    BackendStandIn.settle(500, () -> false);
    GlEhContrastView view = screen.editView;
    int[] at = new int[2];
    view.getLocationInWindow(at);
    float x = at[0] + view.getWidth() / 2f;
    float y = at[1] + view.getHeight() / 2f;
    long down = SystemClock.uptimeMillis();
    touch(screen, MotionEvent.ACTION_DOWN, down, x - 50, y);
    touch(screen, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), down, x - 50, y, x + 50, y);
    touch(screen, MotionEvent.ACTION_MOVE, down, x - 200, y, x + 200, y); // four times the spread
    touch(screen, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), down, x - 200, y, x + 200, y);
    touch(screen, MotionEvent.ACTION_UP, down, x - 200, y);
    float[] zoomed = view.getGpuImageView().getGPUImage().renderer.vertices.clone();
    assertTrue("zoomed in", zoomed[6] - zoomed[0] > 4);

    float dx = view.getWidth() / 4f;
    down = SystemClock.uptimeMillis();
    touch(screen, MotionEvent.ACTION_DOWN, down, x, y);
    touch(screen, MotionEvent.ACTION_MOVE, down, x + dx, y);
    touch(screen, MotionEvent.ACTION_MOVE, down, x + dx, y);
    touch(screen, MotionEvent.ACTION_UP, down, x + dx, y);
    float[] moved = view.getGpuImageView().getGPUImage().renderer.vertices;
    assertEquals(zoomed[0] + 2 * dx / view.getWidth(), moved[0], 1e-4);
    assertEquals(zoomed[6] + 2 * dx / view.getWidth(), moved[6], 1e-4);
  }

  /** The level dot a finger picks in the customize panel's level chooser is drawn unlike the others. */
  @Test
  public void theLevelDotPickedIsDrawnSelected() throws Exception {
    Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.rgb(120, 90, 60));
    EnhanceEditActivity screen = Robolectric.buildActivity(EnhanceEditActivity.class,
        BackendStandIn.pickInAlbum(0, photo)).setup().get();
    BackendStandIn.settle(500, () -> false);
    com.velnoza.enhancefox.view.LevelChooseView level = screen.getAdjustPanel(screen.currentMode).levelChooseView;
    BackendStandIn.settle(300, () -> false); // the panel is laid out
    assertTrue("the chooser has its dots", level.getWidth() > 0 && level.positions.size() > 2);
    int y = level.getHeight() / 2;
    long down = SystemClock.uptimeMillis();
    level.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, level.positions.get(2), y, 0));
    level.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, level.positions.get(2), y, 0));
    assertEquals(2, level.getIndex());

    Bitmap drawn = Bitmap.createBitmap(level.getWidth(), level.getHeight(), Bitmap.Config.ARGB_8888);
    level.draw(new android.graphics.Canvas(drawn));
    int other = drawn.getPixel(level.positions.get(0), y);
    int picked = drawn.getPixel(level.positions.get(2), y);
    assertEquals("an unpicked dot has the line's colour", Color.parseColor("#EDF0F6"), other);
    assertTrue("the picked dot stands out", picked != other);
  }

  /** One touch event through the window with one pointer, or two. */
  private static void touch(Activity screen, int action, long down, float... xy) {
    int n = xy.length / 2;
    MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
    for (int i = 0; i < n; i++) {
      props[i] = new MotionEvent.PointerProperties();
      props[i].id = i;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xy[2 * i];
      coords[i].y = xy[2 * i + 1];
    }
    screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
        n, props, coords, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0));
  }

  /** Taps Start (and the reminder the first time) and returns the dialog it brings. */
  private static Dialog startLocal(EnhanceEditActivity screen) throws Exception {
    BackendStandIn.settle(500, () -> false); // the screen drops quicker taps
    tap(screen, screen.btnStart);
    java.util.function.BooleanSupplier asks = () -> (ShadowDialog.getLatestDialog() instanceof ReminderDialog
        || ShadowDialog.getLatestDialog() instanceof NoCreditDialog || ShadowDialog.getLatestDialog() instanceof CreateTaskDialog)
        && ShadowDialog.getLatestDialog().isShowing();
    BackendStandIn.settle(5000, asks);
    if (ShadowDialog.getLatestDialog() instanceof ReminderDialog) {
      tapIn(ShadowDialog.getLatestDialog(), ((ReminderDialog) ShadowDialog.getLatestDialog()).buttons[0]);
      BackendStandIn.settle(2000, asks);
    }
    return ShadowDialog.getLatestDialog();
  }
}
