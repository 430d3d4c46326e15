package app.render;

/**
 * What holds render nodes and draws them (a CachedRenderer): a node that changes marks its owner's
 * cached output stale.
 */
public interface RenderOwner {
}
