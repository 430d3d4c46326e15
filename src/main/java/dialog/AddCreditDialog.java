package dialog;

import android.content.Context;

/**
 * AddChanceDialog (the free credits are used up: get one by watching an ad, remove the ads by
 * buying, or close) under the listener names these callers use. Each button closes the dialog
 * before the listener hears it.
 */
public final class AddCreditDialog extends AddChanceDialog {
    public interface AddCreditListener {
        void onGetFreeCredit();

        void removeAd();

        void onClose();
    }

    public final AddCreditListener listener;
    /** Which editor opened it (0 enhance); kept for the caller. */
    public int type;

    public AddCreditDialog(Context context, AddCreditListener listener) {
        super(context, new Callback() {
            @Override
            public void onAddCredit() {
                listener.onGetFreeCredit();
            }

            @Override
            public void onRemoveAd() {
                listener.removeAd();
            }

            @Override
            public void onClose() {
                listener.onClose();
            }
        });
        this.listener = listener;
    }
}
