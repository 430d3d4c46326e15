package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.click.IntellFilterPanel;
import app.util3.ImageProcessor;
import com.velnoza.enhancefox.R;
import engine.ImageEngine;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Adjust (mode 6): smart optimise and a filter, then save through the save ad offer (no fill); History reopens the project. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void optimisedPhotoIsSavedWithItsProject() throws Exception {
        screen.ScreenUtils.lastClickTime = 0; // a tap time an earlier test left; each test's clock starts anew
        File png = RetouchTest.writePng(tmp, 64, 48);
        // AlbumActivity (mode 6) leaves the decoded photo with the image processor and engine, and sends these extras.
        Bitmap bmp = BitmapFactory.decodeFile(png.getPath());
        ImageProcessor.getInstance().setOriginal(bmp);
        ImageProcessor.getInstance().setPreview(bmp.copy(bmp.getConfig(), false));
        ImageEngine.getInstance().setBitmap(bmp);
        Intent intent = new Intent().putExtra("fromPlace", "ALBUM").putExtra("photoPath", png.getPath())
                .putExtra("albumImageW", 64).putExtra("albumImageH", 48).putExtra("maxLengthAfterScale", 64)
                .putExtra("saveMimeType", "png").putExtra("resolution", 64L * 48);
        AdjustEditActivity a = Robolectric.buildActivity(AdjustEditActivity.class, intent).setup().get();
        RetouchTest.settle(5000, () -> ImageProcessor.getInstance().temp != null && a.topLoading.getVisibility() != View.VISIBLE);
        RetouchTest.settle(600, () -> false); // the screen drops taps under 500 ms apart

        a.findViewById(R.id.tv_start).performClick();
        RetouchTest.settle(600, () -> false);
        assertTrue(a.projectAdjust.isOptimised);
        // The Filter tool: its panel lists the bundled filters; one is picked and its intensity set.
        a.findViewById(R.id.rl_filter_mode).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // taps under 500 ms apart are dropped
        a.findViewById(R.id.tv_start).performClick();
        IntellFilterPanel panel = a.intellFilterDialog;
        RetouchTest.settle(5000, () -> panel.filterAdapter != null && panel.binding.filterList.findViewHolderForAdapterPosition(2) != null);
        panel.binding.filterList.findViewHolderForAdapterPosition(2).itemView.performClick();
        panel.binding.intensitySeekBar.setProgress(60);
        assertEquals("F1", a.projectAdjust.intellFilterParam.intellFilter.name);
        panel.binding.image.performClick(); // closes the panel
        RetouchTest.settle(600, () -> false);
        a.findViewById(R.id.iv_save).performClick();
        RetouchTest.settle(100, () -> false);
        a.findViewById(R.id.btn_watch_ad).performClick();
        RetouchTest.settle(5000, () -> Shadows.shadowOf(a).peekNextStartedActivity() != null);

        assertEquals(300, BitmapFactory.decodeFile(a.project.coverPath).getWidth());
        assertEquals(64, BitmapFactory.decodeFile(a.project.curOrigin).getWidth());
        Intent share = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(6, share.getIntExtra("projectType", 0));

        // History reopens the project with its filter and intensity.
        Intent history = new Intent().putExtra("fromPlace", "HISTORY").putExtra("curProjectId", a.project.id);
        AdjustEditActivity again = Robolectric.buildActivity(AdjustEditActivity.class, history).setup().get();
        RetouchTest.settle(5000, () -> again.intellFilterDialog != null && again.intellFilterDialog.filterAdapter != null);
        RetouchTest.settle(300, () -> false);
        assertEquals(2, again.intellFilterDialog.filterAdapter.selectedPosition);
        assertEquals(60, again.intellFilterDialog.binding.intensitySeekBar.getProgress());
        // Real taps: the hidden panel lets the Filter tool be picked, Start opens the panel, its close
        // button shuts it, and the tools under it answer again.
        BlurTest.tap(again, again.rlFilterMode);
        RetouchTest.settle(600, () -> false);
        BlurTest.tap(again, again.findViewById(R.id.tv_start));
        RetouchTest.settle(600, () -> false);
        assertTrue(again.intellFilterDialog.panelLayout.isShown());
        BlurTest.tap(again, again.intellFilterDialog.binding.image);
        RetouchTest.settle(5000, () -> !IntellFilterPanel.isShowing && again.topLoading.getVisibility() != View.VISIBLE);
        RetouchTest.settle(400, () -> false); // it slides down in 300 ms
        BlurTest.tap(again, again.rlOptimiseMode);
        RetouchTest.settle(100, () -> false);
        assertEquals(0, again.mode);
        // The Angle tool: Start scales the photo to the laid-out edit area and opens its panel.
        RetouchTest.settle(600, () -> false);
        BlurTest.tap(again, again.rlAngleMode);
        RetouchTest.settle(600, () -> false);
        BlurTest.tap(again, again.findViewById(R.id.tv_start));
        RetouchTest.settle(600, () -> false);
        assertTrue(again.getScaleCorrectDialog().panelLayout.isShown());
    }
}
