/*
 * Static card that inflates the download layout and shows a title supplied by the caller. Its tick
 * does nothing, so the title changes only through setTitle.
 */
package app.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

public final class TitleCard extends CardView2 {
    public TextView titleView;

    public TitleCard(Context context) {
        this.view = LayoutInflater.from(context).inflate(R.layout.view_server_download_card, null);
        this.titleView = (TextView)this.view.findViewById(R.id.title_text);
    }

    @Override
    public final View getView() {
        return this.view;
    }

    /**
     * No animation runs; the title stays as last set.
     */
    @Override
    public final void tick(int step) {
    }

    public final void setTitle(String title) {
        this.titleView.setText(title);
    }
}
