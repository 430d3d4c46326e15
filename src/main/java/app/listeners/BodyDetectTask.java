package app.listeners;

import app.beautify.BodyShapeRenderer;
import app.beautify.BodyShaper;
import app.beautify.ClipShader;
import app.beauty3.BodyShapeFilter;
import app.filter3.FaceMaskFilter;
import app.render.GlRenderer;

/**
 * Posted to the video editor's body stage once detection is set up (kind 4, as FaceDetectTask
 * is for the face stage): with flag set, the stage's programs are made on the GL thread, a program
 * another stage already registered being shared; then the stage is switched on or off.
 */
public final class BodyDetectTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public BodyDetectTask(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        BodyShapeFilter filter = (BodyShapeFilter) target;
        boolean enable = flag;
        if (enable && filter.warpProgram == null) {
            GlRenderer renderer = (GlRenderer) filter.renderer;
            filter.warpProgram = renderer.findState(BodyShaper.class);
            if (filter.warpProgram == null) {
                filter.warpProgram = new BodyShaper();
                renderer.registerState(filter.warpProgram, filter);
            }
            filter.slimProgram = renderer.findState(BodyShapeRenderer.class);
            if (filter.slimProgram == null) {
                filter.slimProgram = new BodyShapeRenderer();
                renderer.registerState(filter.slimProgram, filter);
            }
            filter.tallerProgram = renderer.findState(ClipShader.class);
            if (filter.tallerProgram == null) {
                filter.tallerProgram = new ClipShader();
                renderer.registerState(filter.tallerProgram, filter);
            }
            filter.shrinkMesh = renderer.findState(FaceMaskFilter.class);
            if (filter.shrinkMesh == null) {
                filter.shrinkMesh = new FaceMaskFilter();
                renderer.registerState(filter.shrinkMesh, filter);
            }
            filter.texturePool = renderer.framePool;
        }
        filter.enabled = enable;
    }
}
