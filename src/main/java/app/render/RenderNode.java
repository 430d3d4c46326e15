package app.render;

/** One node of a render graph: knows its owner, logs under its class name, frees its GL objects. */
public abstract class RenderNode {
    public RenderOwner owner;
    public final String logTag = getClass().getSimpleName();

    /** Frees what the node holds; called on the GL thread. */
    public abstract void release();
}
