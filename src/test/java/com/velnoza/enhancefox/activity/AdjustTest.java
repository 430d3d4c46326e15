package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.click.AdjustPanel;
import app.click.CorrectScalePanel;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Adjust (mode 6): smart optimise (its panel closes after a change) and a filter, then save through the save ad offer (no fill); History reopens the project. Crop at 4:3, then Angle's close hands the tools back. */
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
        // Start opened Optimize's panel. Real taps: a drag on the ruler changes Exposure, and close runs
        // the optimise and shuts the panel, so the Filter tool under it answers.
        AdjustPanel optimise = a.getOptimiseDialog();
        assertTrue(optimise.isShow);
        BlurTest.tap(a, optimise.btExposure);
        RetouchTest.settle(100, () -> false);
        int exposure = a.projectAdjust.optimiseParam.exposureValue;
        dragLeft(a, optimise.scrollView);
        assertTrue(a.projectAdjust.optimiseParam.exposureValue > exposure);
        RetouchTest.settle(600, () -> false);
        BlurTest.tap(a, optimise.closeBtn);
        RetouchTest.settle(5000, () -> a.topLoading.getVisibility() != View.VISIBLE);
        RetouchTest.settle(400, () -> false); // it slides down in 300 ms
        BlurTest.tap(a, a.rlFilterMode);
        RetouchTest.settle(100, () -> false);
        assertEquals(1, a.mode);
        assertFalse(optimise.isShow);
        // The Filter tool: its panel lists the bundled filters; one is picked and its intensity set.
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

    @Test
    public void cropAtFourThreeThenAngleCloseFreesTheTools() throws Exception {
        screen.ScreenUtils.lastClickTime = 0;
        File png = RetouchTest.writePng(tmp, 50, 100);
        Bitmap bmp = BitmapFactory.decodeFile(png.getPath());
        ImageProcessor.getInstance().setOriginal(bmp);
        ImageProcessor.getInstance().setPreview(bmp.copy(bmp.getConfig(), false));
        ImageEngine.getInstance().setBitmap(bmp);
        Intent intent = new Intent().putExtra("fromPlace", "ALBUM").putExtra("photoPath", png.getPath())
                .putExtra("albumImageW", 50).putExtra("albumImageH", 100).putExtra("maxLengthAfterScale", 100)
                .putExtra("saveMimeType", "png").putExtra("resolution", 50L * 100);
        AdjustEditActivity a = Robolectric.buildActivity(AdjustEditActivity.class, intent).setup().get();
        RetouchTest.settle(5000, () -> ImageProcessor.getInstance().temp != null && a.topLoading.getVisibility() != View.VISIBLE);
        RetouchTest.settle(600, () -> false);

        // Crop is on screen at start and opens the crop screen; its 4:3 and save return a 4:3 picture.
        assertTrue(a.ivCrop.isShown());
        BlurTest.tap(a, a.ivCrop);
        RetouchTest.settle(5000, () -> Shadows.shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CropEditActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropEditActivity cropper = Robolectric.buildActivity(CropEditActivity.class, crop.intent).setup().get();
        RetouchTest.settle(600, () -> false);
        BlurTest.tap(cropper, cropper.btnRatio4);
        RetouchTest.settle(600, () -> false);
        BlurTest.tap(cropper, cropper.btnConfirm);
        RetouchTest.settle(5000, cropper::isFinishing);
        Shadows.shadowOf(a).receiveResult(crop.intent, Shadows.shadowOf(cropper).getResultCode(),
                Shadows.shadowOf(cropper).getResultIntent());
        RetouchTest.settle(5000, () -> a.topLoading.getVisibility() != View.VISIBLE);
        Bitmap cropped = ImageProcessor.getInstance().getOriginal();
        assertEquals(cropped.getWidth() * 3 / 4f, cropped.getHeight(), 1);

        // Angle: a turn of the ruler, then close; the cover and the panel go, and a tap on Filter picks it.
        RetouchTest.settle(600, () -> false);
        BlurTest.tap(a, a.rlAngleMode);
        RetouchTest.settle(600, () -> false);
        BlurTest.tap(a, a.findViewById(R.id.tv_start));
        RetouchTest.settle(600, () -> false);
        CorrectScalePanel angle = a.getScaleCorrectDialog();
        dragLeft(a, angle.binding.scrollView);
        RetouchTest.settle(600, () -> false);
        assertTrue(a.projectAdjust.scaleCorrectParam.degree != 0);
        BlurTest.tap(a, angle.binding.btnCancel);
        RetouchTest.settle(5000, () -> a.topLoading.getVisibility() != View.VISIBLE);
        RetouchTest.settle(400, () -> false); // the panel slides down in 300 ms
        assertFalse(a.topLoading.isShown());
        assertEquals(angle.panelLayout.getHeight(), angle.panelLayout.getTranslationY(), 1); // slid off the screen
        assertEquals(1f, a.rlEdit.getScaleY(), 0.01f); // the picture grew back from its Angle size
        BlurTest.tap(a, a.rlFilterMode);
        RetouchTest.settle(100, () -> false);
        assertEquals(1, a.mode);
    }

    /** A real finger drag through the window: 40 px to the left from the view's middle. */
    @Test
    public void optimiseSwitchedBackOnPreviewsTheSavedPicture() throws Exception {
        screen.ScreenUtils.lastClickTime = 0;
        File png = RetouchTest.writePng(tmp, 64, 48);
        Bitmap bmp = BitmapFactory.decodeFile(png.getPath());
        ImageProcessor.getInstance().setOriginal(bmp);
        ImageProcessor.getInstance().setPreview(bmp.copy(bmp.getConfig(), false));
        ImageEngine.getInstance().setBitmap(bmp);
        Intent intent = new Intent().putExtra("fromPlace", "ALBUM").putExtra("photoPath", png.getPath())
                .putExtra("albumImageW", 64).putExtra("albumImageH", 48).putExtra("maxLengthAfterScale", 64)
                .putExtra("saveMimeType", "png").putExtra("resolution", 64L * 48);
        AdjustEditActivity a = Robolectric.buildActivity(AdjustEditActivity.class, intent).setup().get();
        RetouchTest.settle(5000, () -> ImageProcessor.getInstance().temp != null && a.topLoading.getVisibility() != View.VISIBLE);
        RetouchTest.settle(600, () -> false);
        a.findViewById(R.id.tv_start).performClick();
        RetouchTest.settle(600, () -> false);
        // Optimise's switch, off and on again: denoise stays off, so the preview is the original the save uses.
        AdjustPanel optimise = a.getOptimiseDialog();
        BlurTest.tap(a, optimise.ivSwitch);
        RetouchTest.settle(600, () -> false);
        BlurTest.tap(a, optimise.ivSwitch);
        RetouchTest.settle(600, () -> false);
        assertTrue(a.projectAdjust.isOptimiseOpen);
        assertFalse(a.projectAdjust.isDeNoise);
        assertSame("the preview is the picture the save uses", ImageProcessor.getInstance().getOriginal(), a.editView.processedBm);
    }

    private static void dragLeft(android.app.Activity a, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = a.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 40, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x - 40, y, 0));
    }
}
