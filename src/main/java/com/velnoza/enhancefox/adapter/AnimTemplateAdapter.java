/*
 * Shows a list of FaceAnim templates, each with a thumbnail, title, pro badge, download and
 * loading icons and a selection frame. The caller must fill items and size selectedFlags to match
 * before the list binds. A full bind runs through the two-argument onBindViewHolder. A partial
 * update arrives as an Integer payload that applyPayloads maps to one part of the row. Taps are
 * routed through a TemplateItemClickListener only when clickListener is set.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import util.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.manager.PurchaseManager;

import java.util.ArrayList;
import java.util.List;

import download.DownloadState;

import app.click2.TemplateItemClickListener;

import listener2.PositionListener;

public class AnimTemplateAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List<FaceAnim> items = new ArrayList<>();
    /**
     * One entry per position of items, where 1 marks the highlighted row and anything else does
     * not. It is indexed by the bound position, so it must hold at least items.size() entries or
     * binding throws ArrayIndexOutOfBoundsException.
     */
    public int[] selectedFlags;
    public PositionListener clickListener;
    public int selectedPosition = 0;

    public AnimTemplateAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new AnimTemplateViewHolder(inflater, parent);
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The cast holds because onCreateViewHolder only ever creates AnimTemplateViewHolder
        // instances.
        super.onViewAttachedToWindow((AnimTemplateViewHolder) holder);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        AnimTemplateViewHolder myHolder = (AnimTemplateViewHolder) holder;
        super.onBindViewHolder(myHolder, position, payloads);

        // An empty payload list means a full rebind. Otherwise only the first payload is looked
        // at, and a first payload that is not an Integer leaves the row as it was.
        if (payloads.isEmpty()) {
            onBindViewHolder(myHolder, position);
        } else if (payloads.get(0) instanceof Integer) {
            myHolder.applyPayloads((Integer) payloads.get(0), position);
        }
    }

    public final void onBindViewHolder(@NonNull AnimTemplateViewHolder myHolder, int position) {
        // Layout params are set again on every bind because holders are recycled between the first
        // and later positions. Position 0 is 96dp wide with no card left margin and a 6dp title
        // right margin. Every other position is 102dp wide with a 6dp card left margin, so the
        // width left after the card margin is 96dp in both cases (96 − 0, 102 − 6).
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) myHolder.itemView.getLayoutParams();
        RelativeLayout.LayoutParams cardViewParams = (RelativeLayout.LayoutParams) myHolder.cardView.getLayoutParams();
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) myHolder.titleLayout.getLayoutParams();
        if (position == 0) {
            layoutParams.width = ScreenUtils.dp2px(96);
            cardViewParams.leftMargin = 0;
            titleLayoutParams.rightMargin = ScreenUtils.dp2px(6);
        } else {
            layoutParams.width = ScreenUtils.dp2px(102);
            cardViewParams.leftMargin = ScreenUtils.dp2px(6);
            titleLayoutParams.rightMargin = ScreenUtils.dp2px(0);
        }
        myHolder.itemView.setLayoutParams(layoutParams);
        myHolder.cardView.setLayoutParams(cardViewParams);
        myHolder.titleLayout.setLayoutParams(titleLayoutParams);

        FaceAnim item = items.get(position);
        String title = item.getLcTitle();
        myHolder.titleText.setText(title);

        // The common thumbnail is always loaded first; when the download has already succeeded,
        // the special thumbnail below replaces it.
        item.loadCommonThumbnail(myHolder.templateImage);
        // The pro badge shows only for state 1 and only while PurchaseManager.isOneTimePlan() is
        // false.
        if (item.state == 1 && !PurchaseManager.isOneTimePlan()) {
            myHolder.proIcon.setVisibility(View.VISIBLE);
        } else {
            myHolder.proIcon.setVisibility(View.INVISIBLE);
        }

        // For a download state other than SUCCESS, START or FAIL, neither icon is touched, so a
        // recycled holder keeps whatever visibility its previous binding left.
        if (item.getDownloadState() == DownloadState.SUCCESS) {
            myHolder.downloadIcon.setVisibility(View.INVISIBLE);
            myHolder.loadingIcon.setVisibility(View.INVISIBLE);
            item.loadSpecialThumbnail(myHolder.templateImage);
        } else if (item.getDownloadState() == DownloadState.START) {
            myHolder.downloadIcon.setVisibility(View.INVISIBLE);
            myHolder.loadingIcon.setVisibility(View.VISIBLE);
        } else if (item.getDownloadState() == DownloadState.FAIL) {
            myHolder.loadingIcon.setVisibility(View.INVISIBLE);
            myHolder.downloadIcon.setVisibility(View.VISIBLE);
        }

        // The highlight color and the board frame both follow the flag for this position.
        if (selectedFlags[position] == 1) {
            myHolder.titleText.setTextColor(Color.parseColor("#007CFF"));
            myHolder.boardIcon.setVisibility(View.VISIBLE);
        } else {
            myHolder.titleText.setTextColor(Color.parseColor("#777B8C"));
            myHolder.boardIcon.setVisibility(View.INVISIBLE);
        }

        if (clickListener != null) {
            // The listener is built with the bound position and the constant 0, and is attached
            // only when clickListener is non-null.
            myHolder.itemView.setOnClickListener(new TemplateItemClickListener(myHolder, position, 0));
        }

    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The non-payload path forwards to the typed overload, so both bind paths share one
        // implementation.
        onBindViewHolder((AnimTemplateViewHolder) holder, position);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's child views once at creation so that binds avoid repeated findViewById
     * calls. adapter exposes the outer instance to code that holds only the holder.
     */
    public final class AnimTemplateViewHolder extends RecyclerView.ViewHolder {
        public final AnimTemplateAdapter adapter = AnimTemplateAdapter.this;
        public ImageView templateImage;
        public ImageView downloadIcon;
        public ImageView loadingIcon;
        public ImageView proIcon;
        public TextView titleText;
        public ImageView boardIcon;
        public CardView cardView;
        public RelativeLayout titleLayout;

        public AnimTemplateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_animtemplate, parent, false));
            this.templateImage = (ImageView) this.itemView.findViewById(R.id.iv_template);
            this.downloadIcon = (ImageView) this.itemView.findViewById(R.id.iv_download);
            this.loadingIcon = (ImageView) this.itemView.findViewById(R.id.iv_loading);
            this.proIcon = (ImageView) this.itemView.findViewById(R.id.iv_pro);
            this.titleText = (TextView) this.itemView.findViewById(R.id.tv_template);
            this.boardIcon = (ImageView) this.itemView.findViewById(R.id.tv_board);
            this.cardView = (CardView) this.itemView.findViewById(R.id.card_view);
            this.titleLayout = (RelativeLayout) this.itemView.findViewById(R.id.rl_tv_template);
        }

        /**
         * Code 1 refreshes the highlight from selectedFlags, 2 refreshes the download and loading
         * icons, and 3 sets the pro badge from state alone; any other code does nothing. None of
         * these reloads the thumbnail or touches layout params. For example, a payload of 2 after
         * a download finishes hides both icons but leaves the common thumbnail in place.
         */
        void applyPayloads(int selectedActionEnum, int positionAt) {
            switch (selectedActionEnum) {
                // selection state
                case 1:
                    if (AnimTemplateAdapter.this.selectedFlags[positionAt] == 1) {
                        this.titleText.setTextColor(Color.parseColor("#007CFF"));
                        this.boardIcon.setVisibility(View.VISIBLE);
                    } else {
                        this.titleText.setTextColor(Color.parseColor("#777B8C"));
                        this.boardIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                // download state
                case 2:
                    if (items.get(positionAt).getDownloadState() == DownloadState.SUCCESS) {
                        this.downloadIcon.setVisibility(View.INVISIBLE);
                        this.loadingIcon.setVisibility(View.INVISIBLE);
                    } else if (items.get(positionAt).getDownloadState() == DownloadState.START) {
                        this.downloadIcon.setVisibility(View.INVISIBLE);
                        this.loadingIcon.setVisibility(View.VISIBLE);
                    } else if (items.get(positionAt).getDownloadState() == DownloadState.FAIL) {
                        this.loadingIcon.setVisibility(View.INVISIBLE);
                        this.downloadIcon.setVisibility(View.VISIBLE);
                    }
                    break;
                // pro badge
                case 3:
                    if (items.get(positionAt).state == 1) {
                        this.proIcon.setVisibility(View.VISIBLE);
                    } else {
                        this.proIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    }

}
