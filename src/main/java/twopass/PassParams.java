package twopass;

/** The uniforms of one pass of a two-pass blur. */
public final class PassParams {
    /** Samples taken on each side of a pixel. */
    public int sampleCount;
    /** Step between samples in texture coordinates, e.g. radius / width for the horizontal pass. */
    public float texelOffset;
}
