/*
 * Turns touch down, move and up events from a touch point view into retouch editing actions that
 * depend on the activity's edit mode. Mode 1 strokes go to the removal panel in image pixels. Mode
 * 2 with quickRepairIndex 0 feeds the color mask in display pixels. Mode 3 queues work on the
 * surface view with a flipped y. Modes 0, 6 and 7 set ignoreTouch, so move and up skip editing.
 * Apart from that flag, all state lives on the activity and on static RetouchActivity fields.
 */
package app.listeners;

import android.graphics.PointF;
import android.view.View;

import app.core.TexCoordBuffer;
import app.face.task.UiDispatchTask;
import app.util3.ToastUtil;
import analytics.AnalyticsHelper;
import editor.history.EditHistory;
import editor.history.TouchStep;
import util.BackgroundRunner;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.RetouchActivity.RetouchActivityCallback;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.model.RetouchConfig;
import com.velnoza.enhancefox.view.ColorMaskView;
import com.velnoza.enhancefox.view.TouchPointView;

import java.util.ArrayList;

public final class RetouchTouchListener3 implements TouchPointView.PointListener {
	/**
	 * Set again on every touch down and cleared on touch up. While it is true, onTouchMove returns
	 * early and onTouchUp only shows a hint.
	 */
	public boolean ignoreTouch;
	public final RetouchActivity activity;

