package com.velnoza.enhancefox.manager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.velnoza.enhancefox.BaseApplication;

/**
 * The purchase page's account side: the signed-in Google account, and its pro cards and purchase
 * records on the server through ProCardPurchaseManager.
 */
public final class ProManager {
    private static final ProManager instance = new ProManager();

    public interface ProManagerCallback extends ProCardPurchaseManager.PurchaseListener2 {
    }

    public static ProManager getInstance() {
        return instance;
    }

    public GoogleSignInAccount getGoogleAccount() {
        return GoogleSignIn.getLastSignedInAccount(BaseApplication.appContext);
    }

    /** The pro cards the server holds for the account. */
    public void queryAccountInfo(String accountId, ProManagerCallback callback) {
        ProCardPurchaseManager.getInstance().restore(accountId, callback);
    }

    /** The account's purchase records on the server. */
    public void queryAccountPurchases(String accountId, ProManagerCallback callback) {
        ProCardPurchaseManager.getInstance().syncRecords(accountId, new ProManagerCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    /** Sends the records kept on this device to the account. */
    public void syncPurchases(String accountId) {
        ProCardPurchaseManager.getInstance().loadRecords();
        ProCardPurchaseManager.getInstance().syncRecords(accountId, new ProManagerCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
    }

    /** Records the plan that billing reported bought (5: the lifetime plan). */
    public void updateProState(int mode) {
        PurchaseManager.setVipState("com.velnoza.enhancefox.onetimepurchasefor3years", mode);
    }
}
