package com.applovin.exoplayer2.g.e;

/** Reads ID3 tags; FramePredicate tells which frames to keep. */
public final class Id3Decoder {
    private Id3Decoder() {
    }

    /** Keeps no frame. */
    public static boolean noFrames(int majorVersion, int id0, int id1, int id2, int id3) {
        return false;
    }

    /** Picks ID3 frames by tag version and the four characters of the frame id. */
    public interface FramePredicate {
        boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
    }
}
