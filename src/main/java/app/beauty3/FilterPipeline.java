/*
 * Builds the render chain of external-texture copy, beauty edits, body shaping and final quad
 * draw, and fans the timestamp, playback flag and prepare calls out to its video stages.
 */
package app.beauty3;

import app.render.GlRenderer;
import app.render.RenderStage;

public abstract class FilterPipeline extends GlRenderer {
    public TextureCopyFilter textureFilter;
    public BeautyEditFilter beautyFilter;
    public BodyShapeFilter secondaryFilter;
    public QuadFilter quadFilter;


    @Override
    public final void onInit() {
        // Assigning each field inside addStage keeps the getters below from creating a second
        // instance after init.
        addStage(textureFilter = new TextureCopyFilter(this));

        addStage(beautyFilter = new BeautyEditFilter(this));

        addStage(secondaryFilter = new BodyShapeFilter(this));

        addStage(quadFilter = new QuadFilter(this));
    }


    /**
     * Creates the stage on first use if onInit has not run; an instance made here is not added to
     * stages.
     */
    public final BodyShapeFilter getSecondaryFilter() {
        if (secondaryFilter == null) {
            secondaryFilter = new BodyShapeFilter(this);
        }
        return secondaryFilter;
    }

    @Override
    public final QuadFilter postStage() {
        if (quadFilter == null) {
            quadFilter = new QuadFilter(this);
        }
        return quadFilter;
    }

    @Override
    public final TextureCopyFilter preStage() {
        if (textureFilter == null) {
            textureFilter = new TextureCopyFilter(this);
        }

        return textureFilter;
    }

    /**
     * Only VideoGLView stages receive the presentation time, which BeautyEditFilter uses to look
     * up its edits and frame data.
     */
    public final void setTimestamp(long presentationTimeUs) {
        // set child timestamp
        for (RenderStage stage : stages) {
            if (stage instanceof VideoGLView) {
                ((VideoGLView) stage).timestamp = presentationTimeUs;
            }
        }
    }

    public final void setPlaybackFlag(boolean playback) {
        // set child playback flag
        for (RenderStage stage : stages) {
            if (stage instanceof VideoGLView) {
                ((VideoGLView) stage).hasFrameIndex = playback;
            }
        }
    }


    /**
     * Calls prepare on every video stage in stage order.
     */
    public final void prepareFilters() {
        for (RenderStage stage : stages) {
            if (stage instanceof VideoGLView) {
                VideoGLView view = (VideoGLView) stage;
                view.prepare();
            }
        }
    }


}
