/*
 * Builds and drives a bottom sheet of eleven adjustable parameter buttons plus an AI correction
 * toggle row, all inflated from one layout into the caller's container. The constructor wires
 * every button, the reset and close controls and a 0–100 ruler to listener objects. Changes from
 * the ruler reach changeParam, which throttles them and writes the value into the EditParams field
 * chosen by mode, then asks the hosting activity to apply the edit. updateViews and syncParams
 * copy params back onto icons, labels, circular progress views and the ruler. showPanel and
 * hidePanel slide the sheet by its 220dp height.
 */
package app.click;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.ClickDispatcher2;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.activity.video.VideoEditActivity.FaceListener;
import app.dialog2.CustomTipDialog;
import app.editor.EditParams;
import util.ScreenUtils;

public final class CustomizeEditPanel {
  /**
   * Baseline compared against params in updateViews to decide which progress rings stay visible;
   * the constructor leaves it null, so it has to be assigned before showPanel, syncParams or
   * updateViews run.
   */
  public EditParams defaultParams;
  public Context context;
  /**
   * Set true by showPanel and false by hidePanel, at the start of each animation rather than at
   * its end.
   */
  public boolean panelShowing;
  public RelativeLayout panelView;
  /**
   * Selects what the panel edits: 0 shows the AI correction row, 1 to 11 each pick one EditParams
   * field for the ruler and changeParam; other values change no field and no title.
   */
  public int mode;
  public ViewGroup container;
  /**
   * Live values edited by the panel; every parameter shown is on the same 0–100 scale as the
   * ruler.
   */
  public EditParams params;
  /**
   * Declared as the empty EditListener, but changeParam casts it to FaceListener to reach its
   * activity, so any non-null listener passed in must be a FaceListener.
   */
  public EditListener listener;

  public TextView modeTitle;
  public ImageView closeButton;
  public ImageView aiCorrectionSwitch;
  public View aiCorrectionRow;
  public ImageView resetButton;

  public View seekRow;

  public View aiCorrectionButton;
  public View smoothButton;
  public View textureButton;
  public View eyebagButton;
  public View nasolabialButton;

  public View teethButton;
  public View eyesButton;

  public View matteButton;
  public View highlightButton;
  public View lipsButton;

  public View skinButton;
  public View tuningButton;

  public View noticeDialogButton;

  public View smoothIcon;
  public View textureIcon;
  public View eyebagIcon;
  public View nasolabialIcon;
  public View teethIcon;
  public View eyesIcon;
  public View matteIcon;
  public View highlightIcon;
  public View lipsIcon;
  public View skinIcon;
  public View tuningIcon;

  public ImageView aiCorrectionIcon;
  public TextView smoothValue;
  public TextView textureValue;
  public TextView eyebagValue;
  public TextView nasolabialValue;
  public TextView teethValue;
  public TextView eyesValue;
  public TextView matteValue;
  public TextView highlightValue;
  public TextView lipsValue;
  public TextView skinValue;
  public TextView tuningValue;
  public CircleProgressView aiCorrectionProgress;
  public CircleProgressView smoothProgress;
  public CircleProgressView textureProgress;
  public CircleProgressView eyebagProgress;
  public CircleProgressView nasolabialProgress;
  public CircleProgressView teethProgress;
  public CircleProgressView eyesProgress;
  public CircleProgressView matteProgress;
  public CircleProgressView highlightProgress;
  public CircleProgressView lipsProgress;
  public CircleProgressView skinProgress;
  public CircleProgressView tuningProgress;
  public ScrollRulerLayout rulerLayout;

  /**
   * Marker type only: it declares no methods, so callbacks go through the cast in changeParam.
   */
  public interface EditListener {
  }

