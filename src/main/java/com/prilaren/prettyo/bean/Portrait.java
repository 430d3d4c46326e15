/*
 * Plain field holder for four path strings, a float array and an int array.
 */
package com.prilaren.prettyo.bean;

public class Portrait {
    public String antiAliasSegmentPath;
    public String segmentPath;
    public String mixedSegmentPath;
    public float[] contours;
    public String skinPath;
    public int[] segmentRect;

}
