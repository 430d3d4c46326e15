/*
 * Plain record of one media item: name, path, size, video flag, duration and demo type. The four
 * constants give values -1 to 2 for demoType, though the constructor stores any int unchecked.
 */
package com.prilaren.prettyo.bean;

public class ModelBean {
    public static final int NO_DEMO = -1;
    public static final int BASIC_DEMO = 0;
    public static final int PORTRAIT_DEMO = 1;
    public static final int SERVER_DEMO = 2;

    public String name;
    public String path;
    public int width;
    public int height;
    public boolean video;
    public long duration;
    public int demoType;

    public ModelBean(String name, String path, int width, int height, boolean video, long duration, int demoType) {
        this.name = name;
        this.path = path;
        this.width = width;
        this.height = height;
        this.video = video;
        this.duration = duration;
        this.demoType = demoType;
    }
}
