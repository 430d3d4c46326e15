/*
 * Toggles a share code in the adapter's selection while the adapter is in selection mode 1. Codes
 * whose isExceed() is true cannot be selected. The row's select icon follows membership in the
 * adapter's selectedCodes list.
 */
package app.click2;

import android.view.View;

import com.velnoza.enhancefox.adapter.ShareCodeAdapter;

import java.util.ArrayList;

import app.listeners.HistoryCodeShareListener;
import app.editor.ShareCode;

/**
 * 选择点击事件
 */
public final class ShareCodeSelectListener implements View.OnClickListener {
	public final ShareCodeAdapter.ShareCodeViewHolder holder;
	public final ShareCode item;

	public ShareCodeSelectListener(ShareCodeAdapter.ShareCodeViewHolder holder, ShareCode item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		ShareCodeAdapter.ShareCodeViewHolder holder = this.holder;
		ShareCode item = this.item;
		if (holder.adapter.selectionMode == 1) {
			if (!item.isExceed()) {
				// Membership decides the direction of the toggle: a code already in the list is
				// removed and its icon cleared, otherwise it is added.
				if (holder.adapter.selectedCodes.contains(item)) {
					holder.selectIcon.setSelected(false);
					holder.adapter.selectedCodes.remove(item);
				} else {
					holder.selectIcon.setSelected(true);
					holder.adapter.selectedCodes.add(item);
					ShareCodeAdapter.ShareCodeActionListener listener = holder.adapter.listener;
					HistoryCodeShareListener shareListener = (HistoryCodeShareListener) listener;
					// Only the adding branch assigns this list to the activity. It is the
					// adapter's own list rather than a copy, so later removals show through the
					// same reference.
					ArrayList selectedCodes = holder.adapter.selectedCodes;
					shareListener.activity.shareCodes = selectedCodes;
				}
			}
		}
	}
}
