/*
 * Inflates the server waiting card layout and keeps only its tip view for callers to set. tick()
 * is empty, so the card shows static content.
 */
package app.ui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.card.CardView2;

import com.velnoza.enhancefox.R;

public final class ServerWaitingCard extends CardView2 {
    public TextView tipView;

    public ServerWaitingCard(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.view_server_video_waiting_card, null);
        TextView titleView = view.findViewById(R.id.title_text);
        // tipView is the only view this card exposes.
        tipView = view.findViewById(R.id.tip_view1);
    }

    @Override
    public final View getView() {
        return this.view;
    }

    @Override
    public final void tick(int ticks) {
    }
}
