/*
 * Fills the home grid of history albums: position 0 is always an add tile, and each later position
 * shows projects[position - 1], so the count is one more than the project list, or just 1 when
 * projects is null. The constructor computes a square tile size from half the usable width, and
 * onCreateViewHolder applies it to every inflated view. Album tiles show the name or
 * Untitled_Album, a localized photo count and the cover; clicks go to SwitchClickListener for the
 * add tile and ClickRouter2 for the cover.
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
import androidx.recyclerview.widget.RecyclerView;

import screen.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.model.Project;

import imageoptions.ImageOptions;

import java.util.List;

import app.listeners.ClickRouter2;

import app.util3.LanguageUtil;

import app.click.SwitchClickListener;

import imagecache.CacheStrategy;

import app.util.AppUtils;

import com.bumptech.glide.Glide;

/**
 * 主页历史相册适配器
 */
public class AlbumMoveAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<Project> projects;
    /**
     * With the disk cache off and the memory cache skipped, each bind decodes the cover from its
     * source again, so a cover file rewritten under the same path shows its new content.
     */
    public ImageOptions requestOptions = new ImageOptions()
            .diskCacheStrategy(CacheStrategy.NONE)
            .skipMemoryCache(true);
    public int itemWidth = 0, itemHeight = 0;
    public OnAlbumMoveClickListener listener;

    public AlbumMoveAdapter(Context context) {
        this.context = context;
        // 设置项目的宽度和高度
        itemHeight = itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50) - ScreenUtils.dp2px(20)) / 2;
    }

    // 使用接口定义点击事件
    public interface OnAlbumMoveClickListener {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final AlbumMoveAdapter adapter = AlbumMoveAdapter.this;
        public static final int DEFAULT_TYPE = 0;

        public RelativeLayout albumLayout, addLayout;
        public ImageView thumbnail;
        public TextView nameText, countText;
        public View moreView;

        public Project project;

        public ViewHolder(View view) {
            super(view);
            // 绑定视图
            albumLayout = view.findViewById(R.id.rl_album);
            addLayout = view.findViewById(R.id.rl_add);
            thumbnail = view.findViewById(R.id.iv_thumbnail);
            nameText = view.findViewById(R.id.tv_name);
            countText = view.findViewById(R.id.tv_count);
            moreView = view.findViewById(R.id.iv_more);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载项目布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_album, parent, false);

        // 设置项目的宽度和高度
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // In the first cell the album views are hidden and the whole item takes the click.
        if (position == 0) {
            viewHolder.albumLayout.setVisibility(View.GONE);
            viewHolder.addLayout.setVisibility(View.VISIBLE);
            viewHolder.itemView.setOnClickListener(new SwitchClickListener(viewHolder, 2));

        } else {
            // Shifts past the add tile so that position 1 shows projects[0].
            final int pos = position - 1;
            viewHolder.addLayout.setVisibility(View.GONE);
            viewHolder.albumLayout.setVisibility(View.VISIBLE);

            if (projects != null) {
                if (pos < projects.size()) {
                    viewHolder.project = projects.get(pos);
                }
            }

            // Only a non-null project fills the album views; project is left unchanged when
            // projects is null or pos is past its end.
            if(viewHolder.project!=null){
                viewHolder.moreView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(viewHolder.project.projectAlbum.name)) {
                    viewHolder.nameText.setText(R.string.Untitled_Album);
                } else {
                    viewHolder.nameText.setText(viewHolder.project.projectAlbum.name);
                }
                String str = context.getString(R.string.photo_count);
                // Appends "s" to the label only for more than one photo, and only when
                // languageType is 0 and the locale is not Chinese.
                if (viewHolder.project.projectAlbum.albumPhotos.size() > 1) {
                    if (LanguageUtil.languageType == 0 && !LanguageUtil.isChineseLocale()) {
                        str = AppUtils.concat(str, "s");
                    }
                }
                // Every "0" in the label is replaced by the count; if photo_count were "0 photo",
                // 3 photos would give "3 photos" after the plural step.
                viewHolder.countText.setText(str.replace("0", "" + viewHolder.project.projectAlbum.albumPhotos.size()));
                Glide.with(context)
                        .load(viewHolder.project.projectAlbum.getCover())
                        .apply(requestOptions)
                        .into(viewHolder.thumbnail);
                viewHolder.thumbnail.setOnClickListener(new ClickRouter2(viewHolder, 26));
            }
        }
    }

    @Override
    public final int getItemCount() {
        return projects != null ? projects.size() + 1 : 1;
    }
}
