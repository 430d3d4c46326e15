package app.util3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs chosen files into one zip under the entry names given, reporting progress as it goes.
 */
public final class ZipUtils {

    /** One file to pack: its name inside the zip and its path on disk. */
    public static final class ZipItem {
        public final String name;
        public final String path;

        public ZipItem(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }

    public interface ZipProgressListener {
        /** Share of the items packed so far, 0 to 1. */
        void onProgress(float progress);
    }

    /**
     * Writes the items that exist into zipPath, in list order; listener (may be null) hears after
     * each item. Returns false when the zip can't be written.
     */
    public static boolean zipFiles(List<ZipItem> items, String zipPath, ZipProgressListener listener) {
        FileUtil.prepareFile(zipPath);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            byte[] buf = new byte[8192];
            int done = 0;
            for (ZipItem item : items) {
                File file = new File(item.path);
                if (file.isFile()) {
                    zip.putNextEntry(new ZipEntry(item.name));
                    try (InputStream in = new FileInputStream(file)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            zip.write(buf, 0, n);
                        }
                    }
                    zip.closeEntry();
                }
                done++;
                if (listener != null) {
                    listener.onProgress(done / (float) items.size());
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
