package com.velnoza.enhancefox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.activity.album.ScanImportTest;
import com.velnoza.enhancefox.bean.AlbumFolder;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.manager.PhotoManager;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The start: the splash waits for the start-up, the first launch walks the intro, home opens a tool's album. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartTest {

    private static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void splashIntroHomeAndAToolOpensTheAlbum() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle(3000);
        // First launch: the intro pages, each left with its own next button.
        for (int i = 0; i < 6 && !splash.isFinishing(); i++) {
            splash.introAdapter.pageViews.get(splash.vp2_intro.getCurrentItem()).findViewById(R.id.iv_next).performClick();
            settle(300);
        }
        Intent home = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        settle(300);
        // What the home screen shows, for a reader of the README's start command.
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start-home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The tools page scrolls (its scroll listener runs) and a tile opens the album in its mode.
        main.homeView.scrollView.scrollTo(0, 1500);
        assertTrue(main.homeView.csColorize.isShown());
        main.homeView.csColorize.performClick();
        settle(300);
        Intent album = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(album);
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(1, album.getIntExtra("mode", -1));
        Intent colorizeAlbum = album;
        // The de-scratch picture and card, the toon card and the adjust card open it in their tiles' modes.
        View[] cards = {main.homeView.csDeScratch, main.homeView.cvDeScratchModule, main.homeView.cvToonPhotoModule, main.homeView.rlAdjust};
        int[] modes = {9, 9, 11, 6};
        for (int i = 0; i < cards.length; i++) {
            common.ScreenUtils.lastClickTime = 0;
            cards[i].performClick();
            settle(300);
            album = Shadows.shadowOf(main).getNextStartedActivity();
            assertNotNull("card " + i, album);
            assertEquals(modes[i], album.getIntExtra("mode", -1));
        }

        // The album with two photos in the media store: its faces tab scans them (the stand-in finds no face).
        Robolectric.setupContentProvider(ScanImportTest.Gallery.class, "media");
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, colorizeAlbum).setup().get();
        settle(1000);
        List<Photo> photos = ((AlbumFolder) picker.albumFolders.get(0)).getPhotos();
        assertEquals(2, photos.size());
        picker.btFace.performClick();
        for (int i = 0; i < 100 && !picker.isFaceScanDone; i++) {
            settle(50);
        }
        settle(300);
        assertTrue(picker.isFaceScanDone);
        assertNotNull(picker.faceListAdapter);
        assertSame(picker.faceListAdapter, picker.rvFaceList.getAdapter());
        for (Photo photo : photos) {
            assertFalse(PhotoManager.getInstance().photos.get(photo.getPath()).isFace());
        }
        assertTrue(picker.facePhotos.isEmpty());
    }
}
