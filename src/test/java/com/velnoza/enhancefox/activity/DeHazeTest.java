package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;

import app.util3.DehazeBitmapCache;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** De-haze (mode 10) for an unpaid user: start through the ad offer (no fill), then save through the save ad offer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeHazeTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void dehazedPhotoIsSavedAndShared() throws Exception {
        screen.ScreenUtils.lastClickTime = 0; // a tap time an earlier test left; each test's clock starts anew
        common.ScreenUtils.lastClickTime = 0; // Start's own tap throttle, likewise
        app.util3.MmkvPrefs.putInt2("times_into_edit_de_haze", 1); // a first visit, whose model help shows (the store outlives a test)
        File png = RetouchTest.writePng(tmp, 64, 48);
        // AlbumActivity (mode 10) leaves the decoded photo in the shared cache and sends these extras.
        DehazeBitmapCache.getInstance().setOriginBitmap(BitmapFactory.decodeFile(png.getPath()));
        Intent intent = new Intent().putExtra("fromPlace", "ALBUM").putExtra("photoPath", png.getPath())
                .putExtra("isModel", false).putExtra("saveMimeType", "png").putExtra("maxLengthAfterScale", 64);
        DeHazeActivity a = Robolectric.buildActivity(DeHazeActivity.class, intent).setup().get();
        RetouchTest.settle(5000, () -> a.processedBitmap != null);
        assertNotNull("the cached photo became the screen's source", a.processedBitmap);
        RetouchTest.settle(600, () -> false); // the screen drops taps under 500 ms apart

        a.binding.thirdText.performClick();
        RetouchTest.settle(100, () -> false);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_watch_ad).performClick();
        RetouchTest.settle(5000, () -> a.primaryBitmap != null);
        assertNotNull("dehazed once", a.primaryBitmap);
        RetouchTest.settle(600, () -> false);

        // Real taps: the first visit's model help closes, Customize opens the strength panel and its
        // close button shuts it; then "?", the compare view's "After" pill (the compare buttons stand
        // above it) and compare answer.
        BlurTest.tap(a, a.queryModelDialog.cancelView);
        RetouchTest.settle(600, () -> false);
        BlurTest.tap(a, a.binding.firstText);
        RetouchTest.settle(600, () -> false);
        assertTrue("Customize opened the panel", a.modePicker.root.isShown());
        BlurTest.tap(a, a.modePicker.binding.closeBtn);
        RetouchTest.settle(600, () -> false); // it slides down in 300 ms; taps under 500 ms apart drop
        BlurTest.tap(a, a.binding.fifthImage);
        RetouchTest.settle(100, () -> false);
        assertTrue("\"?\" opened the model help", a.queryModelDialog.isShowing());
        BlurTest.tap(a, a.queryModelDialog.cancelView);
        RetouchTest.settle(600, () -> false);
        GlEhContrastView contrast = a.binding.contrastView;
        BlurTest.tap(a, contrast.btnBefore);
        RetouchTest.settle(100, () -> false);
        assertTrue("Before is marked", contrast.btnBeforeSel.isShown() && !contrast.btnAfterSel.isShown());
        assertFalse(contrast.isAfterSelected);
        assertEquals("Before shows the original", 1f, a.concatFilter.getSubLine(), 0f);
        assertEquals(1, contrast.getContrastMode());
        RetouchTest.settle(600, () -> false);
        BlurTest.tap(a, contrast.btnAfter);
        RetouchTest.settle(100, () -> false);
        assertTrue("a tap on After's centre leaves the pills up", contrast.btnAfter.isShown());
        assertEquals("and does not turn compare on", 1, contrast.getContrastMode());
        assertTrue("After is selected", contrast.isAfterSelected && contrast.btnAfterSel.isShown());
        BlurTest.tap(a, a.binding.secondImage);
        RetouchTest.settle(100, () -> false);
        assertEquals("compare still answers", 2, contrast.getContrastMode());
        RetouchTest.settle(600, () -> false);

        a.binding.sixthImage.performClick();
        RetouchTest.settle(100, () -> false);
        a.findViewById(R.id.btn_watch_ad).performClick();
        RetouchTest.settle(5000, () -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        assertTrue(new File(a.project.projectDeHaze.name).isFile());
        assertEquals(64, BitmapFactory.decodeFile(a.project.curOrigin).getWidth());
        Intent share = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(10, share.getIntExtra("projectType", 0));
    }
}
