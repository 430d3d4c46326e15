package content;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

/**
 * A trim-path layer of an animation: the part of a path that is drawn, from trimStart to trimEnd
 * (percent of the length) shifted by trimOffset (degrees); a disabled layer trims nothing.
 */
public final class Layer {
    public boolean disabled;
    public BaseKeyframeAnimation<?, Float> trimStart;
    public BaseKeyframeAnimation<?, Float> trimEnd;
    public BaseKeyframeAnimation<?, Float> trimOffset;
}
