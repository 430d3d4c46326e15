/*
 * Locates the app's storage folders, builds the photo and video album lists that the picker shows,
 * and writes images and files into the shared gallery. The static block computes every path once
 * when the class loads, so BaseApplication.appContext must already be set by then. searchAllPhotos
 * and searchAllVideos query MediaStore, walk the rows newest first and fill a caller-supplied list
 * whose first entry is an "ALL" folder. They seed folders with bundled demo items through
 * addDemoPhotos, addFaceAnimDemos and addDemoVideos. savePhoto and saveFileToGallery choose, by
 * UriUtil.isAndroidQ(), between a MediaStore row made by createMediaUri and a direct write under
 * saveDir.
 */
package app.util3;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.AlbumFolder;
import com.velnoza.enhancefox.bean.AlbumVideoFolder;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.manager.AssetConfigManager;
import com.velnoza.enhancefox.manager.ModelFiles;
import com.prilaren.prettyo.bean.ModelBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util3.FileUtil;
import app.util2.UriUtils;

public final class MediaUtil {
    /**
     * App-specific external storage root that the project paths build on. The project paths are
     * joined with File.separator and have no trailing separator. tempDir, imageDir, shareCodeDir,
     * transcodeDir, cameraDir and saveDir do end in a separator, so callers can append a bare file
     * name to them.
     */
    public static final File externalFilesDir;
    public static final String projectsDir;
    public static final String projectIdsFile;
    public static final String deleteOnlineResIdFile;
    public static final String tempDir;
    public static final String imageDir;
    public static final String shareCodeDir;
    public static final String transcodeDir;
    public static final String cameraDir;
    /**
     * Relative path of the form DCIM/<subfolder>, with no storage root; saveDir prefixes it with
     * the external storage root for the direct-file save branch.
     */
    public static final String enhanceFoxDcimPath;
    public static final String saveDir;
    /** projectsDir under the name some callers use. */
    public static final String projectDir;

    static {
        // Runs once at class load. getExternalFilesDir resolves to per-app directories, and the
        // ".cache" subdirectory name is shared by tempDir and transcodeDir.
        externalFilesDir = BaseApplication.appContext.getExternalFilesDir(null);
        projectsDir = externalFilesDir + File.separator + "projects";
        projectIdsFile = projectsDir + File.separator + "projectIds.json";
        deleteOnlineResIdFile = projectsDir + File.separator + "delete_online_res_id.json";
        tempDir = BaseApplication.appContext.getExternalFilesDir(".cache") + "/.temp/";
        imageDir = BaseApplication.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Image/";
        shareCodeDir = externalFilesDir + File.separator + "shareCode" + File.separator;
        transcodeDir = BaseApplication.appContext.getExternalFilesDir(".cache") + "/.transcode/";
        cameraDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        enhanceFoxDcimPath = new StringBuilder().append(Environment.DIRECTORY_DCIM).append(File.separator).append("EnhanceFox").toString();
        saveDir = Environment.getExternalStorageDirectory() + File.separator + enhanceFoxDcimPath + File.separator;
        projectDir = projectsDir;
    }

