/*
 * Binds the album detail layout. bind checks nineteen ids in a fixed order and stops at the first
 * one the inflated tree lacks, throwing with that id's resource name. If every id is found, it
 * hands all the views to the private constructor. Both inflate overloads end in bind, so a binding
 * exists only when every view was found. The root is kept private and reached through getRoot, and
 * ivAll and tvAll are also stored under second names that point at the same objects.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.R;

/**
 * Views of activity_album_detail: the album's photo grid, its header (name, date, location,
 * count), the edit bars and the container the bottom panels are added to.
 */
public final class ActivityAlbumDetailBinding implements ViewBinding {
    /**
     * Private, unlike the other fields; callers reach it only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout btAll;

    @NonNull
    public final ImageView ivAll;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final ImageView ivRename;

    @NonNull
    public final LinearLayout llEdit;

    @NonNull
    public final LinearLayout llEdit2;

    @NonNull
    public final RelativeLayout noticeView;

    @NonNull
    public final FrameLayout panelContainer;

    @NonNull
    public final RelativeLayout rlAnimatorModule;

    @NonNull
    public final RecyclerView rvPhotoList;

    @NonNull
    public final TextView tvAll;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvLocation;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNotice1;

    @NonNull
    public final TextView tvNotice2;

    /** The photo item listener's names for ivAll and tvAll. */
    @NonNull
    public final ImageView ivSelectAll;

    @NonNull
    public final TextView tvSelectAll;

    /**
     * Private: instances come only from bind, which has already checked that none of these views
     * is null.
     */
    private ActivityAlbumDetailBinding(@NonNull final RelativeLayout rootView,
            @NonNull final RelativeLayout btAll,
            @NonNull final ImageView ivAll,
            @NonNull final ImageView ivBack,
            @NonNull final ImageView ivCancel,
            @NonNull final ImageView ivRename,
            @NonNull final LinearLayout llEdit,
            @NonNull final LinearLayout llEdit2,
            @NonNull final RelativeLayout noticeView,
            @NonNull final FrameLayout panelContainer,
            @NonNull final RelativeLayout rlAnimatorModule,
            @NonNull final RecyclerView rvPhotoList,
            @NonNull final TextView tvAll,
            @NonNull final TextView tvContent,
            @NonNull final TextView tvCount,
            @NonNull final TextView tvDate,
            @NonNull final TextView tvLocation,
            @NonNull final TextView tvName,
            @NonNull final TextView tvNotice1,
            @NonNull final TextView tvNotice2) {
        this.rootView = rootView;
        this.btAll = btAll;
        this.ivAll = ivAll;
        // Each alias is set from the same argument as its source field, so both names refer to one
        // view and nothing is duplicated.
        this.ivSelectAll = ivAll;
        this.tvSelectAll = tvAll;
        this.ivBack = ivBack;
        this.ivCancel = ivCancel;
        this.ivRename = ivRename;
        this.llEdit = llEdit;
        this.llEdit2 = llEdit2;
        this.noticeView = noticeView;
        this.panelContainer = panelContainer;
        this.rlAnimatorModule = rlAnimatorModule;
        this.rvPhotoList = rvPhotoList;
        this.tvAll = tvAll;
        this.tvContent = tvContent;
        this.tvCount = tvCount;
        this.tvDate = tvDate;
        this.tvLocation = tvLocation;
        this.tvName = tvName;
        this.tvNotice1 = tvNotice1;
        this.tvNotice2 = tvNotice2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for the three-argument inflate with no parent, so the root gets no layout params
     * from a parent and is not attached anywhere.
     */
    @NonNull
    public static ActivityAlbumDetailBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlbumDetailBinding inflate(@NonNull final LayoutInflater inflater,
                                                 @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflated with attachToParent false even when attaching, so the parent only supplies the
        // root's layout params and the add below is done by hand.
        final View root = inflater.inflate(R.layout.activity_album_detail, parent, false);
        // Attaching needs a parent: passing true with a null parent fails at the addView call.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the root is attached, so a missing view throws while the root is already
        // in the parent.
        return bind(root);
    }

    @NonNull
    public static ActivityAlbumDetailBinding bind(@NonNull final View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // The labelled block lets any failed lookup jump past the return to the throw, with id
        // still holding that lookup's id. Lookups run top to bottom, so only the first missing id
        // is ever reported.
        missingId: {
            id = R.id.bt_all;
            final RelativeLayout btAll = rootView.findViewById(id);
            if (btAll == null) {
                break missingId;
            }

            id = R.id.iv_all;
            final ImageView ivAll = rootView.findViewById(id);
            if (ivAll == null) {
                break missingId;
            }

            id = R.id.iv_back;
            final ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_cancel;
            final ImageView ivCancel = rootView.findViewById(id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.iv_rename;
            final ImageView ivRename = rootView.findViewById(id);
            if (ivRename == null) {
                break missingId;
            }

            id = R.id.ll_edit;
            final LinearLayout llEdit = rootView.findViewById(id);
            if (llEdit == null) {
                break missingId;
            }

            id = R.id.ll_edit2;
            final LinearLayout llEdit2 = rootView.findViewById(id);
            // Example: if ll_edit2 were absent, the six lookups before it succeed, id is then
            // R.id.ll_edit2, this break fires, and the exception names ll_edit2.
            if (llEdit2 == null) {
                break missingId;
            }

            id = R.id.notice_view;
            final RelativeLayout noticeView = rootView.findViewById(id);
            if (noticeView == null) {
                break missingId;
            }

            id = R.id.panel_container;
            final FrameLayout panelContainer = rootView.findViewById(id);
            if (panelContainer == null) {
                break missingId;
            }

            id = R.id.rl_animator_module;
            final RelativeLayout rlAnimatorModule = rootView.findViewById(id);
            if (rlAnimatorModule == null) {
                break missingId;
            }

            id = R.id.rv_photo_list;
            // findViewById searches the whole tree under rootView, including rootView itself, so
            // how deeply a view is nested in the layout does not matter.
            final RecyclerView rvPhotoList = rootView.findViewById(id);
            if (rvPhotoList == null) {
                break missingId;
            }

            id = R.id.tv_all;
            final TextView tvAll = rootView.findViewById(id);
            if (tvAll == null) {
                break missingId;
            }

            id = R.id.tv_content;
            final TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_count;
            final TextView tvCount = rootView.findViewById(id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tv_date;
            final TextView tvDate = rootView.findViewById(id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_location;
            final TextView tvLocation = rootView.findViewById(id);
            if (tvLocation == null) {
                break missingId;
            }

            id = R.id.tv_name;
            final TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_notice1;
            final TextView tvNotice1 = rootView.findViewById(id);
            if (tvNotice1 == null) {
                break missingId;
            }

            id = R.id.tv_notice2;
            final TextView tvNotice2 = rootView.findViewById(id);
            if (tvNotice2 == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a RelativeLayout; any other root type ends in
            // a ClassCastException rather than the missing-view message.
            return new ActivityAlbumDetailBinding((RelativeLayout) rootView, btAll, ivAll, ivBack, ivCancel, ivRename, llEdit, llEdit2, noticeView, panelContainer, rlAnimatorModule, rvPhotoList, tvAll, tvContent, tvCount, tvDate, tvLocation, tvName, tvNotice1, tvNotice2);
        }
        // getResourceName gives the full package:type/entry form of the id, so the message reads
        // like package:id/tv_name.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
