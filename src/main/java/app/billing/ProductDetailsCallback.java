/*
 * Single-method callback that hands back a billing result with a list of ProductInfo entries;
 * PurchaseFlow reads only the first entry.
 */
package app.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface ProductDetailsCallback {
    void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductInfo> productInfoList);
}
