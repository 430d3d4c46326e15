/*
 * Builds a modal dialog whose message names the app and tints one phrase of it in a highlight
 * color. Back presses and outside touches don't dismiss it, and its close button gets
 * DevToolClickListener.exitApp. createView inflates the layout and finds the two text views, and
 * bindContent fills those same views, so it depends on createView having run.
 */
package app.lifecycle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.R;

import java.util.Locale;

import app.dialog.ContentDialog;
import app.dialog2.KeyListeners;
import app.listeners.DevToolClickListener;

public final class FpjWarningDialog extends ContentDialog<FpjWarningDialog> {
  public static final int DEFAULT_MODE;
  public TextView tvContent;
  public TextView btnClose;

  public int highlightColor = Color.parseColor("#007CFF");

  static {
    DEFAULT_MODE = 0;
  }

  public FpjWarningDialog(Context context) {
    super(context);
    Log.e("FPJWarningDialog", "setUiBeforShow: FPJWarningDialog");
    setCanceledOnTouchOutside(false);

    setOnKeyListener(KeyListeners.blockBack);
  }

  @Override public final View createView() {
    View view = LayoutInflater.from(context)
        .inflate(R.layout.dialog_fpj_warning, parent, false);
    tvContent = view.findViewById(com.weltetec.moledetect.R.id.tv_content);
    btnClose = view.findViewById(com.weltetec.moledetect.R.id.btn_close);
    return view;
  }

  @SuppressLint("StringFormatInvalid") @Override public final void bindContent() {
    String tip = String.format(Locale.US, context.getString(R.string.fpj_tip),
        getAppName());

    String name = String.format(Locale.US, context.getString(R.string.fpj_tip_blue),
        getAppName());
    // Finds the highlighted phrase inside the full message; both strings are formatted with the
    // same app name so the phrase can match. Example: a phrase starting at index 10 that is 8
    // characters long gives a span from 10 to 18.
    int startTextIndex = tip.indexOf(name);
    int endTextIndex = startTextIndex + name.length();
    Log.e("FPJWarningDialog",
        "setUiBeforShow: " + startTextIndex + " " + endTextIndex);
    SpannableString spannableString = new SpannableString(tip);

    // indexOf returns -1 when the phrase is absent, and an empty phrase makes start equal end; in
    // both cases no span is set and the plain text is shown.
    if (startTextIndex >= 0 && startTextIndex < endTextIndex) {
      spannableString.setSpan(new ForegroundColorSpan(highlightColor), startTextIndex,
          endTextIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    tvContent.setText(spannableString);

    btnClose.setOnClickListener(DevToolClickListener.exitApp);
  }

  public String getAppName() {
    // Stays empty when there is no PackageManager or the lookup throws, so the format calls then
    // insert an empty name.
    String name = "";
    PackageManager manager = this.context.getPackageManager();
    if (null != manager) {
      try {
        name = manager
            .getPackageInfo(this.context.getPackageName(), 0).applicationInfo
            .loadLabel(this.context.getPackageManager())
            .toString();
      } catch (Exception e) {
      }
    }
    return name;
  }
}
