// Stand-in for com.google.android.gms.internal.measurement.zzh of Firebase Analytics (not served
// here): argument checks of the measurement SDK's rule interpreter; h checks that operation has an
// argument at index.
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class zzh {
  private zzh() {
  }

  public static void h(String operation, int index, List<?> arguments) {
    if (index < 0 || arguments.size() <= index) {
      throw new IllegalArgumentException(operation + " operation requires at least " + (index + 1)
          + " parameters found " + arguments.size());
    }
  }
}
