package app.render;

/**
 * Common type of the per-vertex float arrays handed to GL (quad positions, texture coordinates);
 * each subclass keeps its own direct buffer.
 */
public abstract class VertexArray {
}
