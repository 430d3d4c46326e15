/*
 * Runs a refund application form: the user picks a reason from an animated drop-down, writes
 * details, enters an order number, an amount and an account id, and attaches up to three images in
 * each of two sections. Every text change and image add reruns validateForm(false), and its result
 * sets the submit button's selected state. A tap on a selected button starts ReasonSubmitTask on a
 * new thread; otherwise validateForm(true) shows reminders and scrolls to the first problem.
 * Picked images are copied off the UI thread into the media directory, then added on the UI thread
 * to the section recorded in pendingImageView. submitRefund posts the form, and SubmitCallback
 * with ShowSuccessTask or ShowFailureTask reports the outcome through runOnUiIfAlive, while
 * leaving by back saves a draft JSON and sets a preference flag.
 */
package com.prilaren.feedback;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import screen.ScreenUtils;

import common.AppContext;

import app.util.AppUtils;

import analytics.AnalyticsHelper;

import app.vision.FaceUtils;

import app.feedback.ui.ExampleImageView;
import app.feedback.ui.LoadingView2;
import app.feedback.ui.RemoveImageClickListener;

import keyboard.KeyboardVisibilityWatcher;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.weltetec.moledetect.R;
import com.prilaren.crash.CrashResultCallback;
import com.prilaren.feedback.http.request.WechatRefundApplyRequest;
import com.prilaren.feedback.http.response.WechatRefundReasonResponse;
import com.prilaren.feedback.refund.model.WechatRefund;
import com.prilaren.feedback.view.RefundImgCardView;
import com.prilaren.utils.JsonUtil;

import feedback.FeedbackUploader;
import feedback.ReasonRequestCallback;

import feedback.ui.AddImageClickListener;
import feedback.ui.EvidenceImageClickListener;
import feedback.ui.ReasonListUpdater;
import feedback.ui.ReasonMenuPresenter;
import feedback.ui.ReasonSubmitTask;
import feedback.ui.RefundDataLoader;
import feedback.ui.RefundImageGridSizerA;
import feedback.ui.RefundImageGridSizerB;
import feedback.RefundReasonCallback;
import feedback.ui.RefundReasonWatcher;
import feedback.ui.UploadErrorDialogTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import network.ApiClient;
import com.s.Se;
import network.SubmitCallbackAdapter;
import api.SubmitError;

import files.FileUtil;
import files.StreamUtil;

import okhttp3.MultipartBody;
import okhttp3.Request;

public class RefundFormActivity extends Activity implements View.OnClickListener, CrashResultCallback<Object> {

    /**
     * Android 13 (TIRAMISU) and later need only READ_MEDIA_IMAGES to pick images, while older
     * releases ask for both external storage permissions. checkPermissionAndPick requests the
     * whole array when any entry is missing.
     */
    public static final String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public SharedPreferences prefs;
    /**
     * Starts true, so runOnUiIfAlive drops tasks until onCreate clears it; onDestroy sets it
     * again.
     */
    public boolean destroyed = true;

    public ViewGroup rootView;
    public ScrollView scrollView;
    public ImageView backButton;
    public LinearLayout exampleLayout;
    public TextView reasonRemindText;
    public RelativeLayout reasonBar;
    public FrameLayout reasonMenuFrame;
    public LinearLayout reasonMenu;
    public LinearLayout reasonMenuAdd;
    public RelativeLayout reasonBarInMenu;
    public TextView detailsRemindText;
    public EditText detailsEdit;
    public TextView detailsNumText;
    public TextView evidenceNumText;
    public LinearLayout evidenceImageArea;
    public TextView orderNumRemindText;
    public EditText orderNumEdit;
    public TextView refundNumRemindText;
    public EditText refundNumEdit;
    public TextView orderDetailsNumText;
    public TextView orderDetailsTipText;
    public LinearLayout orderDetailsBar;
    public ImageView evidenceEmptyView;
    public ImageView detailsEmptyView;
    public TextView orderDetailsRemindText;
    public EditText vxNumEdit;
    public TextView vxRemindText;
    public TextView submitButton;
    public TextView refundReasonText;
    public TextView refundReasonTextInMenu;
    public TextView yuanText;

    public LoadingView2 loadingDialog;

    /**
     * Last EditText touched, recorded on ACTION_DOWN by touchListener. textWatcher updates the
     * details counter only when this is detailsEdit.
     */
    public EditText focusedEdit;
    public ValueAnimator reasonMenuAnimator;

    /**
     * Runs on workThread, which onCreate starts and onDestroy quits.
     */
    public Handler workHandler;
    public HandlerThread workThread;
    public final Semaphore copySemaphore = new Semaphore(2);

