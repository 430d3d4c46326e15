/*
 * Handles clicks on three server-related debug rows, chosen by the action code given at
 * construction. Code 0 moves to the next server environment, clears the stored upload hosts and
 * starts a new fetch, and resets the cached tokens. Code 1 toggles the screenshot ban, and any
 * other code switches the image server model between two values. Every branch changes global state
 * and then updates the owner's label to match.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.server.ServerManager;

import common.ScreenUtils;
import config.AppContext;

import java.util.Objects;

import app.util3.MmkvPrefs;

public final class ServerOptionClickListener implements View.OnClickListener {

    public final DebugDialogView owner;
    /**
     * Picks the branch; codes other than 0 and 1 all toggle the image model.
     */
    public final int action;

    public ServerOptionClickListener(final DebugDialogView _owner, final int _action) {
        action = _action;
        owner = _owner;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                DebugDialogView view = this.owner;
                Objects.requireNonNull(view);
                // Steps through environments 0, 1, 2 and wraps: (2 + 1) % 3 = 0.
                vc.DateFormatUtils.serverEnv = (vc.DateFormatUtils.serverEnv + 1) % 3;
                // Upload hosts and tokens belong to the previous environment, so the stored hosts
                // are cleared and a new host fetch is started for the one just selected.
                MmkvPrefs.putString2("upload_hosts", null);
                ServerManager.fetchUploadHosts(null);

                // Reset the cached server tokens
                if (!ServerManager.tokenCleared) {
                    MmkvPrefs.putString2("server_token", "");
                    // An empty token with generation time -1 is how the reset state is stored.
                    MmkvPrefs.putLong2("server_token_gen_time", -1);
                    ServerManager.token = "";
                    // With the flag set, later environment switches skip this block while the flag
                    // stays true; the toon token below follows the same rule with its own flag.
                    ServerManager.tokenCleared = true;
                }
                if (!ServerManager.toonTokenCleared) {
                    MmkvPrefs.putString2("server_toon_token", "");
                    MmkvPrefs.putLong2("server_toon_token_gen_time", -1);
                    ServerManager.toonToken = "";
                    ServerManager.toonTokenCleared = true;
                }

                view.updateServerModeText();

                return;
            }
            case 1: {
                DebugDialogView view = this.owner;
                Objects.requireNonNull(view);
                // Reads the current ban state first; its opposite is stored and the label text
                // follows it.
                boolean enabled = ScreenUtils.screenshotBanned;
                TextView tv = view.screenShotText;
                if (!enabled) {
                    ScreenUtils.screenshotBanned = true;
                    tv.setText("禁止截图");
                } else {
                    ScreenUtils.screenshotBanned = false;
                    tv.setText("允許截图");
                }

                return;
            }
            default: {
                DebugDialogView view = this.owner;
                Objects.requireNonNull(view);
                TextView tv = view.imageServerModeText;
                // Only the value 4 switches to 1805; any other value, including one set elsewhere,
                // goes back to 4.
                if (AppContext.imageServerModel == 4) {
                    AppContext.imageServerModel = 1805;
                    tv.setText("图片超分服务器模型:1805");
                } else {
                    AppContext.imageServerModel = 4;
                    tv.setText("图片超分服务器模型:4");
                }

                return;
            }
        }
    }
}
