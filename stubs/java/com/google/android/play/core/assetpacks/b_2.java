// Stand-in for Play Core's AssetLocation (asset delivery, not served here): a() is the folder that
// holds an installed pack's assets.
package com.google.android.play.core.assetpacks;

public final class b_2 {
  private final String path;

  public b_2(String path) {
    this.path = path;
  }

  public String a() {
    return path;
  }
}
