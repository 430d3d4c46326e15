/*
 * Status card with two modes, chosen by type. Type 1 shows the video-upload layout; every other
 * type shows the photo-processing layout. tick redraws the title with a dot count that cycles with
 * the step. For type 0 this happens only while running is set and uses the processing title; every
 * other type ignores running and uses the uploading title.
 */
package app.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.util.AppUtils;

public final class ProgressCard extends CardView2 {
    public Context context;
    public final int type;
    public TextView titleView;
    public TextView tipView;

    public ProgressCard(Context context, int type) {
        TextView title;
        // Only type 1 takes the video-upload layout, where progress_text serves as tipView. Any
        // other value, not just 0, takes the photo layout and its tip_view.
        if (type != 1) {
            this.type = type;
            this.context = context;
            this.view = LayoutInflater.from(context).inflate(R.layout.view_server_enhance_photo_process_card, null);
            title = (TextView)this.view.findViewById(R.id.title_text);
            this.titleView = title;
            this.tipView = (TextView)this.view.findViewById(R.id.tip_view);
        } else {
            this.type = type;
            this.context = context;
            this.view = LayoutInflater.from(context).inflate(R.layout.view_server_video_upload_card, null);
            title = (TextView)this.view.findViewById(R.id.title_text);
            this.titleView = title;
            this.tipView = (TextView)this.view.findViewById(R.id.progress_text);
        }
    }

    @Override
    public final View getView() {
        // Both branches return the same inflated view, so the result does not depend on type.
        switch (this.type) {
            case 0:
                return this.view;
            default:
                return this.view;
        }
    }

    @Override
    public final void tick(int step) {
        String title;
        int dots;
        // A type other than 0 or 1 gets the photo layout from the constructor but the uploading
        // title here. In every branch the dots follow step % 3, so step 5 shows three dots.
        switch (this.type) {
            case 0:
                if (!this.running) {
                    return;
                }

                title = this.context.getString(R.string.server_processing_card_title);
                dots = step % 3;
                if (dots == 0) {
                    title = AppUtils.concat(title, ".");
                } else if (dots == 1) {
                    title = AppUtils.concat(title, "..");
                } else if (dots == 2) {
                    title = AppUtils.concat(title, "...");
                }

                this.titleView.setText(title);
                break;
            default:
                title = this.context.getString(R.string.server_uploading_card_title);
                dots = step % 3;
                if (dots == 0) {
                    title = AppUtils.concat(title, ".");
                } else if (dots == 1) {
                    title = AppUtils.concat(title, "..");
                } else if (dots == 2) {
                    title = AppUtils.concat(title, "...");
                }

                this.titleView.setText(title);
        }

    }
}
