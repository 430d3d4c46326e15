// Stand-in for com.google.android.gms.internal.measurement.zzbl of Firebase Analytics (not served
// here): the operations of the measurement SDK's rule interpreter, which runs no rules here, so it
// names none.
package com.google.android.gms.internal.measurement;

public enum zzbl {
}
