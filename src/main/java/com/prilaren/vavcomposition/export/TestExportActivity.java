package com.prilaren.vavcomposition.export;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.DialogClickListener;
import app.dialog2.DialogClickHandler;
import app.export.VideoPipeline;
import app.media.MediaMetadata;
import app.media.MediaType2;

/**
 * Test screen for the reverse export: the video named by the "path" extra is written backwards
 * with its progress and end cause shown. The start, cancel and reset buttons are also read under
 * the names the export listeners use for them.
 */
public class TestExportActivity extends AppCompatActivity {
    public static final String EXTRA_PATH = "path";

    public MediaMetadata mediaInfo;
    public VideoPipeline pipeline;
    public TextView statusText;
    public TextView tvStatus;
    public TextView progressText;
    public Button startExportButton;
    public Button btnStart;
    public Button exportBtn;
    public Button cancelExportButton;
    public Button btnCancel;
    public Button cancelBtn;
    public Button resetButton;
    public Button btnPreview;
    public Button playBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        statusText = tvStatus = addText(root);
        progressText = addText(root);
        startExportButton = btnStart = exportBtn = addButton(root, "export");
        cancelExportButton = btnCancel = cancelBtn = addButton(root, "cancel");
        resetButton = btnPreview = playBtn = addButton(root, "play");
        setContentView(root);

        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (path != null) {
            mediaInfo = MediaMetadata.create(MediaType2.VIDEO, path);
        }
        cancelBtn.setEnabled(false);
        // The handlers' default branches are this screen's: start the export, cancel it.
        exportBtn.setOnClickListener(new DialogClickHandler(this, -1));
        cancelBtn.setOnClickListener(new DialogClickListener(this, -1));
    }

    private TextView addText(LinearLayout root) {
        TextView view = new TextView(this);
        root.addView(view);
        return view;
    }

    private Button addButton(LinearLayout root, String text) {
        Button view = new Button(this);
        view.setText(text);
        root.addView(view);
        return view;
    }

    public static void onExportSuccess(Activity activity, String path) {
        Toast.makeText(activity, "exported to " + path, Toast.LENGTH_LONG).show();
    }

    public static void openResult(Activity activity, String path) {
        onExportSuccess(activity, path);
    }
}
