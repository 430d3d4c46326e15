/*
 * Shows this device's refund applications, fetched from the support server, in a list, with a
 * close button and a + button. onCreate builds the screen and loads the list at once.
 * onActivityResult loads it again when request 1001 returns RESULT_OK. loadProgress sends a GET on
 * the shared HTTP client and, when a response arrives, swaps the adapter's list on the UI thread.
 */
package com.prilaren.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.crash.CrashResultCallback;
import com.prilaren.feedback.http.response.ListRefundProgressResponse;
import com.prilaren.feedback.message.FeedbackConfig;
import com.prilaren.feedback.refund.RefundProgressAdapter;

import api.ApiClient;
import api.ResponseHandler;
import feedback.RefundProgressCallback;
import feedback.ui.OpenRefundFormClickListener;
import feedback.ui.RefundProcessCloseListener;
import feedback.ui.RefundProcessResultCallback;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * This device's refund applications with the progress of each; a refused one can be opened in
 * the form again, and a new application started.
 */
public class RefundProcessActivity extends AppCompatActivity {
    private static final String PROGRESS_URL = "https://support.refund-demo.example/guest/list/refund/progress";

    public RefundProgressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button close = new Button(this);
        close.setText("<");
        close.setOnClickListener(new RefundProcessCloseListener(this));
        bar.addView(close);
        Button apply = new Button(this);
        apply.setText("+");
        apply.setOnClickListener(new OpenRefundFormClickListener(this));
        bar.addView(apply);
        root.addView(bar);
        adapter = new RefundProgressAdapter();
        adapter.refundCallback = new RefundProcessResultCallback(this);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Height 0 with weight 1 gives the list all the height the button bar leaves.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        loadProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 coming back with RESULT_OK reloads; a cancelled result or another
        // request leaves the list as it is.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            loadProgress();
        }
    }

    /** Asks the support server for this device's applications; a failure leaves the list as it is. */
    public void loadProgress() {
        // The device's uuid goes in as a query parameter, so the server knows whose applications
        // to list.
        HttpUrl url = HttpUrl.parse(PROGRESS_URL).newBuilder()
                .addQueryParameter("uuid", FeedbackConfig.InstanceHolder.instance.getDeviceUuid()).build();
        RefundProgressCallback callback = new RefundProgressCallback(new CrashResultCallback<ListRefundProgressResponse>() {
            @Override
            public void onResult(final ListRefundProgressResponse response) {
                // A null response, or one arriving once the screen has started finishing, is
                // dropped and the list keeps its old rows.
                if (response == null || isFinishing()) {
                    return;
                }
                // The result may arrive off the main thread, so the adapter is changed through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The whole list is replaced and redrawn at once; a null dtoList is passed
                        // through as it came.
                        adapter.dtoList = response.dtoList;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // enqueue returns at once; the result comes back later through ResponseHandler, which
        // wraps the callback.
        ApiClient.instance.httpClient.newCall(new Request.Builder().url(url).get().build()).enqueue(new ResponseHandler(callback));
    }
}