    /**
     * Appends to albumFolder the demo photos for one function code, loaded from an asset list
     * chosen by that code. i is 0 for the "ALL" folder and 1 for per-directory folders, and only
     * code 7 looks at it: code 7 with i 1 keeps the empty list and adds nothing. Codes 2, 3 and 10
     * are tested before the language, so they ignore it. When LanguageUtil.languageType is 1,
     * codes 0, 1, 4 and 9 take the _ja variant of their list. Any other code adds nothing.
     */
    public static void addDemoPhotos(AlbumFolder albumFolder, int function, int i) {
        List<Photo> allDemoPhotos = new ArrayList<>();
        if (function == 7) {
            if (i == 0) {
                allDemoPhotos = AssetConfigManager.getInstance().loadDemoPhotos("demo_scan.json");
            }
        } else if (function == 2) {
            allDemoPhotos = AssetConfigManager.getInstance().loadDemoPhotos("demo_blur.json");
        } else if (function == 3) {
            allDemoPhotos = AssetConfigManager.getInstance().loadDemoPhotos("demo_retouch.json");
        } else if (function == 10){
            allDemoPhotos = AssetConfigManager.getInstance().loadDemoPhotos("demo_de_haze.json");
        } else if (LanguageUtil.languageType == 1) {
            if (function == 0) {
                allDemoPhotos = AssetConfigManager.getInstance().loadDemoPhotos("demo_enhance_ja.json");
            } else if (function == 1) {
                allDemoPhotos = AssetConfigManager.getInstance().loadDemoPhotos("demo_colorize_ja.json");
            } else if (function == 4) {
                allDemoPhotos = AssetConfigManager.getInstance().loadDemoPhotos("demo_selfie_ja.json");
            } else if (function == 9) {
                allDemoPhotos = AssetConfigManager.getInstance().loadDemoPhotos("demo_de_scratch_ja.json");
            }
        } else if (function == 0) {
            allDemoPhotos = AssetConfigManager.getInstance().loadDemoPhotos("demo_enhance.json");
        } else if (function == 1) {
            allDemoPhotos = AssetConfigManager.getInstance().loadDemoPhotos("demo_colorize.json");
        } else if (function == 4) {
            allDemoPhotos = AssetConfigManager.getInstance().loadDemoPhotos("demo_selfie.json");
        } else if (function == 9) {
            allDemoPhotos = AssetConfigManager.getInstance().loadDemoPhotos("demo_de_scratch.json");
        }
        // allDemoPhotos starts as an empty list, so a code that matches no branch reaches this
        // loop with nothing to add.
        Iterator<Photo> it = allDemoPhotos.iterator();
        while (it.hasNext()) {
            albumFolder.addPhoto(it.next());
        }
    }

    /**
     * Adds the face animation's first demo image and, when demo2 is non-null, its second. Each
     * path is getFileDir() plus the demo file name, and each Photo is built with both flags true,
     * where searchAllPhotos passes false for gallery photos.
     */
    public static void addFaceAnimDemos(AlbumFolder albumFolder, FaceAnim faceAnim) {
        albumFolder.addPhoto(new Photo(faceAnim.getFileDir() + faceAnim.albumDemoImg.demo1, true, true));
        if (faceAnim.albumDemoImg.demo2 != null) {
            albumFolder.addPhoto(new Photo(faceAnim.getFileDir() + faceAnim.albumDemoImg.demo2, true, true));
        }
    }

    /**
     * Adds the three bundled demo clips to albumFolder, tagging each with its ModelBean demo type
     * through setDemoType. Width 690, height 934 and duration 4000 ms are fixed values, not read
     * from the files.
     */
    public static void addDemoVideos(AlbumVideoFolder albumFolder) {
        List<ModelBean> list = new ArrayList<>(5);

        String fileUrl;
        list.add(new ModelBean("demo_basic_before.mp4", ModelFiles.getModelFile("demo_basic_before.mp4").getPath(), 690, 934, true, 4000L, ModelBean.BASIC_DEMO));
        list.add(new ModelBean("demo_portrait_before.mp4", ModelFiles.getModelFile("demo_portrait_before.mp4").getPath(), 690, 934, true, 4000L, ModelBean.PORTRAIT_DEMO));
        list.add(new ModelBean("demo_server_before.mp4", ModelFiles.getModelFile("demo_server_before.mp4").getPath(), 690, 934, true, 4000L, ModelBean.SERVER_DEMO));
        for (int i = 0; i < list.size(); i++) {
            ModelBean modelBean = list.get(i);
            File file = new File(modelBean.path);
            // A clip whose file is missing on disk is skipped without any error, so the folder may
            // get fewer than three demos.
            if (file.exists()) {
                Uri fromFile = Uri.fromFile(file);
                if (fromFile != null) {
                    fileUrl = fromFile.toString();
                } else {
                    fileUrl = "";
                }
                // Every bean here is built with video true, so this yields "video/". The extension
                // is the text after the last dot, e.g. "demo_basic_before.mp4" gives "mp4".
                String mimeType = modelBean.video ? "video/" : "image/";
                String path = modelBean.path;
                Video video = new Video(file.getPath(), fileUrl, modelBean.duration, mimeType, modelBean.width, modelBean.height, 0, path.substring(path.lastIndexOf(".") + 1));
                video.setDemoType(modelBean.demoType);
                albumFolder.addVideo(video);
            }
        }
    }

