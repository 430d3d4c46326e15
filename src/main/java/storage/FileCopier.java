package storage;

public final class FileCopier {

    /** Copies src to dst; false when it could not. */
    public static boolean copy(String src, String dst) {
        return app.util3.FileUtil.copy(src, dst);
    }
}
