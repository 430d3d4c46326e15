/*
 * One-method callback whose onFinished carries a single boolean result.
 */
package app.render;

public interface ExportCallback {
    void onFinished(boolean b);
}
