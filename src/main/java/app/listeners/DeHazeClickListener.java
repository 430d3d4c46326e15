/*
 * Handles clicks on the dehaze screen: mode 0 leaves editing through exitEdit, and any other mode
 * opens a guide highlight anchored on the activity's sixthImage view with a DeHazeTask3 attached.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.manager.GuideHighlighter;

import java.util.Objects;

import util.ScreenUtils;

public final class DeHazeClickListener implements View.OnClickListener{
    public final int mode;
    public final DeHazeActivity activity;

     @Override
    public void onClick(View view){
         switch (mode){
             case 0:
                 final DeHazeActivity activity = this.activity;
                 Objects.requireNonNull(activity);
                 // Clicks that ScreenUtils.isFastClick flags are dropped without any action, in
                 // both branches.
                 if (!ScreenUtils.isFastClick()) {
                     activity.exitEdit();
                 }
                 break;
             default:
                 final DeHazeActivity activity2 = this.activity;
                 Objects.requireNonNull(activity2);
                 if (!ScreenUtils.isFastClick()) {
                     GuideHighlighter.showHighlight(activity2, new DeHazeTask3(activity2, 0), activity2.binding.sixthImage);
                 }
                 break;
         }
    }
    public DeHazeClickListener(DeHazeActivity deHazeActivity, int mode) {
        this.mode = mode;
        this.activity = deHazeActivity;
    }
}
