/*
 * Animation that, over a default 300 ms, reports interpolatedTime times scale to a listener on
 * every frame instead of transforming a view.
 */
package app.util3;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FloatAnimation extends Animation {

    public FloatListener listener;
    public float scale;

    public FloatAnimation(FloatListener listener) {
        super.setDuration(300);

        this.scale = 1.f;
        this.listener = listener;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        // With scale 1 the listener sees 0 to 1; with scale 200 it sees 0 to 200. The listener
        // must be non-null.
        float value = interpolatedTime * scale;
        listener.onUpdate(value);
    }

    @Override
    public void setDuration(long durationMillis) {
        super.setDuration(durationMillis);
    }

    public interface FloatListener {
        void onUpdate(float value);
    }
}
