/*
 * Feeds a RecyclerView grid of photo albums. Position 0 is a full-width header with add, share and
 * import buttons, positions 1 to size hold one square album cell per Project, and position size +
 * 1 is a full-width blank footer. Callers set projects, selectionMode and selectedProjects
 * directly and then have the list rebind. onBindViewHolder reads those fields to fill each cell's
 * name, photo count, cover and selection mark. Layout resource ids double as view types, so
 * onCreateViewHolder inflates the type it is given and onAttachedToRecyclerView makes the header
 * and footer span the whole row.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util3.LanguageUtil;
import app.click.ViewClickListener;
import app.click.SwitchClickListener;
import app.click.SwitchedClickListener;
import app.click2.ViewActionClickListener;
import app.listeners.ClickRouter2;

import screen.ScreenUtils;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.model.Project;

import imaging.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ProjectsAlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating cells, reading string resources and starting Glide cover loads.
     */
    public Context context;
    public List<Project> projects;
    /**
     * Projects picked in selection mode; a cell is marked selected when contains() finds its
     * project here, so matching follows Project's equals.
     */
    public ArrayList selectedProjects = new ArrayList();
    /**
     * One set of Glide options applied to every album cover load, with automatic disk caching.
     */
    public ImageOptions requestOptions = new ImageOptions()
            .setCacheStrategy(DiskCacheStrategy.AUTOMATIC).setEnabled(true);
    /**
     * Square cell size in pixels, fixed once in the constructor and written into every album
     * cell's layout params.
     */
    public int itemWidth = 0;
    public int itemHeight = 0;
    /**
     * When true, cells show the selection mark and the header buttons are drawn at half alpha;
     * cells pick up a change only on their next bind.
     */
    public boolean selectionMode = false;
    public AlbumItemListener listener;

    public ProjectsAlbumListAdapter(Context context) {
        this.context = context;
        // Two columns share the screen width left after 50dp and 10dp of margins; e.g. on a 1080px
        // screen where 50dp is 150px and 10dp is 30px, each column is (1080 - 150 - 30) / 2 =
        // 450px, used for both width and height.
        int columnW = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(50) - ScreenUtils.dpToPx(10)) / 2;
        itemWidth = columnW;
        itemHeight = columnW;
    }

    /**
     * item显示类型
     */
    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last album because the header takes position 0; with 3
        // projects the positions are header 0, albums 1-3, footer 4. When projects is null or
        // empty getItemCount reports only position 0, so just the header appears.
        if (projects != null && position == projects.size() + 1) {
            return R.layout.item_empty;
        } else if (position == 0) {
            return R.layout.item_history_album_top;
        }
        return R.layout.item_history_album;
    }

    /**
     * Installs a span lookup where the header and footer take the whole row, while album cells
     * keep the previous lookup's size, or one span if there was none. This only applies when a
     * GridLayoutManager is already set when the adapter is attached.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        //处理GridLayoutManager
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Captured before being replaced so that album cells can still delegate to it from
            // inside the new lookup.
            GridLayoutManager.SpanSizeLookup originalSpanSizeLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //头部或尾部占满整行
                    int type = getItemViewType(position);
                    if (type == R.layout.item_empty || type == R.layout.item_history_album_top) {
                        return gridManager.getSpanCount();
                    } else {
                        if (originalSpanSizeLookup != null) {
                            return originalSpanSizeLookup.getSpanSize(position);
                        } else {
                            return 1;
                        }
                    }
                }
            });
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is a layout resource id, so it is inflated directly; inflating against
        // parent without attaching gives the item layout params that are then sized per type.
        View itemView = LayoutInflater.from(context).inflate(viewType, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (viewType == R.layout.item_empty) {
            layoutParams.height = ScreenUtils.dpToPx(50);
            itemView.setLayoutParams(layoutParams);
            return new FooterViewHolder(itemView);
        } else if (viewType == R.layout.item_history_album_top) {
            // Header height is a third of the width left after 70dp; e.g. 1080px with 70dp at
            // 210px gives (1080 - 210) / 3 = 290px.
            layoutParams.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(70)) / 3;
            itemView.setLayoutParams(layoutParams);
            return new HeaderViewHolder(itemView);
        } else {
            ViewHolder viewHolder = new ViewHolder(itemView);
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            itemView.setLayoutParams(layoutParams);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // 第一项是头部
            position = position - 1;

            // Every bind resets the cell to the album layout, hiding the add and share layouts
            // whatever a previous bind left.
            viewHolder.addLayout.setVisibility(View.GONE);
            viewHolder.shareLayout.setVisibility(View.GONE);
            viewHolder.albumLayout.setVisibility(View.VISIBLE);

            // After the header shift, album positions run from 0 to size - 1. An out-of-range
            // position leaves the holder's previous project in place, and a holder that never had
            // one stops at the null check.
            if (projects != null && position < projects.size()) {
                viewHolder.project = projects.get(position);
            }

            if (viewHolder.project == null) {
                return;
            }

            if (!selectionMode) {
                viewHolder.selectView.setVisibility(View.GONE);
            } else {
                viewHolder.selectView.setVisibility(View.VISIBLE);

                // Both selected states are set on every bind, so a recycled cell never keeps the
                // mark of the project it showed before.
                if (selectedProjects.contains(viewHolder.project)) {
                    viewHolder.selectView.setSelected(true);
                } else {
                    viewHolder.selectView.setSelected(false);
                }
            }

            if (TextUtils.isEmpty(viewHolder.project.projectAlbum.name)) {
                viewHolder.nameText.setText(R.string.Untitled_Album);
            } else {
                viewHolder.nameText.setText(viewHolder.project.projectAlbum.name);
            }

            String countText = context.getString(R.string.photo_count);
            // An "s" is appended only for more than one photo, when LanguageUtil.languageType is 0
            // and the locale isn't Chinese; counts of 0 or 1 keep the template as is.
            if (viewHolder.project.projectAlbum.albumPhotos.size() > 1 && LanguageUtil.languageType == 0) {
                if (!LanguageUtil.isChineseLocale()) {
                    countText = AppUtils.concat(countText, "s");
                }
            }

            // Every "0" character in the template is replaced by the count, so with 12 photos each
            // "0" becomes "12"; the plural suffix was added before this, to the unreplaced
            // template.
            countText = countText.replace("0", viewHolder.project.projectAlbum.albumPhotos.size() + "");
            viewHolder.countText.setText(countText);

            Glide.with(context).load(viewHolder.project.projectAlbum.getCover()).apply(requestOptions)
                    .into(viewHolder.thumbnail);

            // Listeners are rebuilt on each bind from this holder and an action code: 2 for the
            // more button, 0 for the thumbnail.
            viewHolder.moreView.setOnClickListener(new SwitchedClickListener(viewHolder, 2));

            viewHolder.thumbnail.setOnClickListener(new ViewActionClickListener(viewHolder, 0));
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // In selection mode the header buttons are only dimmed to half alpha; their listeners
            // stay attached.
            viewHolder.addButton.setAlpha(selectionMode ? 0.5f : 1.0f);
            viewHolder.shareButton.setAlpha(selectionMode ? 0.5f : 1.0f);
            viewHolder.importButton.setAlpha(selectionMode ? 0.5f : 1.0f);
        }
    }

    @Override
    public int getItemCount() {
        // With no projects only the header is counted, with no footer; otherwise header and footer
        // add two, e.g. 5 projects give 7 positions.
        if (projects == null || projects.size() == 0) {
            return 1;
        }
        return projects.size() + 2;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both fields hold the enclosing adapter, so code that receives the holder can reach the
         * adapter from it.
         */
        public final ProjectsAlbumListAdapter adapter = ProjectsAlbumListAdapter.this;
        public final ProjectsAlbumListAdapter owner = ProjectsAlbumListAdapter.this;

        public ImageView thumbnail;
        public TextView nameText;
        public TextView countText;
        public View moreView;
        public ImageView selectView;

        public RelativeLayout albumLayout;
        public RelativeLayout shareLayout;
        public RelativeLayout addLayout;

        /**
         * Project last bound into this cell; it stays until a later bind with an in-range position
         * overwrites it.
         */
        public Project project;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            albumLayout = itemView.findViewById(R.id.rl_album);
            shareLayout = itemView.findViewById(R.id.rl_share);
            addLayout = itemView.findViewById(R.id.rl_add);

            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            nameText = itemView.findViewById(R.id.tv_name);
            countText = itemView.findViewById(R.id.tv_count);
            moreView = itemView.findViewById(R.id.iv_more);
            selectView = itemView.findViewById(R.id.iv_select);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final ProjectsAlbumListAdapter adapter = ProjectsAlbumListAdapter.this;
        public View addButton;
        public View shareButton;
        public View importButton;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.bt_add);
            shareButton = itemView.findViewById(R.id.bt_share);
            importButton = itemView.findViewById(R.id.bt_import);

            // Header buttons are wired once when the holder is created, each with this holder and
            // its own action code: 1 for add, 3 for share, 27 for import.
            addButton.setOnClickListener(new ViewClickListener(HeaderViewHolder.this, 1));

            shareButton.setOnClickListener(new SwitchClickListener(HeaderViewHolder.this, 3));

            importButton.setOnClickListener(new ClickRouter2(HeaderViewHolder.this, 27));
        }
    }

    public interface AlbumItemListener {
        /** Told the projects now selected, after each change of the selection. */
        void onSelectionChanged(List<Project> selectedProjects);
    }
}
