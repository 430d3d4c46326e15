/*
 * Feeds a RecyclerView grid of editing projects: positions 0 to size - 1 hold one square thumbnail
 * cell per Project, and position size holds a full-width blank footer. onBindViewHolder picks each
 * cell's cover by project type. For types backed by a server task, it also picks a status icon, a
 * loading spinner and whether the more button shows, from the task's state and the project's
 * flags. Callers set projects, selectionMode and selectedProjects directly before rebinding.
 * onViewRecycled clears a recycled thumbnail, cancels a ThumbnailTask tagged on it and removes
 * tag-derived keys from taskTags.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ViewClickListener;
import app.click.SwitchClickListener;
import app.editor.EnhanceTask;
import app.editor.StatusBase;
import app.editor.StatusInfo;
import app.util3.ThumbnailTask;

import screen.ScreenUtils;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectColorization;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;

import imaging.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ProjectsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<Project> projects;
    /**
     * Projects picked in selection mode; a cell is marked when contains() finds its project here,
     * so matching follows Project's equals.
     */
    public ArrayList selectedProjects = new ArrayList();
    public ItemListener listener;
    /**
     * One set of Glide options applied to every cover load, with automatic disk caching.
     */
    public ImageOptions requestOptions = new ImageOptions()
            .setCacheStrategy(DiskCacheStrategy.AUTOMATIC).setEnabled(true);
    /**
     * onViewRecycled removes keys from this map, taken from a recycled thumbnail's tags: a
     * ThumbnailTask object or an Integer.
     */
    public final HashMap taskTags = new HashMap(32);
    public int itemWidth = 0;
    public int itemHeight = 0;

    /**
     * When true, cells show their selection mark; cells pick up a change only on their next bind.
     */
    public boolean selectionMode = false;

    public ProjectsListAdapter(Context context) {
        this.context = context;
        // Three columns share the width left after 50dp and two 10dp gaps; e.g. 1080px with 50dp
        // at 150px and 10dp at 30px gives (1080 - 150 - 60) / 3 = 290px for each square cell.
        int columnW = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(50) - ScreenUtils.dpToPx(10) * 2) / 3;
        itemWidth = columnW;
        itemHeight = columnW;
    }

    /**
     * item显示类型
     */
    @Override
    public int getItemViewType(int position) {
        // With no header, the footer sits at index size, just past the last project: 4 projects
        // give cells 0-3 and footer 4. An empty list makes position 0 the footer. A null list
        // makes it a project cell, which binds nothing because no project is found.
        if (projects != null && position == projects.size()) {
            return R.layout.item_empty;
        }
        return R.layout.item_history_project;
    }

    /**
     * Installs a span lookup where the footer takes the whole row, while project cells keep the
     * previous lookup's size, or one span if there was none. This only applies to a
     * GridLayoutManager already set when the adapter is attached.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        //处理GridLayoutManager
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            GridLayoutManager.SpanSizeLookup originalSpanSizeLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //尾部占满整行
                    int type = getItemViewType(position);
                    if (type == R.layout.item_empty) {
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
        // The view type is a layout resource id, so it is inflated directly and its layout params
        // are then sized for footer or cell.
        View itemView = LayoutInflater.from(context).inflate(viewType, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (viewType == R.layout.item_empty) {
            layoutParams.height = ScreenUtils.dpToPx(50);
            itemView.setLayoutParams(layoutParams);
            return new FooterViewHolder(itemView);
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

            // An out-of-range position leaves the holder's previous project in place; a fresh
            // holder with none stops at the null check below.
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

                // Both selected states are set on every bind, so a recycled cell never keeps
                // another project's mark.
                if (selectedProjects.contains(viewHolder.project)) {
                    viewHolder.selectView.setSelected(true);
                } else {
                    viewHolder.selectView.setSelected(false);
                }
            }

            String cover = null;
            // The status views are reset on every bind (no icon, more button shown, no spinner).
            // Each type branch below changes only some of them, and a recycled cell would
            // otherwise keep the last project's state.
            viewHolder.stateFlag.setVisibility(View.INVISIBLE);
            viewHolder.moreView.setVisibility(View.VISIBLE);
            viewHolder.loadingView.setVisibility(View.INVISIBLE);
            // 状态图标,-1 表示不显示
            int resId = R.drawable.project_icon_done;
            // Video projects always use coverPath as cover. Status appears only when the server
            // task exists and mode is 1. An active task gives the spinner and no icon, a done task
            // the fail icon, and a task that is neither active, done nor paused gets no icon. A
            // paused task keeps the done icon.
            if (viewHolder.project.type == Project.TYPE_ENHANCE_VIDEO) {
                cover = viewHolder.project.coverPath;

                ProjectVideoEnhance projectVideoEnhance = viewHolder.project.projectVideoEnhance;
                StatusInfo statusInfo = projectVideoEnhance.enhanceVideoServerTask;
                if (statusInfo != null && projectVideoEnhance.mode == 1) {
                    if (statusInfo.isActive()) {
                        resId = -1;
                        viewHolder.loadingView.setVisibility(View.VISIBLE);
                    } else if (statusInfo.isDone()) {
                        resId = R.drawable.project_icon_fail;
                    } else if (!statusInfo.isPaused()) {
                        resId = -1;
                    }

                    // Drawable ids are positive, so -1 skips the icon; when the block above is
                    // skipped, the flag stays hidden even though resId still holds the done icon.
                    if (resId > 0) {
                        viewHolder.stateFlag.setVisibility(View.VISIBLE);
                        Glide.with(viewHolder.stateFlag).load(resId).into(viewHolder.stateFlag);
                    }

                    // While the task is neither cancelled nor failed the more button is hidden, so
                    // only a cancelled or failed task leaves it shown.
                    if (!statusInfo.isCancelled() && !statusInfo.isFailed()) {
                        viewHolder.moreView.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.moreView.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.moreView.setVisibility(View.VISIBLE);
                }
            } else if (viewHolder.project.type == Project.TYPE_ENHANCE) {
                // Enhance projects fall back to curOrigin when coverPath is empty.
                if (TextUtils.isEmpty(viewHolder.project.coverPath)) {
                    cover = viewHolder.project.curOrigin;
                } else {
                    cover = viewHolder.project.coverPath;
                }

                // Non-customized enhance projects instead show their finished result. The face
                // result takes precedence over the normal one, with the original as the fallback
                // when neither is over.
                if (viewHolder.project.isNotCustomizeEnhanceProject()) {
                    if (viewHolder.project.isFaceOver) {
                        cover = viewHolder.project.curFace;
                    } else if (viewHolder.project.isNormalOver) {
                        cover = viewHolder.project.curWaifu;
                    } else {
                        cover = viewHolder.project.curOrigin;
                    }
                }

                // Status comes from the project's own task unless curProject is set. In that case
                // it comes from the sub-project, which keeps its task under projectToon when its
                // type is 11.
                StatusBase statusInfo = viewHolder.project.enhanceServerTask;
                if (viewHolder.project.curProject != null) {
                    if (viewHolder.project.curProject.type != 11) {
                        statusInfo = viewHolder.project.curProject.enhanceServerTask;
                    } else {
                        statusInfo = viewHolder.project.curProject.projectToon.task;
                    }
                }

                // Order matters here. A project flagged for non-compliance gets the fail icon, and
                // a non-compliant one without the flag gets none. Only after that does the task
                // state choose spinner, fail icon, no icon, or the default done icon for a paused
                // task.
                if (statusInfo != null) {
                    if (viewHolder.project.shouldShowNonComplianceFlag()) {
                        resId = R.drawable.project_icon_fail;
                    } else if (viewHolder.project.isNonCompliance()) {
                        resId = -1;
                    } else if (statusInfo.isActive()) {
                        resId = -1;
                        viewHolder.loadingView.setVisibility(View.VISIBLE);
                    } else if (statusInfo.isDone()) {
                        resId = R.drawable.project_icon_fail;
                    } else if (!statusInfo.isPaused()) {
                        resId = -1;
                    }

                    if (resId > 0) {
                        viewHolder.stateFlag.setVisibility(View.VISIBLE);
                        Glide.with(viewHolder.stateFlag).load(resId).into(viewHolder.stateFlag);
                    }

                    // The more button is hidden in three cases, all needing a task that isn't
                    // cancelled. The first is curShow 2 with a task that also hasn't failed. The
                    // second is any other curShow with no normal, comic or face result visible and
                    // no failure. The third is no result visible at all, failed or not. The third
                    // covers the second, so with nothing visible only cancellation keeps the
                    // button.
                    if (viewHolder.project.curShow == 2
                            && !statusInfo.isCancelled() && !statusInfo.isFailed()) {
                        viewHolder.moreView.setVisibility(View.INVISIBLE);
                    } else if (viewHolder.project.curShow != 2
                            && !viewHolder.project.isNormalVisible && !viewHolder.project.isComicVisible
                            && !viewHolder.project.isFaceVisible && !statusInfo.isCancelled() && !statusInfo.isFailed()) {
                        viewHolder.moreView.setVisibility(View.INVISIBLE);
                    } else if (!viewHolder.project.isNormalVisible && !viewHolder.project.isComicVisible
                            && !viewHolder.project.isFaceVisible && !statusInfo.isCancelled()) {
                        viewHolder.moreView.setVisibility(View.INVISIBLE);
                    }
                }

                // This check runs after the status checks and applies even without a task. In
                // curShow 0, basicMode 1 hides the button until the comic result is visible, and
                // basicMode 2 until the normal result is visible.
                if (viewHolder.project.curShow == 0) {
                    if (viewHolder.project.basicMode == 1 && !viewHolder.project.isComicVisible) {
                        viewHolder.moreView.setVisibility(View.INVISIBLE);
                    } else if (viewHolder.project.basicMode == 2 && !viewHolder.project.isNormalVisible) {
                        viewHolder.moreView.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (viewHolder.project.type == Project.TYPE_COMPOSITE) {
                if (TextUtils.isEmpty(viewHolder.project.coverPath)) {
                    cover = viewHolder.project.curOrigin;
                } else {
                    cover = viewHolder.project.coverPath;
                }
                // Composite projects use the same icon order as enhance, but hide the more button
                // whenever the task is neither cancelled nor failed, without checking any
                // visibility flags.
                StatusBase statusInfo = viewHolder.project.enhanceServerTask;
                if (statusInfo != null) {
                    if (viewHolder.project.shouldShowNonComplianceFlag()) {
                        resId = R.drawable.project_icon_fail;
                    } else if (viewHolder.project.isNonCompliance()) {
                        resId = -1;
                    } else if (statusInfo.isActive()) {
                        resId = -1;
                        viewHolder.loadingView.setVisibility(View.VISIBLE);
                    } else if (statusInfo.isDone()) {
                        resId = R.drawable.project_icon_fail;
                    } else if (!statusInfo.isPaused()) {
                        resId = -1;
                    }

                    if (resId > 0) {
                        viewHolder.stateFlag.setVisibility(View.VISIBLE);
                        Glide.with(viewHolder.stateFlag).load(resId).into(viewHolder.stateFlag);
                    }

                    if (!statusInfo.isCancelled() && !statusInfo.isFailed()) {
                        viewHolder.moreView.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (viewHolder.project.type == Project.TYPE_COLORIZE) {
                // Colorize reads its cover and flags from projectColorization; without it the
                // cover stays null and no status is shown.
                ProjectColorization projectColorization = viewHolder.project.projectColorization;
                if (projectColorization != null) {
                    if (TextUtils.isEmpty(projectColorization.coverPath)) {
                        cover = viewHolder.project.curOrigin;
                    } else {
                        cover = projectColorization.coverPath;
                    }
                    // Non-customized colorize projects show a finished result chosen by curMode.
                    // Mode 0 prefers the plain colorize result and mode 1 the strengthened one,
                    // each falling back to the other and then to the original; any other mode
                    // shows the original.
                    if (viewHolder.project.isNotCustomizeColorizeProject()) {
                        int mode = viewHolder.project.projectColorization.curMode;
                        if (mode == 0) {
                            if (projectColorization.isColorizeOver) {
                                cover = projectColorization.curColorize;
                            } else if (projectColorization.isStrengthenColorizeOver) {
                                cover = projectColorization.strengthenColorize;
                            } else {
                                cover = viewHolder.project.curOrigin;
                            }
                        } else if (mode == 1) {
                            if (projectColorization.isStrengthenColorizeOver) {
                                cover = projectColorization.strengthenColorize;
                            } else if (projectColorization.isColorizeOver) {
                                cover = projectColorization.curColorize;
                            } else {
                                cover = viewHolder.project.curOrigin;
                            }
                        } else {
                            cover = viewHolder.project.curOrigin;
                        }
                    }

                    // Status follows the project-level enhanceServerTask through the same
                    // non-compliance and task-state order as the other task-backed types.
                    if (viewHolder.project.enhanceServerTask != null) {
                        if (viewHolder.project.shouldShowNonComplianceFlag()) {
                            resId = R.drawable.project_icon_fail;
                        } else if (viewHolder.project.isNonCompliance()) {
                            resId = -1;
                        } else if (viewHolder.project.enhanceServerTask.isActive()) {
                            resId = -1;
                            viewHolder.loadingView.setVisibility(View.VISIBLE);
                        } else if (viewHolder.project.enhanceServerTask.isDone()) {
                            resId = R.drawable.project_icon_fail;
                        } else if (!viewHolder.project.enhanceServerTask.isPaused()) {
                            resId = -1;
                        }

                        if (resId > 0) {
                            viewHolder.stateFlag.setVisibility(View.VISIBLE);
                            Glide.with(viewHolder.stateFlag).load(resId).into(viewHolder.stateFlag);
                        }

                        // The second alternative of the else-if covers the first. Apart from
                        // curShow 2 with a task neither cancelled nor failed, the button is hidden
                        // whenever neither colorize result is visible and the task isn't
                        // cancelled.
                        if (viewHolder.project.curShow == 2
                                && !viewHolder.project.enhanceServerTask.isCancelled() && !viewHolder.project.enhanceServerTask.isFailed()) {
                            viewHolder.moreView.setVisibility(View.INVISIBLE);
                        } else if ((viewHolder.project.curShow != 2
                                && !projectColorization.isColorizeVisible && !projectColorization.isStrengthenColorizeVisible
                                && !viewHolder.project.enhanceServerTask.isCancelled() && !viewHolder.project.enhanceServerTask.isFailed())
                                || (!projectColorization.isColorizeVisible && !projectColorization.isStrengthenColorizeVisible
                                && !viewHolder.project.enhanceServerTask.isCancelled())) {
                            viewHolder.moreView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else if (viewHolder.project.type == Project.TYPE_BLUR) {
                // Blur, retouch, selfie, adjust and dehaze carry no status. Only the cover is
                // chosen, coverPath or curOrigin when that is empty, so the flag and spinner stay
                // hidden and the more button stays visible.
                if (TextUtils.isEmpty(viewHolder.project.coverPath)) {
                    cover = viewHolder.project.curOrigin;
                } else {
                    cover = viewHolder.project.coverPath;
                }
            } else if (viewHolder.project.type == Project.TYPE_RETOUCH) {
                if (TextUtils.isEmpty(viewHolder.project.coverPath)) {
                    cover = viewHolder.project.curOrigin;
                } else {
                    cover = viewHolder.project.coverPath;
                }
            } else if (viewHolder.project.type == Project.TYPE_SELFIE) {
                if (TextUtils.isEmpty(viewHolder.project.coverPath)) {
                    cover = viewHolder.project.curOrigin;
                } else {
                    cover = viewHolder.project.coverPath;
                }
            } else if (viewHolder.project.type == Project.TYPE_FACEANIM) {
                // Face animation projects always show the original, whatever coverPath holds.
                cover = viewHolder.project.curOrigin;
            } else if (viewHolder.project.type == Project.TYPE_ADJUST) {
                if (TextUtils.isEmpty(viewHolder.project.coverPath)) {
                    cover = viewHolder.project.curOrigin;
                } else {
                    cover = viewHolder.project.coverPath;
                }
            } else if (viewHolder.project.type == Project.TYPE_DESCRATCH) {
                if (TextUtils.isEmpty(viewHolder.project.coverPath)) {
                    cover = viewHolder.project.curOrigin;
                } else {
                    cover = viewHolder.project.coverPath;
                }
                // De-scratch status needs both projectDeScratch and the task; the icon order and
                // the hide rule match the composite branch.
                if (viewHolder.project.projectDeScratch != null && viewHolder.project.enhanceServerTask != null) {
                    if (viewHolder.project.shouldShowNonComplianceFlag()) {
                        resId = R.drawable.project_icon_fail;
                    } else if (viewHolder.project.isNonCompliance()) {
                        resId = -1;
                    } else if (viewHolder.project.enhanceServerTask.isActive()) {
                        resId = -1;
                        viewHolder.loadingView.setVisibility(View.VISIBLE);
                    } else if (viewHolder.project.enhanceServerTask.isDone()) {
                        resId = R.drawable.project_icon_fail;
                    } else if (!viewHolder.project.enhanceServerTask.isPaused()) {
                        resId = -1;
                    }

                    if (resId > 0) {
                        viewHolder.stateFlag.setVisibility(View.VISIBLE);
                        Glide.with(viewHolder.stateFlag).load(resId).into(viewHolder.stateFlag);
                    }

                    if (!viewHolder.project.enhanceServerTask.isCancelled() && !viewHolder.project.enhanceServerTask.isFailed()) {
                        viewHolder.moreView.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (viewHolder.project.type == Project.TYPE_DEHAZE) {
                if (TextUtils.isEmpty(viewHolder.project.coverPath)) {
                    cover = viewHolder.project.curOrigin;
                } else {
                    cover = viewHolder.project.coverPath;
                }
            } else if (viewHolder.project.type == Project.TYPE_TOON) {
                if (TextUtils.isEmpty(viewHolder.project.coverPath)) {
                    cover = viewHolder.project.curOrigin;
                } else {
                    cover = viewHolder.project.coverPath;
                }

                // Toon status is read from projectToon.task rather than enhanceServerTask, and
                // otherwise follows the same icon order and hide rule as composite.
                EnhanceTask projectToon = viewHolder.project.projectToon;
                if (projectToon != null && projectToon.task != null) {
                    if (viewHolder.project.shouldShowNonComplianceFlag()) {
                        resId = R.drawable.project_icon_fail;
                    } else if (viewHolder.project.isNonCompliance()) {
                        resId = -1;
                    } else if (viewHolder.project.projectToon.task.isActive()) {
                        resId = -1;
                        viewHolder.loadingView.setVisibility(View.VISIBLE);
                    } else if (viewHolder.project.projectToon.task.isDone()) {
                        resId = R.drawable.project_icon_fail;
                    } else if (!viewHolder.project.projectToon.task.isPaused()) {
                        resId = -1;
                    }

                    if (resId > 0) {
                        viewHolder.stateFlag.setVisibility(View.VISIBLE);
                        Glide.with(viewHolder.stateFlag).load(resId).into(viewHolder.stateFlag);
                    }

                    if (!viewHolder.project.projectToon.task.isCancelled() && !viewHolder.project.projectToon.task.isFailed()) {
                        viewHolder.moreView.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (viewHolder.project.type == Project.TYPE_FRAME_RATE) {
                // Frame-rate projects use coverPath even when it is empty; a type not matched
                // above reaches the load with a null cover.
                cover = viewHolder.project.coverPath;
            }

            // The cover is loaded once, after the type branches, so each branch only has to set
            // cover.
            Glide.with(this.context).load(cover).apply(requestOptions).into(viewHolder.thumbnail);

            // Listeners are rebuilt on every bind from this holder and an action code: 2 for the
            // more button, 4 for the thumbnail.
            viewHolder.moreView.setOnClickListener(new ViewClickListener(viewHolder, 2));

            viewHolder.thumbnail.setOnClickListener(new SwitchClickListener(viewHolder, 4));
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            // Dropping the old drawable makes a reused cell start blank until its next cover load.
            viewHolder.thumbnail.setImageDrawable(null);

            // Tag key -1 may hold a ThumbnailTask and key -2 an Integer; each is checked by type,
            // so a missing or different tag is ignored.
            Object tagDrawable = viewHolder.thumbnail.getTag(-1);
            Object tagAsyncTask = viewHolder.thumbnail.getTag(-2);

            // cancel(true) allows the running task to be interrupted; the task object itself is
            // the key removed from taskTags.
            if (tagDrawable instanceof ThumbnailTask) {
                AsyncTask thumbnailTag = (ThumbnailTask) tagDrawable;
                thumbnailTag.cancel(true);
                this.taskTags.remove(thumbnailTag);
            }

            if (tagAsyncTask instanceof Integer) {
                this.taskTags.remove(tagAsyncTask);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the project count, for the footer; a null list still reports one position.
        if (projects != null) {
            return projects.size() + 1;
        }
        return 1;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets code that receives the holder reach the enclosing adapter.
         */
        public final ProjectsListAdapter adapter = ProjectsListAdapter.this;

        public ImageView thumbnail;
        public View moreView;
        public ImageView selectView;
        public ImageView stateFlag;
        public ProgressBar loadingView;

        /**
         * Project last bound into this cell; it stays until a later bind with an in-range position
         * overwrites it.
         */
        public Project project;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            ImageView typeIcon = itemView.findViewById(R.id.iv_type);
            moreView = itemView.findViewById(R.id.iv_more);
            stateFlag = itemView.findViewById(R.id.server_task_state_flag);
            loadingView = itemView.findViewById(R.id.loading_view);
            selectView = itemView.findViewById(R.id.iv_select);
        }
    }

    public interface ItemListener {
        /** Told the projects now selected, after each change of the selection. */
        void onSelectionChanged(List<Project> selectedProjects);
    }
}
