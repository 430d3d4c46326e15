/*
 * Inflates the server processing card and keeps its title and tip views. While the card is
 * running, each tick rewrites the title as the processing string followed by one, two or three
 * dots, cycling with the tick count.
 */
package app.ui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.card.CardView2;
import app.util.AppUtils;

import com.velnoza.enhancefox.R;

public final class ServerProcessCard extends CardView2 {
    public Context context;
    public TextView titleView;
    public TextView tipView;

    public ServerProcessCard(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_server_video_process_card, null);
        titleView = view.findViewById(R.id.title_text);
        tipView = view.findViewById(R.id.tip_view1);
    }

    @Override
    public final View getView() {
        return this.view;
    }

    /**
     * Does nothing unless running is set, so the title keeps its last text while the card is
     * stopped.
     */
    @Override
    public final void tick(int ticks) {
        if (!this.running) {
            return;
        }
        String base = context.getString(R.string.server_processing_card_title);
        // Java's % keeps the sign of the dividend. For example, ticks 4 gives phase 1 ("..") and
        // ticks 5 gives phase 2 ("..."), but a negative count such as -1 gives -1.
        int phase = ticks % 3;
        String text;
        if (phase == 0) {
            text = AppUtils.concat(base, ".");
        } else if (phase == 1) {
            text = AppUtils.concat(base, "..");
        } else if (phase != 2) {
            text = base;
        } else {
            text = AppUtils.concat(base, "...");
        }
        this.titleView.setText(text);
    }
}
