/*
 * Reads text assets and copies an asset folder tree onto the file system, using the application
 * context's AssetManager. readAssetText opens one asset and hands the stream to readStream, which
 * rebuilds the text line by line and closes the stream. copyAssets lists a folder, recurses into
 * entries without a dot in their name and copies the other entries as files. Errors are printed
 * and swallowed, so callers learn of failure only through a null result or a file that is missing.
 */
package app.util2;

import android.content.res.AssetManager;
import android.util.Log;

import com.velnoza.enhancefox.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class AssetUtils {
    /**
     * Taken from BaseApplication.appContext when the class loads, so that context must already be
     * set by then.
     */
    public static AssetManager assets = BaseApplication.appContext.getAssets();

    /**
     * Returns null if the asset cannot be opened; otherwise the result comes from readStream.
     */
    public static String readAssetText(String file) {
        AssetManager assetManager = BaseApplication.appContext.getAssets();
        try {
            InputStream is = assetManager.open(file);
            String result = readStream(is);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Closes the given stream in every case, so callers must not reuse it afterwards. The reader
     * uses the platform default charset.
     */
    public static String readStream(InputStream is) {
        if (is == null) {
            return null;
        }
        String result = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            inputStreamReader = new InputStreamReader(is);
            reader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // Every line, the last one included, ends with a single newline, so "a\r\nb"
                // becomes "a\nb\n".
                sb.append(line + "\n");
            }
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }

                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }

                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Stays null when reading fails partway, even if some lines were already read.
        return result;
    }

    /**
     * Copies everything under the asset folder path into outPath; an empty path means the asset
     * root. Example: path "models" with entry "a.bin" opens "models/a.bin" and writes
     * outPath/a.bin.
     */
    public static void copyAssets(String path, String outPath) {
        String[] assetNames = null;

        try {
            assetNames = assets.list(path);
        } catch (IOException e) {
            e.printStackTrace();
            // A folder that cannot be listed stops this level only; recursive calls made by a
            // parent continue with their siblings.
            return;
        }

        File outFile = new File(outPath);
        if (!outFile.exists()) {
            boolean created = outFile.mkdirs();
            if (!created) {
                Log.e("--CopyAssets--", "cannot create directory.");
            }
        }

        for (int i = 0; i < assetNames.length; ++i) {
            String assetName;
            try {
                assetName = assetNames[i];
                // An entry is treated as a folder only by having no dot in its name, so a file
                // without an extension is recursed into rather than copied.
                if (!assetName.contains(".")) {
                    String slash = "";
                    if (!outPath.endsWith("/")) {
                        slash = "/";
                    }

                    // Adds a slash only when outPath lacks one, so "out" and "out/" both give
                    // "out/sub/".
                    String sub = outPath + slash + assetName + "/";
                    if (path.length() == 0) {
                        copyAssets(assetName, sub);
                    } else {
                        copyAssets(path + "/" + assetName, sub);
                    }
                } else {
                    File file = new File(outFile, assetName);
                    // Files already present are kept untouched, so repeated calls copy only what
                    // is missing.
                    if (!file.exists()) {
                        OutputStream out = null;
                        InputStream in;
                        if (path.length() != 0) {
                            in = assets.open(path + "/" + assetName);
                        } else {
                            in = assets.open(assetName);
                        }

                        try {
                            out = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];

                            int readByte;
                            while ((readByte = in.read(buffer)) > 0) {
                                out.write(buffer, 0, readByte);
                            }

                            // Clearing out after a successful close tells the finally block the
                            // copy finished; if it is still set there, the write failed and the
                            // partial file is deleted.
                            out.close();
                            out = null;
                        } finally {
                            try {
                                in.close();
                            } finally {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } finally {
                                        file.delete();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
