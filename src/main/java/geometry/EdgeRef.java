/*
 * Holds a type tag and two untyped slots used in three ways. Type 0 is an edge between two Point2D
 * objects, type 1 holds two HashMaps chosen by pickMap, and the Activity constructor stores a host
 * activity under the caller's tag. The casts in isHostGone and pickMap are not checked at compile
 * time, so calling one on an instance built another way throws ClassCastException.
 */
package geometry;

import android.app.Activity;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.prilaren.prettyo.activity.BeautyEditActivity;

import java.util.HashMap;
import java.util.Map;

public class EdgeRef {
    public final int type;
    public Object first;
    public Object second;

    public EdgeRef(Activity activity, int type) {
        this.type = type;
        this.first = activity;
    }

    /**
     * True when the stored activity is null, finishing or destroyed. Type 2 is cast to
     * BeautyEditActivity and every other type to EnhanceVideoActivity.
     */
    public final boolean isHostGone() {
        switch (this.type) {
            case 2: {
                Activity beautyActivity = (BeautyEditActivity) this.first;
                return beautyActivity == null || beautyActivity.isFinishing() || ((BeautyEditActivity) this.first).isDestroyed();
            }

            default: {
                Activity enhanceActivity = (EnhanceVideoActivity) this.first;
                return enhanceActivity == null || enhanceActivity.isFinishing() || ((EnhanceVideoActivity) this.first).isDestroyed();
            }
        }
    }

    public EdgeRef() {
        this.type = 1;
        this.first = new HashMap();
        this.second = new HashMap();
    }

    public EdgeRef(Point2D first, Point2D second) {
        this.type = 0;
        this.first = first;
        this.second = second;
    }

    /**
     * true selects the second map and false the first.
     */
    public final Map pickMap(boolean useSecond) {
        return (Map) (useSecond ? this.second : this.first);
    }
}
