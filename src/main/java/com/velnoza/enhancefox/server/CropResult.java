package com.velnoza.enhancefox.server;

/**
 * Has no fields or methods, so it carries no data.
 */
public final class CropResult {
}
