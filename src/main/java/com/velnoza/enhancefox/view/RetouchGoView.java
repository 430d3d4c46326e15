/*
 * A text view whose label follows its selected state: the Alter string when selected and the Go
 * string otherwise.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.velnoza.enhancefox.R;

public class RetouchGoView extends AppCompatTextView {
    public RetouchGoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Calling super first updates the framework's selected and drawable state before the label
        // is swapped.
        if (selected) {
            this.setText(R.string.Alter);
        } else {
            this.setText(R.string.Go);
        }
    }
}
