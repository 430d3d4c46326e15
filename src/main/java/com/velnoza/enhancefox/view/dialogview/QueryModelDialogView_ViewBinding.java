/*
 * Connects a QueryModelDialogView to the views of its inflated layout. The constructor looks up
 * each required view by id in source and stores it in the matching field of target. It also routes
 * clicks on the OK button, the VIP button and the four mode rows to target.onViewClicked. The
 * binding keeps its own references to those six clickable views, so unbind can still detach their
 * listeners after the target's fields are cleared; unbind must follow the constructor and run only
 * once.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.contrast.SuperContrastView;
import com.velnoza.enhancefox.view.contrast.TutorialContrastView;

public class QueryModelDialogView_ViewBinding implements Unbinder {
  public QueryModelDialogView target;

  /**
   * Handles to the clickable views, kept apart from target's fields because unbind nulls those
   * fields first and still needs these handles to remove the listeners.
   */
  public View viewButtonOk;

  public View viewButtonVip;

  public View viewEnMode;

  public View viewComicMode;

  public View viewChMode;

  public View viewServerMode;

  /**
   * Must run on the UI thread with a source view that contains every listed id;
   * Utils.findRequiredView throws when an id is absent, and its description string, such as field
   * 'btOk', names the member in that error.
   */
  @UiThread
  public QueryModelDialogView_ViewBinding(final QueryModelDialogView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'btOk' and method 'onViewClicked'");
    target.btOk = view;
    viewButtonOk = view;
    // ButterKnife's DebouncingOnClickListener drops a rapid repeat click, so one tap reaches
    // onViewClicked once; all six clickable views share that one handler and pass it the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_vip, "field 'btVip' and method 'onViewClicked'");
    target.btVip = view;
    viewButtonVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType also checks the class, so a layout whose tv_start is not a TextView
    // fails here rather than at first use.
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", android.widget.TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", android.widget.TextView.class);
    target.rlBtn = Utils.findRequiredView(source, R.id.rl_btn, "field 'rlBtn'");
    target.cardView = Utils.findRequiredView(source, R.id.rl_eh_cs, "field 'cardView'");
    // Five contrast views are bound: four as TutorialContrastView and cs_super as
    // SuperContrastView, so the layout must use those types for these ids.
    target.contrastView = Utils.findRequiredViewAsType(source, R.id.cs_eh, "field 'contrastView'", TutorialContrastView.class);
    target.comicContrastView = Utils.findRequiredViewAsType(source, R.id.cs_comic, "field 'comicContrastView'", TutorialContrastView.class);
    target.advancedContrastView = Utils.findRequiredViewAsType(source, R.id.cs_advanced, "field 'advancedContrastView'", TutorialContrastView.class);
    target.angleContrastView = Utils.findRequiredViewAsType(source, R.id.cs_angle, "field 'angleContrastView'", TutorialContrastView.class);
    target.superContrastView = Utils.findRequiredViewAsType(source, R.id.cs_super, "field 'superContrastView'", SuperContrastView.class);
    // Each mode row needs a plain View for the listener and a RelativeLayout for the field, so the
    // view is found once and then cast; castView fails with the given description if the row is
    // some other type.
    view = Utils.findRequiredView(source, R.id.rl_en_mode, "field 'rlEnMode' and method 'onViewClicked'");
    target.rlEnMode = Utils.castView(view, R.id.rl_en_mode, "field 'rlEnMode'", android.widget.RelativeLayout.class);
    viewEnMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_comic_mode, "field 'rlComicMode' and method 'onViewClicked'");
    target.rlComicMode = Utils.castView(view, R.id.rl_comic_mode, "field 'rlComicMode'", android.widget.RelativeLayout.class);
    viewComicMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ch_mode, "field 'rlChMode' and method 'onViewClicked'");
    target.rlChMode = Utils.castView(view, R.id.rl_ch_mode, "field 'rlChMode'", android.widget.RelativeLayout.class);
    viewChMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_server_mode, "field 'serverMode' and method 'onViewClicked'");
    target.serverMode = Utils.castView(view, R.id.rl_server_mode, "field 'serverMode'", android.widget.RelativeLayout.class);
    viewServerMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBasicSelect = Utils.findRequiredViewAsType(source, R.id.iv_basic_select, "field 'ivBasicSelect'", android.widget.ImageView.class);
    target.ivComicSelect = Utils.findRequiredViewAsType(source, R.id.iv_comic_select, "field 'ivComicSelect'", android.widget.ImageView.class);
    target.ivPortraitSelect = Utils.findRequiredViewAsType(source, R.id.iv_portrait_select, "field 'ivPortraitSelect'", android.widget.ImageView.class);
    target.ivServerSelect = Utils.findRequiredViewAsType(source, R.id.iv_server_select, "field 'ivServerSelect'", android.widget.ImageView.class);
    target.ehLineBasic = Utils.findRequiredView(source, R.id.eh_line_basic, "field 'ehLineBasic'");
    target.ehLineComic = Utils.findRequiredView(source, R.id.eh_line_comic, "field 'ehLineComic'");
    target.ehLinePortrait = Utils.findRequiredView(source, R.id.eh_line_portrait, "field 'ehLinePortrait'");
    target.tvBasic = Utils.findRequiredViewAsType(source, R.id.tv_basic, "field 'tvBasic'", android.widget.TextView.class);
    target.tvComic = Utils.findRequiredViewAsType(source, R.id.tv_comic, "field 'tvComic'", android.widget.TextView.class);
    target.tvPortrait = Utils.findRequiredViewAsType(source, R.id.tv_portrait_figure, "field 'tvPortrait'", android.widget.TextView.class);
    target.tvServer = Utils.findRequiredViewAsType(source, R.id.tv_server_figure, "field 'tvServer'", android.widget.TextView.class);
  }

  /**
   * Clears every binding the constructor made; nulling this.target straight after the check means
   * a second call throws IllegalStateException instead of touching the views again.
   */
  @Override
  @CallSuper
  public final void unbind() {
    QueryModelDialogView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's view fields are dropped before the listeners are removed, which is why the
    // removal below goes through this binding's own view fields and not through target.
    target.btOk = null;
    target.btVip = null;
    target.tvStart = null;
    target.tvTitle = null;
    target.rlBtn = null;
    target.cardView = null;
    target.contrastView = null;
    target.comicContrastView = null;
    target.advancedContrastView = null;
    target.angleContrastView = null;
    target.superContrastView = null;
    target.rlEnMode = null;
    target.rlComicMode = null;
    target.rlChMode = null;
    target.serverMode = null;
    target.ivBasicSelect = null;
    target.ivComicSelect = null;
    target.ivPortraitSelect = null;
    target.ivServerSelect = null;
    target.ehLineBasic = null;
    target.ehLineComic = null;
    target.ehLinePortrait = null;
    target.tvBasic = null;
    target.tvComic = null;
    target.tvPortrait = null;
    target.tvServer = null;

    // Setting each listener to null ends the link from the view back to target through the
    // anonymous listener, so later taps no longer reach onViewClicked.
    viewButtonOk.setOnClickListener(null);
    viewButtonOk = null;
    viewButtonVip.setOnClickListener(null);
    viewButtonVip = null;
    viewEnMode.setOnClickListener(null);
    viewEnMode = null;
    viewComicMode.setOnClickListener(null);
    viewComicMode = null;
    viewChMode.setOnClickListener(null);
    viewChMode = null;
    viewServerMode.setOnClickListener(null);
    viewServerMode = null;
  }
}
