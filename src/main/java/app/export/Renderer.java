package app.export;

import com.prilaren.vavcomposition.export.ExportParams;

import gl.VideoFrame;

/**
 * Draws the frames of an export onto the encoder's surface: set up once for the output size,
 * asked for each frame with its time, released when the export ends. All calls come on the
 * export's GL thread.
 */
public interface Renderer {

    void init(ExportParams params, int outputWidth, int outputHeight);

    void renderFrame(VideoFrame frame, long timeUs);

    void release();
}
