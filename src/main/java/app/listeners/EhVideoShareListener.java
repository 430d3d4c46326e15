package app.listeners;

import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.view.OneMorePanel;

/**
 * The video share sheet's "one more" choice: the picked module starts on the share screen.
 */
public final class EhVideoShareListener implements OneMorePanel.ModuleSelectionListener {
    public final EhVideoShareActivity activity;

    public EhVideoShareListener(EhVideoShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModuleSelected(int id) {
        activity.startOneMore(id);
    }
}
