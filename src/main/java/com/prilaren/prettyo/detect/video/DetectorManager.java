/*
 * Keeps at most one decoder of each kind in static fields, created on the first request and shared
 * by later ones until released. getDetector picks the kind by number, and releaseDetector frees a
 * decoder and empties its field so the next request builds a new one.
 */
package com.prilaren.prettyo.detect.video;

import app.detect.video.FaceTrackDecoder;
import app.detect.video.FaceTrackVideoDecoder;
import app.detect.video.PortraitSegmentVideoDecoder;
import app.detect.video.VideoDetectDecoder;
import app.detect.video.VideoFrameDecoder;

public final class DetectorManager {
    public static FaceTrackVideoDecoder firstDetector;
    public static VideoDetectDecoder secondDetector;
    public static FaceTrackDecoder thirdDetector;
    public static PortraitSegmentVideoDecoder fourthDetector;
    public static boolean active;
    public static boolean released;
    /** Set when the face models are first loaded: whether loading took 200 ms or more. */
    public static boolean slowDevice;
    public static FinishListener finishListener;

    public interface FinishListener {
        void onFinish();
    }

    /**
     * The path is used only when a decoder of that kind is created; later calls get the existing
     * decoder whatever path they pass. A type outside 1 to 4 returns firstDetector, which is null
     * when no type 1 decoder exists.
     */
    public static VideoFrameDecoder getDetector(int type, String path) {
        VideoFrameDecoder detector = firstDetector;
        switch (type) {
            case 1:
                if (firstDetector == null) {
                    firstDetector = new FaceTrackVideoDecoder(path);
                }
                detector = firstDetector;
                break;
            case 2:
                if (secondDetector == null) {
                    secondDetector = new VideoDetectDecoder(path);
                }
                detector = secondDetector;
                break;
            case 3:
                if (thirdDetector == null) {
                    thirdDetector = new FaceTrackDecoder(path);
                }
                detector = thirdDetector;
                break;
            case 4:
                if (fourthDetector == null) {
                    fourthDetector = new PortraitSegmentVideoDecoder(path);
                }
                detector = fourthDetector;
                break;
            default:
                detector = firstDetector;
                break;
        }
        return detector;
    }

    /**
     * Fields are matched by identity; a decoder held in no field still has its codec released, and
     * null is ignored.
     */
    public static void releaseDetector(VideoFrameDecoder detector) {
        if (detector != null) {
            detector.releaseCodec();
            if (detector == firstDetector) {
                firstDetector = null;
            } else if (detector == secondDetector) {
                secondDetector = null;
            } else if (detector == thirdDetector) {
                thirdDetector = null;
            } else if (detector == fourthDetector) {
                fourthDetector = null;
            }
        }
    }
}
