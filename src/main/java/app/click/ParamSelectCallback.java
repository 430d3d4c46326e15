/*
 * Takes values picked on a scroll ruler and passes them to BeautyBodyPanel.changeParam for the
 * owner panel. Empty strings are ignored, and any exception from parsing or from changeParam is
 * logged under the CustomizeEditPane tag instead of being thrown.
 */
package app.click;

import android.text.TextUtils;

import androidx.appcompat.graphics.drawable.GeneralHelpers;

import app.ruler.ScrollSelectedListener;

public final class ParamSelectCallback implements ScrollSelectedListener {

    public final BeautyBodyPanel owner;


    public ParamSelectCallback(BeautyBodyPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                BeautyBodyPanel.changeParam(this.owner, Integer.parseInt(str));
            } catch (Exception e) {
                GeneralHelpers.logException("selected: ", e, "CustomizeEditPane");
            }
        }
    }

}
