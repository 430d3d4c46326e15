/*
 * Record for one frame step, holding an output and an input GL frame buffer plus layer, channel,
 * size, type and index. Each constructor stamps createdTime with the current wall-clock
 * milliseconds. Equality and hashing use only that stamp, so two records created in the same
 * millisecond compare equal whatever their buffers hold.
 */
package app.frame;

import com.velnoza.enhancefox.filter.GLFrameBuffer;

import java.util.Objects;

public final class FrameRecord {
    public GLFrameBuffer outputBuffer;
    public GLFrameBuffer inputBuffer;

    public int channel;
    public int height;
    public int index;
    public int layer;
    public int type;
    public int width;

    public long createdTime;


    public FrameRecord(int inId) {
        // The two shorter constructors default the type to 3; only the full constructor can set
        // another type.
        this.type = 3;
        this.createdTime = System.currentTimeMillis();
        this.index = inId;
    }

    public FrameRecord(GLFrameBuffer outBuf, GLFrameBuffer inBuf, int lyr, int cha) {
        this.type = 3;
        this.inputBuffer = inBuf;
        this.outputBuffer = outBuf;
        this.channel = cha;
        this.layer = lyr;
        this.createdTime = System.currentTimeMillis();
    }

    /**
     * Height comes before width in the parameter list.
     */
    public FrameRecord(int iType, int iHeight, int iWidth, GLFrameBuffer outputBuf, GLFrameBuffer inputBuf, int iLayer, int iChannel) {
        this.type = iType;
        this.width = iWidth;
        this.height = iHeight;
        this.inputBuffer = inputBuf;
        this.outputBuffer = outputBuf;
        this.channel = iChannel;
        this.layer = iLayer;
        this.createdTime = System.currentTimeMillis();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || FrameRecord.class != obj.getClass()) {
            return false;
        }
        // Buffers, sizes and the other fields play no part, so records match on their creation
        // stamp alone and keep a consistent key in hash-based collections.
        return this.createdTime == ((FrameRecord) obj).createdTime;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Long.valueOf(this.createdTime));
    }
}
