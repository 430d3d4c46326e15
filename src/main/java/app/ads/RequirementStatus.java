/*
 * Enumerates three requirement states: UNKNOWN, NOT_REQUIRED and REQUIRED.
 */
package app.ads;

import androidx.annotation.RecentlyNonNull;

public enum RequirementStatus {
  @RecentlyNonNull
  UNKNOWN,

  @RecentlyNonNull
  NOT_REQUIRED,

  @RecentlyNonNull
  REQUIRED;

}
