/*
 * Wires a RetouchActivity to its inflated layout. The constructor looks up each required view
 * under source by resource id, stores it in the activity's fields and attaches one debounced click
 * listener per tappable control, and every listener funnels into the activity's single onClick.
 * The fourteen views that get listeners are also kept in this object's own fields, because unbind
 * needs them to detach those listeners after the activity's fields are cleared. unbind undoes both
 * steps and works once per binding; a second call throws.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.view.CircleColorView;
import com.velnoza.enhancefox.view.CleanserTouchView;
import com.velnoza.enhancefox.view.ColorMaskView;
import com.velnoza.enhancefox.view.GradeView;
import com.velnoza.enhancefox.view.MagnifiersView;
import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.RetouchGoView;
import com.velnoza.enhancefox.view.TouchPointView;
import com.velnoza.enhancefox.view.mesh.TargetMeshView;

public class RetouchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  public RetouchActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view; the other thirteen View fields
   * below serve the same purpose for their own clickable views.
   */
  public View tutorialView;

  public View cropView;

  public View goView;

  public View redoView;

  public View undoView;

  public View removalView;

  public View quickRepairView;

  public View quickView;

  public View restoreView;

  /**
   * backView, resetView, saveView, quickLastView and cleanserView have no matching activity field,
   * so these are the only references the binding holds to those views.
   */
  public View backView;

  public View resetView;

  public View saveView;

  public View quickLastView;

  public View cleanserView;

  /**
   * Touches views, so it must run on the main thread. Each lookup throws IllegalStateException if
   * the id is missing from source, naming the field or method from its description string; the
   * AsType and castView variants also throw if the view has another class. Steps run in order, so
   * a failure leaves earlier activity fields already set.
   */
  @UiThread
  public RetouchActivity_ViewBinding(final RetouchActivity target, View source) {
    this.target = target;

    // Scratch reference reused for every clickable view: it takes the raw lookup, is cast into the
    // activity field where needed, is saved in this binding's field and then gets its listener.
    View view;
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'container'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    // ivTutorial is typed as plain View, as is btnCrop below, so no cast step is needed and the
    // same object goes to both the activity and this binding.
    view = Utils.findRequiredView(source, R.id.ivTutorial, "field 'ivTutorial' and method 'onClick'");
    target.ivTutorial = view;
    tutorialView = view;
    // Each listener class, whatever its name, calls the same target.onClick. ButterKnife's
    // debounce flag is shared by all DebouncingOnClickListener instances, so after one accepted
    // tap, further taps on any of these buttons are dropped until the main thread re-enables
    // clicks.
    view.setOnClickListener(new TutorialClickListener(target));
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchPointView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.ivCleanserSize = Utils.findRequiredViewAsType(source, R.id.ivCleanserSize, "field 'ivCleanserSize'", ImageView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_crop, "field 'btnCrop' and method 'onClick'");
    target.btnCrop = view;
    cropView = view;
    view.setOnClickListener(new RetouchCropClickListener(target));
    target.ivCompare = Utils.findRequiredView(source, R.id.btn_contrast, "field 'ivCompare'");
    target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.radiusSeekBar, "field 'radiusSeekBar'", SeekBar.class);
    target.offsetSeekBar = Utils.findRequiredViewAsType(source, R.id.offsetSeekBar, "field 'offsetSeekBar'", SeekBar.class);
    target.offsetBigView = Utils.findRequiredViewAsType(source, R.id.offsetBigView, "field 'offsetBigView'", CircleColorView.class);
    target.offsetSmallView = Utils.findRequiredViewAsType(source, R.id.offsetSmallView, "field 'offsetSmallView'", CircleColorView.class);
    view = Utils.findRequiredView(source, R.id.btnGo, "field 'btnGo' and method 'onClick'");
    // Found once as View, then castView checks it is a RetouchGoView before the activity gets it;
    // the uncast view is what keeps the listener.
    target.btnGo = Utils.castView(view, R.id.btnGo, "field 'btnGo'", RetouchGoView.class);
    goView = view;
    view.setOnClickListener(new GoClickListener(target));
    target.removalTextView = Utils.findRequiredViewAsType(source, R.id.removalTextView, "field 'removalTextView'", TextView.class);
    target.ivRemoval = Utils.findRequiredViewAsType(source, R.id.ivRemoval, "field 'ivRemoval'", ImageView.class);
    target.ivRestore = Utils.findRequiredViewAsType(source, R.id.ivRestore, "field 'ivRestore'", ImageView.class);
    target.restoreTextView = Utils.findRequiredViewAsType(source, R.id.restoreTextView, "field 'restoreTextView'", TextView.class);
    // Redo and undo use separate listener classes, yet both reach the same onClick, which has only
    // the passed view to tell them apart.
    view = Utils.findRequiredView(source, R.id.ivRedo, "field 'ivRedo' and method 'onClick'");
    target.ivRedo = Utils.castView(view, R.id.ivRedo, "field 'ivRedo'", ImageView.class);
    redoView = view;
    view.setOnClickListener(new RedoClickListener(target));
    view = Utils.findRequiredView(source, R.id.ivUndo, "field 'ivUndo' and method 'onClick'");
    target.ivUndo = Utils.castView(view, R.id.ivUndo, "field 'ivUndo'", ImageView.class);
    undoView = view;
    view.setOnClickListener(new UndoClickListener(target));
    target.redoContainer = Utils.findRequiredView(source, R.id.redoContainer, "field 'redoContainer'");
    target.llSeek = Utils.findRequiredViewAsType(source, R.id.llSeek, "field 'llSeek'", LinearLayout.class);
    target.llGradeSeek = Utils.findRequiredViewAsType(source, R.id.llGradeSeek, "field 'llGradeSeek'", LinearLayout.class);
    target.gradeView = Utils.findRequiredViewAsType(source, R.id.gradeView, "field 'gradeView'", GradeView.class);
    target.magnifierView = Utils.findRequiredViewAsType(source, R.id.magnifierView, "field 'magnifierView'", MagnifiersView.class);
    // The four tool buttons are RelativeLayouts, so the click target is the whole layout, not the
    // ivRemoval icon or removalTextView label inside it.
    view = Utils.findRequiredView(source, R.id.btnRemoval, "field 'removalBtn' and method 'onClick'");
    target.removalBtn = Utils.castView(view, R.id.btnRemoval, "field 'removalBtn'", RelativeLayout.class);
    removalView = view;
    view.setOnClickListener(new RemovalClickListener(target));
    view = Utils.findRequiredView(source, R.id.quickRepairBtn, "field 'quickRepairBtn' and method 'onClick'");
    target.quickRepairBtn = Utils.castView(view, R.id.quickRepairBtn, "field 'quickRepairBtn'", RelativeLayout.class);
    quickRepairView = view;
    view.setOnClickListener(new QuickRepairClickListener(target));
    view = Utils.findRequiredView(source, R.id.quickBtn, "field 'quickBtn' and method 'onClick'");
    target.quickBtn = Utils.castView(view, R.id.quickBtn, "field 'quickBtn'", RelativeLayout.class);
    quickView = view;
    view.setOnClickListener(new QuickClickListener(target));
    view = Utils.findRequiredView(source, R.id.restoreBtn, "field 'restoreBtn' and method 'onClick'");
    target.restoreBtn = Utils.castView(view, R.id.restoreBtn, "field 'restoreBtn'", RelativeLayout.class);
    restoreView = view;
    view.setOnClickListener(new RestoreClickListener(target));
    // The three selection indicators are bound as plain View with no listener; the activity can
    // only show, hide or move them.
    target.ivRestoreSelect = Utils.findRequiredView(source, R.id.ivRestore_select, "field 'ivRestoreSelect'");
    target.ivQuickSelect = Utils.findRequiredView(source, R.id.ivQuick_select, "field 'ivQuickSelect'");
    target.ivCleanserSelect = Utils.findRequiredView(source, R.id.ivCleanser_select, "field 'ivCleanserSelect'");
    target.touchBanView = Utils.findRequiredViewAsType(source, R.id.touchBanView, "field 'touchBanView'", TouchPointView.class);
    target.toolsContainer = Utils.findRequiredViewAsType(source, R.id.toolsContainer, "field 'toolsContainer'", FrameLayout.class);
    target.mainToolsView = Utils.findRequiredViewAsType(source, R.id.mainToolsView, "field 'mainToolsView'", LinearLayout.class);
    target.cleanserLayout = Utils.findRequiredViewAsType(source, R.id.cleanserLayout, "field 'cleanserLayout'", RelativeLayout.class);
    target.meshView = Utils.findRequiredViewAsType(source, R.id.meshView, "field 'meshView'", TargetMeshView.class);
    target.cleanserTouchView = Utils.findRequiredViewAsType(source, R.id.cleanserTouchView, "field 'cleanserTouchView'", CleanserTouchView.class);
    target.quickRepairToolsView = Utils.findRequiredViewAsType(source, R.id.quickRepairToolsView, "field 'quickRepairToolsView'", LinearLayout.class);
    target.ivQuick = Utils.findRequiredViewAsType(source, R.id.ivQuick, "field 'ivQuick'", ImageView.class);
    target.quickTextView = Utils.findRequiredViewAsType(source, R.id.quickTextView, "field 'quickTextView'", TextView.class);
    target.ivquickRepair = Utils.findRequiredViewAsType(source, R.id.ivquickRepair, "field 'ivquickRepair'", ImageView.class);
    target.quickRepairTextView = Utils.findRequiredViewAsType(source, R.id.quickRepairTextView, "field 'quickRepairTextView'", TextView.class);
    target.ivCleanser = Utils.findRequiredViewAsType(source, R.id.ivCleanser, "field 'ivCleanser'", ImageView.class);
    target.tvCleanser = Utils.findRequiredViewAsType(source, R.id.tvCleanser, "field 'tvCleanser'", TextView.class);
    target.colorMaskView = Utils.findRequiredViewAsType(source, R.id.colorMaskView, "field 'colorMaskView'", ColorMaskView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    target.tvOffset = Utils.findRequiredViewAsType(source, R.id.tvOffset, "field 'tvOffset'", TextView.class);
    target.ivSavePro = Utils.findRequiredViewAsType(source, R.id.iv_save_pro, "field 'ivSavePro'", ImageView.class);
    target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    target.bottomMask = Utils.findRequiredView(source, R.id.bottomMask, "field 'bottomMask'");
    target.topMask = Utils.findRequiredView(source, R.id.topMask, "field 'topMask'");
    // From here on the views get only a listener and no activity field, so the description names
    // just the method, and the activity sees these views only as the View passed to onClick.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new RetouchBackClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_reset, "method 'onClick'");
    resetView = view;
    view.setOnClickListener(new ResetClickListener(target));
    view = Utils.findRequiredView(source, R.id.bt_save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new RetouchSaveClickListener(target));
    view = Utils.findRequiredView(source, R.id.btnQuickLast, "method 'onClick'");
    quickLastView = view;
    view.setOnClickListener(new QuickLastClickListener(target));
    view = Utils.findRequiredView(source, R.id.btnCleanser, "method 'onClick'");
    cleanserView = view;
    view.setOnClickListener(new CleanserClickListener(target));
    // Looks up ivRemoval, ivquickRepair and ivRestore again, in that order, to build a list of the
    // same objects. tvList uses the matching order, so index 0 pairs the removal icon with
    // removalTextView, 1 the quick-repair pair and 2 the restore pair. listFilteringNull drops
    // null entries, but required lookups throw rather than return null, so each list keeps its
    // full length.
    target.ivList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivRemoval, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivquickRepair, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRestore, "field 'ivList'", ImageView.class));
    // Two-entry list for the second tool row: index 0 is ivQuick and index 1 is ivCleanser, lining
    // up with quickTextView and tvCleanser in quickRepairTvList.
    target.quickRepairIvList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivQuick, "field 'quickRepairIvList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivCleanser, "field 'quickRepairIvList'", ImageView.class));
    target.tvList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.removalTextView, "field 'tvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.quickRepairTextView, "field 'tvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.restoreTextView, "field 'tvList'", TextView.class));
    target.quickRepairTvList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.quickTextView, "field 'quickRepairTvList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tvCleanser, "field 'quickRepairTvList'", TextView.class));
  }

  /**
   * Reads, checks and nulls target before anything else, so a second call sees null and throws.
   * Activity fields are cleared first, then each clickable view's listener is removed; those
   * listeners hold the activity, so leaving them on views that outlive it would keep it reachable.
   */
  @Override
  @CallSuper
  public final void unbind() {
    RetouchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every activity field the constructor set, the four lists included; activity code that
    // reads them after unbind gets null.
    target.rlMain = null;
    target.container = null;
    target.tabContent = null;
    target.ivTutorial = null;
    target.bottomLayout = null;
    target.touchPointView = null;
    target.backImageView = null;
    target.imageView = null;
    target.ivCleanserSize = null;
    target.surfaceView = null;
    target.btnCrop = null;
    target.ivCompare = null;
    target.radiusSeekBar = null;
    target.offsetSeekBar = null;
    target.offsetBigView = null;
    target.offsetSmallView = null;
    target.btnGo = null;
    target.removalTextView = null;
    target.ivRemoval = null;
    target.ivRestore = null;
    target.restoreTextView = null;
    target.ivRedo = null;
    target.ivUndo = null;
    target.redoContainer = null;
    target.llSeek = null;
    target.llGradeSeek = null;
    target.gradeView = null;
    target.magnifierView = null;
    target.removalBtn = null;
    target.quickRepairBtn = null;
    target.quickBtn = null;
    target.restoreBtn = null;
    target.ivRestoreSelect = null;
    target.ivQuickSelect = null;
    target.ivCleanserSelect = null;
    target.touchBanView = null;
    target.toolsContainer = null;
    target.mainToolsView = null;
    target.cleanserLayout = null;
    target.meshView = null;
    target.cleanserTouchView = null;
    target.quickRepairToolsView = null;
    target.ivQuick = null;
    target.quickTextView = null;
    target.ivquickRepair = null;
    target.quickRepairTextView = null;
    target.ivCleanser = null;
    target.tvCleanser = null;
    target.colorMaskView = null;
    target.tvSize = null;
    target.tvOffset = null;
    target.ivSavePro = null;
    target.topLoading = null;
    target.bottomMask = null;
    target.topMask = null;
    target.ivList = null;
    target.quickRepairIvList = null;
    target.tvList = null;
    target.quickRepairTvList = null;

    // Each view's listener is removed and its field nulled right after, so once unbind returns the
    // binding holds neither the activity nor any view.
    tutorialView.setOnClickListener(null);
    tutorialView = null;
    cropView.setOnClickListener(null);
    cropView = null;
    goView.setOnClickListener(null);
    goView = null;
    redoView.setOnClickListener(null);
    redoView = null;
    undoView.setOnClickListener(null);
    undoView = null;
    removalView.setOnClickListener(null);
    removalView = null;
    quickRepairView.setOnClickListener(null);
    quickRepairView = null;
    quickView.setOnClickListener(null);
    quickView = null;
    restoreView.setOnClickListener(null);
    restoreView = null;
    backView.setOnClickListener(null);
    backView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    quickLastView.setOnClickListener(null);
    quickLastView = null;
    cleanserView.setOnClickListener(null);
    cleanserView = null;
  }
}
