/*
 * Builds the ask row's two buttons into the given row and forwards taps to one AskClickListener:
 * yes reports true and no reports false. The listener is fixed when the holder is made, so a null
 * listener makes both buttons do nothing.
 */
package com.prilaren.feedback.message.holder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** The chat row asking whether the replies solved the question, with a yes and a no button. */
public class MessageAskHolder extends RecyclerView.ViewHolder {

    /** Hears the answer: resolved true for yes. */
    public interface AskClickListener {
        void onClick(boolean resolved);
    }

    public MessageAskHolder(@NonNull LinearLayout row, final AskClickListener listener) {
        super(row);
        Button yes = new Button(row.getContext());
        // The labels come from the platform's yes and no strings, so they follow the device
        // language.
        yes.setText(android.R.string.yes);
        Button no = new Button(row.getContext());
        no.setText(android.R.string.no);
        // The buttons are added in this order, so yes comes first in the row.
        row.addView(yes);
        row.addView(no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(true);
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(false);
                }
            }
        });
    }
}
