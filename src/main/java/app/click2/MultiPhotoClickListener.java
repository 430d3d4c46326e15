/*
 * Opens the host activity's photo preview for the photo bound to this grid cell. Taps that
 * ScreenUtils reports as too fast are ignored. The preview is made visible, given the photo and
 * made focusable.
 */
package app.click2;

import android.view.View;

import com.velnoza.enhancefox.activity.album.MultiSelectSelectionListener;
import com.velnoza.enhancefox.adapter.MultiPhotoListAdapter;
import com.velnoza.enhancefox.bean.Photo;

import java.util.Objects;

import screen.ScreenUtils;

public final class MultiPhotoClickListener implements View.OnClickListener {
	public final MultiPhotoListAdapter.PhotoViewHolder adapter;
	public final Photo photo;

	@Override
	public final void onClick(View view) {
		MultiPhotoListAdapter.PhotoViewHolder adapter = this.adapter;
		Photo photo = this.photo;
		Objects.requireNonNull(adapter);
		// A fast repeat tap is dropped, so the preview is not set twice.
		if (!ScreenUtils.isFastClick()) {
			MultiPhotoListAdapter.SelectListener listener = adapter.adapter.listener;
			if (listener != null) {
				// The adapter's select listener must be a MultiSelectSelectionListener to reach
				// the activity binding; with no listener the tap does nothing.
				MultiSelectSelectionListener addAlbumListener = (MultiSelectSelectionListener) listener;
				addAlbumListener.activity.binding.photoPreview.setVisibility(View.VISIBLE);
				addAlbumListener.activity.binding.photoPreview.setData(photo);
				addAlbumListener.activity.binding.photoPreview.setFocusable(true);
			}
		}
	}

	public MultiPhotoClickListener(MultiPhotoListAdapter.PhotoViewHolder adapter, Photo photo) {
		this.adapter = adapter;
		this.photo = photo;
	}
}
