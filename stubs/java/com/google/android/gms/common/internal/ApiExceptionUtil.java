// Stand-in for com.google.android.gms.common.internal.ApiExceptionUtil of Play services base (whose
// served jar names this member otherwise): a(status) is the exception for a failed status.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public class ApiExceptionUtil {
  public static ApiException a(Status status) {
    return new ApiException(status);
  }
}
