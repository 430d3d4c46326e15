/*
 * Shows a modal video-transcoding dialog with a title and a cancel button. It ignores outside
 * touches and uses a shared key listener. Cancel clicks go to DialogClickListener with kind 0,
 * which dismisses the dialog and, when a callback was given, shows the owning activity's exit
 * dialog.
 */
package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import app.dialog.base.BaseDialog;

public final class TranscodeDialog extends BaseDialog<TranscodeDialog> {

   public TextView cancelButton;
   public static final int DEFAULT_CODE = 0;
   /**
    * Can be null; the click handler then only dismisses.
    */
   public TranscodeCallback callback;

   public TextView titleText;


   public TranscodeDialog(Context context, TranscodeCallback callback) {
      super(context);
      this.callback = callback;
      this.setCanceledOnTouchOutside(false);
      this.setOnKeyListener(KeyListeners.BLOCK_BACK);
   }

   @Override
   public final View createView() {
      View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_video_transcode, this.container, false);
      this.cancelButton = (TextView) view.findViewById(R.id.cancel_btn);
      this.titleText = (TextView) view.findViewById(R.id.title_text);
      return view;
   }

   @Override
   public final void bindListeners() {
      this.cancelButton.setOnClickListener(new DialogClickListener(this, 0));
   }

   /**
    * Declares no methods; the click handler casts it to a concrete listener to reach the activity.
    */
   public interface TranscodeCallback {
   }
}
