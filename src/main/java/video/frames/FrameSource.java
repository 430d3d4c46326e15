package video.frames;

import java.util.List;

/** Fills a list with decoded frames of a time range, one per keyframe or one per gap. */
public interface FrameSource {

    /** One Frame per keyframe from startUs to endUs. */
    void fillFramesSparse(List out, long startUs, long endUs, long gap, SparseListener callback);

    /** One Segment every gap from startUs to endUs, each showing the keyframe at or before it. */
    void fillFramesDense(List out, long startUs, long endUs, long gap, DenseListener callback);

    /** Hears the progress of fillFramesSparse. */
    interface SparseListener {
    }

    /** Hears the progress of fillFramesDense. */
    interface DenseListener {
    }
}
