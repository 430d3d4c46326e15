package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.AlbumVideoActivity;

/**
 * Type 0 toggles playback. Any other type toggles the more panel.
 */
public final class AlbumVideoClickListener
    implements android.view.View.OnClickListener
{

    public AlbumVideoClickListener(AlbumVideoActivity albumvideoactivity, int i)
    {
        type = i;
        activity = albumvideoactivity;
    }

    @Override
    public final void onClick(View view)
    {
        switch(type)
        {
        case 0:
            activity.binding.tipView.show();
            return;

        default:
        {
            AlbumVideoActivity albumvideoactivity = activity;
            // Flips isReady and keeps the new value. The panel is VISIBLE when true and GONE
            // when false, and the button's selection mirrors it.
            boolean ready = albumvideoactivity.isReady ^= true;
            albumvideoactivity.binding.firstLayout.setVisibility(ready ? View.VISIBLE : View.GONE);
            albumvideoactivity.binding.albumArrow.setSelected(albumvideoactivity.isReady);
            return;
        }
        }
    }

    public final int type;
    public final AlbumVideoActivity activity;
}
