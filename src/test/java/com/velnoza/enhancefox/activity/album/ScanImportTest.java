/*
 * Runs the scan import from the app's start through home, the scan screen and the multi-select
 * album, and back to the scan. A Gallery provider registered under "media" supplies two 64x48
 * PNGs. Each screen is built from the intent the previous one started or returned, so the test
 * follows that chain in order. The polling settle here is also used by VideoAlbumPickTest.
 */
package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.MyApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.adapter.ProjectsAlbumListAdapter;
import com.velnoza.enhancefox.manager.PhotoCutManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The scan screen, opened from home's history page after the program's start, and its gallery import: two photos
 * picked in the multi-select album come back to the scan, which goes through both (the stand-in finds no print, so
 * each photo goes to the album whole) and ends the import.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanImportTest {
  @Test
  public void pickedPhotosAreHandedToTheScan() throws Exception {
    // Resets the static click time so that taps from an earlier test are not dropped.
    screen.ScreenUtils.lastClickTime = 0;
    // Registers the provider under the "media" authority, so media queries reach the two PNGs.
    Robolectric.setupContentProvider(Gallery.class, "media");
    // The program's start as the splash waits for it (it loads the native libraries, OpenCV's with native-lib's),
    // then home's history page: the scan albums' "new album" button opens the scan.
    settle(10000, () -> MyApplication.initialized);
    assertTrue(MyApplication.initialized);
    // Granting these up front means no screen stops to ask for them.
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    main.viewPager2.setCurrentItem(1);
    settle(5000, () -> main.historyView.binding != null && !main.historyView.itemBindings.isEmpty());
    RecyclerView albums = main.historyView.itemBindings.get(0).recyclerView;
    // A RecyclerView creates view holders only on layout, so without this the header at position 0
    // could not be found.
    albums.measure(800, 800);
    albums.layout(0, 0, 800, 800);
    ((ProjectsAlbumListAdapter.HeaderViewHolder) albums.findViewHolderForAdapterPosition(0)).addButton.performClick();
    Intent scanIntent = Shadows.shadowOf(main).getNextStartedActivity();
    assertEquals(ScanPhotoActivity.class.getName(), scanIntent.getComponent().getClassName());
    ScanPhotoActivity scan = Robolectric.buildActivity(ScanPhotoActivity.class, scanIntent).setup().get();
    scan.findViewById(R.id.iv_import).performClick();
    ShadowActivity.IntentForResult pick = Shadows.shadowOf(scan).getNextStartedActivityForResult();
    assertEquals(MultiSelectAlbumActivity.class.getName(), pick.intent.getComponent().getClassName());

    MultiSelectAlbumActivity album = Robolectric.buildActivity(MultiSelectAlbumActivity.class, pick.intent).setup().get();
    // The item count reaches 2 once the album has read both rows from the provider's cursor.
    settle(5000, () -> album.photoAdapter.getItemCount() == 2);
    // Lays out the list so it has children for the two taps below.
    album.binding.photoList.measure(800, 800);
    album.binding.photoList.layout(0, 0, 800, 800);
    album.binding.photoList.getChildAt(0).performClick();
    album.binding.photoList.getChildAt(1).performClick();
    album.binding.btnImport.performClick();
    assertTrue(album.isFinishing());
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(album).getResultCode());
    // Import fills PhotoCutManager's photo list with both picks before the result reaches the
    // scan.
    assertEquals(2, PhotoCutManager.getInstance().photoList.size());

    Shadows.shadowOf(scan).receiveResult(pick.intent, Shadows.shadowOf(album).getResultCode(), Shadows.shadowOf(album).getResultIntent());
    // The scan decodes the first picked photo and shows it while it cuts it (the cut itself is native).
    settle(5000, () -> scan.binding.ivResult.getDrawable() != null);
    // 64 is the width of the provider's PNGs, so the shown bitmap is the picked photo, unscaled.
    assertEquals(64, ((android.graphics.drawable.BitmapDrawable) scan.binding.ivResult.getDrawable()).getBitmap().getWidth());
    assertEquals(2, scan.totalPhotos);
    assertTrue(scan.busy);
    assertEquals(View.INVISIBLE, scan.binding.ivBack.getVisibility());
    // Index 0 means the scan is still on the first picked photo.
    assertEquals(0, PhotoCutManager.getInstance().index);

    // Up to 20 s for both photos to go through and busy to clear.
    settle(20000, () -> !scan.busy);
    assertFalse(scan.busy);
    assertEquals(2, scan.processedPhotos);
    assertEquals(2, scan.projectAlbum.albumPhotos.size());
    // The count label shows the two photos now in the album.
    assertEquals("2", scan.binding.tvCount.getText().toString());
    scan.binding.btDone.performClick();
    assertEquals(AlbumDetailActivity.class.getName(), Shadows.shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * Checks the deadline and the condition before each round, so it returns at once if the
   * condition already holds. Each round lets the main looper run 20 ms, then sleeps 20 ms. It
   * returns silently at the deadline, so callers assert the condition afterwards.
   */
  static void settle(long ms, java.util.function.BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + ms;
    while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
      ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
      Thread.sleep(20);
    }
  }

  /** Stands in for the media store: two PNGs in the gallery's Camera folder. */
  public static final class Gallery extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    /**
     * Ignores projection, selection and sort order: it always returns ids 1 and 2 with their file
     * paths, using the id as date_modified.
     */
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data", "date_modified"});
      for (int id = 1; id <= 2; id++) {
        cursor.addRow(new Object[] {id, file(id).getPath(), id});
      }
      return cursor;
    }
    /**
     * The last URI segment must be a numeric id; anything else throws NumberFormatException from
     * parseInt.
     */
    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
      return ParcelFileDescriptor.open(file(Integer.parseInt(uri.getLastPathSegment())), ParcelFileDescriptor.MODE_READ_ONLY);
    }
    /**
     * Writes the file only on first use. Id 1 gets rgb(40, 90, 60) and id 2 gets rgb(80, 90, 60),
     * 64x48 each.
     */
    private static File file(int id) {
      File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera/" + id + ".png");
      if (!png.exists()) {
        png.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40 * id, 90, 60));
        try (FileOutputStream out = new FileOutputStream(png)) {
          photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
          // query cannot throw a checked exception, so a failed write is rethrown unchecked.
          throw new IllegalStateException(e);
        }
      }
      return png;
    }
    @Override public String getType(Uri uri) { return "image/png"; }
    /**
     * Writes are not supported: insert returns null, and delete and update change no rows.
     */
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }
}
