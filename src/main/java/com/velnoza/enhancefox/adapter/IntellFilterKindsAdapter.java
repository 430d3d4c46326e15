/*
 * Lists filter categories as text rows whose title color marks the selected one. select moves the
 * highlight by updating selectedFlags and selectedPosition and rebinding both affected rows.
 * Binding then reads the flags to pick the color. Row taps go through a FilterItemClickListener
 * with the constant 1, attached only when clickListener is set.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.IntellFilterKind;

import java.util.List;

import app.click2.FilterItemClickListener;

import listener2.PositionListener;

public class IntellFilterKindsAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<IntellFilterKind> kinds;
    public PositionListener clickListener;
    public int selectedPosition = 0;
    public int[] selectedFlags;

    public IntellFilterKindsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when position is already selected. Otherwise it swaps the flags before calling
     * notifyItemChanged, so the rebinds read the new state, and records the new position last. For
     * example, moving from 0 to 3 sets flags[0] to 0 and flags[3] to 1, rebinds rows 0 and 3, and
     * leaves selectedPosition at 3.
     */
    public final void select(int position) {
        if (position != selectedPosition) {
            selectedFlags[selectedPosition] = 0;
            selectedFlags[position] = 1;
            notifyItemChanged(selectedPosition);
            notifyItemChanged(position);
            selectedPosition = position;
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(this.context);
        return new IntellFilterKindViewHolder(inflater, parent);
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow((IntellFilterKindViewHolder) holder);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IntellFilterKindViewHolder myHolder = (IntellFilterKindViewHolder) holder;
        IntellFilterKind item = kinds.get(position);
        String title = item.getLcTitle();
        myHolder.titleText.setText(title);
        // selectedFlags needs an entry for every position in kinds, or binding throws
        // ArrayIndexOutOfBoundsException.
        if (selectedFlags[position] == 1) {
            myHolder.titleText.setTextColor(Color.parseColor("#007CFF"));

        } else {
            myHolder.titleText.setTextColor(Color.parseColor("#777B8C"));

        }

        if (clickListener != null) {
            // The listener is attached only when clickListener is non-null, so rows bound before
            // it is set stay without one until they rebind.
            myHolder.itemView.setOnClickListener(new FilterItemClickListener(myHolder, position, 1));
        }

    }

    @Override
    public final int getItemCount() {
        return kinds.size();
    }

    public final class IntellFilterKindViewHolder extends RecyclerView.ViewHolder {
        public final IntellFilterKindsAdapter adapter = IntellFilterKindsAdapter.this;
        public TextView titleText;

        public IntellFilterKindViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_intell_filter_kinds, parent, false));
            this.titleText = (TextView) this.itemView.findViewById(R.id.tv_filter_kinds);

        }


    }

}
