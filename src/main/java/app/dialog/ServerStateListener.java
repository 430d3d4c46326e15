/*
 * Receiver for the server URL callback on behalf of a delete-history overlay. On both success and
 * error it only reads the owning overlay's project id.
 */
package app.dialog;

import com.velnoza.enhancefox.server.ServerManager;

public final class ServerStateListener implements ServerManager.UrlsCallback {
    public final DeleteHistoryDialogView owner;

    public ServerStateListener(DeleteHistoryDialogView deleteHistoryDialogView) {
        this.owner = deleteHistoryDialogView;
    }

    @Override // com.velnoza.enhancefox.server.ServerManager.UrlsCallback
    public final void onError() {
        long id = this.owner.project.id;
    }

    @Override // com.velnoza.enhancefox.server.ServerManager.UrlsCallback
    public final void onSuccess() {
        long id = this.owner.project.id;
    }
}
