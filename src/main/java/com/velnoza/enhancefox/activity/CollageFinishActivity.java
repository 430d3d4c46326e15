package com.velnoza.enhancefox.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.databinding.ActivityCollageFinishBinding;

import app.dialog2.AlbumFaResult;
import app.dialog2.ConfirmDialog;
import app.dispatch2.TaskRunnable;
import app.face.task.UiDispatchTask;
import app.listeners.ClickHandler;
import app.listeners.ClickRouter2;
import app.listeners.TouchListener;
import app.listeners.ViewClickDispatcher;
import app.listeners.ViewClickDispatcher2;
import app.util3.BitmapUtil;
import app.util3.MediaUtil;
import app.util3.SavedDialogs;
import app.util3.ThreadUtil;
import listener2.CancellableTask;

/**
 * Result of a photo-scan collage: shows the collage over a blurred copy of itself, lets it be
 * zoomed and moved (TouchListener mode 0), saves it to the gallery and shares it. Started with
 * "resultPath" (the collage) and "backGroundPath".
 */
public class CollageFinishActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public static final int REQUEST_CODE = 6;
    /** Result code asking the cut screen to reopen for adjusting the collage. */
    public static final int REQUEST_CODE_TO_FREE_CUT_ACTIVITY = 7;

    public ActivityCollageFinishBinding binding;
    public String resultPath;
    public Bitmap resultBitmap;
    public View loadingView;
    public ConfirmDialog exitDialog;
    public boolean saved;
    public boolean isSaved;

    // Pinch and drag state of ivCollage, kept by TouchListener.
    public float x;
    public float y;
    public float scale = 1.0f;
    public float lastScale = 1.0f;
    public float downScale = 1.0f;
    public float startDistance;
    public float downRawX;
    public float downRawY;
    public float startTranslationX;
    public float startTranslationY;
    public long downTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCollageFinishBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        resultPath = getIntent().getStringExtra("resultPath");
        resultBitmap = BitmapUtil.decodeFile(resultPath);
        if (resultBitmap == null) {
            finish();
            return;
        }
        binding.ivCollage.setImageBitmap(resultBitmap);
        binding.ivCollage.setOnTouchListener(new TouchListener(this, 0));
        binding.backButton.setOnClickListener(new ClickHandler(this, 2));
        binding.exportButton.setOnClickListener(new ViewClickDispatcher(this, 1));
        binding.tapView.setOnClickListener(new ClickRouter2(this, 2));
        binding.overlayView.setOnClickListener(new ViewClickDispatcher2(this, 1));
        binding.adjustButton.setOnClickListener(v -> {
            setResult(REQUEST_CODE_TO_FREE_CUT_ACTIVITY);
            finish();
        });
        // The blurred backdrop needs the measured collage layout.
        binding.collageLayout.post(() -> ThreadUtil.runInBackground(new TaskRunnable(this, 9)));
    }

    /** Distance between the first two pointers. */
    public float getFingerDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public void hideOverlay() {
        binding.overlayView.setVisibility(View.GONE);
    }

    /** Writes the collage to the gallery; runs on a background thread. */
    public void saveResult() {
        if (!isSaved && MediaUtil.savePhoto(this, resultBitmap, "png")) {
            isSaved = true;
            saved = true;
        }
    }

    /** After the background save: tells the album and shows the saved tip. */
    public void onSaveDone() {
        if (!saved) {
            android.widget.Toast.makeText(this, R.string.save_failed, android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK);
        finishSave();
    }

    public void finishSave() {
        SavedDialogs.showSavedDialog(this, (android.widget.RelativeLayout) binding.getRoot());
    }

    /** Asks before leaving an unsaved collage: confirm saves first, cancel leaves without saving. */
    public ConfirmDialog getExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(this, R.string.back_confirm_tips, new FinishCallback(this));
        }
        return exitDialog;
    }

    public void onExit() {
        setResult(saved ? RESULT_OK : RESULT_CANCELED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BitmapUtil.recycleBitmap(resultBitmap);
    }

    /**
     * Shows the saving dialog, runs save on a background thread, then posts UiDispatchTask kind
     * with callback and the dialog; the leave-after-save of both album result screens.
     */
    public static void saveThenDispatch(android.app.Activity activity, Runnable save, Object callback, int kind) {
        AlbumFaResult dialog = new AlbumFaResult(activity, activity.getString(R.string.saving));
        dialog.show();
        ThreadUtil.runInBackground(() -> {
            save.run();
            ThreadUtil.postToMain(new UiDispatchTask(callback, dialog, kind));
        });
    }

    /** Saves (on confirm) and then leaves through UiDispatchTask action 6. */
    public static final class FinishCallback implements CancellableTask {
        public final CollageFinishActivity outer;

        public FinishCallback(CollageFinishActivity outer) {
            this.outer = outer;
        }

        @Override
        public void execute() {
            saveThenDispatch(outer, outer::saveResult, this, 6);
        }

        @Override
        public void cancel() {
            outer.onExit();
            outer.finish();
        }
    }
}
