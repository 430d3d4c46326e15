// Stand-in for Play Core's AssetPackManager (asset delivery from the Play Store, not served here).
// A pack counts as installed when its folder <files>/assetpacks/<name> exists (copied there by
// hand or by a test); nothing is downloaded. Names as the app's code uses them: a = register
// listener, b = cancel, d = get pack states, e = get pack location, f = remove pack, loadPacks =
// fetch. A fetch reports COMPLETED for an installed pack and FAILED (not installable here) for any
// other one.
package com.google.android.play.core.assetpacks;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class c_2 {
  /** Error code of a pack that can't be had from this stand-in (Play's ACCESS_DENIED). */
  public static final int NOT_AVAILABLE = -7;

  private final File root;
  private final List<e> listeners = new ArrayList<>();

  public c_2(Context context) {
    this.root = new File(context.getFilesDir(), "assetpacks");
  }

  public synchronized void a(e listener) {
    listeners.add(listener);
  }

  public void b(List<String> packs) {
    for (String pack : packs) {
      notifyListeners(state(pack, AssetPackState.CANCELED));
    }
  }

  public Task<f_2> d(List<String> packs) {
    Map<String, AssetPackState> states = new HashMap<>();
    for (String pack : packs) {
      states.put(pack, state(pack, installed(pack) ? AssetPackState.COMPLETED : AssetPackState.NOT_INSTALLED));
    }
    return Tasks.forResult(new f_2(states));
  }

  public b_2 e(String pack) {
    return installed(pack) ? new b_2(new File(root, pack).getPath()) : null;
  }

  public void f(String pack) {
    deleteAll(new File(root, pack));
  }

  public void loadPacks(List<String> packs) {
    for (String pack : packs) {
      notifyListeners(state(pack, installed(pack) ? AssetPackState.COMPLETED : AssetPackState.FAILED));
    }
  }

  private boolean installed(String pack) {
    return new File(root, pack).isDirectory();
  }

  private AssetPackState state(String pack, int status) {
    long size = installed(pack) ? sizeOf(new File(root, pack)) : 0;
    int error = status == AssetPackState.FAILED ? NOT_AVAILABLE : 0;
    return new AssetPackState(pack, status, error, size, size, status == AssetPackState.COMPLETED ? 100 : 0);
  }

  private void notifyListeners(AssetPackState state) {
    List<e> copy;
    synchronized (this) {
      copy = new ArrayList<>(listeners);
    }
    for (e listener : copy) {
      listener.a(state);
    }
  }

  private static long sizeOf(File file) {
    File[] children = file.listFiles();
    if (children == null) {
      return file.length();
    }
    long total = 0;
    for (File child : children) {
      total += sizeOf(child);
    }
    return total;
  }

  private static void deleteAll(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteAll(child);
      }
    }
    file.delete();
  }
}
