/*
 * Builds a bottom panel from panel_video_beauty, adds it hidden to the parent, and wires its
 * buttons to listener objects that each take this panel plus a numeric id. show() makes the panel
 * visible and slides it up from the parent's bottom edge by 220 dp over 300 ms. hide() slides it
 * back below the parent and, through the listener, resets the track layout's vertical offset. The
 * shown flag records the last requested state. Both animations read parent.getHeight(), so they
 * give correct positions only after the parent has been laid out.
 */
package app.click;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.R;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import app.dialog2.CustomTipDialog;
import display.ScreenUtils;
import app.listeners.ClickHandler;
import app.listeners.ToolClickListener;

public final class BeautyPanel {

	public ViewGroup parent;
	public Context context;

	public PanelListener listener;
	public RelativeLayout panel;

	public ImageView resetButton;

	public ImageView undoButton;
	public ImageView redoButton;
	public ImageView closeButton;
	public View noticeDialogButton;

	public View faceModuleView;
	public View bodyModuleView;

	public CustomTipDialog tipDialog;

	public boolean shown;

	public BeautyPanel(Context context, ViewGroup parent, PanelListener listener) {
		this.context = context;
		this.listener = listener;
		this.parent = parent;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no root, so the panel gets no layout params until addView supplies them
		// from the parent; the cast to RelativeLayout.LayoutParams below therefore needs the
		// parent to be a RelativeLayout.
		panel = (RelativeLayout) inflater.inflate(R.layout.panel_video_beauty, null, false);
		// The panel starts invisible; show() makes it visible, while hide() only moves it out of
		// the parent's bounds and leaves it visible.
		panel.setVisibility(View.INVISIBLE);
		parent.addView(panel);

		// Setting a click listener makes the panel clickable, so taps on its background are
		// consumed rather than reaching views behind it.
		panel.setOnClickListener(ToolClickListener.PANEL_CLICK);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		// This 220 dp height is the same offset used in show() and hide(), so the three values
		// must change together.
		params.height = ScreenUtils.dpToPx(220.0f);

		undoButton = (ImageView) panel.findViewById(R.id.ivUndo);
		redoButton = (ImageView) panel.findViewById(R.id.ivRedo);
		closeButton = (ImageView) panel.findViewById(com.weltetec.moledetect.R.id.close_btn);
		noticeDialogButton = panel.findViewById(R.id.notice_dialog_btn);
		resetButton = (ImageView) panel.findViewById(R.id.reset_btn);


		faceModuleView = panel.findViewById(R.id.rl_face_module);
		bodyModuleView = panel.findViewById(R.id.rl_body_module);


		// Each id is read inside its listener class to choose an action, so the same 0 or 1 means
		// different actions in different listener classes.
		noticeDialogButton.setOnClickListener(new DialogClickListener(this, 0));
		undoButton.setOnClickListener(new HistoryClickListener(this, 0));
		redoButton.setOnClickListener(new ClickHandler(this, 28));
		faceModuleView.setOnClickListener(new ViewClickListener(this, 0));
		bodyModuleView.setOnClickListener(new SwitchClickListener(this, 1));
		closeButton.setOnClickListener(new DialogClickListener(this, 1));
		resetButton.setOnClickListener(new HistoryClickListener(this, 1));
	}



	public final void hide() {
		// The listener must be a VideoEditActivity.BeautyPanelCallback, because it is cast to
		// reach the activity's track layout, which is moved back to offset 0 as the panel leaves.
		if (listener != null) {
			((VideoEditActivity.BeautyPanelCallback) listener).outer.binding.trackLayout.setTranslationY(0);
		}
		shown = false;
		// Example with a parent 2000 px tall at density 3: 220 dp is 660 px, so the panel moves
		// from 1340 to 2000 and ends just below the parent's bottom.
		ObjectAnimator anim = ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y, parent.getHeight() - ScreenUtils.dpToPx(220.0f), parent.getHeight());
		if (anim == null) {
			return;
		}
		anim.setDuration(300);
		anim.start();
	}

	public final void show() {
		panel.setVisibility(View.VISIBLE);
		shown = true;
		// Starts at the parent's full height, below the visible area, so the panel rises into
		// view; this is the reverse of hide().
		ObjectAnimator anim = ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y, parent.getHeight(), parent.getHeight() - ScreenUtils.dpToPx(220.0f));
		if (anim == null) {
			return;
		}
		anim.setDuration(300);
		anim.start();
	}

	/**
	 * The listener receives tab choices; hide() also casts it to the activity's callback type.
	 */
	public interface PanelListener {
		/** A tab of the panel was picked (0 the first). */
		void onTabSelected(int tab);
	}
}
