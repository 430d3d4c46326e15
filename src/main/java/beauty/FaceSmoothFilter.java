/*
 * Renders a bitmap through one quad-render pass that draws the triangle mesh computed by
 * MeshFilter. That pass is both the chain head and the last filter of the pipeline. apply pushes
 * the current mesh arrays into the pass before every run, so a mesh computed after construction is
 * still drawn.
 */
package beauty;

import android.content.Context;
import android.graphics.Bitmap;

import filter.gl.QuadRenderFilter;

import filter3.Dimensions;
import filter3.FilterPipeline;
import filter3.GLFilter;

public final class FaceSmoothFilter extends MeshFilter {
    public QuadRenderFilter smoothPass;

    public FaceSmoothFilter(Context context, Dimensions dimensions, Bitmap bitmap) {
        super(context, dimensions, bitmap);

        /* define instances of filters we're gonna use */
        QuadRenderFilter renderPass1 = new QuadRenderFilter(context, dimensions);
        this.smoothPass = renderPass1;

        /* now weave smooth pass filter into pipeline */
        FilterPipeline enhancePipe = super.pipeline;

        if (this.vertices != null && this.vertices.length > 0) {
            renderPass1.setVertexCoords(this.vertices);
            this.smoothPass.setTextureCoords(this.drawMode);
            this.smoothPass.setIndices(this.triangleIndices);
        }

        renderPass1 = this.smoothPass;
        enhancePipe.startChain(renderPass1);
        enhancePipe.lastFilter = renderPass1;
    }

    /**
     * Each call replaces the previous listener on the output node, binds the bitmap to input slot
     * 0 and then runs the whole pipeline. If vertices is null or empty, the pass keeps whatever
     * mesh it was last given.
     */
    public final void apply(Bitmap inputBitmap, GLFilter.OnFinishListener listener) {
        if (this.vertices != null && this.vertices.length > 0) {
            this.smoothPass.setVertexCoords(this.vertices);
            // drawMode holds the table that computeMesh stores as the mesh's vertices, and it is
            // passed here as texture coordinates.
            this.smoothPass.setTextureCoords(this.drawMode);
            this.smoothPass.setIndices(this.triangleIndices);
        }

        this.smoothPass.bindInput(0, inputBitmap);
        super.pipeline.lastFilter.onFinishListener = listener;
        super.pipeline.execute();
    }
}
