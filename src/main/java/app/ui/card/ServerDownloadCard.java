/*
 * Inflates the server download card layout and keeps its title view for callers to fill in. tick()
 * does nothing, so this card never animates.
 */
package app.ui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.card.CardView2;

import com.velnoza.enhancefox.R;

public final class ServerDownloadCard extends CardView2 {
    public TextView titleView;

    public ServerDownloadCard(Context context) {
        // Inflating with a null parent means the root element's layout_* attributes are not
        // applied until the view is attached.
        view = LayoutInflater.from(context).inflate(R.layout.view_server_video_download_card, null);
        titleView = view.findViewById(R.id.title_text);
    }

    @Override
    public final View getView() {
        return this.view;
    }

    @Override
    public final void tick(int ticks) {
    }
}
