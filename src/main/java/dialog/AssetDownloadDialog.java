package dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.dialog2.LoadingDialog2;

/** A spinner over the progress of a model download; the owner writes the progress into progressText. */
public final class AssetDownloadDialog extends LoadingDialog2 {
    /** The progress line; made up front so that progress can be written before the dialog shows. */
    public final TextView progressText;

    public AssetDownloadDialog(Context context) {
        super(context, context.getString(R.string.downloading));
        progressText = new TextView(context);
    }

    @Override
    public View createView() {
        View content = super.createView();
        messageView.setVisibility(View.GONE);
        progressText.setText(message);
        progressText.setGravity(android.view.Gravity.CENTER);
        ((android.widget.LinearLayout) content).addView(progressText);
        return content;
    }
}
