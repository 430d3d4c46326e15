/*
 * Listener for a share code status check that updates the activity's history code list. On error
 * every code refreshes its own state. On success each returned state sets the expired flag on the
 * matching code, expired codes are moved to the end and the list is saved. Both paths then post a
 * follow-up through ThreadUtil.
 */
package app.listeners;

import app.editor.ShareCode;
import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.bean.share.ResultCheckCode;
import com.velnoza.enhancefox.bean.share.ResultCodeState;
import com.velnoza.enhancefox.config.ShareCodeConfigUtil;
import com.velnoza.enhancefox.manager.ShareCodeManager;
import util.ThreadUtil;

import java.util.List;

public final class HistoryCodeRefresher implements ShareCodeManager.CodeCheckListener {
    public final HistoryCodeActivity activity;
    public HistoryCodeRefresher(HistoryCodeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError() {
        for (int i = 0; i < activity.historyCodes.size(); i++) {
            ShareCode history = activity.historyCodes.get(i);
            history.refreshState();
        }
        ThreadUtil.post(new androidx.core.widget.b_2(this, 23));
    }
    public void onSuccess(ResultCheckCode checkCode) {
        // A null result or null codeStates skips the update, but the list is still reordered,
        // saved and posted.
        if (checkCode != null && checkCode.codeStates != null) {
            List<ResultCodeState> codeStates = checkCode.codeStates;
            if (codeStates != null) {
                for (ResultCodeState codeState : codeStates) {
                    // Codes are matched by string equality and only the first match is updated;
                    // codeState.code must not be null.
                    for (int i = 0; i < activity.historyCodes.size(); i++) {
                        ShareCode code = activity.historyCodes.get(i);
                        if (codeState.code.equals(code.getCode())) {
                            code.setExceed(codeState.expired);
                            break;
                        }
                    }
                }
            }
        }
        int firstNotExceedIndex = 0;
        // The loop runs size times and firstNotExceedIndex only moves past kept codes, so each
        // code is looked at once and expired ones keep their order. Example: [A expired, B, C
        // expired] becomes [B, A, C].
        for (int i = 0; i < activity.historyCodes.size(); i++) {
            ShareCode code = activity.historyCodes.get(firstNotExceedIndex);
            if (code.isExceed()) {
                activity.historyCodes.remove(code);
                // 将过期的放到最后面
                activity.historyCodes.add(code);
            } else {
                firstNotExceedIndex++;
            }
        }
        ShareCodeConfigUtil.saveProject();
        ThreadUtil.post(new androidx.core.widget.a_2(this, 26));
    }
}
