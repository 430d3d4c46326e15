/*
 * Shows a row of filters. Position 0 is a fixed no-filter entry, and later positions show elements
 * of filters with a thumbnail, name, pro badge and download icons. getItemCount counts every
 * element of filters, but the full bind never reads the element at index 0. Selection lives in
 * selectedFlags and selectedPosition, and the holder's select method moves the single highlight,
 * asks for rebinds and reports changes to clickListener. Integer payloads let applyPayloads
 * refresh only the download icons or only the thumbnail.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.IntellFilter;

import java.util.List;

import download.DownloadState;

import app.click2.FilterDownloadCallback;
import app.click2.FilterItemClickListener;

import listener2.PositionListener;

public class IntellFilterAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<IntellFilter> filters;
    /**
     * Holds one entry per position, where 1 marks the highlighted row. selectedPosition must point
     * at the entry set to 1 so that select can clear it.
     */
    public int[] selectedFlags;
    public PositionListener clickListener;
    public int selectedPosition = 0;

    public IntellFilterAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new IntellFilterViewHolder(inflater, parent);
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow((IntellFilterViewHolder) holder);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        IntellFilterViewHolder myHolder = (IntellFilterViewHolder) holder;
        super.onBindViewHolder(myHolder, position, payloads);

        // An empty payload list triggers a full rebind. Otherwise only an Integer first payload is
        // handled, and anything else leaves the row as it was.
        if (payloads.isEmpty()) {
            onBindViewHolder(myHolder, position);
        } else if (payloads.get(0) instanceof Integer) {
            myHolder.applyPayloads((Integer) payloads.get(0), position);
        }
    }

    public final void onBindViewHolder(@NonNull IntellFilterViewHolder myHolder, int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) myHolder.itemView.getLayoutParams();
        // The first row gets a 30dp start margin, the fixed no-filter icon and label, and all
        // badges hidden. Other rows reset the margin to 0 because recycled holders may carry the
        // first row's margin.
        if (position == 0) {
            layoutParams.setMarginStart(ScreenUtils.dp2px(30));
            Glide.with(BaseApplication.appContext).load(R.drawable.edit_filter_icon_normal_none).into(myHolder.filterImage);
            myHolder.nameText.setText(R.string.noFilter);
            myHolder.proIcon.setVisibility(View.INVISIBLE);
            myHolder.downloadIcon.setVisibility(View.INVISIBLE);
            myHolder.loadingIcon.setVisibility(View.INVISIBLE);
        } else {
            layoutParams.setMarginStart(0);
            IntellFilter item = filters.get(position);
            // The thumbnail load is given a FilterDownloadCallback tied to this holder and
            // position.
            item.loadThumb(myHolder.filterImage, new FilterDownloadCallback(myHolder, position));
            // For a download state other than these three, neither icon changes, so a recycled
            // holder keeps its earlier visibility.
            if (item.getDownloadState() == DownloadState.SUCCESS) {
                myHolder.downloadIcon.setVisibility(View.INVISIBLE);
                myHolder.loadingIcon.setVisibility(View.INVISIBLE);
            } else if (item.getDownloadState() == DownloadState.START) {
                myHolder.downloadIcon.setVisibility(View.INVISIBLE);
                myHolder.loadingIcon.setVisibility(View.VISIBLE);
            } else if (item.getDownloadState() == DownloadState.FAIL) {
                myHolder.loadingIcon.setVisibility(View.INVISIBLE);
                myHolder.downloadIcon.setVisibility(View.VISIBLE);
            }
            myHolder.nameText.setText(item.name);
            // Free filters hide the pro badge and all others show it.
            if (item.free) {
                myHolder.proIcon.setVisibility(View.INVISIBLE);
            } else {
                myHolder.proIcon.setVisibility(View.VISIBLE);
            }
        }
        myHolder.itemView.setLayoutParams(layoutParams);
        // selectedFlags must have an entry for every position of filters, including 0.
        if (selectedFlags[position] == 1) {
            myHolder.boardIcon.setVisibility(View.VISIBLE);
            myHolder.nameText.setTextColor(Color.parseColor("#007CFF"));
        } else {
            myHolder.boardIcon.setVisibility(View.INVISIBLE);
            myHolder.nameText.setTextColor(Color.parseColor("#777B8C"));
        }

        if (clickListener != null) {
            // The listener is built with the bound position and the constant 0, and is attached
            // only when clickListener is non-null.
            myHolder.itemView.setOnClickListener(new FilterItemClickListener(myHolder, position, 0));
        }

    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((IntellFilterViewHolder) holder, position);
    }

    @Override
    public final int getItemCount() {
        return filters.size();
    }

    public final class IntellFilterViewHolder extends RecyclerView.ViewHolder {
        public final IntellFilterAdapter adapter = IntellFilterAdapter.this;
        public ImageView filterImage;
        public ImageView boardIcon;
        public ImageView proIcon;
        public ImageView downloadIcon;
        public ImageView loadingIcon;
        public TextView nameText;

        public IntellFilterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_intell_filter, parent, false));
            this.filterImage = (ImageView) this.itemView.findViewById(R.id.iv_filter);
            this.boardIcon = (ImageView) this.itemView.findViewById(R.id.iv_board);
            this.nameText = (TextView) this.itemView.findViewById(R.id.tv_filter);
            this.proIcon = (ImageView) this.itemView.findViewById(R.id.iv_pro);
            this.downloadIcon = (ImageView) this.itemView.findViewById(R.id.iv_download);
            this.loadingIcon = (ImageView) this.itemView.findViewById(R.id.iv_loading);
        }

        /**
         * When curPosition differs from the current selection, clears the old flag, rebinds that
         * row and calls clickListener.onPositionStart; clickListener must be non-null in that
         * case. The new flag is always set and its row rebound, so tapping the selected row again
         * only refreshes it. For example, with selectedPosition 2 and curPosition 5, flags[2]
         * becomes 0, flags[5] becomes 1, and rows 2 and 5 rebind.
         */
        public final void select(int curPosition) {
            if (IntellFilterAdapter.this.selectedPosition != curPosition) {
                IntellFilterAdapter.this.selectedFlags[IntellFilterAdapter.this.selectedPosition] = 0;
                // notifyItemChanged without a payload brings the row back through the full bind.
                IntellFilterAdapter.this.notifyItemChanged(IntellFilterAdapter.this.selectedPosition);
                clickListener.onPositionStart(curPosition);
            }
            IntellFilterAdapter.this.selectedPosition = curPosition;
            IntellFilterAdapter.this.selectedFlags[IntellFilterAdapter.this.selectedPosition] = 1;
            IntellFilterAdapter.this.notifyItemChanged(IntellFilterAdapter.this.selectedPosition);
        }

        /**
         * Code 1 refreshes only the download and loading icons, and code 2 reloads only the
         * thumbnail; any other code does nothing.
         */
        void applyPayloads(int selectedActionEnum, int positionAt) {
            switch (selectedActionEnum) {
                // download state
                case 1: {
                    if (filters.get(positionAt).getDownloadState() == DownloadState.SUCCESS) {
                        this.downloadIcon.setVisibility(View.INVISIBLE);
                        this.loadingIcon.setVisibility(View.INVISIBLE);
                    } else if (filters.get(positionAt).getDownloadState() == DownloadState.START) {
                        this.downloadIcon.setVisibility(View.INVISIBLE);
                        this.loadingIcon.setVisibility(View.VISIBLE);
                    } else if (filters.get(positionAt).getDownloadState() == DownloadState.FAIL) {
                        this.loadingIcon.setVisibility(View.INVISIBLE);
                        this.downloadIcon.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // thumbnail
                case 2: {
                    IntellFilter item = filters.get(positionAt);
                    // Uses the one-argument loadThumb, without the download callback that the full
                    // bind passes.
                    item.loadThumb(this.filterImage);
                    break;
                }
            }
        }
    }

}
