// Stand-in for com.github.aspsine:swipetoloadlayout (not served by the registries here): the layout
// around the album list. It holds its content (the child with id swipe_target) as a plain FrameLayout;
// there is no pull-to-refresh or load-more gesture.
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
}