  /**
   * Must be called with a container that produces RelativeLayout.LayoutParams for added children,
   * since the layout params are cast to that type right after addView.
   */
  public CustomizeEditPanel(Context context, ViewGroup container, EditListener listener) {

    this.params = new EditParams();
    // Starts in the AI correction view; updateViews shows that row when mode is 0.
    this.mode = 0;

    this.context = context;

    this.listener = listener;
    this.container = container;

    // Inflated with no root so the XML root's layout params are dropped; addView below gives it
    // the container's defaults, which are then overridden.
    panelView =
            (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.panel_beauty_custome, null, false);

    // Invisible, not gone, so it still takes part in layout and has a size before showPanel makes
    // it visible and animates it.
    panelView.setVisibility(View.INVISIBLE);
    container.addView(panelView);
    // The panel root gets its own click listener, so taps on empty parts of the sheet reach that
    // listener instead of views behind it.
    panelView.setOnClickListener(ClickDispatcher2.idleFour);

    // These are the params created by addView; width and height are changed on the same object
    // before the first layout pass.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panelView.getLayoutParams();
    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
    // The 220dp height is the same distance showPanel and hidePanel animate, so the sheet moves
    // exactly its own height.
    layoutParams.height = ScreenUtils.dp2px(220f);

    // findview
    aiCorrectionRow = panelView.findViewById(R.id.rl_ai_correction);
    seekRow = panelView.findViewById(R.id.rl_seek);
    modeTitle = (TextView) panelView.findViewById(R.id.tv_mode);
    // The close button and the ruler are looked up through a different R class than the other
    // views.
    closeButton = (ImageView) panelView.findViewById(com.weltetec.moledetect.R.id.close_btn);
    aiCorrectionSwitch = (ImageView) panelView.findViewById(R.id.ai_correction_switch);
    aiCorrectionButton = panelView.findViewById(R.id.bt_ai_correction);
    smoothButton = panelView.findViewById(R.id.bt_smooth);
    textureButton = panelView.findViewById(R.id.bt_texture);
    eyebagButton = panelView.findViewById(R.id.bt_eyebag);
    nasolabialButton = panelView.findViewById(R.id.bt_nasolabial);
    teethButton = panelView.findViewById(R.id.bt_teeth);
    eyesButton = panelView.findViewById(R.id.bt_eyes);
    matteButton = panelView.findViewById(R.id.bt_matte);
    highlightButton = panelView.findViewById(R.id.bt_highlight);
    lipsButton = panelView.findViewById(R.id.bt_lips);
    skinButton = panelView.findViewById(R.id.bt_skin);
    tuningButton = panelView.findViewById(R.id.bt_tuning);
    noticeDialogButton = panelView.findViewById(R.id.notice_dialog_btn);
    smoothIcon = panelView.findViewById(R.id.iv_smooth);
    textureIcon = panelView.findViewById(R.id.iv_texture);
    eyebagIcon = panelView.findViewById(R.id.iv_eyebag);
    nasolabialIcon = panelView.findViewById(R.id.iv_nasolabial);
    teethIcon = panelView.findViewById(R.id.iv_teeth);
    eyesIcon = panelView.findViewById(R.id.iv_eyes);
    matteIcon = panelView.findViewById(R.id.iv_matte);

    highlightIcon = panelView.findViewById(R.id.iv_highlight);
    lipsIcon = panelView.findViewById(R.id.iv_lips);
    skinIcon = panelView.findViewById(R.id.iv_skin);
    tuningIcon = panelView.findViewById(R.id.iv_tuning);
    aiCorrectionIcon = (ImageView) panelView.findViewById(R.id.iv_ai_correction);
    smoothValue = (TextView) panelView.findViewById(R.id.tv_smooth);
    textureValue = (TextView) panelView.findViewById(R.id.tv_texture);
    eyebagValue = (TextView) panelView.findViewById(R.id.tv_eyebag);
    nasolabialValue = (TextView) panelView.findViewById(R.id.tv_nasolabial);
    teethValue = (TextView) panelView.findViewById(R.id.tv_teeth);
    eyesValue = (TextView) panelView.findViewById(R.id.tv_eyes);
    matteValue = (TextView) panelView.findViewById(R.id.tv_matte);
    highlightValue = (TextView) panelView.findViewById(R.id.tv_highlight);
    lipsValue = (TextView) panelView.findViewById(R.id.tv_lips);
    skinValue = (TextView) panelView.findViewById(R.id.tv_skin);
    tuningValue = (TextView) panelView.findViewById(R.id.tv_tuning);
    aiCorrectionProgress = (CircleProgressView) panelView.findViewById(R.id.progress_ai_correction);
    smoothProgress = (CircleProgressView) panelView.findViewById(R.id.progress_smooth);
    textureProgress = (CircleProgressView) panelView.findViewById(R.id.progress_texture);
    eyebagProgress = (CircleProgressView) panelView.findViewById(R.id.progress_eyebag);
    nasolabialProgress = (CircleProgressView) panelView.findViewById(R.id.progress_nasolabial);
    teethProgress = (CircleProgressView) panelView.findViewById(R.id.progress_teeth);
    eyesProgress = (CircleProgressView) panelView.findViewById(R.id.progress_eyes);
    matteProgress = (CircleProgressView) panelView.findViewById(R.id.progress_matte);
    highlightProgress = (CircleProgressView) panelView.findViewById(R.id.progress_highlight);
    lipsProgress = (CircleProgressView) panelView.findViewById(R.id.progress_lips);
    skinProgress = (CircleProgressView) panelView.findViewById(R.id.progress_skin);
    tuningProgress = (CircleProgressView) panelView.findViewById(R.id.progress_tuning);
    resetButton = (ImageView) panelView.findViewById(R.id.reset_btn);

    // setlistener
    aiCorrectionButton.setOnClickListener(new AlbumClickListener(this, 0));
    // Each button gets a listener object holding this panel and a small int; the same listener
    // class appears with different ints on different buttons.
    smoothButton.setOnClickListener(new ParamToggleListener(this, 0));
    textureButton.setOnClickListener(new AlbumClickListener(this, 1));
    eyebagButton.setOnClickListener(new ParamResetListener(this, 1));
    nasolabialButton.setOnClickListener(new ModeSwitchClick(this, 1));
    teethButton.setOnClickListener(new ModeHelpClick(this, 1));
    eyesButton.setOnClickListener(new ParamToggleListener(this, 1));
    matteButton.setOnClickListener(new AlbumClickListener(this, 2));
    highlightButton.setOnClickListener(new ParamResetListener(this, 2));
    lipsButton.setOnClickListener(new ModeSwitchClick(this, 2));
    skinButton.setOnClickListener(new ParamResetListener(this, 0));
    tuningButton.setOnClickListener(new ModeSwitchClick(this, 0));
    noticeDialogButton.setOnClickListener(new ModeHelpClick(this, 0));

    closeButton.setOnClickListener(new MultiFaceClick(this));
    resetButton.setOnClickListener(new ResetClickListener(this));
    aiCorrectionSwitch.setOnClickListener(new PreviewToggleListener(this));
    // The ruler is the only input for parameter values; its selections and touches go to their own
    // listener objects.
    rulerLayout = (ScrollRulerLayout) panelView.findViewById(com.weltetec.moledetect.R.id.scroll_view);
    rulerLayout.setScrollSelected(new CustomizeInputListener(this));
    rulerLayout.setTouchCallback(new RulerCallback(this));
    // A 0–100 range matches the division by 100 in changeParam and syncParams, so ruler values map
    // straight to progress fractions 0.0–1.0.
    rulerLayout.setRange(0, 100);
    // Starts at 0; updateViews moves it to the current field's value once a mode from 1 to 11 is
    // chosen.
    rulerLayout.setCurrentItem(String.valueOf(0));
  }

