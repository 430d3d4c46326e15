/*
 * Bundles the video export panel's FrameLayout root with a mute ImageView and a MutableVideoView.
 * inflate builds the layout unattached and resolves the mute icon, then the video view, by id. It
 * throws, naming the first one it cannot find.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

public final class PanelFaceAnimExportVideoBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView ivExportMute;

    @NonNull
    public final MutableVideoView vvExportVideo;

    /** The face editor's name for vvExportVideo. */
    @NonNull
    public final MutableVideoView videoView;

    public PanelFaceAnimExportVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivExportMute,
            @NonNull MutableVideoView vvExportVideo) {
        this.root = rootView;
        this.ivExportMute = ivExportMute;
        this.vvExportVideo = vvExportVideo;
        // Both fields hold the same object, so a call made through either one reaches the single
        // video view in the layout.
        this.videoView = vvExportVideo;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static PanelFaceAnimExportVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // The layout is not attached to parent; the caller still has to add the returned root to a
        // view tree.
        View root = inflater.inflate(R.layout.panel_face_anim_export_video, parent, false);
        int id;
        // id is set before each lookup so that the error path below can report which child caused
        // the break.
        missingId: {
                id = R.id.iv_export_mute;
                ImageView ivExportMute = ViewBindings.findChildViewById(root, id);
                if (ivExportMute == null) {
                    break missingId;
                }

                id = R.id.vv_export_video;
                MutableVideoView vvExportVideo = ViewBindings.findChildViewById(root, id);
                if (vvExportVideo == null) {
                    break missingId;
                }

            return new PanelFaceAnimExportVideoBinding((FrameLayout) root, ivExportMute, vvExportVideo);
        }
        // For instance, a layout lacking vv_export_video yields the message with that id's full
        // resource name appended.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
