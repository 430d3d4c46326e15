package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import app.editor.ShareCode;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity;
import com.velnoza.enhancefox.config.ShareCodeConfigUtil;
import com.velnoza.enhancefox.manager.DataManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The history's album cloud share: the picked album is uploaded to the backend stand-in and its share code opens. */
@RunWith(RobolectricTestRunner.class)
public class AlbumShareTest {
  @BeforeClass
  public static void startBackend() throws Exception {
    BackendStandIn.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendStandIn.stop();
  }

  @Test
  public void pickedAlbumIsUploadedAndItsCodeShown() throws Exception {
    screen.ScreenUtils.lastClickTime = 0;
    // Two albums, each with a photo named 1.png, of distinct colours.
    int[] colours = {Color.RED, Color.BLUE};
    for (int i = 0; i < 2; i++) {
      Project album = new Project(7);
      album.id = 42 + i;
      album.projectAlbum.name = "Trip " + i;
      File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), album.id + "/1/1.png");
      photo.getParentFile().mkdirs();
      Bitmap bm = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
      bm.eraseColor(colours[i]);
      try (FileOutputStream out = new FileOutputStream(photo)) {
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      album.projectAlbum.albumPhotos.add(new AlbumPhoto(photo.getParent(), photo.getPath(), null, null));
      DataManager.getInstance().addProjectToTop(album);
    }
    // The share scores photos with the model pack's classifier: the pack is installed once the packs are
    // set up (the first setup clears them); its model is not there, so no photo is scored.
    app.util3.ModelPackManager.getPackManager();
    new File(RuntimeEnvironment.getApplication().getFilesDir(), "assetpacks/asset_pack_nsfw_model_param").mkdirs();

    // The history's album header opens the share screen with no extras.
    AlbumShareActivity screen = Robolectric.buildActivity(AlbumShareActivity.class, new Intent()).setup().get();
    assertFalse(screen.binding.btnShare.isEnabled()); // no album picked yet: nothing to share
    screen.binding.selectAllButton.performClick();
    assertTrue(screen.binding.btnShare.isEnabled());
    screen.binding.btnShare.performClick();
    BackendStandIn.settle(30_000, () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);

    assertEquals(ShareCodeActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    String requests = BackendStandIn.requests();
    assertTrue(requests, requests.contains("POST api/pic/check/exist") && requests.contains("POST enhancefox/album/upload"));
    // The code the stand-in gave is kept with each album's photo, a copy each, for the share-code screen.
    ShareCode code = ShareCodeConfigUtil.shareCodeRef;
    assertFalse(code.getCode().isEmpty());
    assertEquals(2, code.photos.size());
    int first = BitmapFactory.decodeFile(code.photos.get(0)).getPixel(0, 0);
    int second = BitmapFactory.decodeFile(code.photos.get(1)).getPixel(0, 0);
    assertEquals(Color.RED + Color.BLUE, first + second);
  }
}
