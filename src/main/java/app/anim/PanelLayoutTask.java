package app.anim;

import com.velnoza.enhancefox.view.OneMorePanel;

import common.ScreenUtils;

/**
 * Posted to the toon photo module once its size is set: stores how far the module's vertical centre
 * sits below the top of the panel's bottom area (the screen less 105dp and the "more" text), which
 * decides when the module's animation starts. Needs the views laid out.
 */
public final class PanelLayoutTask implements Runnable {
    public final OneMorePanel panel;

    public PanelLayoutTask(OneMorePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.pendingCountG = panel.rlToonPhotoModule.getTop() + panel.rlToonPhotoModule.getHeight() / 2
                - (ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(105.0F) - panel.tvMore.getHeight());
    }
}
