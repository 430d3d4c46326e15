/*
 * Declares a prepare step plus accessors for a video template, duration and transform.
 */
package app.video.export;

import com.velnoza.enhancefox.bean.video.VideoTemplate;

public interface TemplateSource {
    void prepare();

    VideoTemplate getTemplate();

    long getDuration();

    float[] getTransform();
}
