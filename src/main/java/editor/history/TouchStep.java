/*
 * Records one type 1 touch edit: the stroke point lists before and after it, two labels and an
 * index.
 */
package editor.history;

import com.velnoza.enhancefox.bean.TouchPoint;

import java.util.ArrayList;
import java.util.List;

public final class TouchStep extends EditStep {
    public String afterLabel;
    public String beforeLabel;
    public ArrayList<List<TouchPoint>> touchesAfter;
    public ArrayList<List<TouchPoint>> touchesBefore;
    public int index;

    public TouchStep(int i, List<List<TouchPoint>> list, List<List<TouchPoint>> list2, String str, String str2) {
        super(1);
        this.touchesBefore = new ArrayList<>();
        this.touchesAfter = new ArrayList<>();
        this.index = i;
        // addAll copies only the outer lists, so later changes to the caller's lists don't alter
        // the step, but the inner point lists are shared.
        this.touchesBefore.addAll(list);
        this.touchesAfter.addAll(list2);
        this.beforeLabel = str;
        this.afterLabel = str2;
    }
}
