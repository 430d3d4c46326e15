/*
 * Pairs a media item with a long value that the second constructor fills from its int argument.
 */
package app.dispatch3;

import app.media.MediaMetadata;

public final class TimelineEntry {
    public long duration;
    public MediaMetadata media;

    public TimelineEntry(){}

    public TimelineEntry(MediaMetadata media, int frameRate){
        this.media = media;
        duration = frameRate;
    }
}
