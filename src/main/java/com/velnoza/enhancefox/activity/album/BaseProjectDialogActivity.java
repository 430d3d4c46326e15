/*
 * Base screen that gets its project from subclasses and creates one processing dialog lazily,
 * reusing it on every later call.
 */
package com.velnoza.enhancefox.activity.album;

import app.dialog2.ProcessingDialog;
import app.listeners.ActivityDismissListener;

import com.velnoza.enhancefox.model.Project;

public abstract class BaseProjectDialogActivity extends AlbumShareActivity2 {
    /** Read by the screen's tasks when they first touch the class. */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Null until the first getProjectDialog call.
     */
    public ProcessingDialog projectDialog;

    public abstract Project getProject();

    public final ProcessingDialog getProjectDialog() {
        // The first call builds the dialog and attaches a type-1 dismiss listener bound to this
        // activity; later calls return that same instance.
        if (this.projectDialog == null) {
            ProcessingDialog processingDialog = new ProcessingDialog(this);
            this.projectDialog = processingDialog;
            processingDialog.setOnDismissListener(new ActivityDismissListener(this, 1));
        }
        return this.projectDialog;
    }
}
