/*
 * Click handler for ActionPanel: id 0 sets mode 12, id 1 sets mode 1, and any other id sets mode
 * 6. In every case the panel's views are refreshed before the listener is told the new mode, so
 * the listener sees an updated panel.
 */
package app.click;

import android.view.View;

public final class FilterClickListener implements View.OnClickListener {
	public final ActionPanel owner;

	public final int id;

	public FilterClickListener(ActionPanel owner, int id) {
		this.id = id;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (id) {
			case 0: {
				owner.mode = 12;
				owner.updateViews();
				if (owner.listener != null) {
					owner.listener.onModeChanged(owner.mode);
				}
				return;
			}
			case 1: {
				owner.mode = 1;
				owner.updateViews();
				if (owner.listener != null) {
					owner.listener.onModeChanged(owner.mode);
				}
				return;
			}
			default: {
				owner.mode = 6;
				owner.updateViews();
				if (owner.listener != null) {
					owner.listener.onModeChanged(owner.mode);
				}
				return;
			}
		}
	}
}
