package listener2;

/** Starts the purchase once billing has settled any earlier purchase of the product. */
public interface PurchaseCallback {
    void onPurchase();
}