    /**
     * The video twin of searchAllPhotos: appends the "ALL" folder (with the demo videos first when
     * withDemos) and one folder per parent directory to list, newest first, and returns list.
     */
    public static List<AlbumVideoFolder> searchAllVideos(Context context, List<AlbumVideoFolder> list, boolean withDemos) {
        // Sorting by date_modified ascending and then reading from moveToLast gives newest-first
        // order.
        String[] columns = {"_id", "_data", "duration", "mime_type", "width", "height", "date_modified"};
        Cursor cursor = null;
        try {
            // A failing query is only logged; cursor stays null and the method returns a list
            // holding just the ALL folder and any demos.
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, columns[6]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AlbumVideoFolder all = new AlbumVideoFolder("ALL");
        if (withDemos) {
            addDemoVideos(all);
        }
        list.add(all);
        if (cursor == null) {
            return list;
        }
        // moveToLast returns false on an empty cursor, so the loop body never runs and no row is
        // read.
        for (boolean more = cursor.moveToLast(); more; more = cursor.moveToPrevious()) {
            String path = cursor.getString(cursor.getColumnIndex(columns[1]));
            // Rows without a _data path, or whose path has no parent directory, are skipped rather
            // than grouped.
            File parent = path == null ? null : new File(path).getParentFile();
            if (parent == null) {
                continue;
            }
            int id = cursor.getInt(cursor.getColumnIndex(columns[0]));
            // The content Uri is the video collection Uri with the row id appended as a path
            // segment, e.g. id 42 adds "/42".
            String uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build().toString();
            Video video = new Video(path, uri, cursor.getLong(cursor.getColumnIndex(columns[2])), cursor.getString(cursor.getColumnIndex(columns[3])),
                    cursor.getInt(cursor.getColumnIndex(columns[4])), cursor.getInt(cursor.getColumnIndex(columns[5])), 0, id, path.substring(path.lastIndexOf(".") + 1));
            all.addVideo(video);
            AlbumVideoFolder folder = null;
            // Index 0 is the ALL folder, so the search starts at 1. Folders are matched by the
            // parent directory's bare name, so two same-named directories in different locations
            // share one folder.
            for (int i = 1; i < list.size() && folder == null; i++) {
                if (list.get(i).getAlbumName().equals(parent.getName())) {
                    folder = list.get(i);
                }
            }
            if (folder == null) {
                folder = new AlbumVideoFolder(parent.getName());
                list.add(folder);
            }
            folder.addVideo(video);
        }
        cursor.close();
        return list;
    }

    /**
     * Inserts a row into MediaStore's external images collection under DCIM/str and returns its
     * Uri; callers treat a null result as failure. Only the exact string "jpeg" selects JPEG. Any
     * other value, including "jpg", gives a .png name and image/png type. The name is the current
     * time in milliseconds plus the extension.
     */
    public static Uri createMediaUri(Context context, String str, String str2) {
        ContentValues contentValues = new ContentValues();
        if (str2.equals("jpeg")) {
            contentValues.put("_display_name", System.currentTimeMillis() + ".jpg");
            contentValues.put("mime_type", "image/jpeg");
            contentValues.put("title", System.currentTimeMillis() + ".jpg");
        } else {
            contentValues.put("_display_name", System.currentTimeMillis() + ".png");
            contentValues.put("mime_type", "image/png");
            contentValues.put("title", System.currentTimeMillis() + ".png");
        }

        // savePhoto and saveFileToGallery pass the same subfolder name that enhanceFoxDcimPath and
        // saveDir use, so both save branches put files in one DCIM folder.
        contentValues.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + str);

        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * Writes bitmap to the gallery at quality 100, as JPEG when str is "jpeg" and as PNG
     * otherwise, with null treated as PNG. It records where the image went in ImageUtil.lastUri
     * and ImageUtil.lastUrl. Returns false when no MediaStore row can be created or an IOException
     * occurs.
     */
    public static boolean savePhoto(Context context, Bitmap bitmap, String str) {
        String sb;
        if (str == null) {
            str = "png";
        }
        // Cleared first so that a save failing before any Uri exists leaves no result from an
        // earlier save.
        ImageUtil.lastUri = null;
        if (UriUtil.isAndroidQ()) {
            Uri createMediaUri = createMediaUri(context, "EnhanceFox", str);
            if (createMediaUri == null) {
                return false;
            }
            ImageUtil.lastUri = createMediaUri;
            // In this branch lastUrl is resolved back to a file path from the new content Uri,
            // while the other branch sets it to the path it wrote.
            ImageUtil.lastUrl = UriUtils.getFilePathFromUri(context, createMediaUri);
            Log.e("MediaUtil", "savePhoto: uri is " + createMediaUri);
            try {
                OutputStream openOutputStream = context.getContentResolver().openOutputStream(createMediaUri);
                // compress encodes straight into the MediaStore row's output stream; the same
                // "jpeg"-or-else rule as createMediaUri keeps the bytes matching the declared MIME
                // type.
                if (str.equals("jpeg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, openOutputStream);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, openOutputStream);
                }
                openOutputStream.flush();
                openOutputStream.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            if (str.equals("jpeg")) {
                // The file name is the current time in milliseconds with .jpg or .png in saveDir;
                // mkdirs creates that folder on the first save.
                sb = saveDir + System.currentTimeMillis() + ".jpg";
            } else {
                sb = saveDir + System.currentTimeMillis() + ".png";
            }
            File file = new File(sb);
            try {
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // The copy is made mutable so it can be marked non-premultiplied before encoding,
                // leaving the caller's bitmap untouched. Its colours are read before the flag changes
                // and written back after, since the flag alone does not convert the pixels.
                Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                int[] pixels = new int[copy.getWidth() * copy.getHeight()];
                copy.getPixels(pixels, 0, copy.getWidth(), 0, 0, copy.getWidth(), copy.getHeight());
                copy.setPremultiplied(false);
                copy.setPixels(pixels, 0, copy.getWidth(), 0, 0, copy.getWidth(), copy.getHeight());
                if (str.equals("jpeg")) {
                    copy.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                } else {
                    copy.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                }
                copy.recycle();
                fileOutputStream.flush();
                fileOutputStream.close();
                // The scan makes the new file visible to MediaStore queries such as
                // searchAllPhotos. FileProvider.getUriForFile throws IllegalArgumentException
                // unless the authority's configured paths cover saveDir.
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                ImageUtil.lastUrl = sb;
                ImageUtil.lastUri = FileProvider.getUriForFile(context, "com.velnoza.enhancefox.fileprovider", file);
                Log.e("MediaUtil", "savePhoto: uri is " + ImageUtil.lastUri);
                return true;
            } catch (IOException e2) {
                e2.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Copies an existing file into the gallery byte for byte, without re-encoding. str picks the
     * .jpg or .png name and the MIME type by the same rule as createMediaUri. Returns true only
     * when the whole copy completes.
     */
    public static boolean saveFileToGallery(Context context, File file, String str) {
        FileInputStream fileInputStream = null;
        if (UriUtil.isAndroidQ()) {
            Uri createMediaUri = createMediaUri(context, "EnhanceFox", str);
            if (createMediaUri == null) {
                return false;
            }
            OutputStream outputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                outputStream = context.getContentResolver().openOutputStream(createMediaUri);
                // Streams in 1024-byte chunks until read returns -1, so files of any size are
                // copied without being held in memory.
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(bArr, 0, read);
                }
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                return true;
            } catch (IOException e3) {
                e3.printStackTrace();
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
                return false;
            } catch (Throwable th) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e7) {
                        e7.printStackTrace();
                    }
                }
                throw th;
            }
        } else {
            String str2;
            // In this branch the file is copied by FileUtil.copyFile to a millisecond-named file
            // in saveDir. The media scan runs only when the copy reports success.
            if (str.equals("jpeg")) {
                str2 = saveDir + System.currentTimeMillis() + ".jpg";
            } else {
                str2 = saveDir + System.currentTimeMillis() + ".png";
            }
            boolean b = FileUtil.copyFile(file, new File(str2));
            if (b) {
                MediaScannerConnection.scanFile(context, new String[]{str2}, null, null);
            }
            return b;
        }
    }

    /**
     * Builds the photo album list: the "ALL" folder first, then one folder per parent directory
     * name, newest photo first. Each photo goes into ALL and into its directory's folder. Function
     * 5 seeds folders with faceAnim's demos, or none when faceAnim is null. Every other code uses
     * addDemoPhotos, passing 0 for ALL and 1 for each later folder. Returns the list it was given.
     */
    public static List<AlbumFolder> searchAllPhotos(Context context, List<AlbumFolder> list, int function, FaceAnim faceAnim) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] strArr = {"_id", "_data", "date_modified"};
        String[] strArr2 = {"image/jpeg", "image/png", "image/jpg", "image/webp"};
        Cursor cursor = null;
        // The four placeholders are bound in order to the MIME types above, so only rows of those
        // four types are returned. Sorting by date_modified ascending lets the walk from the last
        // row go newest first.
        String str = "mime_type=? or mime_type=? or mime_type=? or mime_type=?";
        try {
            cursor = context.getContentResolver().query(uri, strArr, str, strArr2, strArr[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AlbumFolder albumFolder = new AlbumFolder("ALL");
        if (function == 5) {
            if (faceAnim != null) {
                addFaceAnimDemos(albumFolder, faceAnim);
            }
        } else {
            addDemoPhotos(albumFolder, function, 0);
        }
        list.add(albumFolder);
        if (cursor != null) {
            // Checked first because a do-while runs its body once even when moveToLast fails on an
            // empty cursor.
            if (cursor.getCount() > 0) {
                boolean moveToLast = cursor.moveToLast();
                Photo photo;
                // Walk from newest to oldest, grouping photos by their parent directory name
                do {
                        try {
                            int columnIndex = cursor.getColumnIndex(strArr[1]);
                            int columnIndex2 = cursor.getColumnIndex(strArr[0]);
                            String string = cursor.getString(columnIndex);
                            // A null _data value, or a path with no parent, throws
                            // NullPointerException here. The catch below logs it and the loop
                            // moves on to the previous row.
                            String name = new File(string).getParentFile().getName();
                            String str2 = name;
                            // Under Q the photo holds a content Uri built from the row's _id;
                            // otherwise it holds the raw file path.
                            if (UriUtil.isAndroidQ()) {
                                photo = new Photo(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(cursor.getInt(columnIndex2))).build().toString(), false, false);
                            } else {
                                photo = new Photo(string, false, false);
                            }
                            albumFolder.addPhoto(photo);
                            boolean z = false;
                            int i2 = 0;
                            // Linear search over every folder by name, starting at index 0, and
                            // the first match takes the photo. When nothing matches, a new folder
                            // is created and seeded with demos before the photo is added, so demos
                            // come before real photos in it.
                            while (true) {
                                if (i2 >= list.size()) {
                                    break;
                                }

                                if (list.get(i2).getAlbumName().equals(str2)) {
                                    list.get(i2).addPhoto(photo);
                                    z = true;
                                    break;
                                }
                                i2++;
                            }
                            if (!z) {
                                AlbumFolder albumFolder2 = new AlbumFolder(str2);
                                if (function == 5) {
                                    if (faceAnim != null) {
                                        addFaceAnimDemos(albumFolder2, faceAnim);
                                    }
                                } else {
                                    addDemoPhotos(albumFolder2, function, 1);
                                }
                                albumFolder2.addPhoto(photo);
                                list.add(albumFolder2);
                            }
                        } catch (NullPointerException e) {
                            Log.e("MediaUtil", "searchAllPhotos: ", e);
                        }
                    moveToLast = cursor.moveToPrevious();
                } while (moveToLast);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Builds an ACTION_SEND intent that carries path as plain text. An empty title or subject is
     * left out rather than sent as an empty extra.
     */
    public static Intent createShareIntent(String path, String title, String subject) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setFlags(3);
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", path);
        if (!title.equals("")) {
            intent.putExtra("android.intent.extra.TITLE", title);
        }
        if (!subject.equals("")) {
            intent.putExtra("android.intent.extra.SUBJECT", subject);
        }
        return intent;
    }

    /**
     * Copies the video at path into the gallery folder dir (relative to the storage root) as
     * fileName; returns its Uri, or null on failure.
     */
    public static Uri saveVideo(Context context, String path, String dir, String fileName) {
        return FileUtil.saveVideoToGallery(context, path, dir, fileName);
    }
}
