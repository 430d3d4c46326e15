// Stand-in for com.github.aspsine:swipetoloadlayout (not served by the registries here): the layout
// around the album list. It holds its content (the child with id swipe_target) as a plain FrameLayout;
// there is no pull-to-refresh or load-more gesture: load-more runs when the app sets it going.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {
  public SwipeToLoadLayout(Context context) {
    super(context);
  }

  public SwipeToLoadLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private OnLoadMoreListener loadMoreListener;
  private boolean loadingMore;

  public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    loadMoreListener = listener;
  }

  /** Starting a load-more asks the listener for more items; false ends it. */
  public void setLoadingMore(boolean loading) {
    boolean start = loading && !loadingMore;
    loadingMore = loading;
    if (start && loadMoreListener != null) {
      loadMoreListener.onLoadMore();
    }
  }
}
