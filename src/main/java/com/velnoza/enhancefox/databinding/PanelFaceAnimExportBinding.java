/*
 * Inflates the panel_face_anim_export layout and binds its back ImageView, page indicator row,
 * wait text and RtlViewPager into final fields. inflate first inflates the layout and adds the
 * root to the parent when one is given. It then resolves each required child by ID in a fixed
 * order. If any child is missing, it throws a NullPointerException carrying that child's resource
 * name. The constructor also stores the pager and the wait text under the alias fields viewPager
 * and tvTip.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.booking.rtlviewpager.RtlViewPager;
import com.velnoza.enhancefox.R;

public final class PanelFaceAnimExportBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final ImageView exportBackView;
  @NonNull
  public final LinearLayout tabPageLayout;
  @NonNull
  public final TextView exportWaitText;
  @NonNull
  public final RtlViewPager exportViewPager;
  /** The export tasks' names for exportViewPager and exportWaitText. */
  @NonNull
  public final RtlViewPager viewPager;
  @NonNull
  public final TextView tvTip;
  public PanelFaceAnimExportBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView exportBackView, @NonNull LinearLayout tabPageLayout,
      @NonNull TextView exportWaitText, @NonNull RtlViewPager exportViewPager) {
    this.rootLayout = rootLayout;
    this.exportBackView = exportBackView;
    this.tabPageLayout = tabPageLayout;
    this.exportWaitText = exportWaitText;
    this.exportViewPager = exportViewPager;
    // viewPager and tvTip are not separate views. They point at the same objects as
    // exportViewPager and exportWaitText, so a change made through either name affects the same
    // widget.
    this.viewPager = exportViewPager;
    this.tvTip = exportWaitText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PanelFaceAnimExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false so the inflated root is returned; when a parent is given it is
    // attached by the explicit addView that follows.
    View rootView = inflater.inflate(R.layout.panel_face_anim_export, parent, false);
    // With a null parent the inflated root stays detached, and the caller must add it to a view
    // hierarchy itself.
    if (parent != null) {
      parent.addView(rootView);
    }
    int id;
    // id is set before every lookup, so on a break it names the first missing child.
    // tab_export_bottom and tab_export_top_bar are required as well, so a layout lacking either
    // one throws here.
    missingId: {
      id = R.id.iv_export_back;
      ImageView ivExportBack = ViewBindings.findChildViewById(rootView, id);
      if (ivExportBack == null) {
        break missingId;
      }

      id = R.id.tab_export_bottom;
      LinearLayout tabExportBottom = ViewBindings.findChildViewById(rootView, id);
      if (tabExportBottom == null) {
        break missingId;
      }

      id = R.id.tab_export_top_bar;
      RelativeLayout tabExportTopBar = ViewBindings.findChildViewById(rootView, id);
      if (tabExportTopBar == null) {
        break missingId;
      }

      id = R.id.tab_page_point;
      LinearLayout tabPagePoint = ViewBindings.findChildViewById(rootView, id);
      if (tabPagePoint == null) {
        break missingId;
      }

      id = R.id.tv_export_wait;
      TextView tvExportWait = ViewBindings.findChildViewById(rootView, id);
      if (tvExportWait == null) {
        break missingId;
      }

      id = R.id.vp_export_show;
      RtlViewPager vpExportShow = ViewBindings.findChildViewById(rootView, id);
      if (vpExportShow == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed. The view found under
      // tab_page_point, not tab_export_bottom, becomes tabPageLayout.
      return new PanelFaceAnimExportBinding((RelativeLayout) rootView, ivExportBack, tabPagePoint,
          tvExportWait, vpExportShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
