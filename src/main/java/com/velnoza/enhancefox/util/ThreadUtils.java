package com.velnoza.enhancefox.util;

/** The thread helpers of {@link ThreadUtil}, under the name these callers use. */
public class ThreadUtils extends ThreadUtil {
}