  /**
   * Wall-clock time of the last applied change; starting at 0 means the first call always passes
   * the 100 ms check.
   */
  public long lastChangeTime;
  /** Last value held back by the throttle, null once a change is applied. */
  public Integer pendingValue;

  // Applies at most one change per 100 ms; a value arriving sooner is only stored in pendingValue.
  public static void changeParam(CustomizeEditPanel custome, int value) {
    // Example: a change applied at t=1000 ms; a call at 1050 gives 50 < 100 and is only stored; a
    // call at 1100 gives exactly 100 and is applied.
    if ((System.currentTimeMillis() - custome.lastChangeTime >= 100L)) {
      // Logs the milliseconds since the previous applied change at error level on every applied
      // change.
      Log.e("CustomizeEditPane", "changeParam: " + (System.currentTimeMillis() - custome.lastChangeTime));
      custome.lastChangeTime = System.currentTimeMillis();
      // Cleared because this call's value is the newest one being applied.
      custome.pendingValue = null;
      // Converts the 0–100 value to a progress fraction, e.g. 35 becomes 0.35.
      float f = value / 100.0F;
      // mode picks one field, its label and its ring; e.g. mode 3 with value 35 sets warmth to 35,
      // shows "35" in eyebagValue and fills eyebagProgress to 0.35. Mode 0 or any value above 11
      // sets nothing here but still updates the timestamp and notifies the listener.
      if (custome.mode == 1) {
        custome.params.brightness = value;
        custome.smoothValue.setText(String.valueOf(value));
        custome.smoothProgress.setProgress(f);
      } else {
        if (custome.mode == 2) {
          custome.params.shadow = value;
          custome.textureValue.setText(String.valueOf(value));
          custome.textureProgress.setProgress(f);
        } else {
          if (custome.mode == 3) {
            custome.params.warmth = value;
            custome.eyebagValue.setText(String.valueOf(value));
            custome.eyebagProgress.setProgress(f);
          } else {
            if (custome.mode == 4) {
              custome.params.tint = value;
              custome.nasolabialValue.setText(String.valueOf(value));
              custome.nasolabialProgress.setProgress(f);
            } else {
              if (custome.mode == 5) {
                custome.params.sharpness = value;
                custome.teethValue.setText(String.valueOf(value));
                custome.teethProgress.setProgress(f);
              } else {
                if (custome.mode == 6) {
                  custome.params.vignette = value;
                  custome.eyesValue.setText(String.valueOf(value));
                  custome.eyesProgress.setProgress(f);
                } else {
                  if (custome.mode == 7) {
                    custome.params.saturation = value;
                    custome.matteValue.setText(String.valueOf(value));
                    custome.matteProgress.setProgress(f);
                  } else {
                    if (custome.mode == 8) {
                      custome.params.highlight = value;
                      custome.highlightValue.setText(String.valueOf(value));
                      custome.highlightProgress.setProgress(f);
                    } else {
                      if (custome.mode == 9) {
                        custome.params.grain = value;
                        custome.lipsValue.setText(String.valueOf(value));
                        custome.lipsProgress.setProgress(f);
                      } else {
                        if (custome.mode == 10) {
                          custome.params.strength = value;
                          custome.skinValue.setText(String.valueOf(value));
                          custome.skinProgress.setProgress(f);
                        } else {
                          if (custome.mode == 11) {
                            custome.params.fade = value;
                            custome.tuningValue.setText(String.valueOf(value));
                            custome.tuningProgress.setProgress(f);
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      // Runs after the field is written so applyFaceEdit sees the new value; with a null listener
      // the change stays in params only.
      if (custome.listener != null) {
        ((FaceListener) custome.listener).activity.applyFaceEdit();
        VideoEditActivity.showNoDetectTip(((FaceListener) custome.listener).activity, true);
      }
    } else {
      // A throttled value overwrites any earlier pending one, so only the latest value from a
      // burst is kept.
      custome.pendingValue = value;
    }
  }

  /**
   * Builds a CustomTipDialog from this panel's context, the caller's type and a fixed 8; the
   * caller decides whether to show it.
   */
  public final CustomTipDialog createRuler(int type) {
    CustomTipDialog result = new CustomTipDialog(context, type, 8);
    return result;
  }

  /**
   * Rebuilds visibility and selection from mode and params: first the mode 0 row, then every item
   * reset to icon-shown and label-hidden, then the selected item switched to its label.
   */
  public final void updateViews() {
    // ai correction row visibility
    if (mode == 0) {
      // Only mode 0 sets the title here; modes 1 to 11 set theirs in the branch at the end.
      modeTitle.setText(R.string.AI_Correction);
      aiCorrectionSwitch.setVisibility(View.VISIBLE);
      aiCorrectionRow.setVisibility(View.VISIBLE);
      seekRow.setVisibility(View.INVISIBLE);
    } else {
      aiCorrectionSwitch.setVisibility(View.INVISIBLE);
      aiCorrectionRow.setVisibility(View.INVISIBLE);
      seekRow.setVisibility(View.VISIBLE);
    }

    // ai correction switch state
    aiCorrectionIcon.setSelected(params.enabled);
    // The AI correction ring is drawn either full or empty, matching params.enabled.
    aiCorrectionProgress.setProgress(params.enabled ? 1.0F : 0.0F);
    aiCorrectionSwitch.setSelected(params.enabled);

    // icon, value and progress visibility
    smoothIcon.setVisibility(View.VISIBLE);
    // All icons are shown and all labels hidden first, so switching mode leaves no label from the
    // previously selected item.
    textureIcon.setVisibility(View.VISIBLE);
    eyebagIcon.setVisibility(View.VISIBLE);
    nasolabialIcon.setVisibility(View.VISIBLE);
    teethIcon.setVisibility(View.VISIBLE);
    eyesIcon.setVisibility(View.VISIBLE);
    matteIcon.setVisibility(View.VISIBLE);
    highlightIcon.setVisibility(View.VISIBLE);
    lipsIcon.setVisibility(View.VISIBLE);
    skinIcon.setVisibility(View.VISIBLE);
    tuningIcon.setVisibility(View.VISIBLE);
    smoothValue.setVisibility(View.INVISIBLE);
    textureValue.setVisibility(View.INVISIBLE);
    eyebagValue.setVisibility(View.INVISIBLE);
    nasolabialValue.setVisibility(View.INVISIBLE);
    teethValue.setVisibility(View.INVISIBLE);
    eyesValue.setVisibility(View.INVISIBLE);
    matteValue.setVisibility(View.INVISIBLE);
    highlightValue.setVisibility(View.INVISIBLE);
    lipsValue.setVisibility(View.INVISIBLE);
    skinValue.setVisibility(View.INVISIBLE);
    tuningValue.setVisibility(View.INVISIBLE);
    // A ring stays visible only for fields that differ from defaultParams, e.g. brightness 40
    // against a default of 0 keeps smoothProgress shown.
    if (params.brightness != defaultParams.brightness) {
      smoothProgress.setVisibility(View.VISIBLE);
    } else {
      smoothProgress.setVisibility(View.INVISIBLE);
    }
    if (params.shadow != defaultParams.shadow) {
      textureProgress.setVisibility(View.VISIBLE);
    } else {
      textureProgress.setVisibility(View.INVISIBLE);
    }
    if (params.warmth != defaultParams.warmth) {
      eyebagProgress.setVisibility(View.VISIBLE);
    } else {
      eyebagProgress.setVisibility(View.INVISIBLE);
    }
    if (params.tint != defaultParams.tint) {
      nasolabialProgress.setVisibility(View.VISIBLE);
    } else {
      nasolabialProgress.setVisibility(View.INVISIBLE);
    }
    if (params.sharpness != defaultParams.sharpness) {
      teethProgress.setVisibility(View.VISIBLE);
    } else {
      teethProgress.setVisibility(View.INVISIBLE);
    }
    if (params.vignette != defaultParams.vignette) {
      eyesProgress.setVisibility(View.VISIBLE);
    } else {
      eyesProgress.setVisibility(View.INVISIBLE);
    }
    if (params.saturation != defaultParams.saturation) {
      matteProgress.setVisibility(View.VISIBLE);
    } else {
      matteProgress.setVisibility(View.INVISIBLE);
    }
    if (params.highlight != defaultParams.highlight) {
      highlightProgress.setVisibility(View.VISIBLE);
    } else {
      highlightProgress.setVisibility(View.INVISIBLE);
    }
    if (params.grain != defaultParams.grain) {
      lipsProgress.setVisibility(View.VISIBLE);
    } else {
      lipsProgress.setVisibility(View.INVISIBLE);
    }
    if (params.strength != defaultParams.strength) {
      skinProgress.setVisibility(View.VISIBLE);
    } else {
      skinProgress.setVisibility(View.INVISIBLE);
    }
    if (params.fade != defaultParams.fade) {
      tuningProgress.setVisibility(View.VISIBLE);
    } else {
      tuningProgress.setVisibility(View.INVISIBLE);
    }
    // The selected item's ring is forced visible even when its value equals the default, and the
    // ruler jumps to that field's current value.
    if (mode == 1) {
      smoothIcon.setVisibility(View.INVISIBLE);
      smoothValue.setVisibility(View.VISIBLE);
      modeTitle.setText(R.string.smooth);
      smoothProgress.setVisibility(View.VISIBLE);
      rulerLayout.setCurrentItem(String.valueOf(params.brightness));
    } else if (mode == 2) {
      textureIcon.setVisibility(View.INVISIBLE);
      textureValue.setVisibility(View.VISIBLE);
      modeTitle.setText(R.string.texture);
      textureProgress.setVisibility(View.VISIBLE);
      rulerLayout.setCurrentItem(String.valueOf(params.shadow));
    } else if (mode == 3) {
      eyebagIcon.setVisibility(View.INVISIBLE);
      eyebagValue.setVisibility(View.VISIBLE);
      modeTitle.setText(R.string.eyebag);
      eyebagProgress.setVisibility(View.VISIBLE);
      rulerLayout.setCurrentItem(String.valueOf(params.warmth));
    } else if (mode == 4) {
      nasolabialIcon.setVisibility(View.INVISIBLE);
      nasolabialValue.setVisibility(View.VISIBLE);
      modeTitle.setText(R.string.nasolabial);
      nasolabialProgress.setVisibility(View.VISIBLE);
      rulerLayout.setCurrentItem(String.valueOf(params.tint));
    } else if (mode == 5) {
      teethIcon.setVisibility(View.INVISIBLE);
      teethValue.setVisibility(View.VISIBLE);
      modeTitle.setText(R.string.teeth);
      teethProgress.setVisibility(View.VISIBLE);
      rulerLayout.setCurrentItem(String.valueOf(params.sharpness));
    } else if (mode == 6) {
      eyesIcon.setVisibility(View.INVISIBLE);
      eyesValue.setVisibility(View.VISIBLE);
      modeTitle.setText(R.string.eyes);
      eyesProgress.setVisibility(View.VISIBLE);
      rulerLayout.setCurrentItem(String.valueOf(params.vignette));
    } else if (mode == 7) {
      matteIcon.setVisibility(View.INVISIBLE);
      matteValue.setVisibility(View.VISIBLE);
      modeTitle.setText(R.string.matte);
      matteProgress.setVisibility(View.VISIBLE);
      rulerLayout.setCurrentItem(String.valueOf(params.saturation));
    } else if (mode == 8) {
      highlightIcon.setVisibility(View.INVISIBLE);
      highlightValue.setVisibility(View.VISIBLE);
      modeTitle.setText(R.string.highlight);
      highlightProgress.setVisibility(View.VISIBLE);
      rulerLayout.setCurrentItem(String.valueOf(params.highlight));
    } else if (mode == 9) {
      lipsIcon.setVisibility(View.INVISIBLE);
      lipsValue.setVisibility(View.VISIBLE);
      modeTitle.setText(R.string.lips);
      lipsProgress.setVisibility(View.VISIBLE);
      rulerLayout.setCurrentItem(String.valueOf(params.grain));
    } else if (mode == 10) {
      skinIcon.setVisibility(View.INVISIBLE);
      skinValue.setVisibility(View.VISIBLE);
      modeTitle.setText(R.string.skin);
      skinProgress.setVisibility(View.VISIBLE);
      rulerLayout.setCurrentItem(String.valueOf(params.strength));
    } else if (mode == 11) {
      tuningIcon.setVisibility(View.INVISIBLE);
      tuningValue.setVisibility(View.VISIBLE);
      modeTitle.setText(R.string.tuning);
      tuningProgress.setVisibility(View.VISIBLE);
      rulerLayout.setCurrentItem(String.valueOf(params.fade));
    }
  }

  /**
   * Slides the sheet down from its open offset to the container's full height over 300 ms; it
   * stays VISIBLE, just moved out of the container's bounds.
   */
  public final void hidePanel() {
    // Cleared before the animation starts, so panelShowing reads false while the sheet is still
    // sliding.
    panelShowing = false;

    ObjectAnimator
            translationY = ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y, container.getHeight() - ScreenUtils.dp2px(220.0F), container.getHeight());
    if (translationY == null) {
      return;
    }

    // Same 300 ms duration as showPanel, so opening and closing move at the same speed.
    translationY.setDuration(300L);
    translationY.start();
  }

  /**
   * Opens the sheet: views are synced first, then it is made visible, raised and slid up over 300
   * ms.
   */
  public final void showPanel() {
    // Synced before becoming visible so the sheet never shows stale values during the slide.
    syncParams();
    panelView.setVisibility(View.VISIBLE);
    // Raises the panel above its siblings in the container so it draws on top of them.
    panelView.bringToFront();
    panelShowing = true;

    ObjectAnimator
            translationY = ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y, container.getHeight(), container.getHeight() - ScreenUtils.dp2px(220.0F));
    if (translationY == null) {
      return;
    }

    // Example: with a container 1600 px high and dp2px(220) giving 660, the translation goes from
    // 1600 to 940.
    translationY.setDuration(300L);
    translationY.start();
  }

  /**
   * Pushes every field of params onto its ring and label, not only the selected one, so any item
   * switched to its label shows the right number.
   */
  public final void syncParams() {
    // Runs first so visibility, title and ruler position are set before the values are written.
    updateViews();
    if (params == null) {
      return;
    }

    // Each field is divided by 100 for its ring, e.g. brightness 50 fills smoothProgress to 0.5.
    smoothProgress.setProgress(params.brightness / 100.0f);
    textureProgress.setProgress(params.shadow / 100.0f);
    eyebagProgress.setProgress(params.warmth / 100.0f);
    nasolabialProgress.setProgress(params.tint / 100.0f);
    teethProgress.setProgress(params.sharpness / 100.0f);
    eyesProgress.setProgress(params.vignette / 100.0f);
    matteProgress.setProgress(params.saturation / 100.0f);
    highlightProgress.setProgress(params.highlight / 100.0f);
    lipsProgress.setProgress(params.grain / 100.0f);
    skinProgress.setProgress(params.strength / 100.0f);
    tuningProgress.setProgress(params.fade / 100.0f);

    // Labels show the raw 0–100 integers, while the rings above get the same numbers as fractions.
    smoothValue.setText(String.valueOf(params.brightness));
    textureValue.setText(String.valueOf(params.shadow));
    eyebagValue.setText(String.valueOf(params.warmth));
    nasolabialValue.setText(String.valueOf(params.tint));
    teethValue.setText(String.valueOf(params.sharpness));
    eyesValue.setText(String.valueOf(params.vignette));
    matteValue.setText(String.valueOf(params.saturation));
    highlightValue.setText(String.valueOf(params.highlight));
    lipsValue.setText(String.valueOf(params.grain));
    skinValue.setText(String.valueOf(params.strength));
    tuningValue.setText(String.valueOf(params.fade));
  }
}
