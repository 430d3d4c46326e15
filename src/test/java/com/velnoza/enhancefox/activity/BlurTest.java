/*
 * Drives the background-blur editor through real touches in Robolectric with native graphics.
 * BackendStandIn.pickInAlbum picks a generated photo in album mode 2 and returns the editor
 * intent, and open builds the editor and hands its two GL views their surfaces. The tests then
 * send taps and drags through the window's decor view with tap and touch. After
 * BackendStandIn.settle has run the main looper and the background threads, they check the
 * editor's state fields. The save test also walks the editor's lifecycle out to the share screen
 * and back.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Background blur (album mode 2): once the photo is set up, a tool answers a real tap; a save goes to the
 * share screen and back to an editor that still answers taps; the radial centre follows a drag; holding
 * the compare control shows the original.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurTest {
  @Test
  public void roundToolAnswersATap() throws Exception {
    Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.rgb(90, 140, 60));
    // The returned intent is the one the album would start, so its target class shows which editor
    // mode 2 leads to.
    Intent edit = BackendStandIn.pickInAlbum(2, photo);
    assertEquals(BlurActivity.class.getName(), edit.getComponent().getClassName());

    BlurActivity screen = Robolectric.buildActivity(BlurActivity.class, edit).setup().get();
    // The wait also ends on INVISIBLE or on timeout, and the assertion below then fails unless the
    // cover is GONE.
    BackendStandIn.settle(5000, () -> screen.topLoading.getVisibility() != View.VISIBLE);
    assertEquals("the set-up cover goes", View.GONE, screen.topLoading.getVisibility());

    // This is sent as a touch, so an overlay lying over the button would take it instead. The 300
    // ms wait lets the posted click handling run.
    tap(screen, screen.btRound);
    BackendStandIn.settle(300, () -> false);
    assertEquals("round blur is chosen", 3, screen.blurMode);
  }

  @Test
  public void saveShareBackThenToolsAndCompareAnswer() throws Exception {
    Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.rgb(200, 120, 40));
    ActivityController<BlurActivity> controller = open(photo);
    BlurActivity screen = controller.get();
    app.util3.MmkvPrefs.putBoolean("show_line_blur_guide", false); // first use: Line's guide shows (the store outlives a test)

    ShadowActivity shadow = Shadows.shadowOf(screen);
    // Drains every start-for-result recorded so far, so the peek after the save can only see one
    // the save made.
    while (shadow.getNextStartedActivityForResult() != null) {
      // the album's start of this editor is in the same list
    }
    // Paired with the check after the return: the loading dialog is absent here and in the shown
    // list later, so the save is what showed it.
    assertFalse(ShadowDialog.getShownDialogs().contains(screen.getLoadingDialog()));
    tap(screen, screen.btnSave);
    // The save first offers an ad, and the wait ends once its watch-ad button is in the view tree,
    // or after 300 ms.
    BackendStandIn.settle(300, () -> screen.findViewById(com.velnoza.enhancefox.R.id.btn_watch_ad) != null);
    tap(screen, screen.findViewById(com.velnoza.enhancefox.R.id.btn_watch_ad));
    BackendStandIn.settle(10_000, () -> shadow.peekNextStartedActivityForResult() != null);
    ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
    assertNotNull("the save opens the share screen", share);
    assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
    assertEquals(102, share.requestCode);
    // Backgrounds the editor as the share screen would. Restart, then the result, then resume
    // replays the return in the platform's order, with the result delivered before onResume.
    controller.pause().stop();

    ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, share.intent).setup().get();
    // Backing out finishes the share screen; its result code is passed on with no data intent.
    shareScreen.onBackPressed();
    assertTrue(shareScreen.isFinishing());
    controller.restart();
    shadow.receiveResult(share.intent, Shadows.shadowOf(shareScreen).getResultCode(), null);
    controller.resume();
    BackendStandIn.settle(300, () -> false);
    assertFalse("the loading dialog is closed", screen.getLoadingDialog().isShowing());

    // Line is mode 4, and the guide shows because the stored flag was cleared above.
    tap(screen, screen.btLine);
    BackendStandIn.settle(300, () -> false);
    assertEquals("back from the share screen, Line answers a tap", 4, screen.blurMode);
    assertTrue("the save waited behind the loading dialog", ShadowDialog.getShownDialogs().contains(screen.getLoadingDialog()));
    assertEquals("Line's guide shows the first time", View.VISIBLE, screen.editBlurGuideView.getVisibility());
    tap(screen, screen.editBlurGuideView);
    BackendStandIn.settle(300, () -> false);
    assertFalse("a tap puts the guide away", screen.editBlurGuideView.isShown());

    View compare = screen.findViewById(com.velnoza.enhancefox.R.id.btn_contrast);
    assertNotNull("the editor has a compare control", compare);
    // Offsets of 0, 0 press at the control's middle. touchHeld must stay true across a 300 ms
    // wait, so the held press alone keeps the original shown.
    touch(screen, compare, MotionEvent.ACTION_DOWN, 0, 0);
    assertTrue("holding compare shows the original", screen.touchHeld);
    BackendStandIn.settle(300, () -> false);
    assertTrue("still held", screen.touchHeld);
    touch(screen, compare, MotionEvent.ACTION_UP, 0, 0);
    assertFalse("releasing compare shows the result again", screen.touchHeld);
    // On release the flag drops at once and comes back only after the line blur is redrawn, which
    // may take up to 3 s.
    assertFalse("line blur redraws the original first", screen.blurEnabled);
    BackendStandIn.settle(3000, () -> screen.blurEnabled);
    assertTrue("then the blurred result comes back", screen.blurEnabled);
  }

  @Test
  public void radialCentreFollowsADrag() throws Exception {
    Bitmap photo = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.rgb(40, 90, 160));
    BlurActivity screen = open(photo).get();

    tap(screen, screen.findViewById(com.velnoza.enhancefox.R.id.bt_radius));
    BackendStandIn.settle(300, () -> false);
    assertEquals("radial blur is chosen", 2, screen.blurMode);
    // The slider redraws the radial blur on the GL thread.
    View slider = screen.intensitySeekBar;
    int strength = screen.blurIntensity;
    // The drag runs from a quarter width left of the slider's middle to a quarter width right,
    // half its length, and the strength must end higher.
    touch(screen, slider, MotionEvent.ACTION_DOWN, -slider.getWidth() / 4f, 0);
    touch(screen, slider, MotionEvent.ACTION_MOVE, 0, 0);
    touch(screen, slider, MotionEvent.ACTION_MOVE, slider.getWidth() / 4f, 0);
    touch(screen, slider, MotionEvent.ACTION_UP, slider.getWidth() / 4f, 0);
    BackendStandIn.settle(500, () -> false);
    assertTrue("the slider set the strength", screen.blurIntensity > strength);

    float startX = screen.blurCenter.x;
    float startY = screen.blurCenter.y;
    View picture = screen.tabContent;
    // For a picture W by H, the centre starts at (W/2, H/2), and the drag of (-40, -60) must leave
    // it at (W/2 - 40, H/2 - 60), each within 1 px.
    assertEquals("the centre starts in the middle of the picture", picture.getWidth() / 2f, startX, 1);
    assertEquals(picture.getHeight() / 2f, startY, 1);
    float dx = -40;
    float dy = -60;
    // The finger goes down at the picture's middle, where the centre starts, then makes a halfway
    // move and the full move before lifting.
    touch(screen, picture, MotionEvent.ACTION_DOWN, 0, 0);
    touch(screen, picture, MotionEvent.ACTION_MOVE, dx / 2, dy / 2);
    touch(screen, picture, MotionEvent.ACTION_MOVE, dx, dy);
    touch(screen, picture, MotionEvent.ACTION_UP, dx, dy);
    BackendStandIn.settle(500, () -> false);
    assertEquals("the centre moves by the drag", startX + dx, screen.blurCenter.x, 1);
    assertEquals(startY + dy, screen.blurCenter.y, 1);

    // Works in window coordinates: the icon's middle must sit where the finger lifted, which is
    // the picture's position plus its middle plus the drag, within 2 px.
    int[] finger = new int[2];
    picture.getLocationInWindow(finger);
    int[] icon = new int[2];
    screen.ivCenter.getLocationInWindow(icon);
    assertEquals("the centre icon follows the finger", finger[0] + picture.getWidth() / 2f + dx,
        icon[0] + screen.ivCenter.getWidth() / 2f, 2);
    assertEquals(finger[1] + picture.getHeight() / 2f + dy, icon[1] + screen.ivCenter.getHeight() / 2f, 2);
  }

  /**
   * Picks photo in the album's blur mode and opens the editor; its two GL views get their surfaces as the
   * display gives them, and the set-up cover goes.
   */
  static ActivityController<BlurActivity> open(Bitmap photo) throws Exception {
    Intent edit = BackendStandIn.pickInAlbum(2, photo);
    assertEquals(BlurActivity.class.getName(), edit.getComponent().getClassName());
    ActivityController<BlurActivity> controller = Robolectric.buildActivity(BlurActivity.class, edit).setup();
    BlurActivity screen = controller.get();
    // The test hands each GL view a surface itself, sized to the view's laid-out width and height.
    // The wait below then needs glReady as well as the cover gone.
    screen.surfaceView.onSurfaceTextureAvailable(new SurfaceTexture(0), screen.surfaceView.getWidth(), screen.surfaceView.getHeight());
    screen.textureView.onSurfaceTextureAvailable(new SurfaceTexture(0), screen.textureView.getWidth(), screen.textureView.getHeight());
    BackendStandIn.settle(5000, () -> screen.topLoading.getVisibility() != View.VISIBLE && screen.glReady);
    assertEquals("the set-up cover goes", View.GONE, screen.topLoading.getVisibility());
    BackendStandIn.settle(300, () -> false);
    return controller;
  }

  /** One touch event through the window at the view's middle moved by dx, dy. */
  static void touch(Activity screen, View view, int action, float dx, float dy) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    // Down time and event time are both now, so a gesture is made of several calls on the same
    // view with growing offsets.
    long now = SystemClock.uptimeMillis();
    screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
        at[0] + view.getWidth() / 2f + dx, at[1] + view.getHeight() / 2f + dy, 0));
  }

  /** A real tap: a touch through the window to whatever lies on top at the view's middle. */
  public static void tap(Activity screen, View view) {
    tap(screen.getWindow(), view);
  }

  /** The same tap through a dialog's own window. */
  public static void tap(android.app.Dialog dialog, View view) {
    tap(dialog.getWindow(), view);
  }

  /**
   * Both public taps end here. The decor view dispatches the touch, so it reaches whichever view
   * is on top at that point, and a covered control would not answer.
   */
  private static void tap(android.view.Window screen, View view) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    float x = at[0] + view.getWidth() / 2f;
    float y = at[1] + view.getHeight() / 2f;
    long now = SystemClock.uptimeMillis();
    View window = screen.getDecorView();
    window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    // The up comes 50 ms after the down at the same point, with no movement between them, so the
    // pair reads as a click.
    window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
  }
}
