package app.editor;

/** One entry of the filter strip: the drawable that previews the filter. */
public final class FilterItem {
    public int imageRes;
}
