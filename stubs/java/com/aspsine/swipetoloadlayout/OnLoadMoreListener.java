// Stand-in for com.github.aspsine:swipetoloadlayout's OnLoadMoreListener (not served here): told when
// the list asks for more items.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
  void onLoadMore();
}
