/*
 * Helpers for files on local paths, built so that many public names lead to a few core routines.
 * prepareFile makes the parent folder before each write, transform does both the plain copy (key
 * 0) and the XOR copy, readString(InputStream) is behind every text read, and deleteRecursively is
 * behind every delete. Failures come back as false or null, with the stack trace printed, instead
 * of as thrown exceptions. tempDir is worked out from the application context when the class
 * loads, so that context must already be set before any member of this class is first used.
 */
package app.util3;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.velnoza.enhancefox.BaseApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File helpers: copy, delete, read and write text, zip and unzip, and the XOR copy used for the
 * upload packages the server reads.
 */
public final class FileUtil {

    /**
     * The gallery folder exported videos are saved in, relative to the storage root (the same
     * folder as MediaUtil.enhanceFoxDcimPath).
     */
    public static final String videoDir = Environment.DIRECTORY_DCIM + File.separator + "EnhanceFox";

    /** The app's temp folder (the same folder as MediaUtil.tempDir), with a trailing separator. */
    public static final String tempDir = BaseApplication.appContext.getExternalFilesDir(".cache") + "/.temp/";

    /** Byte every upload file is XORed with; the server XORs it back. */
    public static final int XOR_KEY = 0x5A;

    /**
     * Only the parent folder is made; the file itself is not created.
     */
    public static File toFile(String path) {
        return prepareFile(path);
    }

