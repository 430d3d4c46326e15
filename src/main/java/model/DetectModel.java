package model;

/** A detection model the video detector loads before use. */
public class DetectModel {
    /** Loading state; 1 means loaded and ready to run. */
    public volatile int state;
}
