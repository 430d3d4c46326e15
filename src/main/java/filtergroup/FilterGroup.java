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

    /**
     * After a run: the filters forget the texture ids bound into them from outside (the caller's
     * images), so release() leaves those textures alone; the next run binds them again.
     */
    public void reset() {
        for (Object chain : pipeline.chains) {
            for (Object filter : (java.util.List) chain) {
                forgetBoundIds((filter3.GLFilter) filter);
            }
        }
        if (pipeline.lastFilter != null) {
            forgetBoundIds(pipeline.lastFilter);
        }
    }

    private static void forgetBoundIds(filter3.GLFilter filter) {
        java.util.Iterator it = filter.inputs.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
            if (entry.getValue() instanceof Integer) {
                filter.textures.remove(entry.getKey());
                it.remove();
            }
        }
    }
}
