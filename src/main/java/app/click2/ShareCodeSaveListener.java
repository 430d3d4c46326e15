/*
 * Shares one share code through the shared ShareCodeManager when its row is tapped. The tap counts
 * only while the adapter is in selection mode 0 and is not too fast.
 */
package app.click2;

import android.view.View;

import com.velnoza.enhancefox.adapter.ShareCodeAdapter;
import com.velnoza.enhancefox.manager.ShareCodeManager;

import java.util.Objects;

import app.listeners.HistoryCodeShareListener;
import screen.ScreenUtils;
import app.editor.ShareCode;

/**
 * 分享点击事件
 */
public final class ShareCodeSaveListener implements View.OnClickListener {
	public final ShareCodeAdapter.ShareCodeViewHolder holder;
	public final ShareCode item;

	public ShareCodeSaveListener(ShareCodeAdapter.ShareCodeViewHolder holder, ShareCode item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		ShareCodeAdapter.ShareCodeViewHolder holder = this.holder;
		ShareCode item = this.item;
		// In selection mode 1 this listener does nothing, and taps toggle selection through
		// ShareCodeSelectListener instead.
		if (holder.adapter.selectionMode == 0) {
			if (!ScreenUtils.isFastClick()) {
				HistoryCodeShareListener listener = (HistoryCodeShareListener) holder.adapter.listener;
				// Throws when the adapter has no listener, because the share needs its activity.
				Objects.requireNonNull(listener);
				ShareCodeManager.getInstance().shareLink(listener.activity, item);
			}
		}
	}
}
