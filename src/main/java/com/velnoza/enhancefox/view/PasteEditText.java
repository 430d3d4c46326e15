/*
 * An AppCompatEditText that logs an analytics event when the user pastes from the text context
 * menu, but only while a ClipCallback is set. It also offers a null-safe way to read its text.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import analytics.AnalyticsHelper;

public class PasteEditText extends AppCompatEditText {

    public ClipCallback clipCallback;

    /**
     * Setting a callback switches on the paste event logging below; onPast is not called by this
     * view.
     */
    public interface ClipCallback {
        CharSequence onPast(CharSequence str);
    }

    public PasteEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClipCallback(ClipCallback clipCallback) {
        this.clipCallback = clipCallback;
    }

    /**
     * Returns an empty string rather than null when the editor has no Editable.
     */
    public String getTextString() {
        Editable editable = super.getText();
        if (editable == null) {
            return "";
        }
        return editable.toString();
    }

    @Override
    public final boolean onTextContextMenuItem(int id) {
        // The menu action runs first, so the paste has already happened when it is logged. Its
        // result is returned unchanged.
        boolean b = super.onTextContextMenuItem(id);

        if (clipCallback != null) {

            switch (id) {
                // Only the paste menu id is logged. Other actions such as cut or copy pass through
                // without an event.
                case android.R.id.paste:
                    AnalyticsHelper.logEventWithValue("\u8bbe\u7f6e\u9875_\u586b\u5199\u5206\u4eab\u7801_paste", "3.5");
                    break;
                default:
                    break;
            }

        }
        return b;
    }


}
