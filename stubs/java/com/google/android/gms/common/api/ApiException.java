// Stand-in for com.google.android.gms.common.api.ApiException of Play services basement (whose
// served jar names the app's other members otherwise): a failed Play services call.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
  protected final Status mStatus;

  public ApiException(Status status) {
    super(status.getStatusCode() + ": " + (status.statusMessage != null ? status.statusMessage : ""));
    this.mStatus = status;
  }

  public int getStatusCode() {
    return mStatus.getStatusCode();
  }
}
