/*
 * Builds a three-stage chain (source TextureFilter, then RoundBeautyProcessor, then
 * BitmapRenderFilter), which onInit adds in that order.
 */
package app.beauty2;

import app.render.GlRenderer;

public abstract class FilterPipeline extends GlRenderer {
    public TextureFilter textureFilter;
    public RoundBeautyProcessor overlayFilter;
    public BitmapRenderFilter renderFilter;

    /**
     * Creates the overlay lazily if onInit has not set it yet.
     */
    public final RoundBeautyProcessor getOverlayFilter() {
        if (overlayFilter == null)
            overlayFilter = new RoundBeautyProcessor(this);
        return overlayFilter;
    }

    @Override
    public final TextureFilter preStage() {
        // Before onInit runs, this returns a fresh instance that is neither stored nor added as a
        // stage.
        return textureFilter == null ? new TextureFilter(this) : textureFilter;
    }

    @Override
    public final BitmapRenderFilter postStage() {
        return renderFilter == null ? new BitmapRenderFilter(this) : renderFilter;
    }

    @Override
    public final void onInit() {
        addStage(textureFilter = new TextureFilter(this));
        addStage(overlayFilter = new RoundBeautyProcessor(this));
        addStage(renderFilter = new BitmapRenderFilter(this));
    }
}
