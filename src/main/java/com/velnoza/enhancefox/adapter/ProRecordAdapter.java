/*
 * Lists ProCardRecord entries as rows showing count, date and total price, and stripes rows by
 * toggling the selected state of each row's background layout. The records list must be assigned
 * before the RecyclerView asks for the item count, because the constructor leaves it unset.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.bean.ProCardRecord;

import java.util.List;

public class ProRecordAdapter extends RecyclerView.Adapter {
    public Context context;

    /**
     * Null until assigned, and getItemCount dereferences it without a null check.
     */
    public List<ProCardRecord> records;

    public ProRecordAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new RecordViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        ProCardRecord record = records.get(position);
        // alternate row background
        if (position % 2 == 0) {
            viewHolder.bgLayout.setSelected(false);
        } else {
            viewHolder.bgLayout.setSelected(true);
        }
        // The "" concatenation turns the int into a String, so setText does not treat it as a
        // resource id.
        viewHolder.countText.setText("" + record.getCount());
        viewHolder.dateText.setText(record.getDate());
        viewHolder.priceText.setText(record.getTotalPrice());
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if records was never assigned.
        return records.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Adds nothing beyond the cast, which throws if any other holder type is passed.
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        super.onViewAttachedToWindow(viewHolder);
    }

    public final class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView countText;
        public TextView priceText;
        public TextView dateText;

        /**
         * Receives the alternating selected state set in onBindViewHolder.
         */
        public RelativeLayout bgLayout;

        public RecordViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_pro_card_record, parent, false));

            countText = itemView.findViewById(R.id.tv_count);
            priceText = itemView.findViewById(R.id.tv_price);
            dateText = itemView.findViewById(R.id.tv_date);

            bgLayout = itemView.findViewById(R.id.rl_bg);
        }
    }
}
