/*
 * Binds the activity_eh_video_share layout in one step. inflate inflates it without a parent,
 * checks ten children by id in a fixed order, and throws NullPointerException with the resource
 * name of the first one absent. Only six of the ten children, plus the RelativeLayout root, go
 * into the binding's final fields; the other four must exist for inflate to succeed but are not
 * stored. There is no separate bind(View), so the id checks run only on freshly inflated layouts.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

public final class ActivityEhVideoShareBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final OneMorePanel panelOneMore;

  @NonNull
  public final RelativeLayout rlShare;

  @NonNull
  public final SimpleVideoView videoResult;

  /**
   * Takes only the views the binding exposes; a caller building it directly skips every id check
   * that inflate performs.
   */
  public ActivityEhVideoShareBinding(@NonNull RelativeLayout rootView, @NonNull View bgView,
      @NonNull ImageView ivBack, @NonNull ImageView ivHome, @NonNull OneMorePanel panelOneMore,
      @NonNull RelativeLayout rlShare, @NonNull SimpleVideoView videoResult) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.ivBack = ivBack;
    this.ivHome = ivHome;
    this.panelOneMore = panelOneMore;
    this.rlShare = rlShare;
    this.videoResult = videoResult;
  }

  @NonNull
  public static ActivityEhVideoShareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is attached nowhere, layout_ attributes on the XML root are
    // not applied, and the caller adds getRoot() to a hierarchy.
    View rootView = inflater.inflate(R.layout.activity_eh_video_share, null, false);
    // Every required child must be present; otherwise the first missing id is reported.
    int id;
    missingId: {
      // id always holds the lookup in progress, so after a break the message below names the
      // missing view.
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      // card_view, finish_toast, rl_share_new_year and rl_top_bar are looked up only as presence
      // checks; none of them reaches the constructor.
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // finish_toast must be a SavedDialogView; a different class under this id throws
      // ClassCastException at the assignment.
      id = R.id.finish_toast;
      SavedDialogView finishToast = ViewBindings.findChildViewById(rootView, id);
      if (finishToast == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.panel_one_more;
      OneMorePanel panelOneMore = ViewBindings.findChildViewById(rootView, id);
      if (panelOneMore == null) {
        break missingId;
      }

      id = R.id.rl_share;
      RelativeLayout rlShare = ViewBindings.findChildViewById(rootView, id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.rl_share_new_year;
      RelativeLayout rlShareNewYear = ViewBindings.findChildViewById(rootView, id);
      if (rlShareNewYear == null) {
        break missingId;
      }

      id = R.id.rl_top_bar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.video_result;
      SimpleVideoView videoResult = ViewBindings.findChildViewById(rootView, id);
      if (videoResult == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a RelativeLayout.
      return new ActivityEhVideoShareBinding((RelativeLayout) rootView, bgView, ivBack, ivHome,
          panelOneMore, rlShare, videoResult);
    }
    // Example: if rl_share exists but rl_share_new_year does not, the message ends with
    // rl_share_new_year's resource name, and rl_top_bar and video_result are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
