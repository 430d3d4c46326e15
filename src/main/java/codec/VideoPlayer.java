/*
 * Player contract: set a data source and output surface, prepare, size, seek with a completion
 * listener, and release.
 */
package codec;

import android.view.Surface;

import player.SeekCompleteListener;

public interface VideoPlayer {

    boolean prepare();

    void setDataSource(String path);

    void onFrameAvailable();

    void setSize(int width, int height, float rotation);

    void setOnSeekCompletionListener(SeekCompleteListener listener);

    void release();

    void setSurface(Surface surface);

    void seekTo(long position, boolean align);
}
