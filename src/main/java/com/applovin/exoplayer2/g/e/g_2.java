package com.applovin.exoplayer2.g.e;

/** Reads ID3 tags; a_2 tells which frames to keep. */
public final class g_2 {
    private g_2() {
    }

    /** Keeps no frame. */
    public static boolean c(int majorVersion, int id0, int id1, int id2, int id3) {
        return false;
    }

    /** Picks ID3 frames by tag version and the four characters of the frame id. */
    public interface a_2 {
        boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
    }
}
