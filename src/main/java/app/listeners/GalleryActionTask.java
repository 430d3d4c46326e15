/*
 * A Runnable for GalleryActivity whose work is chosen by mode. Mode 0 saves the page currently
 * shown in the activity's pager. It finds that page's GalleryFragment by the tag "f" plus the
 * current item index and saves the fragment's bitmap with the activity's MIME type. It then
 * branches on projectType to log analytics, pick a numeric result code, and hand a mutable bitmap
 * copy or a chosen blur path to a shared holder. Finally it sets isLoadDone and posts
 * ActivityTaskRunnable mode 3 with that code to the UI thread. Any other mode, while the activity
 * is alive, hides the top loading bar and then either builds the pager from the loaded preview
 * pages or finishes the activity.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.support.v4.media.TextHelpers;
import android.view.View;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.fragment.GalleryFragment;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAdjust;
import com.velnoza.enhancefox.model.SelfieFaceInfo;
import com.velnoza.enhancefox.model.SelfieParam;

import analytics.AnalyticsHelper;
import app.util3.BitmapCache;
import app.util3.BlurRenderer;
import app.util3.DehazeBitmapCache;
import app.util3.EditSession;
import app.util3.ImageProcessor;
import app.util3.MediaUtil;
import app.util3.ToonBitmapCache;
import common.AppContext;
import enhance.EnhanceController;

public final class GalleryActionTask implements Runnable {

    /**
     * The gallery screen whose pager, page bitmaps, index sets, project type and flags both modes
     * read and update.
     */
    public final GalleryActivity activity;
    @SuppressWarnings("FieldCanBeLocal")
    public final int mode;

    public GalleryActionTask(GalleryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                GalleryActivity activity2 = this.activity;
                // i becomes the result code posted to ActivityTaskRunnable. Every project-type
                // branch below assigns it, so its DEFAULT_MODE start value never reaches the
                // runnable.
                int i = GalleryActivity.DEFAULT_MODE;
                // The tag is "f" followed by the current index, e.g. "f2" when the third page is
                // shown. A fragment must be attached under that tag: a null result would throw on
                // the bitmap read just below.
                GalleryFragment galleryFragment = (GalleryFragment) activity2.getSupportFragmentManager().findFragmentByTag(TextHelpers.startBuilder("f").append(activity2.viewPager.getCurrentItem()).toString());
                // The photo is saved before any project-specific bookkeeping, for every project
                // type, including types that later map to code -1.
                MediaUtil.savePhoto(activity2, galleryFragment.bitmap, activity2.saveMimeType);
                int projectType = activity2.projectType;
                // Type 0 picks its code by the first index set holding the current page, tested in
                // order: basicDenoiseIndexes gives 302, portraitDenoiseIndexes 303, serverIndexes
                // 312, and none of them -1. A page present in two sets therefore takes the earlier
                // match, and each matched set logs its own save event.
                if (projectType == 0) {
                    int currentItem = activity2.viewPager.getCurrentItem();
                    if (activity2.basicDenoiseIndexes.contains(currentItem)) {
                        i = 302;
                        AnalyticsHelper.logEventWithValue("编辑页_图片增强_Basic_保存", "2.1");
                    } else if (activity2.portraitDenoiseIndexes.contains(currentItem)) {
                        i = 303;
                        AnalyticsHelper.logEventWithValue("编辑页_图片增强_Portrait_保存", "2.1");
                    } else if (activity2.serverIndexes.contains(currentItem)) {
                        i = 312;
                        AnalyticsHelper.logEventWithValue("编辑页_图片增强_Super_保存", "2.1");
                    } else {
                        i = -1;
                    }
                    // The bounds check keeps pageBitmaps.get from throwing when the page index
                    // exceeds the list, and a null entry is skipped. The copy uses the bitmap's
                    // own config and is mutable (second argument true), so the controller receives
                    // a separate bitmap from the one the page shows.
                    if (currentItem < activity2.pageBitmaps.size()) {
                        Bitmap bitmap = activity2.pageBitmaps.get(currentItem);
                        if (bitmap != null) {
                            EnhanceController.getInstance().setResultBitmap(bitmap.copy(bitmap.getConfig(), true));
                        }
                    }
                } else if (projectType == 13) {
                    i = 318;
                    int currentItem2 = activity2.viewPager.getCurrentItem();
                    if (currentItem2 < activity2.pageBitmaps.size()) {
                        Bitmap bitmap2 = activity2.pageBitmaps.get(currentItem2);
                        if (bitmap2 != null) {
                            EnhanceController.getInstance().setResultBitmap(bitmap2.copy(bitmap2.getConfig(), true));
                        }
                    }
                } else if (projectType == 1) {
                    AppContext.needRefresh = true;
                    int currentItem3 = activity2.viewPager.getCurrentItem();
                    if (activity2.colorizeIndexes.contains(Integer.valueOf(currentItem3))) {
                        i = 305;
                    } else if (activity2.serverIndexes.contains(Integer.valueOf(currentItem3))) {
                        i = 313;
                    } else {
                        i = 304;
                    }
                    if (currentItem3 < activity2.pageBitmaps.size()) {
                        Bitmap bitmap3 = activity2.pageBitmaps.get(currentItem3);
                        if (bitmap3 != null) {
                            EnhanceController.getInstance().setResultBitmap(bitmap3.copy(bitmap3.getConfig(), true));
                        }
                    }
                } else if (projectType == 4) {
                    // Type 4 compares each face's parameters with a freshly built default
                    // SelfieParam from EditSession. If the project or its faceInfos list is null,
                    // the per-face loop is skipped, but the preview-save event and code 311 still
                    // apply.
                    Project selfieProject = EnhanceController.getInstance().project;
                    SelfieParam defaultSelfieParam = EditSession.createDefaultSelfieParam();
                    if (!(selfieProject == null || selfieProject.projectSelfie.faceInfos == null)) {
                        for (SelfieFaceInfo selfieFaceInfo : selfieProject.projectSelfie.faceInfos) {
                            SelfieParam selfieParam = selfieFaceInfo.selfieParam;
                            // This event is logged per face whenever isAiCorrection is set,
                            // independent of whether any value differs from the default.
                            if (selfieFaceInfo.isAiCorrection) {
                                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_一键美颜", "2.8");
                            }
                            // Ten fields are compared. If all ten match, the no-change event is
                            // logged once for that face. Otherwise one general change event is
                            // logged plus one event per differing field; e.g. a face with only
                            // smoothValue and teethValue changed logs three events.
                            if (selfieParam.smoothValue == defaultSelfieParam.smoothValue && selfieParam.textureValue == defaultSelfieParam.textureValue && selfieParam.evenValue == defaultSelfieParam.evenValue && selfieParam.eyeBagValue == defaultSelfieParam.eyeBagValue && selfieParam.acneValue == defaultSelfieParam.acneValue && selfieParam.nasolabialValue == defaultSelfieParam.nasolabialValue && selfieParam.brightenValue == defaultSelfieParam.brightenValue && selfieParam.matteValue == defaultSelfieParam.matteValue && selfieParam.teethValue == defaultSelfieParam.teethValue && selfieParam.highlightValue == defaultSelfieParam.highlightValue) {
                                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数无变化_保存", "2.8");
                            } else {
                                AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存", "2.8");
                                if (selfieParam.smoothValue != defaultSelfieParam.smoothValue) {
                                    AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_磨皮", "2.8");
                                }
                                if (selfieParam.textureValue != defaultSelfieParam.textureValue) {
                                    AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_皮肤肤质", "2.8");
                                }
                                if (selfieParam.evenValue != defaultSelfieParam.evenValue) {
                                    AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_匀肤", "2.8");
                                }
                                if (selfieParam.eyeBagValue != defaultSelfieParam.eyeBagValue) {
                                    AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_去眼袋", "2.8");
                                }
                                if (selfieParam.acneValue != defaultSelfieParam.acneValue) {
                                    AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_祛痘", "2.8");
                                }
                                if (selfieParam.nasolabialValue != defaultSelfieParam.nasolabialValue) {
                                    AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_法令纹", "2.8");
                                }
                                if (selfieParam.brightenValue != defaultSelfieParam.brightenValue) {
                                    AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_眼睛高光", "2.8");
                                }
                                if (selfieParam.matteValue != defaultSelfieParam.matteValue) {
                                    AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_哑光", "2.8");
                                }
                                if (selfieParam.teethValue != defaultSelfieParam.teethValue) {
                                    AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_美白牙齿", "2.8");
                                }
                                if (selfieParam.highlightValue != defaultSelfieParam.highlightValue) {
                                    AnalyticsHelper.logEventWithValue("人像美颜_编辑页_参数变化_保存_高光", "2.8");
                                }
                            }
                        }
                    }
                    AnalyticsHelper.logEventWithValue("人像美颜_编辑页_预览_保存", "2.8");
                    i = 311;
                } else {
                    // Type 2 matches the headline text against five localized mode names, and the
                    // matching mode's stored path becomes sharePath. When no name matches,
                    // sharePath keeps whatever value it already had. The code is 306 in every
                    // case.
                    if (projectType == 2) {
                        Project blurProject = BlurRenderer.getInstance().project;
                        if (activity2.getApplication().getString(R.string.Normal).equals(activity2.tvHeadline.getText())) {
                            blurProject.projectBlur.sharePath = blurProject.projectBlur.normalPath;
                        } else if (activity2.getApplication().getString(R.string.Background).equals(activity2.tvHeadline.getText())) {
                            blurProject.projectBlur.sharePath = blurProject.projectBlur.smartPath;
                        } else if (activity2.getApplication().getString(R.string.Radial).equals(activity2.tvHeadline.getText())) {
                            blurProject.projectBlur.sharePath = blurProject.projectBlur.radiusPath;
                        } else if (activity2.getApplication().getString(R.string.Round).equals(activity2.tvHeadline.getText())) {
                            blurProject.projectBlur.sharePath = blurProject.projectBlur.roundPath;
                        } else if (activity2.getApplication().getString(R.string.Line).equals(activity2.tvHeadline.getText())) {
                            blurProject.projectBlur.sharePath = blurProject.projectBlur.linePath;
                        }
                        i = 306;
                    } else if (projectType == 6) {
                        i = 314;
                        AnalyticsHelper.logEventWithValue("照片调整_编辑页_预览_保存", "2.9");
                        ProjectAdjust adjust = ImageProcessor.getInstance().project.projectAdjust;
                        if (adjust != null) {
                            if (adjust.isOptimised) {
                                AnalyticsHelper.logEventWithValue("照片调整_编辑页_保存_智能优化", "2.9");
                            }
                            if (adjust.isOptimiseOpen) {
                                AnalyticsHelper.logEventWithValue("照片调整_编辑页_保存_智能优化_on", "2.9");
                            } else {
                                AnalyticsHelper.logEventWithValue("照片调整_编辑页_保存_智能优化_off", "2.9");
                            }
                            if (adjust.isFace) {
                                AnalyticsHelper.logEventWithValue("照片调整_编辑页_保存_智能优化_人物", "2.9");
                            } else {
                                AnalyticsHelper.logEventWithValue("照片调整_编辑页_保存_智能优化_静物", "2.9");
                            }
                            if (adjust.isFiltered) {
                                AnalyticsHelper.logEventWithValue("照片调整_编辑页_保存_滤镜", "2.9");
                            }
                            if (adjust.isRotated) {
                                AnalyticsHelper.logEventWithValue("照片调整_编辑页_保存_角度矫正", "2.9");
                            }
                        }
                    } else if (projectType == 9) {
                        i = 315;
                        AnalyticsHelper.logEventWithValue("划痕修复_编辑页_预览_保存", "3.8");
                        Bitmap bitmap4 = galleryFragment.bitmap;
                        if (bitmap4 != null) {
                            BitmapCache.getInstance().setTertiaryBitmap(bitmap4.copy(bitmap4.getConfig(), true));
                        }
                    } else if (projectType == 10) {
                        i = 316;
                        AnalyticsHelper.logEventWithValue("照片去雾_编辑页_预览_保存", "3.8");
                        Bitmap bitmap5 = galleryFragment.bitmap;
                        if (bitmap5 != null) {
                            DehazeBitmapCache.getInstance().setDehazeAux(bitmap5.copy(bitmap5.getConfig(), true));
                        }
                    } else if (projectType == 11) {
                        i = 317;
                        AnalyticsHelper.logEventWithValue("漫画滤镜_编辑页_预览_保存", "4.1");
                        Bitmap bitmap6 = galleryFragment.bitmap;
                        if (bitmap6 != null) {
                            ToonBitmapCache.getInstance().setToonAux(bitmap6.copy(bitmap6.getConfig(), true));
                        }
                    } else {
                        // Any project type not handled above, e.g. 3 or 5, ends here with code -1
                        // and no analytics beyond the save itself.
                        i = -1;
                    }
                }
                // The flag is set before the runnable is posted, so it is already true when
                // ActivityTaskRunnable mode 3 runs with code i on the UI thread.
                activity2.isLoadDone = true;
                activity2.runOnUiThread(new ActivityTaskRunnable(activity2, i, 3));
                return;
            default:
                GalleryActivity activity = this.activity;
                int i3 = GalleryActivity.DEFAULT_MODE;
                // The preview path returns without touching views when the activity is finishing
                // or destroyed, so it never updates a screen that is going away.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // INVISIBLE, so the loading bar keeps its layout space.
                    activity.topLoading.setVisibility(View.INVISIBLE);
                    // loadPreviewPages decides the outcome: true builds the pager, and false
                    // finishes the activity. An exception from setupPager is printed and
                    // swallowed, which leaves the activity open with the loading bar hidden.
                    if (activity.loadPreviewPages()) {
                        try {
                            activity.setupPager();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        activity.finish();
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
