package com.velnoza.enhancefox.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.dialog2.ActionDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.IvCodeDialog;
import app.dispatch2.TaskRunnable;
import app.listeners.ClickRouter;
import app.listeners.ClickRouter2;
import app.listeners.IvCodeImportBackListener;
import app.listeners.IvCodeImportCallback2;
import app.listeners.IvCodeImportCallback3;
import app.listeners.ViewClickDispatcher2;
import app.util3.KeyboardShiftHelper;
import dialog.LoadingDialog;
import dialog.UploadProgressDialog;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.ActivityIvCodeImportBinding;

/**
 * Imports a shared album by its code, opened from the settings page and the history album. The
 * code is looked up (ImportCodeListener), its zip downloaded with a progress dialog whose cancel
 * or back key asks whether to stop (getDialog), and then unzipped into the projects.
 * Views: firstTextView paste, secondTextView import, imageView back.
 */
public class IvCodeImportActivity extends BaseActivity {
    public static int REQUEST_CODE;

    public ActivityIvCodeImportBinding binding;
    /** Screen height left below the content, less 37 dp. */
    public int availableHeight;
    public float originalTranslationY;
    public IvCodeDialog codeDialog;
    public LoadingDialog loadingDialog;
    public UploadProgressDialog progressDialog;
    public ConfirmDialog cancelDialog;

    public static LoadingDialog getLoadingDialog(IvCodeImportActivity activity) {
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new LoadingDialog(activity);
        }
        return activity.loadingDialog;
    }

    /** The download progress; its cancel button and the back key both ask whether to stop. */
    public static UploadProgressDialog getProgressDialog(IvCodeImportActivity activity) {
        if (activity.progressDialog == null) {
            ActionDialog.BackCallback back = new IvCodeImportBackListener(activity);
            activity.progressDialog = new UploadProgressDialog(activity, R.string.download_photo_tips,
                    new UploadProgressDialog.DialogListener() {
                        @Override
                        public void onDownload() {
                            back.showDialog();
                        }

                        @Override
                        public void onBackPressed() {
                            back.onBackPressed();
                        }
                    });
        }
        return activity.progressDialog;
    }

    /** Asks whether to cancel the download: confirm stops it, cancel goes back to the progress. */
    public static ConfirmDialog getDialog(IvCodeImportActivity activity) {
        if (activity.cancelDialog == null) {
            activity.cancelDialog = new ConfirmDialog(activity, R.string.cancel_download_tips,
                    new IvCodeImportCallback2(activity));
        }
        return activity.cancelDialog;
    }

    /** The dialog shown again when the cancel is withdrawn: the download progress. */
    public static UploadProgressDialog getConfirmDialog(IvCodeImportActivity activity) {
        return getProgressDialog(activity);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iv_code_import);
        binding = new ActivityIvCodeImportBinding(findViewById(R.id.rl_root), findViewById(R.id.tv_paste),
                findViewById(R.id.tv_import), findViewById(R.id.iv_back), findViewById(R.id.rl_content),
                findViewById(R.id.rl_bottom), findViewById(R.id.et_code));

        binding.imageView.setOnClickListener(new ClickRouter(this, 7));
        binding.firstTextView.setOnClickListener(new ClickRouter2(this, 7));
        binding.secondTextView.setOnClickListener(new ViewClickDispatcher2(this, 8));

        originalTranslationY = binding.contentLayout.getTranslationY();
        new KeyboardShiftHelper(this).listener = new IvCodeImportCallback3(this);
        binding.contentLayout.post(new TaskRunnable(this, 23));
    }
}
