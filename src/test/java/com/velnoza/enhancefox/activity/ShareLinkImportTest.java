/*
 * Drives the share-code round trip through Robolectric screens against BackendStandIn, which is
 * started once before the class's tests and stopped after them. The first test makes a share code,
 * takes the link text out of the intent the share button starts, puts it on the clipboard and
 * pauses then resumes the screen. It then accepts the InviteDialog, waits for a CodeImportDialog,
 * and checks the stored albums and that the code now counts as used. The second test puts a
 * message with an unknown code on another screen's clipboard and expects an IncorrectCodeDialog.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import app.dialog2.CodeImportDialog;
import app.editor.ShareCode;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.config.ShareCodeConfigUtil;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.dialog.IncorrectCodeDialog;
import com.velnoza.enhancefox.view.dialog.InviteDialog;

import java.io.File;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A copied share link is found on the clipboard when a screen resumes; accepted, its albums join the history. */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkImportTest {
  /**
   * Runs once for the whole class, so both tests share one backend and whatever state their calls
   * leave in it.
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
  public void pastedLinkImportsTheSharedAlbums() throws Exception {
    // An album share of one photo; the share screen shows its code and shares the link.
    String code = BackendStandIn.shareAnAlbum();
    // Set before the activity is built, so the code is already in place when setup runs the
    // screen's create, start and resume.
    ShareCodeConfigUtil.shareCodeRef = new ShareCode(System.currentTimeMillis(), code);
    ActivityController<ShareCodeActivity> controller = Robolectric.buildActivity(ShareCodeActivity.class, new Intent()).setup();
    ShareCodeActivity screen = controller.get();
    screen.findViewById(R.id.tv_share).performClick();
    // The share button starts a chooser; the message intent it wraps sits in EXTRA_INTENT, and
    // that intent's EXTRA_TEXT is the link copied below.
    Intent send = Shadows.shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);

    // The link is copied and the app comes back: the screen offers the shared photos.
    ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText("", send.getStringExtra(Intent.EXTRA_TEXT)));
    // Pausing and then resuming makes the screen resume with the link already on the clipboard,
    // which is the point where the invite dialog is expected.
    controller.pause().resume();
    // The result of settle is not checked; the cast on the next line throws a ClassCastException
    // if the latest dialog is not an InviteDialog.
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof InviteDialog);
    ((InviteDialog) ShadowDialog.getLatestDialog()).buttons[1].performClick();
    BackendStandIn.settle(10_000, () -> ShadowDialog.getLatestDialog() instanceof CodeImportDialog);

    List<Project> albums = DataManager.getInstance().getAlbumProjects();
    assertEquals(1, albums.size());
    assertEquals("Trip", albums.get(0).projectAlbum.name);
    // File.length() returns 0 for a missing file, so this 4-byte check also proves the photo was
    // written at editPath.
    assertEquals(4, new File(albums.get(0).projectAlbum.albumPhotos.get(0).editPath).length());
    ((CodeImportDialog) ShadowDialog.getLatestDialog()).buttons[0].performClick();
    assertTrue(ShareCodeManager.isShareCodeUsed(code));
  }

  @Test
  public void unknownCodeIsToldAsIncorrect() throws Exception {
    ActivityController<AboutUsActivity> controller = Robolectric.buildActivity(AboutUsActivity.class).setup();
    ClipboardManager clipboard = (ClipboardManager) controller.get().getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText("", "See my photos in EnhanceFox with the share code ZZZZZZZZZ9"));
    controller.pause().resume();
    BackendStandIn.settle(5000, () -> ShadowDialog.getLatestDialog() instanceof InviteDialog);
    ((InviteDialog) ShadowDialog.getLatestDialog()).buttons[1].performClick();
    BackendStandIn.settle(10_000, () -> ShadowDialog.getLatestDialog() instanceof IncorrectCodeDialog);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }
}
