// Stand-in for the listener of Play Billing's purchase history query as the app names it (not
// served here): handed the purchases of the type, or null when the query could not run.
package com.android.billingclient.api;

import java.util.List;

public interface m_2 {
  void d(List purchases);
}
