package com.velnoza.enhancefox.activity.album;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.adapter.AnimTemplateAdapter;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.config.FaceAnimConfig;
import com.velnoza.enhancefox.databinding.ActivityAlbumFaChooseBinding;
import com.velnoza.enhancefox.model.AlbumPhoto;

import java.util.List;

import app.listeners.MultiCallbackAdapter;

/**
 * Album face animation: lists the face animation templates (filled by UiCallbackTask from the
 * MultiCallbackAdapter receiver), previews the selected one and opens AlbumFaEditActivity with it.
 */
public class AlbumFaChooseActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    public static final int DEFAULT_MODE = 0;
    public static final int DEFAULT_POSITION = 0;
    /** Page state shared with the edit screen: 0 choosing, 1 editing. */
    public static int sPageState;

    public ActivityAlbumFaChooseBinding binding;
    public AnimTemplateAdapter adapter;
    public List<FaceAnim> templates;
    public AlbumPhoto albumPhoto;
    public FaceAnim selectedAnim;
    public FaceAnim selectedFaceAnim;
    public int currentPos = -1;
    public boolean isMuted;
    public boolean muted;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumFaChooseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        albumPhoto = (AlbumPhoto) getIntent().getSerializableExtra("AlbumPhoto");
        sPageState = 0;
        // kind 5 is the receiver's default branch, which filters the list for this screen.
        FaceAnimConfig.getFaceAnims(new MultiCallbackAdapter(this, 5));
    }

    /** Scrolls to and selects the template at position, playing its preview. */
    public void selectItem(int position, boolean scroll) {
        if (templates == null || position < 0 || position >= templates.size()) {
            return;
        }
        if (scroll) {
            binding.rvFaceAnim.smoothScrollToPosition(position);
        }
        selectPosition(position, true);
    }

    public void selectPosition(int position, boolean fromClick) {
        if (templates == null || position < 0 || position >= templates.size()) {
            return;
        }
        currentPos = position;
        if (adapter != null) {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
        applyFaceAnim(templates.get(position), fromClick);
    }

    /** Makes anim the selection and shows its preview video. */
    public void applyFaceAnim(FaceAnim anim, boolean fromClick) {
        selectedAnim = anim;
        selectedFaceAnim = anim;
        muted = isMuted;
        binding.videoView.setMuted(muted);
    }
}
