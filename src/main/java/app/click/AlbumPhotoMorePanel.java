/*
 * Builds the "more" action panel for the album detail screen and manages its buttons. The
 * constructor inflates the panel layout into the activity's panel container and looks up fifteen
 * child views one by one. If any lookup fails, it throws an exception naming the first missing ID.
 * Otherwise it wraps the views in a binding, parks the panel hidden and pushed down, and wires the
 * button listeners. setButtonsEnabled later switches all five buttons together and dims their
 * icons and labels when they are disabled.
 */
package app.click;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.databinding.ActivityAlbumDetailBinding;
import com.velnoza.enhancefox.databinding.PanelAlbumPhotoMoreBinding;

import app.listeners.ClickDispatcher2;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.listeners.ViewClickDispatcher;
import app.listeners.ViewClickDispatcher2;
import screen.ScreenUtils;

public final class AlbumPhotoMorePanel {
    /**
     * Activity that hosts the panel; the split button calls its startCollage directly.
     */
    public final AlbumDetailActivity activity;
    /**
     * Binding built by hand from the looked-up views; setButtonsEnabled reaches every button, icon
     * and label through it.
     */
    public final PanelAlbumPhotoMoreBinding binding;

    /**
     * Same object as the binding's root view, held typed as a RelativeLayout; it starts invisible
     * and shifted down.
     */
    public final RelativeLayout layout;

    public AlbumPhotoMorePanel(AlbumDetailActivity activity, ActivityAlbumDetailBinding rootBinding) {
        this.activity = activity;

        // Inflates with attachToRoot false so the container's layout params are applied without
        // attaching; the view is then added to the container explicitly.
        View view = activity.getLayoutInflater().inflate(R.layout.panel_album_photo_more,
                rootBinding.panelContainer, false);
        rootBinding.panelContainer.addView(view);
        // id always holds the ID currently being looked up, so when a lookup returns null the code
        // after the nested checks can report exactly that ID; for example, a missing bt_move
        // leaves id at R.id.bt_move.
        int id = R.id.bt_delete;
        RelativeLayout bt_delete = (RelativeLayout) ViewBindings.findChildViewById(view, id);
        if (bt_delete != null) {
            id = R.id.bt_move;
            RelativeLayout bt_move = (RelativeLayout) ViewBindings.findChildViewById(view, id);
            if (bt_move != null) {
                id = R.id.bt_ms_album;
                RelativeLayout bt_ms_album = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                if (bt_ms_album != null) {
                    id = R.id.bt_save;
                    RelativeLayout bt_save = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                    if (bt_save != null) {
                        id = R.id.bt_split;
                        RelativeLayout bt_split = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                        if (bt_split != null) {
                            id = R.id.iv_delete;
                            ImageView iv_delete = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (iv_delete != null) {
                                id = R.id.iv_move;
                                ImageView iv_move = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (iv_move != null) {
                                    id = R.id.iv_ms_album;
                                    ImageView iv_ms_album = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (iv_ms_album != null) {
                                        id = R.id.iv_save;
                                        ImageView iv_save = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (iv_save != null) {
                                            id = R.id.iv_split;
                                            ImageView iv_split = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (iv_split != null) {
                                                id = R.id.tv_delete;
                                                TextView tv_delete = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (tv_delete != null) {
                                                    id = R.id.tv_move;
                                                    TextView tv_move = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (tv_move != null) {
                                                        id = R.id.tv_ms_album;
                                                        TextView tv_ms_album = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (tv_ms_album != null) {
                                                            id = R.id.tv_save;
                                                            TextView tv_save = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (tv_save != null) {
                                                                id = R.id.tv_split;
                                                                TextView tv_split = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (tv_split != null) {

                                                                        // Reached only when all fifteen lookups succeeded;
                                                                        // the argument order must match the binding
                                                                        // constructor's parameters.
                                                                        this.binding = new PanelAlbumPhotoMoreBinding((RelativeLayout)
                                                                                view, bt_delete, bt_move, bt_ms_album, bt_save, bt_split, iv_delete, iv_move, iv_ms_album, iv_save, iv_split, tv_delete, tv_move, tv_ms_album, tv_save, tv_split
                                                                        );
                                                                        this.layout = (RelativeLayout) view;

                                                                        // Starts hidden and translated 120 dp down;
                                                                        // setTranslationY takes pixels, so the dp value is
                                                                        // converted first.
                                                                        this.layout.setVisibility(View.INVISIBLE);
                                                                        this.layout.setTranslationY(ScreenUtils.dp2px(120f));
                                                                        // Setting a listener makes the root clickable, so
                                                                        // touches on the panel background are handled here
                                                                        // instead of falling through to views behind it.
                                                                        this.layout.setOnClickListener(ClickDispatcher2.idleTwo);
                                                                        // Delete, move, save and ms-album clicks go through
                                                                        // dispatcher objects that hold this panel plus an
                                                                        // integer argument; only split is handled inline.
                                                                        bt_delete.setOnClickListener(new ViewClickDispatcher(this, 24));
                                                                        bt_move.setOnClickListener(new ClickRouter(this, 26));
                                                                        bt_save.setOnClickListener(new ClickRouter2(this, 24));
                                                                        bt_ms_album.setOnClickListener(new ViewClickDispatcher2(this, 26));
                                                                        bt_split.setOnClickListener(v -> this.activity.startCollage()); // the collage button

                                                                    // Returning here skips the throw below, which is
                                                                    // reached only when some lookup failed.
                                                                    return;
                                                                }


                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failed ID into its full resource name for the exception
        // message.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Enables or disables all five buttons at once and sets every icon and label to full opacity
     * when enabled or half opacity when disabled, so disabled buttons look greyed out.
     */
    public void setButtonsEnabled(boolean enabled) {
        binding.btDelete.setEnabled(enabled);
        binding.btMove.setEnabled(enabled);
        binding.btSave.setEnabled(enabled);
        binding.btMsAlbum.setEnabled(enabled);
        binding.btSplit.setEnabled(enabled);

        // Only the icons and labels are faded; the buttons' own alpha is left unchanged.
        if (enabled) {
            binding.ivDelete.setAlpha(1.0F);
            binding.tvDelete.setAlpha(1.0F);
            binding.ivMove.setAlpha(1.0F);
            binding.tvMove.setAlpha(1.0F);
            binding.ivSave.setAlpha(1.0F);
            binding.tvSave.setAlpha(1.0F);
            binding.ivMsAlbum.setAlpha(1.0F);
            binding.tvMsAlbum.setAlpha(1.0F);
            binding.ivSplit.setAlpha(1.0F);
            binding.tvSplit.setAlpha(1.0F);
        } else {
            binding.ivDelete.setAlpha(0.5F);
            binding.tvDelete.setAlpha(0.5F);
            binding.ivMove.setAlpha(0.5F);
            binding.tvMove.setAlpha(0.5F);
            binding.ivSave.setAlpha(0.5F);
            binding.tvSave.setAlpha(0.5F);
            binding.ivMsAlbum.setAlpha(0.5F);
            binding.tvMsAlbum.setAlpha(0.5F);
            binding.ivSplit.setAlpha(0.5F);
            binding.tvSplit.setAlpha(0.5F);
        }
    }
}
