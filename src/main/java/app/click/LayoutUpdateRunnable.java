/*
 * Applies export-progress layout updates to views, with kind choosing the target type and what
 * fraction means. Kind 0 treats target as a FaceAnimExportController and fraction as progress: it
 * shrinks a mask over the image, moves the percent label and rewrites its text. Any other kind
 * treats target as a PanelFaceAnimExportVideoBinding and resizes its video view.
 */
package app.click;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.util3.GeometryUtil;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportVideoBinding;

import java.util.Locale;

public final class LayoutUpdateRunnable implements Runnable {
	public final float fraction;
	public final int kind;
	public final Object target;

	/**
	 * kind decides which cast run applies to target, so the two must match or run throws
	 * ClassCastException.
	 */
	public  LayoutUpdateRunnable(Object obj, float f2, int i) {
		kind = i;
		target = obj;
		fraction = f2;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				FaceAnimExportController faceAnimExportController = (FaceAnimExportController) this.target;
				float fraction2 = this.fraction;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) faceAnimExportController.imagePanel.maskExportProgress.getLayoutParams();
				// The mask covers the unexported part of the image. For example, a 400 px image at
				// fraction 0.25 gives a 300 px mask. fraction is expected in 0..1.
				layoutParams.width = (int) (((float) faceAnimExportController.imagePanel.ivExportImg.getWidth()) * (1.0f - fraction2));
				faceAnimExportController.imagePanel.maskExportProgress.setLayoutParams(layoutParams);
				if (fraction2 <= 0.0f) {
					RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) faceAnimExportController.imagePanel.tvExportProgress.getLayoutParams();
					// At zero progress the label sits at the mask's start. Once the mask is
					// narrower than the label, the label pins to the parent's end.
					layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_END);
					layoutParams2.addRule(RelativeLayout.ALIGN_START, R.id.mask_export_progress);
				} else if (layoutParams.width < faceAnimExportController.imagePanel.tvExportProgress.getWidth()) {
					RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) faceAnimExportController.imagePanel.tvExportProgress.getLayoutParams();
					layoutParams3.removeRule(RelativeLayout.ALIGN_START);
					layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_END);
				}
				// One decimal in the device locale, e.g. 0.256 gives "25.6%".
				faceAnimExportController.imagePanel.tvExportProgress.setText(String.format(Locale.getDefault(), "%.1f%%", new Object[]{Float.valueOf(fraction2 * 100.0f)}));
				return;
			default:
				PanelFaceAnimExportVideoBinding panelFaceAnimExportVideoBinding = (PanelFaceAnimExportVideoBinding) this.target;
				float fraction = this.fraction;

				// The video view's current width and height plus fraction go to fitRect, whose
				// integer width and height become the view's new layout size.
				GeometryUtil.FloatRect fitRect = GeometryUtil.fitRect(panelFaceAnimExportVideoBinding.vvExportVideo.getWidth(), panelFaceAnimExportVideoBinding.vvExportVideo.getHeight(), fraction);
				ViewGroup.LayoutParams layoutParams4 = panelFaceAnimExportVideoBinding.vvExportVideo.getLayoutParams();
				layoutParams4.width = fitRect.wInt();
				layoutParams4.height = fitRect.hInt();
				panelFaceAnimExportVideoBinding.vvExportVideo.setLayoutParams(layoutParams4);
				return;
		}
	}
}
