package com.velnoza.enhancefox.filter;

/**
 * Orientation of a texture when it is drawn.
 */
public enum Rotation {
    NORMAL
}
