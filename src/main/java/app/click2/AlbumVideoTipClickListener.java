/*
 * Click handler serving two kinds of view, fixed by the constructor used. Type 0 toggles a photo's
 * selection in a multi-select grid. The adapter's mode field serves as the running count of
 * selected photos, and each selected photo carries a 1-based number. Deselecting renumbers the
 * later photos so the numbers stay contiguous, and the adapter's listener is told the new count;
 * selection is capped at 20. Any other type shows a tip's preview image and animates it over 500
 * ms from the tapped thumbnail's position and size to full size in its own place.
 */
package app.click2;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.album.MultiSelectSelectionListener;
import com.velnoza.enhancefox.adapter.MultiPhotoListAdapter;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.view.dialogview.AlbumVideoTipsDialogView;

import java.util.Objects;

import app.util3.ToastUtil;
import app.util3.ToastHelper;

/**
 * All four fields are set once by a constructor; target and extra are cast in onClick according to
 * type, so they must be of the classes that constructor passes.
 */
public final class AlbumVideoTipClickListener implements View.OnClickListener {
    /**
     * 0 for the photo-selection handler, 1 for the tip preview; any value other than 0 takes the
     * default branch.
     */
    public final int type;
    public final Object target;
    public final Object extra;
    /**
     * Adapter position of the cell for type 0; for the tip preview it is the drawable resource id
     * shown in the preview image.
     */
    public final int position;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                MultiPhotoListAdapter.PhotoViewHolder photoViewHolder = (MultiPhotoListAdapter.PhotoViewHolder) target;
                Photo photo = (Photo) extra;
                int i2 = position;
                // With no listener attached, a click does nothing at all: no selection change and
                // no toast.
                if (photoViewHolder.adapter.listener != null) {
                    if (photo.isSelected()) {
                        photo.setSelected(false);
                        // mode is the selected count, so it drops by one here, before the later
                        // photos are renumbered.
                        photoViewHolder.adapter.mode--;
                        int selectedNum = photo.getSelectedNum();
                        StringBuilder h = android.support.v4.media.TextHelpers.startBuilder("bindData:    size");
                        h.append(photoViewHolder.adapter.selectedPhotos.size());
                        Log.d("PhotoListAdapter", h.toString());
                        // renumber the photos selected after the removed one
                        for (int i3 = 0; i3 < photoViewHolder.adapter.selectedPhotos.size(); i3++) {
                            int selectedNum2 = photoViewHolder.adapter.selectedPhotos.get(i3).getSelectedNum();
                            // Only numbers above the removed one shift down: with numbers 1, 2, 3
                            // and photo 2 removed, photo 3 becomes 2. The removed photo is still
                            // in the list during the loop, but its own number equals selectedNum,
                            // so it is left alone.
                            if (selectedNum2 > selectedNum) {
                                photoViewHolder.adapter.selectedPhotos.get(i3).setSelectedNum(selectedNum2 - 1);
                            }
                        }
                        photoViewHolder.adapter.selectedPhotos.remove(photo);
                        MultiPhotoListAdapter multiPhotoListAdapter = photoViewHolder.adapter;
                        ((MultiSelectSelectionListener) multiPhotoListAdapter.listener).onSelectedCountChanged(multiPhotoListAdapter.mode);
                        // The whole grid is redrawn because renumbering can change the badge of
                        // any selected cell, while the select path below only redraws position i2.
                        photoViewHolder.adapter.notifyDataSetChanged();
                        return;
                    }
                    MultiPhotoListAdapter multiPhotoListAdapter2 = photoViewHolder.adapter;
                    // The cap is 20: with mode at 19 the click selects a 20th photo numbered 20;
                    // at 20 a toast is shown instead and nothing changes.
                    if (multiPhotoListAdapter2.mode < 20) {
                        photo.setSelected(true);
                        // The new photo takes count + 1 before the count is raised, so numbers run
                        // from 1 up to mode.
                        photo.setSelectedNum(photoViewHolder.adapter.mode + 1);
                        MultiPhotoListAdapter multiPhotoListAdapter3 = photoViewHolder.adapter;
                        int i4 = multiPhotoListAdapter3.mode + 1;
                        multiPhotoListAdapter3.mode = i4;
                        multiPhotoListAdapter3.selectedPhotos.add(photo);
                        // Appending changes no other photo's number, so only this cell is redrawn.
                        photoViewHolder.adapter.notifyItemChanged(i2);
                        MultiPhotoListAdapter multiPhotoListAdapter4 = photoViewHolder.adapter;
                        ((MultiSelectSelectionListener) multiPhotoListAdapter4.listener).onSelectedCountChanged(multiPhotoListAdapter4.mode);
                        return;
                    }
                    Objects.requireNonNull((MultiSelectSelectionListener) multiPhotoListAdapter2.listener);
                    // Both branches show the same string resource; only the toast helper differs,
                    // the first used above Android M (API 23).
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        ToastHelper.showToast(R.string.import_tips_1);
                        return;
                    } else {
                        ToastUtil.showToastResId(R.string.import_tips_1);
                        return;
                    }
                }
                return;
            default:
                AlbumVideoTipsDialogView albumVideoTipsDialogView = (AlbumVideoTipsDialogView) target;
                int i5 = position;
                ImageView imageView = (ImageView) extra;
                float f = AlbumVideoTipsDialogView.tipsY;
                Objects.requireNonNull(albumVideoTipsDialogView);
                // A click judged too quick after the previous one returns before the preview is
                // touched.
                if (common.ScreenUtils.isQuickClick()) {
                    return;
                }
                albumVideoTipsDialogView.previewImage.setImageResource(i5);
                albumVideoTipsDialogView.previewImage.setVisibility(View.VISIBLE);
                int[] iArr = new int[2];
                imageView.getLocationInWindow(iArr);
                // Centre of the thumbnail in window coordinates: its left edge plus half its
                // width, and its top plus half its height.
                int width = (imageView.getWidth() / 2) + iArr[0];
                int height = (imageView.getHeight() / 2) + iArr[1];
                int q2 = (common.ScreenUtils.getScreenWidth() / 2);
                int p2 = (common.ScreenUtils.getScreenHeight() / 2);
                // Here tipsWidth and tipsHeight take the thumbnail centre's offset from screen centre, and
                // tipsScale takes the start scale: height over half the screen width, halved.
                albumVideoTipsDialogView.tipsWidth = width - q2;
                albumVideoTipsDialogView.tipsHeight = height - p2;
                // For example, a 270 px tall thumbnail on a 1080 px wide screen gives 270 / 540 /
                // 2 = 0.25.
                albumVideoTipsDialogView.tipsScale = ((float) imageView.getHeight() / q2) / 2.0f;
                // true makes the scale and the translation share the set's interpolator, and the
                // set's 500 ms duration is applied to both of them.
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setDuration(500L);
                ScaleAnimation scaleAnimation = new ScaleAnimation(albumVideoTipsDialogView.tipsScale, 1.0f, albumVideoTipsDialogView.tipsScale, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // The translation starts at the centre offset and ends at 0, so together with the
                // scale the preview appears to grow out of the thumbnail into its laid-out place.
                TranslateAnimation translateAnimation = new TranslateAnimation(albumVideoTipsDialogView.tipsWidth, 0.0f, albumVideoTipsDialogView.tipsHeight, 0.0f);
                animationSet.addAnimation(scaleAnimation);
                animationSet.addAnimation(translateAnimation);
                albumVideoTipsDialogView.previewImage.startAnimation(animationSet);
                return;
        }
    }

    /**
     * Builds the type 0 handler for one photo cell at adapter position i.
     */
    public AlbumVideoTipClickListener(MultiPhotoListAdapter.PhotoViewHolder photoViewHolder, Photo photo, int i) {
        this.type = 0;
        this.target = photoViewHolder;
        this.extra = photo;
        this.position = i;
    }

    /**
     * Builds the tip-preview handler; i is the drawable resource id to show, and imageView is the
     * thumbnail the animation starts from.
     */
    public AlbumVideoTipClickListener(AlbumVideoTipsDialogView albumVideoTipsDialogView, int i, ImageView imageView) {
        this.type = 1;
        this.target = albumVideoTipsDialogView;
        this.position = i;
        this.extra = imageView;
    }
}
