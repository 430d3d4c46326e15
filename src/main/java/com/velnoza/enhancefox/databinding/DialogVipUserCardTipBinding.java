/*
 * Binds the views of a dialog layout made of a close button and six rows; each row has a price
 * text and two count texts named normal and vip. inflate builds R.layout.dialog_vip_user_card_tip
 * and hands its root to bind. bind finds all 19 ids beneath that root in row order and throws on
 * the first absent one; otherwise it passes them to the constructor. The resulting object exposes
 * those views as final fields that keep pointing at the same instances.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;

/**
 * Holds the views of the dialog that compares pro-card counts for normal and VIP users.
 */
public final class DialogVipUserCardTipBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The only view outside the six rows. It is looked up first, so a missing close button is
   * reported before any row.
   */
  @NonNull
  public final ImageView btnClose;

  /**
   * The rows follow one pattern: tvPriceCardN, tvNormalCardNCount and tvVipCardNCount for N from 1
   * to 6. They are looked up and passed to the constructor in that order.
   */
  @NonNull
  public final TextView tvPriceCard1;

  @NonNull
  public final TextView tvNormalCard1Count;

  @NonNull
  public final TextView tvVipCard1Count;

  @NonNull
  public final TextView tvPriceCard2;

  @NonNull
  public final TextView tvNormalCard2Count;

  @NonNull
  public final TextView tvVipCard2Count;

  @NonNull
  public final TextView tvPriceCard3;

  @NonNull
  public final TextView tvNormalCard3Count;

  @NonNull
  public final TextView tvVipCard3Count;

  @NonNull
  public final TextView tvPriceCard4;

  @NonNull
  public final TextView tvNormalCard4Count;

  @NonNull
  public final TextView tvVipCard4Count;

  @NonNull
  public final TextView tvPriceCard5;

  @NonNull
  public final TextView tvNormalCard5Count;

  @NonNull
  public final TextView tvVipCard5Count;

  @NonNull
  public final TextView tvPriceCard6;

  @NonNull
  public final TextView tvNormalCard6Count;

  @NonNull
  public final TextView tvVipCard6Count;

  /**
   * Every parameter after btnClose is a TextView, so the compiler cannot catch two swapped
   * arguments. When adding a row, keep this order identical to the argument list in bind's return
   * statement.
   */
  public DialogVipUserCardTipBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnClose,
      @NonNull TextView tvPriceCard1,
      @NonNull TextView tvNormalCard1Count,
      @NonNull TextView tvVipCard1Count,
      @NonNull TextView tvPriceCard2,
      @NonNull TextView tvNormalCard2Count,
      @NonNull TextView tvVipCard2Count,
      @NonNull TextView tvPriceCard3,
      @NonNull TextView tvNormalCard3Count,
      @NonNull TextView tvVipCard3Count,
      @NonNull TextView tvPriceCard4,
      @NonNull TextView tvNormalCard4Count,
      @NonNull TextView tvVipCard4Count,
      @NonNull TextView tvPriceCard5,
      @NonNull TextView tvNormalCard5Count,
      @NonNull TextView tvVipCard5Count,
      @NonNull TextView tvPriceCard6,
      @NonNull TextView tvNormalCard6Count,
      @NonNull TextView tvVipCard6Count) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvPriceCard1 = tvPriceCard1;
    this.tvNormalCard1Count = tvNormalCard1Count;
    this.tvVipCard1Count = tvVipCard1Count;
    this.tvPriceCard2 = tvPriceCard2;
    this.tvNormalCard2Count = tvNormalCard2Count;
    this.tvVipCard2Count = tvVipCard2Count;
    this.tvPriceCard3 = tvPriceCard3;
    this.tvNormalCard3Count = tvNormalCard3Count;
    this.tvVipCard3Count = tvVipCard3Count;
    this.tvPriceCard4 = tvPriceCard4;
    this.tvNormalCard4Count = tvNormalCard4Count;
    this.tvVipCard4Count = tvVipCard4Count;
    this.tvPriceCard5 = tvPriceCard5;
    this.tvNormalCard5Count = tvNormalCard5Count;
    this.tvVipCard5Count = tvVipCard5Count;
    this.tvPriceCard6 = tvPriceCard6;
    this.tvNormalCard6Count = tvNormalCard6Count;
    this.tvVipCard6Count = tvVipCard6Count;
  }

  /**
   * Returns the root handed to bind, already cast to RelativeLayout there.
   */
  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout root gets no parent-dependent LayoutParams and is
   * attached nowhere.
   */
  @NonNull
  public static DialogVipUserCardTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipUserCardTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build LayoutParams for that
    // parent while still returning the inflated root, which bind needs. The explicit addView below
    // then attaches the root when asked.
    View root = inflater.inflate(R.layout.dialog_vip_user_card_tip, parent, false);
    // If the flag is true and parent is null, addView fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the children of an inflated dialog_vip_user_card_tip by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static DialogVipUserCardTipBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the code after the labeled block can name the one that was
    // not found.
    int id;
    missingId: {
      // findChildViewById searches only beneath rootView, so the dialog's own root is never
      // matched by id.
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tv_price_card1;
      TextView tvPriceCard1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceCard1 == null) {
        break missingId;
      }

      id = R.id.tv_normal_card1_count;
      TextView tvNormalCard1Count = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalCard1Count == null) {
        break missingId;
      }

      id = R.id.tv_vip_card1_count;
      TextView tvVipCard1Count = ViewBindings.findChildViewById(rootView, id);
      if (tvVipCard1Count == null) {
        break missingId;
      }

      id = R.id.tv_price_card2;
      TextView tvPriceCard2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceCard2 == null) {
        break missingId;
      }

      id = R.id.tv_normal_card2_count;
      TextView tvNormalCard2Count = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalCard2Count == null) {
        break missingId;
      }

      id = R.id.tv_vip_card2_count;
      TextView tvVipCard2Count = ViewBindings.findChildViewById(rootView, id);
      if (tvVipCard2Count == null) {
        break missingId;
      }

      id = R.id.tv_price_card3;
      TextView tvPriceCard3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceCard3 == null) {
        break missingId;
      }

      id = R.id.tv_normal_card3_count;
      TextView tvNormalCard3Count = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalCard3Count == null) {
        break missingId;
      }

      // Example: if tv_vip_card3_count is the first absent id, the nine lookups before it succeed
      // and this one leaves id at R.id.tv_vip_card3_count. The exception names that resource, and
      // later ids are not checked.
      id = R.id.tv_vip_card3_count;
      TextView tvVipCard3Count = ViewBindings.findChildViewById(rootView, id);
      if (tvVipCard3Count == null) {
        break missingId;
      }

      id = R.id.tv_price_card4;
      TextView tvPriceCard4 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceCard4 == null) {
        break missingId;
      }

      id = R.id.tv_normal_card4_count;
      TextView tvNormalCard4Count = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalCard4Count == null) {
        break missingId;
      }

      id = R.id.tv_vip_card4_count;
      TextView tvVipCard4Count = ViewBindings.findChildViewById(rootView, id);
      if (tvVipCard4Count == null) {
        break missingId;
      }

      id = R.id.tv_price_card5;
      TextView tvPriceCard5 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceCard5 == null) {
        break missingId;
      }

      id = R.id.tv_normal_card5_count;
      TextView tvNormalCard5Count = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalCard5Count == null) {
        break missingId;
      }

      id = R.id.tv_vip_card5_count;
      TextView tvVipCard5Count = ViewBindings.findChildViewById(rootView, id);
      if (tvVipCard5Count == null) {
        break missingId;
      }

      id = R.id.tv_price_card6;
      TextView tvPriceCard6 = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceCard6 == null) {
        break missingId;
      }

      id = R.id.tv_normal_card6_count;
      TextView tvNormalCard6Count = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalCard6Count == null) {
        break missingId;
      }

      id = R.id.tv_vip_card6_count;
      TextView tvVipCard6Count = ViewBindings.findChildViewById(rootView, id);
      if (tvVipCard6Count == null) {
        break missingId;
      }

      // Reached only when all 19 lookups succeed. The root cast happens only here, so a root that
      // is not a RelativeLayout surfaces as ClassCastException, not as a missing-id error.
      return new DialogVipUserCardTipBinding((RelativeLayout) rootView, btnClose, tvPriceCard1,
          tvNormalCard1Count, tvVipCard1Count, tvPriceCard2, tvNormalCard2Count, tvVipCard2Count,
          tvPriceCard3, tvNormalCard3Count, tvVipCard3Count, tvPriceCard4, tvNormalCard4Count,
          tvVipCard4Count, tvPriceCard5, tvNormalCard5Count, tvVipCard5Count, tvPriceCard6,
          tvNormalCard6Count, tvVipCard6Count);
    }
    // Only a break from a failed lookup reaches this line, with id still set to that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name; in the example above it would
    // end in id/tv_vip_card3_count.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
