/*
 * Tests code import on IvCodeImportActivity against the backend that BackendStandIn starts once
 * for the class. The first test shares an album, checks that an empty code shows the tip dialog,
 * imports the code and finds the album in DataManager. It then confirms the import dialog and
 * types the same code again, expecting a confirm dialog instead. The second test uploads a
 * two-album zip through ShareCodeManager, waits on a latch for the code, imports it, and checks by
 * file size that every Beach photo arrived as its own file. Both tests reset the static
 * ScreenUtils.lastClickTime first, because the tap debounce is shared between tests.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.dialog2.CodeImportDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.IvCodeDialog;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.Project;

import com.velnoza.enhancefox.activity.album.AlbumShareActivity2;
import com.velnoza.enhancefox.bean.share.ResultUpload;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import com.velnoza.enhancefox.model.AlbumPhoto;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A code another device shared is imported on the import screen and its album joins the history; typed again, it asks first. */
@RunWith(RobolectricTestRunner.class)
public class ShareCodeTest {
  @BeforeClass
  public static void startBackend() throws Exception {
    // Starts once for the whole class, so both tests use the same backend.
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
    // The incorrect-code tip opens as an IvCodeDialog; this waits for it with a 2 s limit.
    BackendStandIn.settle(2000, () -> ShadowDialog.getLatestDialog() instanceof IvCodeDialog);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    ShadowDialog.getLatestDialog().dismiss();
    // After dismissing, a second of looper time passes so that the next tap is not dropped as a
    // double tap.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    ((EditText) screen.findViewById(R.id.et_code)).setText(code);
    screen.findViewById(R.id.tv_import).performClick();
    // Polls for up to 200 rounds of 50 ms, about 10 s, until the imported album is saved.
    for (int i = 0; i < 200 && DataManager.getInstance().getAlbumProjects().isEmpty(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    List<Project> albums = DataManager.getInstance().getAlbumProjects();
    // Exactly one album is expected; the second test deletes the albums it imports so this count
    // holds.
    assertEquals(1, albums.size());
    assertEquals("Trip", albums.get(0).projectAlbum.name);
    // The first photo's file must be 4 bytes long, the size of the photo that shareAnAlbum shared.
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
    // For a used code the screen must show the use-code-again message and not fetch the album.
    assertEquals(again.getString(R.string.use_code_secondly_tips), ((ConfirmDialog) ShadowDialog.getLatestDialog()).message);
  }

  @Test
  public void importedAlbumsKeepEveryPhoto() throws Exception {
    // Another device shares two albums: Beach of three photos (1, 2 and 3 bytes) and Park of one.
    File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two-albums.zip");
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      String[] entries = {"beach/b1.png", "beach/b2.png", "beach/b3.png", "park/k1.png"};
      // Entry i holds i + 1 zero bytes: b1, b2 and b3 get 1, 2 and 3 bytes and k1 gets 4, so each
      // file can be told apart by its size.
      for (int i = 0; i < entries.length; i++) {
        out.putNextEntry(new ZipEntry(entries[i]));
        out.write(new byte[i + 1]);
        out.closeEntry();
      }
    }
    // Maps each zip folder to an album name and lists its pictures by file name.
    String data = "{\"userId\":\"other\",\"albumParams\":["
        + "{\"albumDirName\":\"beach\",\"albumName\":\"Beach\",\"albumRemark\":\"\",\"picParams\":["
        + "{\"picName\":\"b1.png\",\"nsfwScore\":0},{\"picName\":\"b2.png\",\"nsfwScore\":0},"
        + "{\"picName\":\"b3.png\",\"nsfwScore\":0}]},"
        + "{\"albumDirName\":\"park\",\"albumName\":\"Park\",\"albumRemark\":\"\",\"picParams\":["
        + "{\"picName\":\"k1.png\",\"nsfwScore\":0}]}]}";
    // onError also releases the latch but leaves result unset, so await returns either way.
    CountDownLatch uploaded = new CountDownLatch(1);
    AtomicReference<ResultUpload> result = new AtomicReference<>();
    ShareCodeManager.getInstance().uploadAlbum(AlbumShareActivity2.uploadSeq, 4, zip.getPath(), data,
        new ShareCodeManager.UploadListener() {
          @Override public void onUploaded(ResultUpload upload) {
            result.set(upload);
            uploaded.countDown();
          }
          @Override public void onProgress(float progress) {
          }
          @Override public void onError() {
            uploaded.countDown();
          }
        });
    // The upload must finish within 30 s.
    assertTrue(uploaded.await(30, TimeUnit.SECONDS));

    // The code is typed on the import screen: both albums join the history, each photo its own file.
    screen.ScreenUtils.lastClickTime = 0;
    IvCodeImportActivity screen = Robolectric.buildActivity(IvCodeImportActivity.class).setup().get();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    ((EditText) screen.findViewById(R.id.et_code)).setText(result.get().shareCode);
    screen.findViewById(R.id.tv_import).performClick();
    List<Project> imported = new ArrayList<>();
    // The list is rebuilt on each poll and only Beach and Park are counted, so albums from the
    // other test do not make up the two.
    BackendStandIn.settle(10_000, () -> {
      imported.clear();
      for (Project album : DataManager.getInstance().getAlbumProjects()) {
        if ("Beach".equals(album.projectAlbum.name) || "Park".equals(album.projectAlbum.name)) {
          imported.add(album);
        }
      }
      return imported.size() == 2;
    });
    assertEquals(2, imported.size());
    // The order of getAlbumProjects is not assumed, so Beach is picked by name.
    Project beach = "Beach".equals(imported.get(0).projectAlbum.name) ? imported.get(0) : imported.get(1);
    List<Long> sizes = new ArrayList<>();
    for (AlbumPhoto photo : beach.projectAlbum.albumPhotos) {
      sizes.add(new File(photo.editPath).length());
    }
    // Sizes 1, 2 and 3 in that order show that all three Beach photos kept their own files, in zip
    // order.
    assertEquals(List.of(1L, 2L, 3L), sizes);
    for (Project album : imported) {
      DataManager.getInstance().deleteProject(album); // the other case counts the albums it brings in
    }
  }
}
