/*
 * Abstract render stage that adds nothing and only passes the render target up to RenderStage.
 */
package app.beauty2;

import app.render.RenderStage;
import app.render.RenderTarget;

public abstract class BaseFilter extends RenderStage {
    public BaseFilter(RenderTarget renderer) {
        super(renderer);
    }
}
