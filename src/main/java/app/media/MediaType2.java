/*
 * Media kinds that MediaMetadata's constructor can be asked to read.
 */
package app.media;

public enum MediaType2 {
    STATIC_IMAGE,
    GIF,
    VIDEO,
    AUDIO,
}
