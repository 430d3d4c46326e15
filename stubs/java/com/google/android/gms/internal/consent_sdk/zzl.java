// Stand-in for com.google.android.gms.internal.consent_sdk.zzl of Google's User Messaging Platform
// (UMP consent, not served here): the consent information. With no consent service here, consent
// is not required (status 1) and no privacy options form is required.
package com.google.android.gms.internal.consent_sdk;

import app.ads.RequirementStatus;

public final class zzl {
  public static final int UNKNOWN = 0;
  public static final int NOT_REQUIRED = 1;
  public static final int REQUIRED = 2;
  public static final int OBTAINED = 3;

  public int getStatus() {
    return NOT_REQUIRED;
  }

  /** Whether a privacy options entry point must be shown. */
  public RequirementStatus b() {
    return RequirementStatus.NOT_REQUIRED;
  }
}
