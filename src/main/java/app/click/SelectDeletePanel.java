/*
 * Inflates panel_select_delete, checks that all seven required child views exist, builds the
 * binding and adds the panel hidden to the main screen's bottom layout. The delete and share
 * buttons get click listeners, and the content view gets a shared listener. setButtonsEnabled dims
 * both buttons to half alpha when disabled. If any required view is missing, the constructor
 * throws a NullPointerException naming the first missing id, so no partly wired panel is added.
 */
package app.click;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.databinding.ActivityMainBinding;
import com.velnoza.enhancefox.databinding.PanelSelectDeleteBinding;

import app.listeners.ClickHandler;
import app.listeners.DevToolClickListener;

public final class SelectDeletePanel {

	public final PanelSelectDeleteBinding binding;

	public final MainActivity activity;

	public final RelativeLayout root;

	public boolean isShown;

	public SelectDeletePanel(MainActivity activity, ActivityMainBinding bind) {
		this.activity = activity;
		View view = activity.getLayoutInflater().inflate(R.layout.panel_select_delete, null, false);
		// i holds the id of the view being looked up, for the error message below
		int i = R.id.bt_delete;
		// The checks are nested in a fixed order, and the first missing view stops the search, so
		// only that id is reported.
		RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, R.id.bt_delete);
		if (relativeLayout != null) {
			i = R.id.bt_share;
			RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(view, R.id.bt_share);
			if (relativeLayout1 != null) {
				i = R.id.content_view;
				LinearLayout linearLayout = ViewBindings.findChildViewById(view, R.id.content_view);
				if (linearLayout != null) {
					i = R.id.iv_delete;
					ImageView imageView = ViewBindings.findChildViewById(view, R.id.iv_delete);
					if (imageView != null) {
						i = R.id.iv_share;
						// The icon and label views are only checked for presence; the variables
						// are reused and the views are not kept in the binding.
						imageView = ViewBindings.findChildViewById(view, R.id.iv_share);
						if (imageView != null) {
							i = R.id.tv_delete;
							TextView textView = ViewBindings.findChildViewById(view, R.id.tv_delete);
							if (textView != null) {
								i = R.id.tv_share;
								textView = ViewBindings.findChildViewById(view, R.id.tv_share);
								if (textView != null) {
									// The binding keeps only the root, the two buttons and the
									// content view.
									binding = new PanelSelectDeleteBinding((RelativeLayout) view, relativeLayout, relativeLayout1, linearLayout);
									this.root = (RelativeLayout) view;
									bind.bottomLayout.addView(root);
									// The panel starts invisible, and isShown keeps its default of
									// false.
									this.root.setVisibility(View.INVISIBLE);
									linearLayout.setOnClickListener(DevToolClickListener.unused7);
									relativeLayout.setOnClickListener(new SwitchedClickListener(this, 0));
									relativeLayout1.setOnClickListener(new ClickHandler(this, 27));
									return;
								}
							}
						}
					}
				}
			}
		}
		// getResourceName returns the full "package:id/name" form, which is added to the exception
		// message.
		String resourceName = view.getResources().getResourceName(i);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	public final void setButtonsEnabled(boolean enable) {
		// The binding holds bt_delete as selectLayout and bt_share as deleteLayout (constructor order).
		binding.selectLayout.setEnabled(enable);
		if (enable) {
			binding.selectLayout.setAlpha(1.0f);
			binding.deleteLayout.setAlpha(1.0f);
		} else {
			binding.selectLayout.setAlpha(0.5f);
			binding.deleteLayout.setAlpha(0.5f);
		}
	}

}
