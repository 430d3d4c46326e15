package app.card;

import android.view.View;

public abstract class CardView2 {
    /**
     * Only ProcessCard and type 0 ProgressCard check this flag before updating.
     */
    public boolean running;
    public View view;

    public abstract View getView();

    // Advances the card's title animation by one step
    public abstract void tick(int step);
}
