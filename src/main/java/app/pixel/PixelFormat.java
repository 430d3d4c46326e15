package app.pixel;

/**
 * Ids start at 1 and differ from ordinal(); use getId() for the numeric code.
 */
public enum PixelFormat {
    PIXEL_RGB(1), // Format: RGBRGBRGB
    PIXEL_BGR(2), // Format: BGRBGRBGR
    PIXEL_GRAY(3), // Format: GGGGGG
    PIXEL_RGBA(4), // Format: RGBARGBARGBA
    PIXEL_BGRA(5), // Format: BGRABGRABGRA
    ;

    public int getId() {
        return id;
    }

    private int id;

    PixelFormat(int id) {
        this.id = id;
    }
}
