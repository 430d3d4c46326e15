package zip;

import java.util.List;

import app.util3.ZipUtils;

/** Packs files into one zip, as app.util3.ZipUtils does it. */
public final class ZipUtil {

    /** False when the zip can't be written; listener (may be null) hears the share packed, 0 to 1. */
    public static boolean zipFiles(List<ZipUtils.ZipItem> items, String zipPath, ZipUtils.ZipProgressListener listener) {
        return ZipUtils.zipFiles(items, zipPath, listener);
    }
}
