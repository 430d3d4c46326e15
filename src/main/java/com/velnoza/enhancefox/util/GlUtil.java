package com.velnoza.enhancefox.util;

/** The GL helpers of {@link gl.GlUtil}, under the name this package's callers use. */
public class GlUtil extends gl.GlUtil {
}
