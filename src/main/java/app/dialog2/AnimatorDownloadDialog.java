/*
 * Shows a tip dialog with a "later" button, a "download" button, HTML-styled tip text and an
 * animated preview image loaded through Glide. createView builds and fills the view. bindListeners
 * then hands each button to a shared click-listener object, together with this dialog and an
 * integer code.
 */
package app.dialog2;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;

import app.click.SwitchClickListener;
import app.click.ViewClickListener;
import app.dialog.base.BaseDialog;

public final class AnimatorDownloadDialog extends BaseDialog<AnimatorDownloadDialog> {
    /**
     * Kept from the constructor and used as the Glide request context for the preview image.
     */
    public Context hostContext;
    public TextView laterBtn;
    public TextView downloadBtn;
    public ImageView showImage;
    public DownloadListener listener;

    @Override
    public final View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_download_animator_tip, container, false);
        laterBtn = view.findViewById(R.id.tv_later);
        downloadBtn = view.findViewById(R.id.tv_download);
        showImage = view.findViewById(R.id.iv_show);
        TextView tip_tv = view.findViewById(R.id.tv_tip);
        // Html.fromHtml turns the markup stored in the string resource into styled text. The
        // string is read through the application context rather than the dialog's own context.
        tip_tv.setText(Html.fromHtml(BaseApplication.appContext.getResources().getString(R.string.animatorModel_download_tip)));
        Glide.with(hostContext).load(R.drawable.popup_face_animator).into(showImage);
        return view;
    }

    @Override
    public final void bindListeners() {
        // The two buttons use different listener classes. Each receives this dialog with its own
        // integer code, so that class picks the action.
        laterBtn.setOnClickListener(new ViewClickListener(this,20));
        downloadBtn.setOnClickListener(new SwitchClickListener(this,22));
    }

    public interface DownloadListener {
        void onDownload();
    }

    public AnimatorDownloadDialog(Context context) {
        super(context);
        this.hostContext = context;
    }
}
