// Stand-in for Play Core's AssetPackStateUpdateListener (asset delivery, not served here), under the
// name the app's code uses: a(state) hears each AssetPackState change.
package com.google.android.play.core.assetpacks;

public interface e {
  void a(Object state);
}
