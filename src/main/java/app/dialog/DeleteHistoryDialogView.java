/*
 * Full-size confirmation overlay for deleting one project. It inflates its layout into itself and
 * wires cancel and delete to two different click-listener classes. It keeps the project and the
 * hosting activity in public fields for those listeners to use.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dialog2.DialogClickListener;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.model.Project;

public final class DeleteHistoryDialogView extends FrameLayout {
    public TextView cancelButton;
    public TextView deleteButton;
    public View rootView;
    public Project project;
    public static final int DEFAULT_INDEX = 0;
    public MainActivity activity;

    public DeleteHistoryDialogView(@NonNull MainActivity activity, Project project) {
        super(activity);
        this.project = project;
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.delete_history_dialog, this);
        cancelButton = rootView.findViewById(com.weltetec.moledetect.R.id.tv_cancel);
        deleteButton = rootView.findViewById(R.id.tv_del);
        // Two classes share the name DialogClickListener: cancel uses the app.dialog2 class with
        // selector 10, delete uses the one in this package with selector 4.
        cancelButton.setOnClickListener(new DialogClickListener(this, 10));
        deleteButton.setOnClickListener(new app.dialog.DialogClickListener(this, 4));
    }


    /**
     * Consuming every touch stops taps from passing through the overlay to views beneath it.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
