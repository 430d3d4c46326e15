package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.velnoza.enhancefox.activity.album.AlbumShareActivity2;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.share.ResultUpload;
import com.velnoza.enhancefox.manager.ShareCodeManager;

import common.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts stubs/server (the backend stand-in) for a test class and points the app at it; picks a
 * test's photo in the album, under a content URI as the media store gives from Android Q on.
 */
public final class BackendStandIn {
  private static Process server;
  private static File log;

  public static void start() throws Exception {
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    log = File.createTempFile("backend", ".log");
    File dir = Files.createTempDirectory("backend").toFile();
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    server = new ProcessBuilder(java, "-Dbackend.key=test-key", "-Dbackend.dir=" + dir,
        "stubs/server/BackendServer.java", String.valueOf(port)).redirectErrorStream(true).redirectOutput(log).start();
    long deadline = System.currentTimeMillis() + 60_000;
    while (true) {
      try (Socket ignored = new Socket("127.0.0.1", port)) {
        break;
      } catch (Exception notYet) {
        if (System.currentTimeMillis() > deadline || !server.isAlive()) {
          throw new IllegalStateException("backend stand-in did not start");
        }
        Thread.sleep(200);
      }
    }
    System.setProperty("backend.url", "http://127.0.0.1:" + port);
    System.setProperty("backend.key", "test-key");
  }

  public static void stop() {
    System.clearProperty("backend.url");
    System.clearProperty("backend.key");
    if (server != null) {
      server.destroy();
    }
  }

  /** The requests the stand-in answered so far, one "METHOD path" a line. */
  public static String requests() throws Exception {
    return new String(Files.readAllBytes(log.toPath()));
  }

  /** Runs the main looper and lets the real background threads work for up to millis, until done says stop. */
  public static void settle(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
      ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
      Thread.sleep(50);
    }
  }

  /** Saves photo as a PNG in the app's cache directory. */
  public static File savePng(Bitmap photo) throws Exception {
    File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      photo.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return png;
  }

  /** Picks photo (saved as a PNG) in AlbumActivity's mode; returns the intent the album starts its editor with. */
  static Intent pickInAlbum(int mode, Bitmap photo) throws Exception {
    File png = savePng(photo);
    Robolectric.setupContentProvider(Photos.class, "test.photos");
    ScreenUtils.lastClickTime = 0; // no tap yet, as in a fresh app (the static outlives a test in this JVM)
    app.util3.MmkvPrefs.putBoolean2("KEY_ENHANCE_PHOTO_FRIENDLY_REMINDER", false); // first use: the reminder shows (the store outlives a test)
    AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent().putExtra("mode", mode)).setup().get();
    album.selectPhoto(new Photo("content://test.photos" + png.getPath(), false, null, null, null));
    settle(5000, () -> Shadows.shadowOf(album).peekNextStartedActivity() != null);
    return Shadows.shadowOf(album).getNextStartedActivity();
  }

  /** Picks photo in the album's colorize mode and runs the editor's server mode until its task ends (state 11). */
  static ColorizeEditActivity colorizeOnServer(Bitmap photo) throws Exception {
    Intent edit = pickInAlbum(1, photo);
    assertEquals(ColorizeEditActivity.class.getName(), edit.getComponent().getClassName());
    ColorizeEditActivity screen = Robolectric.buildActivity(ColorizeEditActivity.class, edit).setup().get();
    screen.findViewById(com.velnoza.enhancefox.R.id.rl_server_mode).performClick();
    settle(300, () -> false); // the screen drops clicks less than 200 ms apart
    screen.findViewById(com.velnoza.enhancefox.R.id.tv_server_start).performClick();
    settle(5000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog2.ReminderDialog);
    ((app.dialog2.ReminderDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).buttons[0].performClick();
    settle(30_000, () -> screen.project.enhanceServerTask != null && screen.project.enhanceServerTask.state == 11);
    return screen;
  }

  /** Stands in for the media store: the file at the URI's path, read only. */
  /** Another device's upload of one album with one photo; returns its code. */
  public static String shareAnAlbum() throws Exception {
    File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload.zip");
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      out.putNextEntry(new ZipEntry("trip/p1.png"));
      out.write(new byte[] {1, 2, 3, 4});
      out.closeEntry();
    }
    String data = "{\"userId\":\"other\",\"albumParams\":[{\"albumDirName\":\"trip\",\"albumName\":\"Trip\","
        + "\"albumRemark\":\"\",\"picParams\":[{\"picName\":\"p1.png\",\"nsfwScore\":0}]}]}";
    CountDownLatch done = new CountDownLatch(1);
    AtomicReference<ResultUpload> result = new AtomicReference<>();
    ShareCodeManager.getInstance().uploadAlbum(AlbumShareActivity2.uploadSeq, 1, zip.getPath(), data,
        new ShareCodeManager.UploadListener() {
          @Override public void onUploaded(ResultUpload upload) {
            result.set(upload);
            done.countDown();
          }
          @Override public void onProgress(float progress) {
          }
          @Override public void onError() {
            done.countDown();
          }
        });
    assertTrue(done.await(30, TimeUnit.SECONDS));
    assertNotNull(result.get());
    return result.get().shareCode;
  }

  public static final class Photos extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
      return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return "image/png"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }
}
