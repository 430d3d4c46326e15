/*
 * Supplies a RecyclerView (such as a ViewPager2's) with 1000 full-size PurchaseVideoView pages
 * that alternate between two raw videos. Even positions get the clarity video labelled page 1 of
 * 2, and odd positions get the selfie video labelled page 2 of 2. getItemViewType picks the video
 * at creation time, and onBindViewHolder sets the same choice again from the position's parity.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.MyApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.PurchaseVideoView;

public class PurchaseVideoAdapter extends RecyclerView.Adapter<PurchaseVideoAdapter.ViewHolder> {

  private Context context;

  public PurchaseVideoAdapter(Context context) {
    this.context = context;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    ViewHolder(View view) {
      super(view);
      // Non-recyclable holders are not put back into the recycled pool for reuse, so scrolling to
      // a position builds a fresh PurchaseVideoView.
      setIsRecyclable(false);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    PurchaseVideoView videoView = (PurchaseVideoView) holder.itemView;
    // The position is stored on the view itself so other code can read it from the view.
    videoView.setTag(position);
    // This uses the same parity rule as getItemViewType, so binding always matches the video
    // chosen at creation. For example, position 6 gets clarity 1/2 and position 7 gets selfie 2/2.
    if (position % 2 == 0) {
      videoView.setVideoResource(R.raw.purchase_video_clarity);
      videoView.setPageNumber(1, 2);
    } else {
      videoView.setVideoResource(R.raw.purchase_video_selfie);
      videoView.setPageNumber(2, 2);
    }
    // setupVideo runs after the resource and page number are set, so it sees the values for this
    // position.
    videoView.setupVideo();
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    PurchaseVideoView videoView;
    if (viewType == 1) {
      videoView = new PurchaseVideoView(context, R.raw.purchase_video_clarity);
      videoView.setPageNumber(1, 2);
      videoView.setVideoResource(R.raw.purchase_video_clarity);
      ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      videoView.setLayoutParams(viewParams);
      // Only the clarity pages obey the global showPageNumber flag. Selfie pages always keep their
      // page number.
      if (!MyApplication.showPageNumber) {
        videoView.hidePageNumber();
      }
    } else {
      videoView = new PurchaseVideoView(context, R.raw.purchase_video_selfie);
      videoView.setPageNumber(2, 2);
      videoView.setVideoResource(R.raw.purchase_video_selfie);
      ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      videoView.setLayoutParams(viewParams);
    }
    ViewHolder viewHolder = new ViewHolder(videoView);
    return viewHolder;
  }

  @Override
  public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
  }

  @Override
  public void onViewRecycled(@NonNull ViewHolder holder) {
    super.onViewRecycled(holder);
  }

  @Override
  public int getItemCount() {
    // The count is fixed and not tied to any data, so positions run from 0 to 999 and alternate
    // the two videos.
    return 1000;
  }

  @Override
  public int getItemViewType(int position) {
    // Even positions give type 1 (clarity) and odd positions give type 2 (selfie). For example, 0
    // gives 1 and 999 gives 2.
    if (position % 2 == 0) {
      return 1;
    }
    return 2;
  }
}
