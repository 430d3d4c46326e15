// Stand-in for Play Core's AssetPackStates (asset delivery, not served here): c() maps each asked
// pack name to its AssetPackState.
package com.google.android.play.core.assetpacks;

import java.util.Map;

public final class f_2 {
  private final Map<String, AssetPackState> states;

  public f_2(Map<String, AssetPackState> states) {
    this.states = states;
  }

  public Map<String, AssetPackState> c() {
    return states;
  }
}
