package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.adapter.AnimTemplateAdapter;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.activity.album.FaceDownloadListener;
import download.DownloadState;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.layoutmanager.CenterLayoutManager;

import java.util.List;

import app.click.SwitchClickListener;
import app.click.SwitchedClickListener;
import app.click.ViewClickListener;
import app.click2.ViewActionClickListener;
import app.dispatch4.PendingTaskRunnable;
import app.dispatch4.ViewClickDispatcher;

/**
 * The face-animation template chooser opened from the home screen: a row of templates, the
 * selected one's preview video above it, and buttons to go on with it, buy pro, mute or go back.
 * A template not yet on the device is downloaded when it is selected; its preview plays once
 * the download is unzipped.
 */
public final class ProgressDialogHolder extends Dialog {
    public static final int DEFAULT_STYLE = 0;
    public static final int DEFAULT_PROGRESS = 0;
    public static final int DEFAULT_POSITION = 0;

    /** The screen the chooser was opened from. */
    public final Context context;
    public final List<FaceAnim> faceAnims;
    public Binding binding;
    public AnimTemplateAdapter adapter;
    public FaceAnim selectedAnim;
    /** Position of the selected template, -1 before the first selection. */
    public int selectedIndex = -1;
    public boolean muted;

    public ProgressDialogHolder(Context context, List<FaceAnim> faceAnims) {
        super(context, R.style.Dialog);
        this.context = context;
        this.faceAnims = faceAnims;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_anim_template);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        binding = new Binding(getWindow().getDecorView());

        CenterLayoutManager manager = new CenterLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        binding.indexRecycler.setLayoutManager(manager);
        adapter = new AnimTemplateAdapter(context);
        adapter.items = faceAnims;
        // The first template starts selected.
        adapter.selectedFlags = new int[faceAnims.size()];
        if (!faceAnims.isEmpty()) {
            adapter.selectedFlags[0] = 1;
        }
        adapter.clickListener = new IndexSelectListener(this);
        binding.indexRecycler.setAdapter(adapter);
        binding.container.post(new ViewRunnable(this, 0));
        binding.titleText.post(new GradientTextRunnable(this));

        binding.btnBack.setOnClickListener(new SwitchClickListener(this, 16));
        binding.btnMute.setOnClickListener(new ViewActionClickListener(this, 12));
        binding.btnPro.setOnClickListener(new ViewClickDispatcher(this, 6));
        binding.btnAlbum.setOnClickListener(new SwitchedClickListener(this, 14));
        binding.btnNext.setOnClickListener(new ViewClickListener(this, 15));
    }

    /**
     * Selects the template at position: shows its name and either plays its preview or, when it is
     * not on the device yet, starts its download (the next button stays off until it is done).
     */
    public final void selectItem(int position, boolean first) {
        if (position < 0 || position >= faceAnims.size()) {
            return;
        }
        FaceAnim anim = faceAnims.get(position);
        selectedAnim = anim;
        selectedIndex = position;
        binding.titleText.setText(anim.getLcTitle());
        binding.cover.setVisibility(View.VISIBLE);
        binding.placeholder.setVisibility(View.VISIBLE);
        anim.loadCommonThumbnail(binding.cover);
        DownloadState state = anim.getDownloadState();
        if (state == DownloadState.SUCCESS) {
            binding.btnNext.setEnabled(true);
            applyFaceAnim(anim, first);
        } else {
            binding.btnNext.setEnabled(false);
            if (state != DownloadState.START && state != DownloadState.ING) {
                anim.downloadFile(new FaceDownloadListener(this, anim, position, first, 1));
            }
        }
    }

    /**
     * Plays the preview of a downloaded template. The first one also sizes the video and the hint
     * when the player is prepared; later ones only swap the video.
     */
    public final void applyFaceAnim(FaceAnim anim, boolean first) {
        String path = anim.getPreviewPath();
        if (first) {
            binding.videoView.setVideoPath(path);
            binding.videoView.setOnPreparedListener(new VideoPreparedListener(this, 0));
        } else {
            binding.container.post(new PendingTaskRunnable(this, path, 1));
        }
    }

    @Override
    public void dismiss() {
        if (binding != null) {
            binding.videoView.pause();
        }
        super.dismiss();
    }

    /** The chooser's views. */
    public static final class Binding {
        public final View root;
        public final ViewGroup container;
        public final MutableVideoView videoView;
        public final RecyclerView indexRecycler;
        public final TextView titleText;
        public final View hint;
        public final View footer;
        public final ImageView cover;
        public final View placeholder;
        public final View overlay;
        public final View statusView;
        public final TextView progressText;
        public final View bottomBar;
        public final View confirmButton;
        public final View btnNext;
        public final View btnBack;
        public final View btnMute;
        public final View btnPro;
        public final View btnAlbum;

        public Binding(View root) {
            this.root = root;
            container = root.findViewById(R.id.rl_container);
            videoView = root.findViewById(R.id.video_view);
            indexRecycler = root.findViewById(R.id.rv_list);
            titleText = root.findViewById(R.id.tv_title);
            hint = root.findViewById(R.id.tv_bottom_info);
            footer = root.findViewById(R.id.rl_bottom);
            cover = root.findViewById(R.id.iv_cover);
            placeholder = root.findViewById(R.id.cover_image);
            overlay = root.findViewById(R.id.mask_view);
            statusView = root.findViewById(R.id.statusIcon);
            progressText = root.findViewById(R.id.progress_text);
            bottomBar = root.findViewById(R.id.bottomLayout);
            confirmButton = root.findViewById(R.id.confirm_btn);
            btnNext = root.findViewById(R.id.tv_next);
            btnBack = root.findViewById(R.id.iv_back);
            btnMute = root.findViewById(R.id.iv_mute);
            btnPro = root.findViewById(R.id.iv_pro);
            btnAlbum = root.findViewById(R.id.tv_choose_from_album);
        }
    }
}
