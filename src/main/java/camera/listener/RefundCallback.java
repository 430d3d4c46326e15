package camera.listener;

/** Asked to open the refund form again from a refund's progress row. */
public interface RefundCallback {
    void onRefundAgain();
}
