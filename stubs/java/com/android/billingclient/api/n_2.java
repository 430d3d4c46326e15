// Stand-in for Play Billing's PurchasesResponseListener (not served here): told the result of a
// query of the owned purchases, and the list of them.
package com.android.billingclient.api;

import java.util.List;

public interface n_2 {
  void b(i_2 billingResult, List purchases);
}
