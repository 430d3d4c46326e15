package lib.face.core.beauty;

/** What the beauty texture view renders. */
public enum BeautyMode {
    AUTO_BEAUTY
}