    // 证据材料
    public ArrayList otherPicUrls = new ArrayList<>();
    // 订单详情
    public ArrayList dealPicUrls = new ArrayList<>();
    // 证据材料
    public LinkedHashMap<Object, String> otherPicPaths = new LinkedHashMap<>();
    // 订单详情
    public LinkedHashMap<Object, String> dealPicPaths = new LinkedHashMap<>();
    public WechatRefund refundRecord;
    /**
     * saveDraft does nothing while this is nonzero.
     */
    public int pendingCount;
    /**
     * Absolute path of the external files directory, or of the internal one when external storage
     * is unmounted or the lookup returns null. It stays null if both lookups fail, which makes
     * saveDraft return early and getDraftImagePath return "".
     */
    public String storageDir;
    /**
     * Set by pickImage to evidenceEmptyView or detailsEmptyView. After the album returns, it alone
     * decides which section receives the copied image.
     */
    public View pendingImageView;
    /**
     * Side length in pixels, used as both width and height of each card that addEvidenceImage
     * adds; detailsImageSize plays the same role for addDetailsImage.
     */
    public int evidenceImageSize;
    public int detailsImageSize;

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (v instanceof EditText) {
                    focusedEdit = (EditText) v;
                }
            }
            // Returning false leaves the event unconsumed, so the EditText still gets focus and
            // places its cursor.
            return false;
        }
    };

    /**
     * Cleared before each submit thread starts.
     */
    public boolean uploadFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_form);

        destroyed = false;

        // The background thread must exist before the last step of onCreate posts RefundDataLoader
        // to it.
        workThread = new HandlerThread("RefundForm");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());

        File externalFilesDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            externalFilesDir = AppContext.context.getExternalFilesDir("");
        }
        if (externalFilesDir == null) {
            externalFilesDir = AppContext.context.getFilesDir();
        }
        if (externalFilesDir != null) {
            storageDir = externalFilesDir.getAbsolutePath();
        }

        rootView = findViewById(R.id.root_view);
        scrollView = findViewById(R.id.scroll_view);
        backButton = findViewById(R.id.btn_back);
        reasonBar = findViewById(R.id.rl_reason_bar);
        reasonBarInMenu = findViewById(R.id.rl_reason_bar_in_menu);
        detailsEdit = findViewById(R.id.et_details_content);
        detailsNumText = findViewById(R.id.tv_details_num);
        evidenceNumText = findViewById(R.id.tv_evi_num);
        orderDetailsNumText = findViewById(R.id.tv_order_details_num);
        orderDetailsTipText = findViewById(R.id.tv_order_details_tip);
        evidenceImageArea = findViewById(R.id.ll_evi_img_area);
        orderDetailsBar = findViewById(R.id.ll_order_details_bar);
        evidenceEmptyView = findViewById(R.id.cv_evidence_empty);
        detailsEmptyView = findViewById(R.id.cv_details_empty);
        reasonMenuFrame = findViewById(R.id.fl_refund_reason_menu);
        reasonMenu = findViewById(R.id.ll_refund_reason_menu);
        reasonMenuAdd = findViewById(R.id.ll_refund_reason_menu_add);
        refundReasonText = findViewById(R.id.tv_refund_reason);
        refundReasonTextInMenu = findViewById(R.id.tv_refund_reason_in_menu);
        orderNumEdit = findViewById(R.id.et_order_num);
        refundNumEdit = findViewById(R.id.et_refund_num);
        yuanText = findViewById(R.id.tv_yuan);
        vxNumEdit = findViewById(R.id.et_vx_num);
        exampleLayout = findViewById(R.id.ll_show_example);


        reasonRemindText = findViewById(R.id.tv_remind_reason);
        detailsRemindText = findViewById(R.id.tv_remind_details);
        orderNumRemindText = findViewById(R.id.tv_remind_order_num);
        refundNumRemindText = findViewById(R.id.tv_remind_refund_num);
        orderDetailsRemindText = findViewById(R.id.tv_remind_order_details);
        vxRemindText = findViewById(R.id.tv_remind_vx);

        submitButton = findViewById(R.id.tv_submit);

        // The built-in reason list is applied at once, so the menu has entries before the server
        // reply arrives. runOnUiIfAlive runs it immediately here because onCreate is on the UI
        // thread and destroyed was just cleared.
        WechatRefundReasonResponse response = new WechatRefundReasonResponse();
        List<WechatRefundReasonResponse.WechatRefundReasonConfig> list = Arrays.asList(new WechatRefundReasonResponse.WechatRefundReasonConfig("重复扣款"),
                new WechatRefundReasonResponse.WechatRefundReasonConfig("付款后未能成功解锁VIP资源"),
                new WechatRefundReasonResponse.WechatRefundReasonConfig("对商品或服务不满意"),
                new WechatRefundReasonResponse.WechatRefundReasonConfig("存在应用BUG"),
                new WechatRefundReasonResponse.WechatRefundReasonConfig("其他原因"));
        response.reasons = list;
        runOnUiIfAlive(new ReasonListUpdater(this, response));

        FeedbackUploader manager = FeedbackUploader.getInstance();
        // The reply reaches RefundReasonCallback wrapped in ReasonRequestCallback. onResult below
        // replaces the list only when it receives a WechatRefundReasonResponse.
        ReasonRequestCallback callback = new ReasonRequestCallback(new RefundReasonCallback(this));
        HashMap<String, String> params = new HashMap<>(1);
        params.put("appId", manager.appTag);
        ApiClient.instance.get("https://support.refund-demo.example/guest/list/refund/reason", params, callback);
        detailsNumText.setText(getString(R.string.text_details_num, 0));
        // post() defers the grid sizing until the view is attached and laid out, when its width is
        // known. The counters start at zero images.
        evidenceImageArea.post(new RefundImageGridSizerA(this));
        evidenceNumText.setText(getString(R.string.img_dvi_num, 0));
        orderDetailsBar.post(new RefundImageGridSizerB(this));
        orderDetailsNumText.setText(getString(R.string.img_dvi_num, 0));

        backButton.setOnClickListener(this);
        reasonBar.setOnClickListener(this);
        reasonBarInMenu.setOnClickListener(this);
        reasonMenuFrame.setOnClickListener(this);
        evidenceEmptyView.setOnClickListener(this);
        detailsEmptyView.setOnClickListener(this);
        exampleLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // All four text fields share touchListener, so focusedEdit tracks whichever one was
        // touched last.
        detailsEdit.setOnTouchListener(touchListener);
        orderNumEdit.setOnTouchListener(touchListener);
        refundNumEdit.setOnTouchListener(touchListener);
        vxNumEdit.setOnTouchListener(touchListener);

        detailsEdit.addTextChangedListener(textWatcher);
        orderNumEdit.addTextChangedListener(textWatcher);
        // The amount field gets its own AmountInputWatcher instead of textWatcher; both end by
        // recomputing the submit button's state.
        refundNumEdit.addTextChangedListener(new AmountInputWatcher(refundNumEdit));
        vxNumEdit.addTextChangedListener(textWatcher);

        new KeyboardVisibilityWatcher(getWindow().getDecorView(), new RefundReasonWatcher(this));

        // Queued last, after every view reference and listener above is set, and runs on the work
        // thread rather than the UI thread.
        workHandler.post(new RefundDataLoader(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // quitSafely lets messages that are already due, such as a still-queued RefundDataLoader,
        // finish before the looper stops.
        workThread.quitSafely();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined; moves and ups pass straight through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            boolean inFocusEditTouchRange = false;
            View focusView = getCurrentFocus();
            if (focusView instanceof EditText) {
                int[] location = new int[]{0, 0};
                focusView.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = top + focusView.getHeight();
                int right = left + focusView.getWidth();
                // Bounds use strict comparisons against window coordinates, so a touch exactly on
                // an edge counts as outside.
                inFocusEditTouchRange = ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom;
            }

            if (!inFocusEditTouchRange) {
                // A touch outside a focused EditText hides the keyboard and clears focus, then
                // returns at once, so that same touch does not close the reason menu.
                if (focusView instanceof EditText) {
                    hideKeyboard();
                    focusView.clearFocus();
                    return super.dispatchTouchEvent(ev);
                } else {
                    // The keyboard is also hidden when no EditText has focus.
                    hideKeyboard();
                }
            }

            int[] location = new int[]{0, 0};
            reasonMenu.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + reasonMenu.getHeight();
            int right = left + reasonMenu.getWidth();
            boolean clickInRegion = ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom;
            // Any down outside reasonMenu's current bounds closes the menu; when it is already
            // closed, this only sets the frame INVISIBLE again. Taps on the menu itself, including
            // its bar, reach the children.
            if (!clickInRegion) {
                toggleReasonMenu(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void toggleReasonMenu(boolean isOn) {
        // Taps during the 200 ms opening animation, including requests to close, are ignored.
        if (reasonMenuAnimator != null && reasonMenuAnimator.isRunning()) {
            return;
        }

        if (isOn) {
            // Opening collapses the menu to the bar's height, then animates it back up to the
            // height it had before this call.
            int height = reasonMenu.getHeight();
            reasonMenu.getLayoutParams().height = reasonBarInMenu.getHeight();
            reasonMenu.requestLayout();
            reasonMenuFrame.setVisibility(View.VISIBLE);
            // The animator is built only on the first open, so its start and end heights are fixed
            // at that moment and later opens replay the same range. Closing hides the frame
            // without animation and leaves the height at the end value.
            if (reasonMenuAnimator == null) {
                reasonMenuAnimator = ValueAnimator.ofInt(reasonMenu.getLayoutParams().height, height);
                reasonMenuAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        reasonMenu.getLayoutParams().height = ((int) animation.getAnimatedValue());
                        reasonMenu.requestLayout();
                    }
                });
                reasonMenuAnimator.setDuration(200);
            }
            reasonMenuAnimator.start();
        } else {
            reasonMenuFrame.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Request code 10001 stands for the evidence section and 10002 for the order-details section.
     * The same code returns in onRequestPermissionsResult, which opens the matching picker.
     */
    public void checkPermissionAndPick(int requestCode) {
        for (String permission : PERMISSIONS) {
            int hasPermission = ContextCompat.checkSelfPermission(RefundFormActivity.this, permission);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                // One missing permission is enough to request the whole array; the picker then
                // waits for onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, PERMISSIONS, requestCode);
                return;
            }
        }

        if (requestCode == 10001) {
            pickImage(evidenceEmptyView);
        } else if (requestCode == 10002) {
            pickImage(detailsEmptyView);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denial shows a toast and stops. An empty grantResults array passes this loop, so the
        // picker still opens.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.text_no_permission_for_album, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (requestCode == 10001) {
            pickImage(evidenceEmptyView);
        } else if (requestCode == 10002) {
            pickImage(detailsEmptyView);
        }
    }

    /**
     * The album result comes back to onActivityResult under request code 10003.
     */
    public void pickImage(View targetView) {
        pendingImageView = targetView;
        Intent openAlbumIntent = new Intent();
        openAlbumIntent.setType("image/*");
        openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(openAlbumIntent, 10003);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and intents without a data URI are ignored before the loading view is
        // shown.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 10003) {
                if (data.getData() == null) {
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new LoadingView2(this, rootView);
                }
                // The copy runs on a plain new Thread, not on workHandler. The loading view stays
                // up until the UI step below dismisses it.
                loadingDialog.showLoading(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each pick gets a new file, named after the current time in milliseconds,
                        // in FeedbackUploader's media directory. SubmitCallback deletes that
                        // directory after a successful submit.
                        final String path = FeedbackUploader.getMediaDir(RefundFormActivity.this) + "/" + System.currentTimeMillis() + ".png";
                        InputStream inputStream = null;

                        String uriStr = data.getData().toString();
                        if (uriStr != null) {
                            // createFile makes an empty placeholder at the final path. The data is
                            // written to the temp path first and moved onto the final path only at
                            // the end.
                            if (!android.support.v4.media.MiscHelpers.fileExists(path)) {
                                try {
                                    FileUtil.createFile(path);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                String tempPath = AppUtils.concat(path, "temp");

                                if (!TextUtils.isEmpty(uriStr) && uriStr.startsWith("content://")) {
                                    if (!android.support.v4.media.MiscHelpers.fileExists(tempPath)) {
                                        Uri uri = Uri.parse(uriStr);
                                        File file = new File(tempPath);
                                        if (uri.getAuthority() != null) {
                                            try {
                                                inputStream = RefundFormActivity.this.getContentResolver().openInputStream(uri);
                                                StreamUtil.copyToFile(inputStream, file);
                                                file.getPath();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                file.delete();
                                            } finally {
                                                if (inputStream != null) {
                                                    try {
                                                        inputStream.close();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (!android.support.v4.media.MiscHelpers.fileExists(tempPath)) {
                                        FileUtil.copy(uriStr, tempPath);
                                    }
                                }

                                // The placeholder is deleted before the rename. If no temp file
                                // was written, the final path stays absent, so the UI step below
                                // adds nothing.
                                File f = new File(path);
                                File temp = new File(tempPath);
                                if (f.exists()) {
                                    f.delete();
                                }

                                if (temp.exists()) {
                                    temp.renameTo(f);
                                }
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread. The loading view is dismissed even when
                                // the copy failed.
                                dismissDialog(RefundFormActivity.this);
                                if (!new File(path).exists()) {
                                    return;
                                }
                                // pendingImageView is read here, after the copy, so it reflects
                                // the last pickImage call.
                                if (pendingImageView == evidenceEmptyView) {
                                    addEvidenceImage(RefundFormActivity.this, path);
                                } else if (pendingImageView == detailsEmptyView) {
                                    addDetailsImage(RefundFormActivity.this, path);
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is dropped while ScreenUtils.isAvailable() returns false.
        if (!ScreenUtils.isAvailable()) {
            return;
        }

        if (v == backButton) {
            // Back saves the draft before finishing, as onBackPressed does.
            saveDraft();
            finish();
        } else if (v == reasonBar || v == reasonBarInMenu) {
            // The bar toggles: it opens the menu when the frame is not visible and closes it
            // otherwise.
            toggleReasonMenu(reasonMenuFrame.getVisibility() != View.VISIBLE);
        } else if (v == evidenceEmptyView) {
            checkPermissionAndPick(10001);
        } else if (v == detailsEmptyView) {
            checkPermissionAndPick(10002);
        } else if (v == exampleLayout) {
            // Tapping the example creates an ExampleImageView over rootView. Its close button gets
            // a RemoveImageClickListener built around a ReasonMenuPresenter.
            final ExampleImageView exampleImage = new ExampleImageView(this, rootView);
            final ReasonMenuPresenter reasonMenuPresenter = new ReasonMenuPresenter(this, exampleImage);
            exampleImage.closeButton.setOnClickListener(new RemoveImageClickListener(reasonMenuPresenter));
        } else if (v == submitButton) {
            // A selected button means the last validateForm(false) passed, and submission starts
            // only if no loading view is showing. In every other case, including a submit already
            // in progress, validateForm(true) runs and updates the reminders instead.
            if (submitButton.isSelected()) {
                if (loadingDialog == null || loadingDialog.root.getVisibility() != View.VISIBLE) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingView2(this, rootView);
                    }
                    loadingDialog.showLoading(true);
                    uploadFailed = false;
                    new Thread(new ReasonSubmitTask(this)).start();
                    return;
                }
            }

            validateForm(true);
        }
    }

    /**
     * Does nothing when no loading view has been created yet.
     */
    public static void dismissDialog(RefundFormActivity activity) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.showLoading(false);
        }
    }

    /**
     * Maps an image path to a file of the same name under storageDir/adrefund/img/. Only the part
     * after the last "/" is kept, for example "123.png" from "/tmp/a/123.png", and it is passed to
     * AppUtils.appendThree with storageDir and "/adrefund/img/". Returns "" when storageDir is
     * empty, when path is null, or when path is only slashes, since split then yields an empty
     * array.
     */
    public static String getDraftImagePath(RefundFormActivity activity, String path) {
        boolean empty = TextUtils.isEmpty(activity.storageDir);
        String result = "";
        if (!empty && path != null) {
            String[] parts = path.split("/");
            if (parts.length > 0) {
                String fileName = parts[parts.length - 1];
                result = AppUtils.appendThree(new StringBuilder(), activity.storageDir, "/adrefund/img/", fileName);
            }
        }
        return result;
    }

    /**
     * Deletes FeedbackUploader's compress directory, then shows UploadErrorDialogTask on the UI
     * thread unless the activity is gone. The media directory holding the picked copies is kept.
     */
    public static void onUploadFailed(RefundFormActivity activity, SubmitError error) {
        File compressDir = new File(FeedbackUploader.getCompressDir(activity));
        if (compressDir.exists()) {
            FileUtil.deleteFile(compressDir);
        }
        activity.runOnUiIfAlive(new UploadErrorDialogTask(activity, error));
    }

    /**
     * Builds the request from the current field values and the two uploaded-URL lists, copies its
     * fields into a map, serializes the map to JSON and posts it as the single form part "data".
     * The call is enqueued, and its outcome reaches SubmitCallback through SubmitCallbackAdapter.
     */
    public void submitRefund() {
        WechatRefundApplyRequest request = new WechatRefundApplyRequest();

        request.refundReason = refundReasonText.getText().toString();
        request.refundReasonDetail = detailsEdit.getText().toString();
        request.wxorderNum = orderNumEdit.getText().toString();
        // parseFloat throws on empty or non-numeric text. The submit button is selected only after
        // validateForm(false) has parsed this text to a value above zero.
        request.wxorderMoney = Float.parseFloat(refundNumEdit.getText().toString().trim());
        request.dealPics.addAll(dealPicUrls);
        request.otherPics.addAll(otherPicUrls);
        request.wxid = vxNumEdit.getText().toString();

        FeedbackUploader manager = FeedbackUploader.getInstance();
        SubmitCallback callback = new SubmitCallback(this);
        request.appId = manager.appTag;
        request.token = manager.getToken();
        // The map, not the request object, is what gets serialized, so a field added to
        // WechatRefundApplyRequest must also be added here to be sent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", request.appId);
        params.put("token", request.token);
        params.put("wxorderNum", request.wxorderNum);
        params.put("wxorderMoney", request.wxorderMoney);
        params.put("refundReason", request.refundReason);
        params.put("refundReasonDetail", request.refundReasonDetail);
        params.put("dealPics", request.dealPics);
        params.put("otherPics", request.otherPics);
        params.put("wxid", request.wxid);
        ApiClient apiClient = ApiClient.instance;
        String json;
        try {
            json = JsonUtil.writeValueAsString(params);
        } catch (JsonProcessingException e) {
            // A serialization failure reports ParameterConstructError through the same callback,
            // so the user sees ShowFailureTask's retry message and no network call is made.
            callback.onSubmitFailed(SubmitError.ParameterConstructError, "参数构造失败");
            return;
        }
        // 表单数据加密后作为 data 字段提交
        String data = Se.e(json);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("data", data).build();
        Request httpRequest = new Request.Builder().url("https://support.refund-demo.example/guest/c/refund/order")
                .post(body).build();
        apiClient.client.newCall(httpRequest).enqueue(new SubmitCallbackAdapter(callback));
    }

    /**
     * Checks six fields in screen order and returns true only when all of them pass. result
     * becomes true only when the reason is non-empty, and every later failure forces it false, so
     * an empty reason fails the form even when everything else is valid. With showReminder true,
     * each failing field's reminder is shown and only the first failure is scrolled to, as tracked
     * by scrollTaskConsumed. With false, reminders of passing fields are hidden but none are
     * shown.
     */
    public boolean validateForm(boolean showReminder) {
        boolean result = false;
        boolean scrollTaskConsumed = false;

        // 退款原因
        if (TextUtils.isEmpty(refundReasonText.getText().toString())) {
            if (showReminder) {
                reasonRemindText.setVisibility(View.VISIBLE);
                scrollToView(reasonRemindText);
                scrollTaskConsumed = true;
            }
        } else {
            reasonRemindText.setVisibility(View.GONE);
            result = true;
        }

        // 退款说明
        String detailsContent = detailsEdit.getText().toString().trim();
        // Details need at least 10 characters after trimming. Empty text gets the text_remind
        // message, while 1 to 9 characters get text_remind_2; for example "too short" (9
        // characters) fails with text_remind_2.
        if (TextUtils.isEmpty(detailsContent) || detailsContent.length() < 10) {
            if (TextUtils.isEmpty(detailsContent)) {
                if (showReminder) {
                    detailsRemindText.setVisibility(View.VISIBLE);
                    detailsRemindText.setText(getText(R.string.text_remind));
                    if (!scrollTaskConsumed) {
                        scrollToView(detailsRemindText);
                        scrollTaskConsumed = true;
                    }
                }
            } else {
                if (showReminder) {
                    detailsRemindText.setVisibility(View.VISIBLE);
                    detailsRemindText.setText(getString(R.string.text_remind_2));
                    if (!scrollTaskConsumed) {
                        scrollToView(detailsRemindText);
                        scrollTaskConsumed = true;
                    }
                }
            }
            result = false;
        } else {
            detailsRemindText.setVisibility(View.GONE);
        }

        // 微信订单号
        if (TextUtils.isEmpty(orderNumEdit.getText().toString().trim())) {
            if (showReminder) {
                orderNumRemindText.setVisibility(View.VISIBLE);
                if (!scrollTaskConsumed) {
                    scrollToView(orderNumRemindText);
                    scrollTaskConsumed = true;
                }
            }
            result = false;
        } else {
            orderNumRemindText.setVisibility(View.GONE);
        }

        // 退款金额
        String refundNum = refundNumEdit.getText().toString();
        if (TextUtils.isEmpty(refundNum)) {
            if (showReminder) {
                refundNumRemindText.setVisibility(View.VISIBLE);
                if (!scrollTaskConsumed) {
                    scrollToView(refundNumRemindText);
                    scrollTaskConsumed = true;
                }
            }
            result = false;
        } else {
            // Text that does not parse leaves number at 0, so "abc", "0" and "0.00" all fail while
            // "12.5" passes. The && keeps any earlier failure in result.
            float number = 0;
            try {
                number = Float.parseFloat(refundNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = number > 0 && result;
            if (number > 0) {
                refundNumRemindText.setVisibility(View.GONE);
            } else if (showReminder) {
                refundNumRemindText.setVisibility(View.VISIBLE);
                if (!scrollTaskConsumed) {
                    scrollToView(refundNumRemindText);
                    scrollTaskConsumed = true;
                }
            }
        }

        // 订单详情
        if (dealPicPaths.size() <= 0) {
            if (showReminder) {
                orderDetailsRemindText.setVisibility(View.VISIBLE);
                if (!scrollTaskConsumed) {
                    scrollToView(submitButton);
                    scrollTaskConsumed = true;
                }
            }
            result = false;
        } else {
            orderDetailsRemindText.setVisibility(View.GONE);
        }

        // 微信号
        if (TextUtils.isEmpty(vxNumEdit.getText().toString().trim())) {
            if (showReminder) {
                vxRemindText.setVisibility(View.VISIBLE);
                if (!scrollTaskConsumed) {
                    scrollToView(vxRemindText);
                    scrollTaskConsumed = true;
                }
            }
            result = false;
        } else {
            vxRemindText.setVisibility(View.GONE);
        }

        return result;
    }

    /**
     * Scrolls so that the top edge of view, at its horizontal centre, becomes the scroll position
     * of scrollView. The point is converted from view's coordinates into those of the scroll
     * content (scrollView's first child) by walking up to their shared ancestor and back down.
     */
    public void scrollToView(View view) {
        PointF pointF = new PointF(view.getWidth() / 2f, 0);
        View parent = scrollView.getChildAt(0);
        // 将 view 中的点换算到滚动内容的坐标系
        if (FaceUtils.tempPoint == null) {
            FaceUtils.tempPoint = new float[2];
        }
        float[] point = FaceUtils.tempPoint;
        point[0] = pointF.x;
        point[1] = pointF.y;
        ArrayList<View> fromChain = new ArrayList<>();
        fromChain.add(view);
        while (view.getParent() != null && view.getParent() instanceof View) {
            view = (View) view.getParent();
            fromChain.add(view);
        }
        ArrayList<View> toChain = new ArrayList<>();
        toChain.add(parent);
        while (parent.getParent() != null && parent.getParent() instanceof View) {
            parent = (ViewGroup) parent.getParent();
            toChain.add(parent);
        }
        int fromSize = fromChain.size();
        int toSize = toChain.size();
        int min = Math.min(fromSize, toSize);
        int common = 0;
        // Both chains end at the root, so common counts matching views from the root end. When
        // view lies inside the content, the whole toChain matches and common equals toSize.
        for (int i = 0; i < min && fromChain.get(fromSize - i - 1) == toChain.get(toSize - i - 1); i++) {
            common++;
        }
        if (common != 0) {
            int i = 0;
            // Going up, each step applies the child's transform matrix, then adds the child's left
            // and top and subtracts the parent's scroll. Example: a 100 px wide view at left 20,
            // top 300, directly inside the content with no transforms or scroll, starts at (50, 0)
            // and ends at (70, 300), which becomes the scroll target.
            while (i < fromSize - common) {
                View child = fromChain.get(i);
                i++;
                View ancestor = fromChain.get(i);
                Matrix matrix = child.getMatrix();
                if (!matrix.isIdentity()) {
                    matrix.mapPoints(point);
                }
                point[0] -= (float) (ancestor.getScrollX() - child.getLeft());
                point[1] -= (float) (ancestor.getScrollY() - child.getTop());
            }
            int j = 0;
            // Going down toward the target undoes the same steps: subtract the child's offset, add
            // the parent's scroll, then apply the inverse matrix when one exists. This loop runs
            // zero times when the target is itself an ancestor of view.
            while (true) {
                int steps = toSize - common;
                if (j >= steps) {
                    break;
                }
                int index = steps - j;
                View ancestor = toChain.get(index);
                View child = toChain.get(index - 1);
                point[0] += (float) (ancestor.getScrollX() - child.getLeft());
                point[1] += (float) (ancestor.getScrollY() - child.getTop());
                Matrix matrix = child.getMatrix();
                if (!matrix.isIdentity()) {
                    if (FaceUtils.tempMatrix == null) {
                        FaceUtils.tempMatrix = new Matrix();
                    }
                    Matrix inverse = FaceUtils.tempMatrix;
                    if (matrix.invert(inverse)) {
                        inverse.mapPoints(point);
                    }
                }
                j++;
            }
        } else {
            // With no shared ancestor, the point stays unconverted and the scroll still happens
            // with the raw values.
            Log.e("TAG", "convertPointFromViewToView: not in a same view tree");
        }
        pointF.set(point[0], point[1]);
        scrollView.scrollTo((int) pointF.x, (int) pointF.y);
    }

    /**
     * Writes the form to storageDir/adrefund/wxrefund.json and marks REFUND_HISTORY true. Does
     * nothing when storageDir is unset or pendingCount is nonzero.
     */
    public void saveDraft() {
        if (TextUtils.isEmpty(storageDir)) {
            return;
        }
        if (pendingCount != 0) {
            return;
        }
        WechatRefund record = new WechatRefund();
        record.refundReason = refundReasonText.getText().toString();
        record.refundReasonDetail = detailsEdit.getText().toString();
        // Paths are read from the LinkedHashMaps, so the draft keeps images in the order they were
        // added.
        for (Map.Entry<Object, String> entry : otherPicPaths.entrySet()) {
            record.otherPics.add(entry.getValue());
        }
        record.wxorderNum = orderNumEdit.getText().toString();
        try {
            // An amount that does not parse, including empty text, is saved as 0.0.
            record.wxorderMoney = Float.valueOf(refundNumEdit.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            record.wxorderMoney = 0.0f;
        }
        for (Map.Entry<Object, String> entry : dealPicPaths.entrySet()) {
            record.dealPics.add(entry.getValue());
        }
        record.wxid = vxNumEdit.getText().toString();

        try {
            String strData = JsonUtil.writeValueAsString(record);
            FileUtil.writeText(strData, storageDir + "/adrefund/wxrefund.json");
        } catch (Exception e) {
            // A failed write is only logged; the flag below is still set to true.
            e.printStackTrace();
        }

        // prefs is created lazily. ShowSuccessTask uses the same file name and sets REFUND_HISTORY
        // back to false.
        if (prefs == null) {
            prefs = getSharedPreferences("SP_NAME", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("REFUND_HISTORY", true);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        saveDraft();
        super.onBackPressed();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses scrollView's window token, so the keyboard is hidden whichever field has focus.
            imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
        }
    }


    /**
     * Shared by the details, order-number and account-id fields.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter follows the details field only when it was the last field touched and
            // holds at most 100 characters. Longer text leaves the counter at its previous value.
            if (focusedEdit == detailsEdit && s.length() <= 100) {
                detailsNumText.setText(getString(R.string.text_details_num, s.length()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit recomputes validity without showing reminders, so the submit button's
            // selected state tracks the form.
            submitButton.setSelected(validateForm(false));
        }
    };

    /**
     * Adds a card for path to the evidence section. The last three children count as fixed, so
     * childCount - 3 is both the number of cards already there and the insertion index, which
     * places each card after the earlier ones. Example: with 4 children, one card exists, the new
     * card goes at index 1 and the counter reads 2. The third card (index 2) hides the add view,
     * and any later call returns without adding.
     */
    public static void addEvidenceImage(RefundFormActivity activity, String path) {
        int currIdx = activity.evidenceImageArea.getChildCount() - 3;
        if (currIdx < 0 || currIdx > 2) {
            return;
        }

        RefundImgCardView cardView = new RefundImgCardView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.evidenceImageSize, activity.evidenceImageSize);
        params.rightMargin = AnalyticsHelper.dpToPx(10);
        cardView.setLayoutParams(params);
        cardView.setOnClickListener(new EvidenceImageClickListener(activity));
        activity.evidenceImageArea.addView(cardView, currIdx);
        cardView.setImgPath(path);
        activity.evidenceNumText.setText(activity.getString(R.string.img_dvi_num, currIdx + 1));
        if (currIdx == 2) {
            activity.evidenceEmptyView.setVisibility(View.GONE);
        }
        // A fresh UUID tag is the map key, so two cards with the same file path still get separate
        // entries in otherPicPaths.
        cardView.setTag(UUID.randomUUID());

        activity.otherPicPaths.put(cardView.getTag(), path);
        // Adding an image can complete the form, so the submit state is recomputed.
        activity.submitButton.setSelected(activity.validateForm(false));
    }

    /**
     * Works like addEvidenceImage but for the order-details bar. It stores into dealPicPaths,
     * whose size validateForm checks, and wires AddImageClickListener to each card.
     */
    public static void addDetailsImage(RefundFormActivity activity, String path) {
        int currIdx = activity.orderDetailsBar.getChildCount() - 3;
        if (currIdx < 0 || currIdx > 2) {
            return;
        }

        RefundImgCardView cardView = new RefundImgCardView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.detailsImageSize, activity.detailsImageSize);
        params.rightMargin = AnalyticsHelper.dpToPx(10);
        cardView.setLayoutParams(params);
        cardView.setOnClickListener(new AddImageClickListener(activity));
        activity.orderDetailsBar.addView(cardView, currIdx);
        cardView.setImgPath(path);
        activity.orderDetailsNumText.setText(activity.getString(R.string.img_dvi_num, currIdx + 1));
        if (currIdx == 2) {
            activity.detailsEmptyView.setVisibility(View.GONE);
        }
        cardView.setTag(UUID.randomUUID());

        activity.dealPicPaths.put(cardView.getTag(), path);
        activity.submitButton.setSelected(activity.validateForm(false));
    }

    /**
     * Normalizes the amount field after each edit. The text is limited to 8 characters and two
     * decimals, a lone "." becomes "0.", and a leading zero not followed by "." collapses the text
     * to "0".
     */
    public final class AmountInputWatcher implements TextWatcher {

        public EditText editText;

        public AmountInputWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editText == null) {
                return;
            }

            try {
                String newText = s.toString();
                // The watcher removes itself before calling s.replace, so its own edits do not
                // trigger it again, and it re-adds itself afterwards.
                editText.removeTextChangedListener(this);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

                // Cuts everything past the second decimal digit. "12.345" has its point at index 2
                // and three digits after it, so it becomes substring(0, 5), which is "12.34".
                if (newText.contains(".") && newText.length() - 1 - newText.indexOf(".") > 2) {
                    newText = newText.substring(0,
                            newText.indexOf(".") + 2 + 1);
                    s.replace(0, s.length(), newText.trim());
                }

                if (newText.trim().equals(".")) {
                    newText = "0" + newText;
                    s.replace(0, s.length(), newText.trim());
                }

                // "05" and "007" both become "0", while "0.5" is kept because its second character
                // is the point.
                if (newText.startsWith("0")
                        && newText.trim().length() > 1) {
                    if (!newText.startsWith(".", 1)) {
                        s.replace(0, s.length(), "0");
                    }
                }

                editText.addTextChangedListener(this);
                // Recomputes the submit button once the text has settled.
                submitButton.setSelected(validateForm(false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops posted tasks before onCreate, after onDestroy and while the activity is finishing, so
     * callbacks from network or worker threads do not reach the views of a dead activity.
     */
    public void runOnUiIfAlive(Runnable task) {
        if (destroyed || isFinishing()) {
            return;
        }
        runOnUiThread(task);
    }

    /** The server's refund reasons replace the built-in list; a failed request (null) keeps it. */
    @Override
    public void onResult(Object result) {
        if (result instanceof WechatRefundReasonResponse) {
            runOnUiIfAlive(new ReasonListUpdater(this, (WechatRefundReasonResponse) result));
        }
    }
}
