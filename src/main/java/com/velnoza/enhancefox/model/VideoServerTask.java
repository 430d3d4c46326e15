package com.velnoza.enhancefox.model;

/**
 * A video enhance job on the server. state: 1 waiting to upload, 2 uploaded and waiting to
 * commit, 3 processing on the server, 13 queued on the server, 7 done on the server and waiting
 * to download, 8 downloaded; 4 upload failed, 5 commit failed, 6 server failed, 9 download
 * failed, 10 cancelled, 12 result query failed.
 */
public class VideoServerTask {
    public long projectId;
    public int state;
    public String srcPath;
    public String uploadFileName;
    public String taskId;
    public int queuePosition;
    public String resultUrl;
    public String savePath;
    /** Upload progress, 0-100. */
    public int progress;
    /** Download progress, 0-100. */
    public int downloadProgress;

    public boolean isProcessing() {
        return state == 1 || state == 2 || state == 3 || state == 7 || state == 13;
    }

    public boolean isFinished() {
        return state == 4 || state == 5 || state == 6 || state == 8 || state == 9 || state == 10 || state == 12;
    }
}
