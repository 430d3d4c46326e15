// Stand-in for Play Billing's internal logger type (not served here): where the client records
// how each of its calls went. i0_2 is the one in use.
package com.android.billingclient.api;

public interface g0_2 {
}
