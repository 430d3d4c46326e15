/*
 * Most public methods here are aliases that pass straight through to a few workers: readStream for
 * reading, writeString for writing, deleteRecursively(File) for removal, copyStream for copying,
 * and unzipStream for archives. Paths are plain strings, and parent folders are made on demand
 * before anything is written. A content: or file: string given to copy is opened through
 * BaseApplication.appContext, so that context must be set before such a call.
 */
package files;

import android.content.Context;
import android.net.Uri;

import com.velnoza.enhancefox.BaseApplication;

import java.io.BufferedOutputStream;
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

/**
 * File helpers: read and write whole files as UTF-8 text, copy, move, delete and unzip.
 * Failures are logged and reported as false or null, except where a method says it throws.
 */
public class FileUtil {

    /**
     * Every byte is gathered before decoding, so the text is decoded as UTF-8 in one pass and a
     * multi-byte character split across two reads still comes out whole. The IOException is passed
     * on to the caller.
     */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Closing in finally means the caller's stream is closed whether reading finished or
            // threw.
            in.close();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Reads the stream to its end and closes it; null when reading fails. */
    public static String readString(InputStream in) {
        try {
            return readStream(in);
        } catch (IOException e) {
            // An empty stream gives an empty string rather than null, so null marks only a read
            // failure.
            e.printStackTrace();
            return null;
        }
    }

