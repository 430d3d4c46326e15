/*
 * Shows share-album projects as square cells sized for two per row, each with a cover, name, photo
 * count and a selection badge. Selection is kept at two levels that binding keeps in step: the
 * adapter's selectedProjects list and each project's own selectPhotos list. A bound project sits
 * in selectedProjects exactly when it has at least one selected photo. selectAll rewrites both
 * levels at once, onBindViewHolder reconciles them cell by cell and reports each change to the
 * listener, and projects must be assigned before selectAll runs.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import screen.ScreenUtils;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.album.ShareAlbumSelectionListener;
import com.velnoza.enhancefox.model.Project;

import imageoptions.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ClickRouter2;

import app.util3.LanguageUtil;

import app.click.SwitchedClickListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.util.AppUtils;

public class ShareAlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public SelectionChangeListener listener;
    public List<Project> projects;
    /**
     * Projects now counted as selected; the same list object is handed to the listener on every
     * change, so the listener also sees later edits to it.
     */
    public ArrayList selectedProjects = new ArrayList<>();
    public int itemWidth = 0, itemHeight = 0;
    /**
     * Shared by every Glide load in this adapter: results may be cached on disk but skip the
     * memory cache.
     */
    public ImageOptions requestOptions = new ImageOptions().cacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true);
    public Context context;

    public ShareAlbumListAdapter(Context context) {
        this.context = context;
        // Splits the screen width, less 50 and 10 units of margin, in two, flooring by integer
        // division; with a 1080 px screen and dp2px giving 150 and 30, each cell is (1080 - 150 -
        // 30) / 2 = 450 px, and the height equals it so cells are square.
        itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50) - ScreenUtils.dp2px(10)) / 2;
        itemHeight = itemWidth;
    }

    /**
     * Clears selectedProjects first, so calling it twice with true never leaves duplicates;
     * projects must be non-null here.
     */
    public final void selectAll(boolean allSelected) {
        selectedProjects.clear();
        if (allSelected) {
            this.selectedProjects.addAll(this.projects);
        }

        // Each project's selectPhotos is reset to all or none of its albumPhotos; without this the
        // next bind would see the old photo selection and add or drop projects again.
        for (int i = 0; i < this.projects.size(); i++) {
            Project project = this.projects.get(i);
            project.projectAlbum.selectPhotos.clear();
            if (allSelected) {
                project.projectAlbum.selectPhotos.addAll(project.projectAlbum.albumPhotos);
            }
        }

        if (this.listener != null) {
            ((ShareAlbumSelectionListener) this.listener).onSelectionChanged(this.selectedProjects);
        }

        // Full refresh, because any cell's badge and count may have changed.
        this.notifyDataSetChanged();
    }

    /**
     * Wraps whatever span-size lookup a GridLayoutManager already has: positions whose view type
     * is item_empty take the whole row, other positions keep the earlier lookup's answer, or one
     * span when there was none; other layout managers are left as they are.
     */
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    int viewType = ShareAlbumListAdapter.this.getItemViewType(position);
                    if (viewType == R.layout.item_empty) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return originalLookup != null ? originalLookup.getSpanSize(position) : 1;
                    }
                }

            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }

    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // When projects is null or the position is past its end, the holder keeps the project
            // from an earlier bind.
            if (this.projects != null && position < this.projects.size()) {
                viewHolder.project = this.projects.get(position);
            }

            if (viewHolder.project != null) {
                if (selectedProjects.contains(viewHolder.project)) {
                    viewHolder.selectIcon.setSelected(true);
                } else {
                    viewHolder.selectIcon.setSelected(false);
                }
                // No selected photos removes the project from selectedProjects and any selected
                // photo adds it; the listener hears only when the list actually changes, and the
                // badge is updated to match.
                if (viewHolder.project.projectAlbum.selectPhotos.size() == 0) {
                    viewHolder.selectCountText.setVisibility(View.INVISIBLE);
                    if (selectedProjects.contains(viewHolder.project)) {
                        selectedProjects.remove(viewHolder.project);
                        if (this.listener != null) {
                            this.listener.onSelectionChanged(this.selectedProjects);
                        }
                        viewHolder.selectIcon.setSelected(false);
                    }
                } else {
                    viewHolder.selectCountText.setVisibility(View.VISIBLE);
                    if (!selectedProjects.contains(viewHolder.project)) {
                        selectedProjects.add(viewHolder.project);
                        if (this.listener != null) {
                            this.listener.onSelectionChanged(this.selectedProjects);
                        }
                        viewHolder.selectIcon.setSelected(true);
                    }
                }
                // Every photo selected shows the all label, otherwise the number; an empty album
                // gives 0 == 0 and gets the label, though the count badge is invisible then.
                if (viewHolder.project.projectAlbum.selectPhotos.size() == viewHolder.project.projectAlbum.albumPhotos.size()) {
                    viewHolder.selectCountText.setText(R.string.activity_album_all);
                } else {
                    viewHolder.selectCountText.setText(String.valueOf(viewHolder.project.projectAlbum.selectPhotos.size()));
                }

                if (TextUtils.isEmpty(viewHolder.project.projectAlbum.name)) {
                    viewHolder.nameText.setText(R.string.Untitled_Album);
                } else {
                    viewHolder.nameText.setText(viewHolder.project.projectAlbum.name);
                }
                String photo_count = context.getString(R.string.photo_count);
                // The plural s is added only for language type 0 and more than one photo; then
                // every 0 character in the string becomes the photo count, so a text such as 0
                // photo with 3 photos ends as 3 photos.
                if (viewHolder.project.projectAlbum.albumPhotos.size() > 1 && LanguageUtil.languageType == 0) {
                    photo_count = AppUtils.concat(photo_count, "s");
                }
                viewHolder.countText.setText(photo_count.replace("0", viewHolder.project.projectAlbum.albumPhotos.size() + ""));
                Glide.with(this.context).load(viewHolder.project.projectAlbum.getCover()).apply(this.requestOptions).into(viewHolder.cover);
                // Listeners are rebuilt on each bind and receive the holder, whose project field
                // was just set.
                viewHolder.cover.setOnClickListener(new ClickRouter2(viewHolder, 28));
                viewHolder.moreButton.setOnClickListener(new SwitchedClickListener(viewHolder, 3));
            }
        }

    }

    /**
     * viewType is the layout resource itself; inflating with the parent but without attaching
     * gives the view the parent's layout params, which are then forced to the square cell size.
     */
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(viewType, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    public int getItemCount() {
        return this.projects == null ? 0 : this.projects.size();
    }

    public int getItemViewType(int position) {
        return R.layout.item_share_album;
    }

    /**
     * Looks up the cell's child views once per inflated view; project is reassigned on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both adapter and owner refer to the enclosing adapter.
         */
        public final ShareAlbumListAdapter adapter = ShareAlbumListAdapter.this;
        public final ShareAlbumListAdapter owner = ShareAlbumListAdapter.this;
        public ImageView cover;
        public TextView nameText;
        public TextView countText;
        public ImageView selectIcon;
        public View moreButton;
        public TextView selectCountText;
        public Project project;

        public ViewHolder(View itemView) {
            super(itemView);
            this.cover = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            this.countText = (TextView) itemView.findViewById(R.id.tv_count);
            this.selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            this.moreButton = itemView.findViewById(R.id.rl_more);
            this.selectCountText = (TextView) itemView.findViewById(R.id.tv_select_count);
        }


    }

    /**
     * Receives the adapter's own selectedProjects list, not a copy.
     */
    public interface SelectionChangeListener {
        /** Told the projects now selected, after each change of the selection. */
        void onSelectionChanged(List<Project> selectedProjects);
    }

}
