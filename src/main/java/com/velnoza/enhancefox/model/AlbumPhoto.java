package com.velnoza.enhancefox.model;

/**
 * One photo of an album project. folderPath holds the photo's files; editPath is the current
 * result, originalPath the imported picture, unCropPath the picture before the last crop.
 */
public class AlbumPhoto implements java.io.Serializable {
    public String folderPath;
    public String editPath;
    public String originalPath;
    public String unCropPath;
    public float[] matrixValues;
    /**
     * The last crop's corners as fractions of the image (x, y pairs in the order top-left,
     * top-right, bottom-right, bottom-left); null when the photo was never cropped.
     */
    public float[] cropPos;
    /** 0 until the photo has been scored. */
    public float nsfwScore;
    /** Id of the linked face-animation project, -1 when there is none. */
    public long faProjectID = -1L;
    public boolean isEnhanced;
    public boolean isColorized;
    public boolean isDescratched;
    /** Set while the photo has unsaved edits. */
    public boolean isChange;
    /** Cleared once the ad for that mode has been shown for this photo. */
    public boolean needPopEnhanceAd = true;
    public boolean needPopColorizeAd = true;
    public boolean needPopDescratchAd = true;

    public AlbumPhoto() {
    }

    public AlbumPhoto(String folderPath, String editPath, String originalPath, float[] matrixValues) {
        this.folderPath = folderPath;
        this.editPath = editPath;
        this.originalPath = originalPath;
        this.matrixValues = matrixValues;
    }

    public void updateFaId(long faProjectId) {
        this.faProjectID = faProjectId;
    }

    /** The saved face-animation project linked to this photo. */
    public String getFaJsonPath() {
        return Project.getInfoPath(faProjectID);
    }
}
