/*
 * Works on face data held as float arrays, keyed by time in PortraitCache, whose element 0 is a
 * face count; in the sorting and jitter code each face takes a 216-value block after element 0.
 * Two methods fill gaps between two known frames by linear interpolation, and one reads the
 * landmark cache back. The rest map pixels to the -1..1 range, order face blocks, hold still faces
 * steady and compute a size bounded by 720.
 */
package com.prilaren.prettyo.detect.video;

import android.util.Size;

import app.portrait.PortraitCache;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class DetectDataUtils {

    /**
     * Stores linearly spaced values for each time missing from the landmark cache (type 1, at most
     * 5 times) or the mask cache (type 2, at most 40); element 0 is copied as is. Example: 3 times
     * between 0 and 8 give 2, 4 and 6. Null arrays, differing counts or lengths, or any other type
     * store nothing.
     */
    public static void interpolateAndCache(List<Long> times, float[] startPoints, float[] endPoints, int type) {
        if ((startPoints != null) && (endPoints != null)) {
            if ((type != 1 || times.size() <= 5) && (type != 2 || times.size() <= 40)) {
                if (startPoints[0] == endPoints[0] && startPoints.length == endPoints.length) {
                    int i;
                    long time;
                    Map<Long, float[]> cache;
                    for (i = 0; i < times.size(); ++i) {
                        time = times.get(i);
                        if ((type == 1 && !PortraitCache.landmarkCache.containsKey(time))
                                || (type == 2 && !PortraitCache.maskCache.containsKey(time))) {
                            float[] points = startPoints.clone();
                            for (int j = 1; j < startPoints.length; j++) {
                                // points[j] still holds the start value here, so entry i lies
                                // (i+1)/(n+1) of the way to the end.
                                points[j] = points[j] + (endPoints[j] - points[j]) / (times.size() + 1) * (i + 1);
                            }

                            if (type == 1) {
                                cache = PortraitCache.landmarkCache;
                                cache.put(time, points);
                            } else {
                                cache = PortraitCache.maskCache;
                                cache.put(time, points);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unless an array is null or times is empty, overwrites the landmark entry of every time. When
     * the counts differ, one shared copy of the array with the larger count is stored under all
     * keys. When the counts are equal, the values are interpolated as above, with no limit on the
     * number of times.
     */
    public static void fillCache(List<Long> times, float[] startPoints, float[] endPoints) {
        if ((startPoints != null) && (endPoints != null) && (times.size() != 0)) {
            float[] cachePoints;
            if (startPoints[0] != endPoints[0]) {
                cachePoints = (startPoints[0] > endPoints[0] ? startPoints : endPoints).clone();
            } else
                cachePoints = null;

            int i;
            for (i = 0; i < times.size(); ++i) {
                long time = times.get(i);
                Map<Long, float[]> cache = PortraitCache.landmarkCache;
                cache.containsKey(time);
                if (cachePoints != null) {
                    putCache(time, cachePoints, true);
                } else {
                    float[] pointsTemp = startPoints.clone();
                    for (int j = 1; j < startPoints.length; j++) {
                        pointsTemp[j] = pointsTemp[j] + (endPoints[j] - pointsTemp[j]) / (times.size() + 1) * (i + 1);
                    }
                    putCache(time, pointsTemp, true);
                }
            }

        }
    }

    /**
     * Returns null when there is no entry, and otherwise the cached array itself. An array longer
     * than 649 values, which is 1 plus three 216-value blocks, comes back as a new array of its
     * first 649 values with the count set to 3.
     */
    public static float[] getCachedPoints(long time) {
        float[] pointsOutput = null;
        if (PortraitCache.landmarkCache.containsKey(time)) {
            float[] pos = PortraitCache.landmarkCache.get(time);
            if ((pos != null) && (pos.length > 649)) {
                pointsOutput = new float[649];
                System.arraycopy(pos, 0, pointsOutput, 0, pointsOutput.length);
                pointsOutput[0] = 3.0F;
            } else {
                pointsOutput = pos;
            }
        }
        return pointsOutput;
    }

    /**
     * An x at an odd index becomes x/width*2-1, and the y after it is flipped the same way, so
     * width 100 and height 200 turn x 25 into -0.5 and y 50 into 0.5. The length must be odd, a
     * count plus whole pairs, or the last pair reads past the end.
     */
    public static float[] normalizeCoords(float[] points, int width, int height) {
        float[] normalized = new float[points.length];
        normalized[0] = points[0];

        for (int pair = 1; pair <= points.length / 2; ++pair) {
            int index = pair * 2;
            float heightF = (float) height;
            normalized[index] = ((float) height - points[index]) / heightF * 2.0F - 1.0F;
            --index;
            normalized[index] = points[index] / (float) width * 2.0F - 1.0F;
        }

        return normalized;
    }

    /**
     * Insertion-sorts block offsets by each block's first value and keeps input order for ties,
     * since the test is strict; keys 5, 2 and 9 come out as 2, 5 and 9. With fewer than two blocks
     * the input is returned, otherwise a new array.
     */
    public static float[] sortFrames(float[] frames) {
        int count = frames.length / 216;
        if (count < 2) {
            return frames;
        } else {
            int[] offsets = new int[count];
            Arrays.fill(offsets, -1);

            int position;
            float key;
            for (position = 0; position < count; ++position) {
                int offset = position * 216 + 1;
                key = frames[offset];

                for (int slot = 0; slot < count; ++slot) {
                    if (offsets[slot] == -1) {
                        offsets[slot] = offset;
                        break;
                    }

                    if (key < frames[offsets[slot]]) {
                        // The last slot, which the shift drops, is still empty, since fewer than
                        // count blocks have been placed so far.
                        System.arraycopy(offsets, slot, offsets, slot + 1, count - slot - 1);
                        offsets[slot] = offset;
                        break;
                    }
                }
            }

            float[] sorted = new float[frames.length];
            sorted[0] = frames[0];
            position = 1;

            for (int slot = 0; slot < count; ++slot) {
                System.arraycopy(frames, offsets[slot], sorted, position, 216);
                position += 216;
            }

            return sorted;
        }
    }

    /**
     * When the face counts are equal, averages each face's movement over 106 landmark pairs,
     * converted from -1..1 into pixels. If that average is at most half a pixel, the whole
     * previous block is copied into current in place. Example: with width 100, an x moving from
     * 0.0 to 0.01 moves 0.5 pixels. A null previous or differing counts leave current untouched.
     */
    public static float[] suppressJitter(float[] previous, float[] current, int width, int height) {
        float[] result = current;
        if (previous != null) {
            if (previous[0] == current[0]) {
                float[] previousLandmarks = new float[212];
                float[] currentLandmarks = new float[212];
                int face = 0;

                while (true) {
                    result = current;
                    if (face >= current[0]) {
                        break;
                    }

                    int base = face * 216;
                    float faceAttribute = current[base + 3];
                    float widthF = (float) width;
                    float faceValue = current[base + 1];
                    int landmarkStart = base + 5;
                    System.arraycopy(previous, landmarkStart, previousLandmarks, 0, 212);
                    System.arraycopy(current, landmarkStart, currentLandmarks, 0, 212);
                    float distanceSum = 0.0F;

                    for (int point = 0; point < 106; ++point) {
                        int index = point * 2;
                        double dxSquared = Math.pow(widthF * ((previousLandmarks[index] + 1.0F) / 2.0F) - widthF * ((currentLandmarks[index] + 1.0F) / 2.0F), 2.0D);
                        index += 1;
                        distanceSum = (float) ((double) distanceSum + Math.sqrt(Math.pow((float) height * ((previousLandmarks[index] + 1.0F) / 2.0F) - (float) height * ((currentLandmarks[index] + 1.0F) / 2.0F), 2.0D) + dxSquared));
                    }

                    // keep the previous face when the average landmark movement is small
                    if (distanceSum / 106.0F <= 0.5F) {
                        System.arraycopy(previous, landmarkStart - 4, current, landmarkStart - 4, 216);
                    }

                    ++face;
                }
            }
        }

        return result;
    }

    /**
     * With overwrite false, an existing entry is kept and points is dropped.
     */
    public static void putCache(long time, float[] points, boolean overwrite) {
        if (overwrite) {
            PortraitCache.landmarkCache.put(time, points);
        } else if (!PortraitCache.landmarkCache.containsKey(time)) {
            PortraitCache.landmarkCache.put(time, points);
        }
    }

    /**
     * The longer side becomes 720 and the other follows the aspect ratio, truncated; a rotation of
     * 90 or 270 swaps them. Example: 1440 by 720 gives 720 by 360, or 360 by 720 when rotated.
     */
    public static Size computeScaledSize(int width, int height, int rotation) {
        int scaledWidth;
        int scaledHeight;
        if (width > height) {
            scaledHeight = (int) ((float) 720 / ((float) width / (float) height));
            scaledWidth = 720;
        } else {
            scaledWidth = (int) ((float) 720 * ((float) width / (float) height));
            scaledHeight = 720;
        }

        if (rotation == 90 || rotation == 270) {
            // rotation serves as the temporary for the swap, since its value is no longer needed.
            rotation = scaledWidth;
            scaledWidth = scaledHeight;
            scaledHeight = rotation;
        }

        return new Size(scaledWidth, scaledHeight);
    }
}