    /** The text of the file at path, or null when it can't be read. */
    public static String readString(String path) {
        try {
            // A missing file makes FileInputStream throw FileNotFoundException, an IOException,
            // which ends up here as null.
            return readFile(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as readString(String).
     */
    public static String readText(String path) {
        return readString(path);
    }

    /**
     * The stream opened here is closed by readStream; if opening throws, nothing was opened.
     */
    public static String readFile(String path) throws IOException {
        return readStream(new FileInputStream(path));
    }

    /** Writes text to path, creating parent folders and replacing what was there. */
    public static boolean writeString(String text, String path) {
        // out starts as null so that closeQuietly in finally can skip it when FileOutputStream
        // itself failed.
        OutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            // If mkdirs fails, the FileOutputStream below throws and the method returns false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // FileOutputStream truncates an existing file, so shorter text leaves none of the old
            // contents behind.
            out = new FileOutputStream(file);
            // text must not be null: a NullPointerException from getBytes is not an IOException
            // and escapes the catch.
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * writeText, writeFile and saveString are all the same call as writeString.
     */
    public static boolean writeText(String text, String path) {
        return writeString(text, path);
    }

    public static boolean writeFile(String text, String path) {
        return writeString(text, path);
    }

    public static boolean saveString(String text, String path) {
        return writeString(text, path);
    }

    /** Creates the file and its parent folders if they don't exist. */
    public static void createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            // An existing file is left as it is, not truncated; createNewFile throws if the parent
            // folder could not be made.
            file.createNewFile();
        }
    }

    /** Makes path ready to be written: its parent folders exist and no old file is left there. */
    public static void prepare(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            // Whatever sits at path is removed, and that includes a whole folder with its
            // contents.
            deleteRecursively(file);
        }
    }

    /**
     * A null path is ignored, and the result of the delete is dropped, unlike in deleteFile.
     */
    public static void delete(String path) {
        if (path != null) {
            deleteRecursively(new File(path));
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    public static boolean deleteFile(File file) {
        return file != null && deleteRecursively(file);
    }

    /**
     * deleteDir and deleteRecursively(String) are aliases of deleteFile and work on plain files as
     * well as folders.
     */
    public static boolean deleteDir(String path) {
        return deleteFile(path);
    }

    public static boolean deleteRecursively(String path) {
        return deleteFile(path);
    }

    /**
     * Works depth-first, so a folder is empty by the time its own delete runs. A path that does
     * not exist counts as deleted. Results for the children are ignored, but one left behind keeps
     * the folder non-empty, and then the final delete returns false. listFiles gives null for a
     * plain file, which skips the loop.
     */
    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * Copies src to dst. src is a file path, or a content:// or file:// uri string, which is
     * read through the app's content resolver.
     */
    public static boolean copy(String src, String dst) {
        try {
            InputStream in;
            // Only the prefix decides the route. Any other string is treated as a file path.
            // openInputStream may return null, and copyStream turns that into false.
            if (src.startsWith("content:") || src.startsWith("file:")) {
                in = BaseApplication.appContext.getContentResolver().openInputStream(Uri.parse(src));
            } else {
                in = new FileInputStream(src);
            }
            return copyStream(in, new File(dst));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyFile(String src, String dst) {
        return copy(src, dst);
    }

    public static boolean copyFile(File src, File dst) {
        try {
            return copyStream(new FileInputStream(src), dst);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies an asset of the app to a file, creating its parent folders. */
    public static boolean copyAsset(Context context, String assetPath, String dst) {
        try {
            // AssetManager.open throws IOException for a missing asset, which gives false.
            return copyStream(context.getAssets().open(assetPath), new File(dst));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies a folder and all it holds into dst (created as needed). */
    public static boolean copyDir(String src, String dst) {
        // Example: with a/x.txt and a/s/y.txt, copyDir("a", "b") yields b/x.txt and b/s/y.txt. A
        // file source is copied straight to dst.
        File from = new File(src);
        File to = new File(dst);
        if (from.isFile()) {
            return copyFile(from, to);
        }
        File[] children = from.listFiles();
        // A missing or unreadable source gives null here. An empty folder gives an empty array, so
        // dst is still created and the result is true.
        if (children == null) {
            return false;
        }
        to.mkdirs();
        boolean ok = true;
        for (File child : children) {
            // &= rather than && makes every child get tried after a failure; the result is false
            // if any child failed.
            ok &= copyDir(child.getPath(), new File(to, child.getName()).getPath());
        }
        return ok;
    }

    /** Moves a folder or file: a rename where possible, else a copy and delete. */
    public static boolean moveDir(String src, String dst) {
        File from = new File(src);
        File to = new File(dst);
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // renameTo fails across file systems, among other cases, and the copy-and-delete path then
        // takes over.
        if (from.renameTo(to)) {
            return true;
        }
        // The source is deleted only when every copy succeeded. After a partial copy both trees
        // remain.
        if (copyDir(src, dst)) {
            deleteRecursively(from);
            return true;
        }
        return false;
    }

    public static boolean moveFile(String src, String dst) {
        return moveDir(src, dst);
    }

    public static boolean unzipFile(String zipPath, String targetDir) {
        try {
            return unzipStream(new FileInputStream(zipPath), targetDir);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Unpacks a zip stream into targetDir; entries that would land outside it are refused. */
    public static boolean unzipStream(InputStream in, String targetDir) {
        ZipInputStream zip = new ZipInputStream(in);
        try {
            // The canonical form resolves .. and links, so the prefix test below compares real
            // locations.
            File root = new File(targetDir).getCanonicalFile();
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(root, entry.getName()).getCanonicalFile();
                // Example: with root /data/out, the entry ../x resolves to /data/x and fails. The
                // added separator keeps /data/outer from passing as a prefix. One refused entry
                // stops the unpack with false, and files already written stay.
                if (!out.getPath().startsWith(root.getPath() + File.separator) && !out.equals(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
                try {
                    int n;
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // file gets only its own bytes.
                    while ((n = zip.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    // Each output is closed before the next entry is read.
                    os.close();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing the ZipInputStream also closes the stream under it, including after the
            // early false return.
            closeQuietly(zip);
        }
    }

    private static boolean copyStream(InputStream in, File dst) throws IOException {
        // A null source, for example from the content resolver, returns false before any folder or
        // file is created.
        if (in == null) {
            return false;
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } finally {
            // Both streams are closed whether the copy finished or threw, and any close error is
            // dropped.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                // A failure on close is not reported to the caller.
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