    public static boolean isRegularFile(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * True when the folder was already there or mkdirs made it; false when the path is a regular
     * file or the folders could not be made.
     */
    public static boolean mkdirs(String dir) {
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * The mkdirs result is dropped, so a failure only shows later, when a file under dir is
     * opened.
     */
    public static void preparePath(String dir) {
        mkdirs(dir);
    }

    /** Makes the parent folder of path and returns its File. */
    public static File prepareFile(String path) {
        return prepareFile(new File(path));
    }

    /**
     * getParentFile is null for a bare name, and then nothing is made; the mkdirs result is not
     * checked either.
     */
    public static File prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    public static File prepare(String path) {
        return prepareFile(path);
    }

    /** Makes the parent folder and an empty file at path if none is there. */
    public static File createFile(String path) {
        File file = prepareFile(path);
        // The createNewFile result is ignored and an IOException is only printed, so the returned
        // File may not exist.
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static String getTempDir() {
        mkdirs(tempDir);
        return tempDir;
    }

    /** A new name in the temp folder, without extension: callers append their own suffix. */
    public static String newTempFilePath() {
        // The nanoTime remainder after the underscore makes it unlikely that two names asked for
        // in the same millisecond come out the same.
        return getTempDir() + System.currentTimeMillis() + "_" + System.nanoTime() % 100000;
    }

    public static String newFileName() {
        return newTempFilePath();
    }

    public static boolean deleteFile(String path) {
        // Null gives false, while a path that does not exist counts as deleted and gives true (see
        // deleteRecursively).
        if (path == null) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    public static boolean deleteDir(String path) {
        return deleteFile(path);
    }

    public static boolean deleteFolder(String path) {
        return deleteFile(path);
    }

    public static boolean deleteRecursively(String path) {
        return deleteFile(path);
    }

    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        // Children are deleted first because File.delete refuses a folder that is not empty;
        // listFiles is null for a regular file. Child results are ignored, so the result only says
        // whether the top entry went.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /** Deletes what the folder holds and keeps the folder. */
    public static void clearFolder(String dir) {
        if (dir == null) {
            return;
        }
        // listFiles is null when dir is missing or is a file, and then nothing happens.
        File[] children = new File(dir).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    public static boolean copyFile(String src, String dst) {
        if (src == null || dst == null) {
            return false;
        }
        return copyFile(new File(src), new File(dst));
    }

    public static boolean copyFile(File src, File dst) {
        // Key 0 makes transform write the bytes unchanged.
        return transform(src, dst, 0);
    }

    public static boolean copy(String src, String dst) {
        return copyFile(src, dst);
    }

    public static boolean copyDir(String src, String dst) {
        File from = new File(src);
        File[] children = from.listFiles();
        // A null listing means src is not a listable folder: a regular file is copied on its own,
        // and a missing src gives false.
        if (children == null) {
            return from.isFile() && copyFile(src, dst);
        }
        mkdirs(dst);
        boolean ok = true;
        for (File child : children) {
            // The &= keeps copying after a failure, so the result is false if any one entry
            // failed.
            ok &= copyDir(child.getPath(), dst + File.separator + child.getName());
        }
        return ok;
    }

    public static boolean moveFile(String src, String dst) {
        File from = new File(src);
        File to = prepareFile(dst);
        // Renaming is quick but fails across volumes; the copy-then-delete fallback covers that.
        // If the copy works but the delete fails, the result is false and both files remain.
        if (from.renameTo(to)) {
            return true;
        }
        return copyFile(from, to) && from.delete();
    }

    public static boolean moveDir(String src, String dst) {
        File from = new File(src);
        // Makes dst's parent folder so that the rename has a place to land.
        prepareFile(dst);
        if (from.renameTo(new File(dst))) {
            return true;
        }
        return copyDir(src, dst) && deleteFile(src);
    }

    /** Copies src to dst with every byte XORed with XOR_KEY. */
    public static boolean xorCopyFile(String src, String dst) {
        // XOR is its own inverse, so running this on the output with the same key gives back the
        // original bytes.
        return transform(new File(src), new File(dst), XOR_KEY);
    }

    public static boolean encrypt(String src, String dst) {
        return xorCopyFile(src, dst);
    }

    private static boolean transform(File src, File dst, int key) {
        // src must be a regular file; an existing dst is overwritten by FileOutputStream.
        if (!src.isFile()) {
            return false;
        }
        prepareFile(dst);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                // Only the n bytes from this read are changed, because the last read may fill only
                // part of buf.
                if (key != 0) {
                    for (int i = 0; i < n; i++) {
                        buf[i] ^= key;
                    }
                }
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyAsset(String assetPath, String dst) {
        return copyAsset(BaseApplication.appContext, assetPath, dst);
    }

    public static boolean copyAsset(Context context, String assetPath, String dst) {
        // Both streams are closed by the try, even when the asset cannot be opened or the copy
        // fails.
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(prepareFile(dst))) {
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Neither stream is closed or flushed here; the caller owns both.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    /** Reads the stream to its end as UTF-8 and closes it; null on failure. */
    public static String readString(InputStream in) {
        if (in == null) {
            return null;
        }
        // The try closes the caller's stream whether the read succeeds or not.
        try (InputStream is = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copyStream(is, bytes);
            // The whole content is held in memory before it is decoded.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readStream(InputStream in) {
        return readString(in);
    }

    public static String readAsString(InputStream in) {
        return readString(in);
    }

    /** The file's text, or null when it can't be read. */
    public static String readString(String path) {
        try {
            // A missing file throws FileNotFoundException, an IOException that is caught below and
            // gives null; the opened stream is closed by readString(InputStream).
            return readString(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFile(String path) {
        return readString(path);
    }

    public static String readFileString(String path) {
        return readString(path);
    }

    public static String readText(String path) {
        return readString(path);
    }

    public static String readAssetString(String assetPath) {
        try {
            // Only a failure to open the asset is caught here; read failures come back as null
            // from readString.
            return readString(BaseApplication.appContext.getAssets().open(assetPath));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean writeString(String content, String path) {
        // An existing file is replaced. A null content throws a NullPointerException from
        // getBytes, which this catch does not handle.
        try (OutputStream out = new FileOutputStream(prepareFile(path))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean writeText(String content, String path) {
        return writeString(content, path);
    }

    public static boolean saveString(String content, String path) {
        return writeString(content, path);
    }

    /**
     * The same as writeString, with the path given first.
     */
    public static boolean writeFile(String path, String content) {
        return writeString(content, path);
    }

    /** Zips the files of dir (and its sub-folders) into zipPath. */
    public static boolean zipFolder(String dir, String zipPath) {
        File root = new File(dir);
        if (!root.exists()) {
            return false;
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(prepareFile(zipPath)))) {
            // A single file is stored under its own name; for a folder the entry names are
            // relative to it, so dir itself does not appear in them.
            addToZip(zip, root, root.isDirectory() ? "" : root.getName());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean zip(String dir, String zipPath) {
        return zipFolder(dir, zipPath);
    }

    private static void addToZip(ZipOutputStream zip, File file, String name) throws IOException {
        // Folders add no entries of their own, so an empty folder leaves nothing in the zip.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Names are joined with "/" as ZIP needs: a folder holding b/c.txt gives the
                    // entry "b/c.txt".
                    addToZip(zip, child, name.isEmpty() ? child.getName() : name + "/" + child.getName());
                }
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            copyStream(in, zip);
        }
        zip.closeEntry();
    }

    public static boolean unzip(String zipPath, String targetDir) {
        try {
            // The FileInputStream is closed by the try around the ZipInputStream in unzipStream.
            return unzipStream(new FileInputStream(zipPath), targetDir);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean unzipFile(String zipPath, String targetDir) {
        return unzip(zipPath, targetDir);
    }

    /** Unpacks the zip stream into targetDir; entries that would land outside it are refused. */
    public static boolean unzipStream(InputStream in, String targetDir) {
        File root = new File(targetDir);
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            // The trailing separator stops a sibling such as "out2" from passing as inside "out".
            String rootPath = root.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                // An entry like "../x" resolves outside the root, and the whole unzip stops with
                // false; entries written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                try (OutputStream os = new FileOutputStream(prepareFile(out))) {
                    // copyStream reads the zip stream only up to the end of the current entry, so
                    // the loop moves on to the next one.
                    copyStream(zip, os);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the video at path into the gallery folder dcim (relative to the storage root, e.g.
     * DCIM/EnhanceFox) as fileName; returns its Uri, or null on failure.
     */
    public static Uri saveVideoToGallery(Context context, String path, String dcim, String fileName) {
        // From Android Q on, the video is added as a MediaStore row with a relative path and
        // written through the content resolver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dcim);
            Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (InputStream in = new FileInputStream(path);
                 OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                copyStream(in, out);
                return uri;
            } catch (IOException e) {
                e.printStackTrace();
                // The half-written row is removed so that no empty video is left in the gallery.
                context.getContentResolver().delete(uri, null, null);
                return null;
            }
        }
        // On older systems the file is copied straight under the storage root and then scanned so
        // that the gallery lists it.
        File target = new File(Environment.getExternalStorageDirectory() + File.separator + dcim, fileName);
        if (!copyFile(new File(path), target)) {
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, null, null);
        return Uri.fromFile(target);
    }
}
