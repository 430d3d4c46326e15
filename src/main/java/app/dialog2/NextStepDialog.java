package app.dialog2;

import android.content.Context;

/** The step of a guide that leads to the next one (see StepDialog). */
public class NextStepDialog extends StepDialog {

    public NextStepDialog(Context context) {
        super(context);
    }
}
