/*
 * Maps a file name to JSON or ZIP by its ending, checking in declaration order, and falls back to
 * JSON with a warning when neither matches. tempExtension prefixes ".temp", e.g. ".temp.zip".
 */
package app.network;

import app.anim.util.Logs;

public enum FileExtension {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }

    public static FileExtension forFile(String fileName) {
        for (FileExtension e : FileExtension.values()) {
            if (fileName.endsWith(e.extension)) {
                return e;
            }
        }

        Logs.warn("Unable to find correct extension for " + fileName);
        return JSON;
    }

    public String tempExtension() {
        return ".temp" + extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
