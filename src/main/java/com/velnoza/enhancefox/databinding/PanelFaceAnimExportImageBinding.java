/*
 * Bundles the export panel's FrameLayout root with its image, progress mask and progress text
 * views. The static inflate builds the layout unattached, finds each child by id in a fixed order,
 * and passes all three to the constructor. A missing child makes it throw rather than return a
 * partial binding.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;

public final class PanelFaceAnimExportImageBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView ivExportImg;

    @NonNull
    public final View maskExportProgress;

    @NonNull
    public final TextView tvExportProgress;

    public PanelFaceAnimExportImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivExportImg,
            @NonNull View maskExportProgress, @NonNull TextView tvExportProgress) {
        this.root = rootView;
        this.ivExportImg = ivExportImg;
        this.maskExportProgress = maskExportProgress;
        this.tvExportProgress = tvExportProgress;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static PanelFaceAnimExportImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // attachToRoot is false, so parent only lends layout params; the caller must add getRoot()
        // to a container itself.
        View root = inflater.inflate(R.layout.panel_face_anim_export_image, parent, false);
        int id;
        // Each step stores its id before searching, so a break leaves id naming the child that was
        // not found and skips the return.
        missingId: {
                id = R.id.iv_export_img;
                ImageView ivExportImg = ViewBindings.findChildViewById(root, id);
                if (ivExportImg == null) {
                    break missingId;
                }

                id = R.id.mask_export_progress;
                View maskExportProgress = ViewBindings.findChildViewById(root, id);
                if (maskExportProgress == null) {
                    break missingId;
                }

                id = R.id.tv_export_progress;
                TextView tvExportProgress = ViewBindings.findChildViewById(root, id);
                if (tvExportProgress == null) {
                    break missingId;
                }

            // The cast requires the layout's top element to be a FrameLayout; with any other root
            // type it throws ClassCastException.
            return new PanelFaceAnimExportImageBinding((FrameLayout) root, ivExportImg, maskExportProgress,
                    tvExportProgress);
        }
        // For example, if iv_export_img is found but mask_export_progress is absent, id stays at
        // mask_export_progress, so that resource name ends the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
