package util;

import android.view.MotionEvent;

/** Float, touch and body-matching helpers of the beauty and contrast screens. */
public final class DateFormatUtils {
    public static final float EPSILON = 0.00001f;

    public static boolean isNotZero(float value) {
        return Math.abs(value) > EPSILON;
    }

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) <= EPSILON;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Distance between the first two pointers; 0 while only one is down. */
    public static float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    public static float pointerDistance(MotionEvent event) {
        return spacing(event);
    }

    public static float getPointerSpacing(MotionEvent event) {
        return spacing(event);
    }

    /**
     * The face that belongs to body bodyIndex, or -1. faces is faces[0] then 216 floats a face
     * (left, top, right, bottom, then 106 points, in clip space with y up); bodies holds 17
     * keypoints a body in 0..1 view space, keypoint 0 being the nose. The face whose centre lies
     * nearest the nose wins, if the nose lies within one face size of that centre.
     */
    public static int findHumanIndex(float[] faces, float[] bodies, int bodyIndex, int width, int height) {
        int noseAt = bodyIndex * 34;
        if (faces == null || bodies == null || noseAt + 1 >= bodies.length) {
            return -1;
        }
        float noseX = bodies[noseAt] * width;
        float noseY = bodies[noseAt + 1] * height;
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        int count = (int) faces[0];
        for (int i = 0; i < count && i * 216 + 5 <= faces.length; i++) {
            int at = i * 216 + 1;
            float left = (faces[at] + 1f) / 2f * width;
            float top = (1f - faces[at + 1]) / 2f * height;
            float right = (faces[at + 2] + 1f) / 2f * width;
            float bottom = (1f - faces[at + 3]) / 2f * height;
            float size = Math.max(Math.abs(right - left), Math.abs(bottom - top));
            float d = distance((left + right) / 2f, (top + bottom) / 2f, noseX, noseY);
            if (d <= size && d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }
}
