/*
 * Binds a strip of templates in which the first position always shows placeholderBitmap instead of
 * its own thumbnail and gets a 40-unit start margin, and the position equal to selectedPosition
 * shows the board image. Both RecyclerView bind overrides forward to the typed onBindViewHolder,
 * which does all the work; payloads are never inspected, so a partial update rebinds the whole
 * item. Templates whose type is toon, in any letter case, show the toon layout, and templates must
 * be set before the list is shown.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import screen.ScreenUtils;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.video.ResultTemplate;

import java.util.List;

import app.util3.LanguageUtil;

import app.click2.ItemClickListener;

import dates.DateFormatUtils;

public class TemplateAdapter extends RecyclerView.Adapter {
    public Context context;
    public TemplateClickListener listener;
    public List<ResultTemplate> templates;
    public Bitmap placeholderBitmap;
    /**
     * Starts at 0, so the first, placeholder item is highlighted until it changes.
     */
    public int selectedPosition = 0;

    public TemplateAdapter(Context context) {
        this.context = context;
    }


    public void onBindViewHolder(@NonNull TemplateAdapter.TemplateViewHolder holder, int position) {
        ResultTemplate template = templates.get(position);
        // A null entry skips binding, so a recycled view keeps whatever it showed before.
        if (template != null) {
            RecyclerView.LayoutParams xParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (position == 0) {
                xParams.setMarginStart(ScreenUtils.dp2px(40));
                // Loads go through the application context, so they follow the application's
                // lifecycle rather than that of the context field.
                Glide.with(BaseApplication.appContext).load(this.placeholderBitmap).dontAnimate().into(holder.templateImage);
            } else {
                // Reset to 0 because a recycled first-item view would otherwise carry its 40-unit
                // margin to another position.
                xParams.setMarginStart(0);
                Glide.with(BaseApplication.appContext).load(template.getThumbAssetPath()).dontAnimate().into(holder.templateImage);
            }
            if (LanguageUtil.languageType == 1) {
                holder.moreText.setTextSize(6);
            }
            // Tilts the more label 45 degrees one way in right-to-left layouts and the other way
            // otherwise.
            holder.moreText.setRotation(DateFormatUtils.isRtl() ? 45 : -45);
            if ("toon".equalsIgnoreCase(template.type)) {
                holder.toonLayout.setVisibility(View.VISIBLE);
            } else {
                holder.toonLayout.setVisibility(View.GONE);
            }
            if (selectedPosition == position) {
                holder.boardImage.setVisibility(View.VISIBLE);
            }else {
                holder.boardImage.setVisibility(View.INVISIBLE);
            }
            // Sets the edited params back so the margin change takes effect.
            holder.itemView.setLayoutParams(xParams);
            // The listener captures the position and template as they are at this bind.
            holder.itemView.setOnClickListener(new ItemClickListener(holder, position, template, 0));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((TemplateViewHolder) holder, position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new TemplateAdapter.TemplateViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        TemplateViewHolder templateViewHolder = (TemplateViewHolder) holder;
        super.onBindViewHolder(templateViewHolder, position, payloads);
        onBindViewHolder(templateViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow((TemplateViewHolder) holder);
    }

    /**
     * Finds the image, board, toon badge and more label once after inflating item_template.
     */
    public final class TemplateViewHolder extends RecyclerView.ViewHolder {
        public final TemplateAdapter outer = TemplateAdapter.this;
        public ImageView templateImage;
        public ImageView boardImage;
        public RelativeLayout toonLayout;
        public TextView moreText;

        public TemplateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_template, parent, false));
            this.templateImage = (ImageView) itemView.findViewById(R.id.iv_template);
            this.boardImage = (ImageView) itemView.findViewById(R.id.iv_board);
            this.toonLayout = (RelativeLayout) itemView.findViewById(R.id.rl_toon);
            this.moreText = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }

    public interface TemplateClickListener {

    }
}
