/*
 * Feeds a RecyclerView grid with two kinds of rows from one list of HistoryListType entries: title
 * rows that span the full width, and project cells sized as equal squares, three to a row. The
 * view type is the layout resource id itself, so getItemViewType picks the layout,
 * onCreateViewHolder inflates it, and onBindViewHolder dispatches to the matching holder. The
 * project holder picks a cover image path from the project type and its progress flags, shows a
 * status icon, progress bar and mask from the server task state, and forwards cover and mask taps
 * to the OnHistoryItemClickListener. setData must supply the list before any rows appear, because
 * getItemCount reports zero until then.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.HistoryListType;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectColorization;
import com.velnoza.enhancefox.util.ClickUtil;

import java.util.List;

import screen.ScreenUtils;

public class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference and read by position at bind time, so changes to the list only reach the
     * screen through setData or another notify call.
     */
    private List<HistoryListType> dataList;
    private Context context;
    private RequestOptions requestOptions;
    /**
     * Cell width and height in pixels, computed once in the constructor. For example, if the
     * screen is 1080 px wide and 50 dp and 10 dp convert to 150 px and 30 px, each cell is (1080 -
     * 150 - 60) / 3 = 290 px, with integer division rounding down.
     */
    private int itemWidth;
    private int itemHeight;
    private OnHistoryItemClickListener itemClickListener;

    public HistoryListAdapter(Context context, OnHistoryItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        // Used only for cover images; status icons are loaded without these options.
        this.requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // three square cells per row
        itemWidth = itemHeight = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(50) - ScreenUtils.dpToPx(10) * 2) / 3;
    }

    /**
     * Replaces the rows (title rows and project rows) and rebinds every item.
     */
    public void setData(List<HistoryListType> dataList) {
        // Rebinds every row, since the adapter does not track which entries changed.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position check keeps the lookup within the list; any entry whose type is not TITLE,
        // PROJECT or otherwise, gets the cell layout.
        if (position < dataList.size() && dataList.get(position).type == HistoryListType.TITLE) {
            return R.layout.home_history_list_item_top;
        }
        return R.layout.home_history_list_item_center;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is kept so that cell positions still get whatever span it gave
            // them.
            GridLayoutManager.SpanSizeLookup originalSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == R.layout.home_history_list_item_top) {
                        // A title row takes every span, so it sits alone on its row and the next
                        // cells start a fresh row.
                        return gridLayoutManager.getSpanCount();
                    }
                    if (originalSpanSizeLookup != null) {
                        return originalSpanSizeLookup.getSpanSize(position);
                    }
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder is only ever one of the two types, so at most one of these calls runs.
        if (holder instanceof HomeStoryListTopViewHolder) {
            ((HomeStoryListTopViewHolder) holder).bindItem(position);
        }
        if (holder instanceof HomeStoryListCenterViewHolder) {
            ((HomeStoryListCenterViewHolder) holder).bindItem(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the view type is a layout id, it can be inflated directly; inflating with the
        // parent but not attaching gives the view layout params from that parent.
        View inflate = LayoutInflater.from(context).inflate(viewType, parent, false);
        if (viewType == R.layout.home_history_list_item_top) {
            return new HomeStoryListTopViewHolder(inflate);
        }
        HomeStoryListCenterViewHolder viewHolder = new HomeStoryListCenterViewHolder(inflate);
        // Only cells are forced to the square size; title rows keep the size from their own
        // layout.
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        inflate.setLayoutParams(layoutParams);
        return viewHolder;
    }

    public class HomeStoryListTopViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView iconView;
        private HistoryListType currentItem;
        public HomeStoryListTopViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.titleView);
            iconView = itemView.findViewById(R.id.iconView);
        }

        /**
         * Writes views only when the entry exists and is a TITLE; an empty name leaves whatever
         * text the recycled view showed before.
         */
        public void bindItem(int pos) {
            if (dataList != null && pos < dataList.size()
            ) {
                currentItem = dataList.get(pos);

                if (currentItem != null && currentItem.type == HistoryListType.TITLE) {
                    if (!TextUtils.isEmpty(currentItem.name)) {
                        titleView.setText(currentItem.name);
                    }
                    iconView.setImageResource(currentItem.iconId);
                }
            }
        }
    }

    public class HomeStoryListCenterViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        ImageView iconView;
        View maskView;
        ImageView statusIcon;
        private HistoryListType item;
        ProgressBar progressBar;
        public HomeStoryListCenterViewHolder(@NonNull View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.coverView);
            iconView = itemView.findViewById(R.id.iconView);
            maskView = itemView.findViewById(R.id.maskView);
            statusIcon = itemView.findViewById(R.id.statusIcon);
            progressBar = itemView.findViewById(R.id.progressbar);
        }

        /**
         * If pos is out of range, item keeps the entry from this holder's previous bind.
         */
        public void bindItem(int pos) {
            if (dataList != null && pos < dataList.size()
            ) {
                item = dataList.get(pos);
            }

            // Status icon, mask and progress bar are reset on every bind because holders are
            // recycled; the branches below only turn them on or off from this reset state.
            if (item != null && item.project != null && item.type == HistoryListType.PROJECT) {
                Project project = item.project;
                statusIcon.setVisibility(View.INVISIBLE);
                maskView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

                // Stays null for project types not handled below.
                String imagePath = null;
                if (project.type == Project.TYPE_ENHANCE) {

                    // The stored cover is preferred, with the original as fallback; for projects
                    // that are not customized this is replaced by the first finished result, face
                    // before normal, else the original.
                    imagePath = TextUtils.isEmpty(project.coverPath) ? project.curOrigin : project.coverPath;
                    if (project.isNotCustomizeEnhanceProject()) {
                        if (project.isFaceOver) {
                            imagePath = project.curFace;
                        } else if (project.isNormalOver) {
                            imagePath = project.curWaifu;
                        } else {
                            imagePath = project.curOrigin;
                        }
                    }

                    // Without a server task, the status icon, progress bar and mask keep their
                    // reset state.
                    if (project.enhanceServerTask != null) {
                        // 默认状态图标
                        int icon = 2131165648;
                        // Processing shows the progress bar and no icon; finished shows the
                        // enhance icon; failed keeps the default value; any other state shows no
                        // icon.
                        if (project.enhanceServerTask.isProcessing()) {
                            icon = -1;
                            progressBar.setVisibility(View.VISIBLE);
                        } else if (project.enhanceServerTask.isFinished()) {
                            icon = R.drawable.enhance_icon_enhance;
                        } else if (!project.enhanceServerTask.isFailed()) {
                            icon = -1;
                        }

                        // A value of -1 skips the load, so the status icon stays hidden from the
                        // reset.
                        if (icon > 0) {
                            statusIcon.setVisibility(View.VISIBLE);
                            Glide.with(statusIcon)
                                    .load(icon)
                                    .into(statusIcon);
                        }

                        // 设置mask
                        if (
                                (project.curShow == 2 && !project.enhanceServerTask.isResultReady() && !project.enhanceServerTask.isResultPending()) ||
                                        (project.curShow != 2 && !project.isNormalVisible && !project.isFaceVisible && !project.enhanceServerTask.isResultReady() && !project.enhanceServerTask.isResultPending()) ||
                                        (!project.isNormalVisible && !project.isFaceVisible && !project.enhanceServerTask.isResultReady())
                        ) {
                            // The mask is hidden when curShow is 2 and the result is neither ready
                            // nor pending, or when neither the normal nor the face result is
                            // visible and the result is not ready; in that last case curShow does
                            // not matter.
                            maskView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (project.type == Project.TYPE_COLORIZE && project.projectColorization != null) {
                    ProjectColorization projectColorization = project.projectColorization;
                    imagePath = TextUtils.isEmpty(projectColorization.coverPath) ? project.curOrigin : projectColorization.coverPath;
                    // Mode 0 prefers the plain colorize result over the strengthened one, and mode
                    // 1 the reverse; for example, mode 1 with only isColorizeOver set shows
                    // curColorize. Any other mode shows the original.
                    if (project.isNotCustomizeColorizeProject()) {
                        if (project.projectColorization.curMode == 0) {
                            if (projectColorization.isColorizeOver) {
                                imagePath = projectColorization.curColorize;
                            } else if (projectColorization.isStrengthenColorizeOver) {
                                imagePath = projectColorization.strengthenColorize;
                            } else {
                                imagePath = project.curOrigin;
                            }
                        } else if (project.projectColorization.curMode == 1) {
                            if (projectColorization.isStrengthenColorizeOver) {
                                imagePath = projectColorization.strengthenColorize;
                            } else if (projectColorization.isColorizeOver) {
                                imagePath = projectColorization.curColorize;
                            } else {
                                imagePath = project.curOrigin;
                            }
                        } else {
                            imagePath = project.curOrigin;
                        }
                    }

                    // Same icon and progress rules as the enhance branch.
                    if (project.enhanceServerTask != null) {
                        // 默认状态图标
                        int icon = 2131165648;
                        if (project.enhanceServerTask.isProcessing()) {
                            icon = -1;
                            progressBar.setVisibility(View.VISIBLE);
                        } else if (project.enhanceServerTask.isFinished()) {
                            icon = R.drawable.enhance_icon_enhance;
                        } else if (!project.enhanceServerTask.isFailed()) {
                            icon = -1;
                        }

                        if (icon > 0) {
                            statusIcon.setVisibility(View.VISIBLE);
                            Glide.with(statusIcon)
                                    .load(icon)
                                    .into(statusIcon);
                        }

                        // 设置mask
                        if (
                                (project.curShow == 2 && !project.enhanceServerTask.isResultReady() && !project.enhanceServerTask.isResultPending()) ||
                                        (project.curShow != 2 && !projectColorization.isColorizeVisible && !projectColorization.isStrengthenColorizeVisible && !project.enhanceServerTask.isResultReady() && !project.enhanceServerTask.isResultPending()) ||
                                        (!projectColorization.isColorizeVisible && !projectColorization.isStrengthenColorizeVisible && !project.enhanceServerTask.isResultReady())
                        ) {
                            // Same mask rule as the enhance branch, using the two colorize
                            // visibility flags in place of the normal and face flags.
                            maskView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (project.type == Project.TYPE_BLUR) {
                    // Blur, retouch, selfie and adjust projects use the stored cover, or the
                    // original when it is empty; face animation projects always use the original.
                    imagePath = TextUtils.isEmpty(project.coverPath) ? project.curOrigin : project.coverPath;
                } else if (project.type == Project.TYPE_RETOUCH) {
                    imagePath = TextUtils.isEmpty(project.coverPath) ? project.curOrigin : project.coverPath;
                } else if (project.type == Project.TYPE_SELFIE) {
                    imagePath = TextUtils.isEmpty(project.coverPath) ? project.curOrigin : project.coverPath;
                } else if (project.type == Project.TYPE_FACEANIM) {
                    imagePath = project.curOrigin;
                } else if (project.type == Project.TYPE_ADJUST) {
                    imagePath = TextUtils.isEmpty(project.coverPath) ? project.curOrigin : project.coverPath;
                }

                Glide.with(context)
                        .load(imagePath)
                        .apply(requestOptions)
                        .into(coverView);

                // Listeners are set again on each bind so that they capture the project bound now,
                // not the one from the holder's last use.
                maskView.setOnClickListener(view -> {
                    if (itemClickListener != null) {
                        itemClickListener.onMaskClick(project);
                    }
                });

                coverView.setOnClickListener(view -> {
                    // Cover taps are dropped when ClickUtil.isValidClick returns false; mask taps
                    // have no such check.
                    if (!ClickUtil.isValidClick()) {
                        return;
                    }

                    if (itemClickListener != null) {
                        itemClickListener.onCoverClick(project);
                    }
                });
            }
        }
    }

    /**
     * Both callbacks receive the Project of the tapped cell.
     */
    public interface OnHistoryItemClickListener {
        void onCoverClick(Project project);
        void onMaskClick(Project project);
    }
}
