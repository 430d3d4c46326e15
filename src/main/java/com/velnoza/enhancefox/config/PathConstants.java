package com.velnoza.enhancefox.config;

import java.io.File;

import app.util3.MediaUtil;

/** Where face-animation templates live on the device. */
public final class PathConstants {

    /** Unzipped templates, one folder per name; the same folder as FaceAnimConfig.templateDir. */
    public static final String ROOT_DIR = MediaUtil.externalFilesDir + File.separator + "faceAnim" + File.separator + "templates/";
    /** Template archives as downloaded, before they are unzipped. */
    public static final String DOWNLOAD_ROOT = MediaUtil.externalFilesDir + File.separator + "faceAnim" + File.separator + "download/";

    private PathConstants() {
    }
}
