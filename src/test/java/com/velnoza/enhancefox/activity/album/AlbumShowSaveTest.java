/*
 * Drives the album photo screen under Robolectric with native graphics. It covers gallery save,
 * crop, the repair, colorize and adjust editors, de-scratch, and the album detail screen's Enhance
 * and Colorize picks. Each test puts an album Project into the PhotoCutManager singleton and
 * builds AlbumShowActivity with a "selectPos" extra. Editors the screen starts for a result are
 * built from the recorded intent, and their result code and intent are handed back through
 * receiveResult. Outcomes arrive after the triggering call, so the tests poll: they idle the main
 * looper and sleep 20 ms until a condition holds or a deadline passes.
 */
package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.BackendStandIn;
import com.velnoza.enhancefox.activity.BlurTest;
import com.velnoza.enhancefox.manager.PhotoCutManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.CropEdge;
import com.velnoza.enhancefox.view.contrast.GlAdjustContrastView;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

import app.dialog2.CreateTaskDialog;
import app.dialog2.ReminderDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The scan album's photo screen: save writes the shown photo to the gallery and shows the saved tip;
 * after a swipe, save writes the newly shown photo. Its repair, colorize and adjust editors, driven with taps
 * through the window, hand their result back and the screen keeps it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumShowSaveTest {
  /**
   * A fresh folder for each test, removed after it, so photo files and album folders never carry
   * over between tests.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Runs once before any test in the class, so every test shares one running BackendStandIn until
   * stopBackend runs after the last test.
   */
  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  @Test
  public void saveWritesTheShownPhotoToTheGallery() throws Exception {
    // What the album screen leaves when a photo is tapped (PhotoItemClickListener): the album
    // project in PhotoCutManager and the photo's position.
    File edit = photo("edit.jpg", Color.rgb(200, 120, 40));
    // The second photo has a different colour, so its JPEG bytes differ from the first and the
    // second gallery check can tell the two saves apart.
    File edit2 = photo("edit2.jpg", Color.rgb(30, 90, 220));
    Project album = new Project(7);
    album.projectAlbum.albumPhotos.add(new AlbumPhoto(tmp.getRoot().getPath(), edit.getPath(), edit.getPath(), null));
    album.projectAlbum.albumPhotos.add(new AlbumPhoto(tmp.getRoot().getPath(), edit2.getPath(), edit2.getPath(), null));
    PhotoCutManager.getInstance().setProject(album);

    AlbumShowActivity screen = Robolectric.buildActivity(AlbumShowActivity.class,
        new Intent().putExtra("selectPos", 0)).setup().get();
    ByteArrayOutputStream gallery = new ByteArrayOutputStream();
    // The shadow resolver numbers inserted entries 1, 2, … in order, so the first save's bytes
    // land in gallery and the second save, registered under id 2, lands in gallery2.
    Shadows.shadowOf(screen.getContentResolver()).registerOutputStream(
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
    screen.binding.btnSave.performClick();
    settle(screen, true);

    assertTrue(screen.saved);
    // The gallery must get the file's exact bytes; re-encoding the bitmap would change the JPEG
    // bytes and fail this check.
    assertArrayEquals(Files.readAllBytes(edit.toPath()), gallery.toByteArray());
    assertEquals(View.VISIBLE, screen.savedView.getVisibility());

    // Swipe to the second photo and save it: it reaches the gallery too.
    ByteArrayOutputStream gallery2 = new ByteArrayOutputStream();
    Shadows.shadowOf(screen.getContentResolver()).registerOutputStream(
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), gallery2);
    // The loop then waits for saved to drop back to false; otherwise settle(screen, true) below
    // would return at once on the old flag and read gallery2 before anything is written.
    screen.binding.viewPager.setCurrentItem(1, true);
    settle(screen, false);
    screen.binding.btnSave.performClick();
    settle(screen, true);
    assertArrayEquals(Files.readAllBytes(edit2.toPath()), gallery2.toByteArray());
  }

  @Test
  public void cropKeepsTheChosenCorner() throws Exception {
    // A photo of four coloured quarters; the crop frame is dragged onto the top-left quarter.
    Bitmap quarters = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(quarters);
    // Index i picks column i % 2 and row i / 2: red (0,0)-(40,30), green (40,0)-(80,30), blue
    // (0,30)-(40,60), yellow (40,30)-(80,60).
    int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    for (int i = 0; i < 4; i++) {
      Paint paint = new Paint();
      paint.setColor(colours[i]);
      canvas.drawRect(i % 2 * 40, i / 2 * 30, i % 2 * 40 + 40, i / 2 * 30 + 30, paint);
    }
    // p from 0 to 99 covers x 5..14 and y 5..14, a 10x10 patch inside the red quarter with alpha
    // 0x80.
    for (int p = 0; p < 100; p++) quarters.setPixel(5 + p % 10, 5 + p / 10, 0x80FF0000); // a half-clear red patch
    File edit = tmp.newFile("quarters.png");
    try (FileOutputStream out = new FileOutputStream(edit)) {
      // PNG keeps the alpha and the exact colours, which the JPEG photos used elsewhere would not.
      quarters.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    Project album = new Project(7);
    album.projectAlbum.albumPhotos.add(new AlbumPhoto(tmp.newFolder("p").getPath(), edit.getPath(), edit.getPath(), null));
    PhotoCutManager.getInstance().setProject(album);
    AlbumShowActivity screen = Robolectric.buildActivity(AlbumShowActivity.class,
        new Intent().putExtra("selectPos", 0)).setup().get();
    screen.binding.btnCrop.performClick();
    // btnCrop starts the crop screen for a result; its intent is what the cropper is built from.
    ShadowActivity.IntentForResult crop = Shadows.shadowOf(screen).getNextStartedActivityForResult();
    AlbumCropActivity cropper = Robolectric.buildActivity(AlbumCropActivity.class, crop.intent).setup().get();
    CropEdge frame = cropper.binding.cropEdge;
    // maxX stays 0 until the frame has measured the image, so the corner positions are only usable
    // after this wait (5 s at most).
    long end = System.currentTimeMillis() + 5000;
    while (frame.maxX == 0 && System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
    // The image fills the container as the frame measures it: the frame's corners sit on the image's edges.
    assertEquals(cropper.binding.cardView.getWidth(), frame.getWidth());
    // Within 1 px, the frame's horizontal span equals its own width, so the corners start on the
    // image's left and right edges.
    assertEquals(frame.getWidth(), frame.maxX - frame.minX, 1);
    float midX = (frame.pointOne.x + frame.pointFour.x) / 2;
    float midY = (frame.pointOne.y + frame.pointFour.y) / 2;
    // pointTwo goes along pointOne's row to the middle, pointThree along its column, and pointFour
    // to the centre. This shrinks the frame to the quarter at pointOne, which the checks below
    // expect to be red.
    drag(frame, frame.pointTwo, midX, frame.pointOne.y);
    drag(frame, frame.pointThree, frame.pointOne.x, midY);
    drag(frame, frame.pointFour, midX, midY);
    cropper.binding.btnConfirm.performClick();
    end = System.currentTimeMillis() + 5000;
    // The crop result is only complete once the cropper is finishing; only then are its result
    // code and intent read.
    while (!cropper.isFinishing() && System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
    Shadows.shadowOf(screen).receiveResult(crop.intent, Shadows.shadowOf(cropper).getResultCode(),
        Shadows.shadowOf(cropper).getResultIntent());
    // Half of 80x60 is 40x30; the tolerance of 1 allows for rounding of the frame's float corners.
    assertEquals(40, screen.bitmap.getWidth(), 1);
    assertEquals(30, screen.bitmap.getHeight(), 1);
    // (20, 15) is the centre of the cropped 40x30 region, well away from the half-clear patch.
    assertEquals(Color.RED, screen.bitmap.getPixel(20, 15));
    // (10, 10) lies inside the patch. Flattening its 0x80 alpha onto black would leave red near
    // 128 (255 × 0x80 / 0xFF), so the check demands red within 2 of 255.
    assertEquals("the half-clear patch is saved as red, not darkened", 255, Color.red(screen.bitmap.getPixel(10, 10)), 2);
  }

  @Test
  public void repairAndColorizeResultsReachThePhotoScreen() throws Exception {
    // Resets the static click time so that taps timed in an earlier test are not dropped as too
    // quick.
    screen.ScreenUtils.lastClickTime = 0;
    Project album = twoOwnPhotos();
    for (int i = 0; i < 2; i++) {
      AlbumShowActivity viewer = Robolectric.buildActivity(AlbumShowActivity.class,
          new Intent().putExtra("selectPos", i)).setup().get();
      // Each request code picks the button, the editor class and the expected width: 101 is repair
      // through btnEnhance into AlbumEhEditActivity, and 105 is colorize into AlbumClEditActivity.
      for (int code : new int[] {101, 105}) {
        // Width before the edit, for comparison with what the screen keeps afterwards.
        int width = viewer.bitmap.getWidth();
        ShadowActivity.IntentForResult started = startEditor(viewer,
            code == 101 ? viewer.binding.btnEnhance : viewer.binding.btnColorize, code);
        Class<? extends Activity> kind = code == 101 ? AlbumEhEditActivity.class : AlbumClEditActivity.class;
        // The controller is kept so the editor can be paused and resumed after the purchase page.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(kind, started.intent).setup();
        Activity editor = controller.get();
        // A condition that is always false makes settle wait the full time, here 3000 ms.
        BackendStandIn.settle(3000, () -> false);
        tap(editor, editor.findViewById(R.id.rl_server_mode)); // Cloud
        BackendStandIn.settle(500, () -> false);
        tap(editor, editor.findViewById(R.id.tv_server_start));
        GlEhContrastView compare = editor.findViewById(R.id.edit_view);
        // The After button is laid out and shown only once a result is ready; this wait allows up
        // to 30 s for it.
        BackendStandIn.settle(30_000, () -> compare.btnAfter.isShown() && compare.btnAfter.getWidth() > 0);
        tap(editor, compare.btnAfter);
        assertTrue("After is selected", compare.isAfterSelected && compare.btnAfterSel.isShown());
        tap(editor, editor.findViewById(R.id.iv_change_contrast));
        // Toggling compare moves the mode to 2; the adjust test shows it is 1 before the toggle.
        assertEquals("compare answers", 2, compare.getContrastMode());
        BackendStandIn.settle(300, () -> false); // the editors drop taps under 200 ms apart
        tap(editor, editor.findViewById(R.id.tv_save));
        BackendStandIn.settle(10_000, editor::isFinishing);
        if (!editor.isFinishing()) { // the second cloud-trial save shows the purchase page; back from it unpaid, the save goes on
          assertEquals("ServerTrialSave2", Shadows.shadowOf(editor).getNextStartedActivity().getStringExtra("isFrom"));
          // The pause then resume stands for returning from the purchase page without paying,
          // after which the save should finish.
          controller.pause().resume();
          BackendStandIn.settle(10_000, editor::isFinishing);
        }
        Bitmap kept = backInViewer(viewer, started, editor, album.projectAlbum.albumPhotos.get(i));
        // Repair doubles the width, for example 60 to 120, while colorize keeps 60.
        assertEquals("the stand-in doubles a repaired photo", code == 101 ? 2 * width : width, kept.getWidth());
      }
    }
  }

  /**
   * The qualifiers give a 1080x1920 screen, so the taps land where the layout puts the views at
   * that size.
   */
  @Test
  @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi") // 1080x1920, as StartTest
  public void adjustResultReachesThePhotoScreen() throws Exception {
    screen.ScreenUtils.lastClickTime = 0;
    Project album = twoOwnPhotos();
    for (int i = 0; i < 2; i++) {
      AlbumShowActivity viewer = Robolectric.buildActivity(AlbumShowActivity.class,
          new Intent().putExtra("selectPos", i)).setup().get();
      // Request code 107 marks the adjust editor.
      ShadowActivity.IntentForResult adjust = startEditor(viewer, viewer.binding.btnAdjust, 107);
      AlbumADEditActivity editor = Robolectric.buildActivity(AlbumADEditActivity.class, adjust.intent).setup().get();
      // Gives the editor a full second of main-looper time before the Start tap.
      idle(1000);
      tap(editor, editor.findViewById(R.id.tv_start)); // smart optimise
      idle(1000);
      // The Start tap must have run the optimisation before the panel is closed and compare is
      // used.
      assertTrue(editor.projectAdjust.isOptimised);
      GlAdjustContrastView compare = editor.findViewById(R.id.edit_view);
      tap(editor, editor.getAdjustPanel().closeBtn); // Start opened Optimize's panel over the pills
      // Waits for the top loading view to go so taps are not blocked by it; idle(400) then covers
      // the 300 ms slide.
      BackendStandIn.settle(5000, () -> editor.topLoading.getVisibility() != View.VISIBLE);
      idle(400); // it slides down in 300 ms
      tap(editor, compare.btnBefore);
      assertTrue("a tap on Before switches", !compare.showAfter && compare.btnBeforeSel.isShown());
      tap(editor, compare.btnAfter); // its centre: the preview and compare buttons stand above the pills
      assertTrue("a tap on After reaches After", compare.showAfter && compare.btnAfterSel.isShown());
      // Choosing Before or After leaves compare mode at 1 until its own button is tapped.
      assertEquals("and compare stays off", 1, compare.getContrastMode());
      tap(editor, editor.btnChangeContrast);
      assertEquals("compare answers", 2, compare.getContrastMode());
      BackendStandIn.settle(300, () -> false);
      tap(editor, editor.findViewById(R.id.btn_save));
      BackendStandIn.settle(5000, editor::isFinishing);
      // The width of 60 matches the photo() bitmaps, so adjust keeps the size where repair would
      // double it.
      assertEquals("the adjusted photo is kept", 60,
          backInViewer(viewer, adjust, editor, album.projectAlbum.albumPhotos.get(i)).getWidth());
    }
  }

  @Test
  public void deScratchFromThePhotoScreenKeepsTheServerResult() throws Exception {
    screen.ScreenUtils.lastClickTime = 0;
    Project album = twoOwnPhotos();
    for (AlbumPhoto own : album.projectAlbum.albumPhotos) { // each with a thin white scratch across row 20
      // Decoded bitmaps are immutable, so a mutable ARGB_8888 copy is needed before setPixel.
      Bitmap scratched = BitmapFactory.decodeFile(own.originalPath).copy(Bitmap.Config.ARGB_8888, true);
      for (int x = 0; x < scratched.getWidth(); x++) {
        scratched.setPixel(x, 20, Color.WHITE);
      }
      try (FileOutputStream out = new FileOutputStream(own.originalPath)) {
        scratched.compress(Bitmap.CompressFormat.JPEG, 90, out);
      }
    }
    for (int i = 0; i < 2; i++) {
      AlbumShowActivity viewer = Robolectric.buildActivity(AlbumShowActivity.class,
          new Intent().putExtra("selectPos", i)).setup().get();
      // Installed today: no heavy user, so the trial is in force and the tool offers the task for an ad.
      Shadows.shadowOf(viewer.getPackageManager()).getInternalMutablePackageInfo(viewer.getPackageName()).firstInstallTime =
          System.currentTimeMillis();
      AlbumPhoto photo = album.projectAlbum.albumPhotos.get(i);
      // The path before the task, to detect the switch to the result file.
      String before = viewer.currentPath;
      tap(viewer, viewer.binding.btnDeScratch);
      startForAnAd();
      // Up to 45 s for the task to mark the photo de-scratched and the screen to move to a new
      // path.
      BackendStandIn.settle(45_000, () -> photo.isDescratched && !before.equals(viewer.currentPath));
      assertTrue("the server task ran to its result", photo.isDescratched && viewer.currentProject.enhanceServerTask.isPaused());
      assertEquals("the album keeps the new file", viewer.currentPath, photo.editPath);
      Bitmap kept = BitmapFactory.decodeFile(photo.editPath);
      assertEquals("same size, not a repair", 60, kept.getWidth());
      // The task's remark holds the path of the returned image, which is decoded here.
      Bitmap answer = BitmapFactory.decodeFile(viewer.currentProject.enhanceServerTask.remark); // the stand-in's answer
      // The scratch was white (green 255), while photo 0 has green 110 and GRAY has 136, so green
      // under 160 at (30, 20) means the white row was filtered out.
      assertTrue("the median filter took the scratch", Color.green(answer.getPixel(30, 20)) < 160);
      assertEquals("the tool is dimmed", 0.5f, viewer.binding.rlDeScratchModule.getAlpha(), 0);
      assertTrue("the result's loading dialog closed", !viewer.resultDialog.isShowing());
      // Only the second pass retaps, after both photos are done; the path must stay the same and
      // the toast must say the tool is complete.
      if (i == 1) { // the tool once more on the done photo: only its toast
        tap(viewer, viewer.binding.btnDeScratch);
        BackendStandIn.settle(3000, () -> ShadowToast.getLatestToast() != null
            && viewer.getString(R.string.de_scratch_completed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(viewer.getString(R.string.de_scratch_completed), ShadowToast.getTextOfLatestToast());
        assertEquals("no second start", photo.editPath, viewer.currentPath);
      }
    }
  }

  /** Taps tool on the photo screen; returns the editor it starts, which must come back under code. */
  private static ShadowActivity.IntentForResult startEditor(AlbumShowActivity viewer, View tool, int code) {
    tap(viewer, tool);
    ShadowActivity.IntentForResult started = Shadows.shadowOf(viewer).getNextStartedActivityForResult();
    // Clears the record so the next lookup in a later call sees only activities started after it.
    Shadows.shadowOf(viewer).clearNextStartedActivities();
    // Guards that the tool started the editor expected for it, by its request code.
    assertEquals(code, started.requestCode);
    return started;
  }

  /** Hands the finished editor's result to the photo screen; returns the photo it then shows and keeps. */
  private static Bitmap backInViewer(AlbumShowActivity viewer, ShadowActivity.IntentForResult started, Activity editor,
      AlbumPhoto photo) throws Exception {
    // The path shown before the result, to detect the switch to the new file.
    String before = viewer.currentPath;
    Shadows.shadowOf(viewer).receiveResult(started.intent, Shadows.shadowOf(editor).getResultCode(),
        Shadows.shadowOf(editor).getResultIntent());
    // Both the new path and isChange must hold; either alone may show before the result is fully
    // applied.
    BackendStandIn.settle(5000, () -> !before.equals(viewer.currentPath) && photo.isChange);
    assertTrue("the edit was kept in a new file", photo.isChange && !before.equals(viewer.currentPath));
    assertEquals("the pager shows it", viewer.currentPath, photo.editPath);
    return BitmapFactory.decodeFile(viewer.currentPath);
  }

  /** Past the tool's first-use reminder, taps "Watch an ad" on its task offer: no ad fills, so the task starts. */
  private static void startForAnAd() throws Exception {
    // Waits for whichever dialog shows first: the reminder on first use, or the task offer
    // directly.
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    if (ShadowDialog.getLatestDialog() instanceof ReminderDialog) {
      // Taps the reminder's first button, then waits for the task offer to replace it.
      BlurTest.tap(ShadowDialog.getLatestDialog(), ((ReminderDialog) ShadowDialog.getLatestDialog()).buttons[0]);
      BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof CreateTaskDialog);
    }
    CreateTaskDialog offer = (CreateTaskDialog) ShadowDialog.getLatestDialog();
    // Taps the offer's watch-ad text; the line above fails with a ClassCastException if the latest
    // dialog is not a CreateTaskDialog.
    BlurTest.tap(offer, offer.watchAdText);
  }

  /** A real tap: a touch through the window at the view's centre, to whatever lies on top there. */
  private static void tap(Activity screen, View view) {
    BlurTest.tap(screen, view);
    ShadowLooper.idleMainLooper(); // the click is posted
  }

  /** The album project the album screen leaves in PhotoCutManager, holding two of the user's own photos. */
  private Project twoOwnPhotos() throws Exception {
    Project album = new Project(7);
    // A new folder per call keeps each album's working files apart.
    File folder = tmp.newFolder();
    for (int i = 0; i < 2; i++) {
      // Photo 0 is rgb(150, 110, 80) and photo 1 is GRAY (136, 136, 136); later checks rely on
      // these values.
      File own = photo("own" + i + ".jpg", i == 0 ? Color.rgb(150, 110, 80) : Color.GRAY);
      album.projectAlbum.albumPhotos.add(new AlbumPhoto(folder.getPath(), own.getPath(), own.getPath(), null));
    }
    PhotoCutManager.getInstance().setProject(album);
    return album;
  }

  /**
   * Unlike settle, this never ends early. Each round lets the main looper run 20 ms of queued and
   * delayed work and also sleeps 20 ms of real time for work done elsewhere.
   */
  private static void idle(long ms) throws Exception {
    long end = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
      Thread.sleep(20);
    }
  }

  /**
   * A press on the corner, one move to (x, y) and a release there, timed 0, 10 and 20 ms.
   */
  private static void drag(CropEdge frame, android.graphics.PointF corner, float x, float y) {
    frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, corner.x, corner.y, 0));
    frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
    frame.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
  }

  /**
   * A plain 60x40 JPEG of one colour at quality 90; 60 is the width the later checks expect.
   */
  private File photo(String name, int color) throws Exception {
    Bitmap bm = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
    bm.eraseColor(color);
    File f = tmp.newFile(name);
    try (FileOutputStream out = new FileOutputStream(f)) {
      bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return f;
  }

  /** Waits until the shown photo counts as saved (or, after a swipe, as not saved). */
  private static void settle(AlbumShowActivity screen, boolean saved) throws Exception {
    // Returns silently at the 5 s deadline; the callers' asserts then report a failure.
    long end = System.currentTimeMillis() + 5000;
    while (screen.saved != saved && System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
  }

  @Test
  public void albumDetailEnhanceAndColorizePicksRunOnTheServer() throws Exception {
    screen.ScreenUtils.lastClickTime = 0;
    Project album = twoOwnPhotos();
    // The controller is kept to pause the detail screen while the photo screen runs and resume it
    // after.
    ActivityController<AlbumDetailActivity> albumScreen = Robolectric.buildActivity(AlbumDetailActivity.class).setup();
    AlbumDetailActivity detail = albumScreen.get();
    idle(600);
    // The notice covers the list on the first visit, so it must be tapped away first.
    tap(detail, detail.binding.noticeView); // the first visit's notice closes
    for (int i = 0; i < 2; i++) { // the first photo through Enhance, the second through Colorize
      AlbumPhoto photo = album.projectAlbum.albumPhotos.get(i);
      String before = photo.editPath;
      int width = BitmapFactory.decodeFile(before).getWidth();
      // The tool is chosen first, then the photo tap starts the photo screen with the matching
      // "action" extra.
      tap(detail, detail.findViewById(i == 0 ? R.id.bt_enhance : R.id.bt_colorize));
      idle(600);
      tap(detail, detail.binding.rvPhotoList.findViewHolderForAdapterPosition(i).itemView);
      Intent pick = Shadows.shadowOf(detail).getNextStartedActivity();
      assertEquals(i == 0 ? "enhance" : "colorize", pick.getStringExtra("action"));
      albumScreen.pause();
      // Built without setup so the install time can be set on the package info before the screen
      // is created at the next setup().
      ActivityController<AlbumShowActivity> shown = Robolectric.buildActivity(AlbumShowActivity.class, pick);
      // Installed today: no heavy user, so the trial is in force and the task is offered for an ad.
      Shadows.shadowOf(shown.get().getPackageManager()).getInternalMutablePackageInfo(shown.get().getPackageName())
          .firstInstallTime = System.currentTimeMillis();
      AlbumShowActivity viewer = shown.setup().get();
      startForAnAd();
      // Waits up to 45 s until the photo's edit path changes and the loading dialog has closed.
      BackendStandIn.settle(45_000, () -> !before.equals(photo.editPath) && !viewer.resultDialog.isShowing());
      assertTrue("the album keeps the new file", !before.equals(photo.editPath) && photo.editPath.equals(viewer.currentPath));
      assertEquals("the stand-in doubles a repair", i == 0 ? 2 * width : width,
          BitmapFactory.decodeFile(photo.editPath).getWidth());
      // The stand-in's answer is the user's own photo: the repair keeps its colour, the grey one comes back tinted.
      int back = BitmapFactory.decodeFile(viewer.currentProject.enhanceServerTask.remark).getPixel(20, 20);
      // Photo 0 must keep red near 150. GRAY starts with red equal to blue (136), so red above
      // blue by more than 20 shows it came back tinted.
      assertTrue(i == 0 ? Math.abs(Color.red(back) - 150) < 10 : Color.red(back) > Color.blue(back) + 20);
      View tool = i == 0 ? viewer.binding.rlEnhanceModule : viewer.binding.rlColorizeModule;
      assertEquals("the tool is dimmed", 0.5f, tool.getAlpha(), 0);
      // Tears down this photo screen before the detail screen resumes for the next pick.
      shown.pause().stop().destroy();
      albumScreen.resume();
    }
  }
}
