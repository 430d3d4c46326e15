package exif;

import android.graphics.Bitmap;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The orientation and size EXIF tags of one JPEG: read from its bytes, changed with setInt, and
 * written into the file saveBitmap makes.
 */
public final class ExifData {
    public static final String ORIENTATION = ExifInterface.TAG_ORIENTATION;
    public static final String WIDTH = ExifInterface.TAG_IMAGE_WIDTH;
    public static final String HEIGHT = ExifInterface.TAG_IMAGE_LENGTH;

    private final Map<String, Integer> values = new HashMap<>();

    /** Reads the three tags from encoded JPEG bytes; a tag the data lacks stays unset. */
    public void readExif(byte[] data) throws IOException {
        ExifInterface exif = new ExifInterface(new ByteArrayInputStream(data));
        for (String tag : new String[]{ORIENTATION, WIDTH, HEIGHT}) {
            int value = exif.getAttributeInt(tag, -1);
            if (value != -1) {
                values.put(tag, value);
            }
        }
    }

    /** Throws IllegalStateException when the tag was neither read nor set. */
    public int getInt(String tag) {
        Integer value = values.get(tag);
        if (value == null) {
            throw new IllegalStateException("no exif value for " + tag);
        }
        return value;
    }

    public void setInt(String tag, int value) {
        values.put(tag, value);
    }

    /** Drops every tag read or set, leaving the holder empty for the next image. */
    public void clear() {
        values.clear();
    }

    /** Writes bitmap as a JPEG to path, carrying the tags held here. */
    public void saveBitmap(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("jpeg encode failed: " + path);
            }
        }
        ExifInterface exif = new ExifInterface(path);
        for (Map.Entry<String, Integer> entry : values.entrySet()) {
            exif.setAttribute(entry.getKey(), String.valueOf(entry.getValue()));
        }
        exif.saveAttributes();
    }
}