	public RetouchTouchListener3(RetouchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTouchDown(PointF event) {
		// isBusy is static, so every RetouchActivity instance shares it. onTouchUp clears it on
		// both of its paths.
		RetouchActivity.isBusy = true;
		activity.bottomMask.setVisibility(View.VISIBLE);
		PointF pointF = activity.toNormalizedPoint(event);
		activity.isTouching = true;
		// The busy flag, bottom mask and isTouching are set before this early return, so onTouchUp
		// still has state to undo for an ignored touch.
		if (activity.editMode == 0 || activity.editMode == 6 || activity.editMode == 7) {
			ignoreTouch = true;
			return;
		}
		ignoreTouch = false;
		activity.redoContainer.setVisibility(View.INVISIBLE);
		activity.ivCompare.setVisibility(View.INVISIBLE);
		activity.magnifierView.setVisibility(View.VISIBLE);
		// Both fields refer to the same PointF. onTouchMove later replaces only touchPoint.
		activity.touchStartPoint = event;
		activity.touchPoint = event;
		// Stays true only from touch down until the first move or the touch up, both of which
		// clear it.
		if (activity.editMode == 3) {
			activity.needsFrameBufferReset = true;
		}
		// The third argument is true unless mode 1 has a panel that is not in lasso mode and
		// brushOffset is non-zero.
		if (activity.editMode == 1) {
			RemovalPanelControl panel = activity.removalPanelControl;
			activity.adjustOffsetViewPosition(event.x, event.y, panel == null || RetouchConfig.brushOffset == 0 || panel.isLassoMode());
		} else {
			activity.adjustOffsetViewPosition(event.x, event.y, true);
		}

		final RetouchActivity activity = this.activity;
		if (activity.editMode == 3) {
			// toolSwitchLocked is one static flag shared by mode 3 and mode 2 here. Whichever logs
			// its start event first stops the other from logging, and this listener never clears
			// the flag.
			if (!RetouchActivity.toolSwitchLocked) {
				RetouchActivity.toolSwitchLocked = true;
				AnalyticsHelper.logEventWithValue("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u6062\u590d_\u5f00\u59cb", "2.0");
			}
			activity.offsetBigView.setVisibility(View.VISIBLE);
			activity.offsetSmallView.setVisibility(View.VISIBLE);
			activity.surfaceView.queueEvent(new UiDispatchTask(this, pointF, 22));
		} else {
			if (activity.editMode == 1) {
				RemovalPanelControl panelControl = activity.removalPanelControl;
				// Scales the normalized point to image pixels. For example, (0.25, 0.5) on a
				// 2000×1000 image gives (500, 500).
				PointF srcPoint = new PointF(pointF.x * activity.imageSize.wInt(), pointF.y * activity.imageSize.hInt());
				// The apply button's visibility is saved and the button is hidden for the stroke.
				// onTouchUp restores the saved value.
				panelControl.savedVisibility = panelControl.applyView.getVisibility();
				panelControl.applyView.setVisibility(View.INVISIBLE);
				RemovalPanelControl.Callback callback = panelControl.callback;
				if (callback != null) {
					int panelState = panelControl.getMaskColor();
					((RetouchActivityCallback) callback).onPanelTouch(true, panelState);
				}

				// Panel modes 0 to 3 each start a stroke on the brush mask, the mask overlay or
				// both, and each target gets its own PointF. strokeStarted is shared across modes,
				// so only the first stroke on this panel logs a start event.
				if (panelControl.mode == 0) {
					if (!panelControl.strokeStarted) {
						panelControl.strokeStarted = true;
						AnalyticsHelper.logEventWithValue("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u7269\u4f53\u64e6\u9664_\u7b14\u5237_\u5f00\u59cb", "2.0");
					}
					panelControl.brushMask.setPendingPoint(new PointF(srcPoint.x, srcPoint.y));
				} else if (panelControl.mode == 1) {
					if (!panelControl.strokeStarted) {
						panelControl.strokeStarted = true;
						AnalyticsHelper.logEventWithValue("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u7269\u4f53\u64e6\u9664_\u5957\u7d22_\u5f00\u59cb", "2.0");
					}
					panelControl.brushMask.setTouching(true);
					panelControl.brushMask.setPendingPoint(new PointF(srcPoint.x, srcPoint.y));
				} else if (panelControl.mode == 2) {
					if (!panelControl.strokeStarted) {
						panelControl.strokeStarted = true;
						AnalyticsHelper.logEventWithValue("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u7269\u4f53\u64e6\u9664_\u8499\u7248_\u5f00\u59cb", "2.0");
					}
					panelControl.maskOverlay.setPendingPoint(new PointF(srcPoint.x, srcPoint.y));
				} else if (panelControl.mode == 3) {
					if (!panelControl.strokeStarted) {
						panelControl.strokeStarted = true;
						AnalyticsHelper.logEventWithValue("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u7269\u4f53\u64e6\u9664_\u6a61\u76ae\u64e6_\u5f00\u59cb", "2.0");
					}
					panelControl.brushMask.setPendingPoint(new PointF(srcPoint.x, srcPoint.y));
					panelControl.maskOverlay.setPendingPoint(new PointF(srcPoint.x, srcPoint.y));
				}
			} else if (activity.editMode == 2) {
				if (!RetouchActivity.toolSwitchLocked) {
					RetouchActivity.toolSwitchLocked = true;
					AnalyticsHelper.logEventWithValue("\u7f16\u8f91\u9875_\u6742\u7269\u64e6\u9664_\u5feb\u901f\u64e6\u9664_\u4fee\u590d_\u5f00\u59cb", "2.0");
				}
				// Quick repair uses display-size coordinates, not image pixels, and acts only when
				// quickRepairIndex is 0.
				if (activity.quickRepairIndex == 0) {
					activity.offsetBigView.setVisibility(View.VISIBLE);
					activity.offsetSmallView.setVisibility(View.VISIBLE);
					activity.colorMaskView.setPendingPoint(new PointF(activity.displaySize.width * pointF.x, activity.displaySize.height * pointF.y));
				}
			}
		}
		// Mode 3 flips y against the surface height. For example, a surface height of 1200, a
		// display height of 1000 and a normalized y of 0.2 give 1200 − 200 = 1000.
		if (activity.editMode == 3) {
			TexCoordBuffer.instance.setPosition(activity.displaySize.width * pointF.x, activity.surfaceView.getHeight() - activity.displaySize.height * pointF.y);
		} else {
			TexCoordBuffer.instance.setPosition(activity.displaySize.width * pointF.x, activity.displaySize.height * pointF.y);
		}
		// When the raw point hits the circle checked by isPointInCircle, the magnifier switches
		// sides.
		if (RetouchActivity.isPointInCircle(activity, event)) {
			RetouchActivity.toggleMagnifierSide(activity);
		}

		// Queued last, after the TexCoordBuffer position has been updated for this point.
		activity.surfaceView.queueEvent(new RetouchInpaintTask(this, 0));
	}

	@Override
	public final void onTouchUp(PointF event) {
		// Touch state is cleared before checking ignoreTouch, so both paths reset what onTouchDown
		// set.
		activity.bottomMask.setVisibility(View.INVISIBLE);
		RetouchActivity.isBusy = false;
		activity.isTouching = false;
		// An ignored touch resets the flag, shows the select-function toast unless a crop was in
		// progress, and returns. It therefore skips disabling the touch view and all mode cleanup.
		if (ignoreTouch) {
			ignoreTouch = false;
			if (!activity.isCropping) {
				ToastUtil.showToastWithDuration(activity.getString(R.string.selectFunction), 0);
			}
			activity.isCropping = false;
			return;
		} else {
			// After a crop in mode 1, an apply button that was visible is shown again. Otherwise
			// refreshApplyState recomputes it.
			if (activity.isCropping && activity.editMode == 1) {
				RemovalPanelControl panel = activity.removalPanelControl;
				if (panel.savedVisibility != View.VISIBLE) {
					panel.refreshApplyState();
				} else {
					panel.applyView.setVisibility(panel.savedVisibility);
				}
			}
			activity.isCropping = false;
			activity.magnifierView.setVisibility(View.INVISIBLE);
			activity.redoContainer.setVisibility(View.VISIBLE);
			activity.ivCompare.setVisibility(View.VISIBLE);
			activity.offsetSmallView.setVisibility(View.INVISIBLE);
			activity.offsetBigView.setVisibility(View.INVISIBLE);
			// The event can be null. In that case no stroke is finished and no history step is
			// recorded.
			if (event != null && activity.editMode == 1) {
				PointF vt = activity.toNormalizedPoint(event);
				RemovalPanelControl panel = activity.removalPanelControl;
				PointF s = new PointF(vt.x * activity.imageSize.wInt(), vt.y * activity.imageSize.hInt());
				panel.applyView.setVisibility(panel.savedVisibility);
				RemovalPanelControl.Callback callback = panel.callback;
				if (callback != null) {
					int panelState = panel.getMaskColor();
					((RetouchActivityCallback) callback).onPanelTouch(false, panelState);
				}
				// Modes 0 to 2 copy the brush mask's current overlay path into previousOverlayPath
				// before finishing, and each counts its completed strokes. Mode 3 finishes both
				// layers and keeps no counter.
				if (panel.mode == 0) {
					panel.brushMask.previousOverlayPath = panel.brushMask.overlayPath;
					panel.brushMask.finishErase();
					panel.brushOps++;
				} else if (panel.mode == 1) {
					panel.brushMask.previousOverlayPath = panel.brushMask.overlayPath;
					panel.brushMask.setTouching(false);
					panel.brushMask.invalidate();
					panel.brushMask.finishErase();
					panel.lassoOps++;
				} else if (panel.mode == 2) {
					panel.brushMask.previousOverlayPath = panel.brushMask.overlayPath;
					panel.maskOverlay.finishErase();
					panel.maskOps++;
				} else if (panel.mode == 3) {
					panel.brushMask.finishErase();
					panel.maskOverlay.finishErase();
				}
				panel.refreshApplyState();
				panel.applyView.setSelected(false);
				// Each finished stroke pushes one undo step holding the tool mode, both stroke
				// lists and the current and previous overlay paths. The redo stack is cleared
				// after the push, so the listener is always told that redo is unavailable.
				EditHistory editHistory = panel.history;
				int toolMode = panel.mode;
				ArrayList erase = panel.brushMask.strokes;
				ArrayList repair = panel.maskOverlay.strokes;
				String rpOverlay = panel.brushMask.overlayPath;
				String foOverlay = panel.brushMask.previousOverlayPath;
				editHistory.undoStack.push(new TouchStep(toolMode, erase, repair, rpOverlay, foOverlay));
				editHistory.redoStack.clear();
				EditHistory.StateListener editHistoryListener = editHistory.stateListener;
				if (editHistoryListener != null) {
					editHistoryListener.onStateChanged(!editHistory.undoStack.empty(), !editHistory.redoStack.empty());
				}
				// Outside lasso mode, the offset circle returns to the current brush radius.
				if (!activity.removalPanelControl.isLassoMode()) {
					activity.offsetBigView.setRadius(activity.brushRadius);
				}
			}
		}
		// Reached by every path that is not ignored, including a null event. The touch view stays
		// disabled until the posted runnable runs about 100 ms later.
		activity.touchPointView.setEnabled(false);
		activity.touchPointView.postDelayed(new DispatchRunnable(this, 1), 100L);
		// Mode 3 hides the offset circles, clears the reset flag, marks the history for saving and
		// queues a follow-up on the surface view.
		if (activity.editMode == 3) {
			activity.offsetBigView.setVisibility(View.INVISIBLE);
			activity.offsetSmallView.setVisibility(View.INVISIBLE);
			activity.needsFrameBufferReset = false;
			activity.needsHistorySave = true;
			activity.surfaceView.queueEvent(new androidx.core.app.a_2(this, 27));
		} else if (activity.editMode == 2 && activity.quickRepairIndex == 0) {
			ColorMaskView colorMaskView = activity.colorMaskView;
			colorMaskView.pendingPoint = null;
			colorMaskView.currentPoint = null;
			activity.btnGo.setVisibility(View.INVISIBLE);
			BackgroundRunner.execute(new RetouchInpaintTask(this, 1));
		}
	}

	@Override
	public final void onTouchMove(PointF event) {
		boolean toolSwitchLocked = RetouchActivity.toolSwitchLocked;
		PointF pointF = activity.toNormalizedPoint(event);
		// The point is normalized before this check, but an ignored touch returns before it is
		// used.
		if (ignoreTouch) {
			return;
		}
		activity.touchPoint = event;
		if (activity.editMode == 3) {
			activity.needsFrameBufferReset = false;
		}
		// During a move, the third argument depends only on whether a panel exists and is in lasso
		// mode. brushOffset is not checked here.
		if (activity.editMode == 1) {
			RemovalPanelControl panel = activity.removalPanelControl;
			activity.adjustOffsetViewPosition(event.x, event.y, panel == null || panel.isLassoMode());
		} else {
			activity.adjustOffsetViewPosition(event.x, event.y, true);
		}
		// Each mode sends the point in the same coordinate space that onTouchDown used for it.
		if (activity.editMode == 3) {
			activity.surfaceView.queueEvent(new com.applovin.exoplayer2.b.c0_2(this, pointF, 22));
		} else if (activity.editMode == 1) {
			activity.removalPanelControl.onTouchMove(new PointF(pointF.x * activity.imageSize.wInt(), pointF.y * activity.imageSize.hInt()));
		} else if (activity.editMode == 2 && activity.quickRepairIndex == 0) {
			activity.colorMaskView.addPoint(new PointF(activity.displaySize.width * pointF.x, activity.displaySize.height * pointF.y));
		}
		// Applies the same y flip as onTouchDown, so positions stay consistent within a stroke.
		if (activity.editMode == 3) {
			TexCoordBuffer.instance.setPosition(activity.displaySize.width * pointF.x, activity.surfaceView.getHeight() - activity.displaySize.height * pointF.y);
		} else {
			TexCoordBuffer.instance.setPosition(activity.displaySize.width * pointF.x, activity.displaySize.height * pointF.y);
		}
		if (RetouchActivity.isPointInCircle(activity, event)) {
			RetouchActivity.toggleMagnifierSide(activity);
		}
		// Queued on every move, after the position update.
		activity.surfaceView.queueEvent(new androidx.core.widget.b_2(this, 29));
	}
}
