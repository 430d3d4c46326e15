package filtergroup;

import android.graphics.Bitmap;

import filter3.FilterPipeline;

/**
 * Base of the beauty filter graphs: the subclasses build their GL filters and wire them into
 * pipeline, which runs them over one source bitmap (null when the inputs are bound as textures).
 */
public class FilterGroup {
    public FilterPipeline pipeline;

    public FilterGroup(Bitmap bitmap) {
        pipeline = new FilterPipeline(bitmap);
    }

    /** Frees every filter of the graph. */
    public void release() {
        pipeline.release();
    }
}
