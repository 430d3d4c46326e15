/*
 * Holds a class-derived log tag used by ImageRotator's unchanged-write path.
 */
package camera.image;

import logging.TagHelper;

public final class LogTags {
    public static final String TAG = TagHelper.tagOf(LogTags.class);
}
