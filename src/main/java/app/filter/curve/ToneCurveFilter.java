/*
 * A GPU filter that remaps each color channel through a 256-entry lookup texture. The constructor
 * sets up identity curves and all-zero offset tables. prepare() builds a 256x1 RGBA texture on
 * texture unit 3 from the offset tables and points the shader's toneCurveTexture sampler at it, so
 * it must run where the GL context is current. prepare() never reads the curve point lists; only
 * isCurveModified() uses them, to report whether any curve departs from identity.
 */
package app.filter.curve;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.gpu.filter.AntiAliasedFilter;

import com.prilaren.utils.EncryptShaderUtil;

import app.util.FloatArrayUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class ToneCurveFilter extends AntiAliasedFilter {
    /**
     * Holds the GL texture name. 0 means it has not been created yet, and prepare() uses that to
     * choose between generating a texture and only rebinding it.
     */
    public final int[] textureIds;
    /**
     * Each curve is a list of PointF, one per input level 0..255. After construction all four
     * fields point to the same list, so an in-place edit through one field shows in all four.
     */
    public ArrayList curveRgb;
    public ArrayList curveRed;
    public ArrayList curveGreen;
    public ArrayList curveBlue;
    /**
     * Integer offsets added to each input level. diffTable is added to every channel on top of
     * that channel's own table, and all four start as the same list.
     */
    public ArrayList diffTable;
    public ArrayList diffRed;
    public ArrayList diffGreen;
    public ArrayList diffBlue;
    /**
     * prepare() rebuilds the lookup texture only while this is true.
     */
    public boolean needsUpdate;

    public ToneCurveFilter() {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("filter_curve_fs.glsl"));
        this.textureIds = new int[1];
        this.textureIds[0] = 0;
        ArrayList points = new ArrayList(256);
        for (int i = 0; i <= 255; i++) {
            // Maps level i to i/255 on both axes, for example i = 51 gives (0.2, 0.2), which is an
            // identity curve.
            float f = ((float) i) / 255.0f;
            points.add(new PointF(f, f));
        }
        this.curveRgb = points;
        this.curveRed = points;
        this.curveGreen = points;
        this.curveBlue = points;
        ArrayList offsets = new ArrayList(256);
        for (int i2 = 0; i2 < 256; i2++) {
            PointF pointF = (PointF) this.curveRgb.get(i2);
            // Each offset is (y - x) * 256, truncated toward zero, so it is 0 for every identity
            // point. A point (0.5, 0.6) would give 25.6, stored as 25.
            offsets.add((int) ((pointF.y - pointF.x) * 256.0f));
        }
        this.diffTable = offsets;
        this.diffRed = this.diffTable;
        this.diffGreen = this.diffTable;
        this.diffBlue = this.diffTable;
        this.needsUpdate = true;
    }

    @Override
    public final void prepare() {
        super.prepare();
        if (this.needsUpdate) {
            // The first upload creates the texture with linear filtering and edge clamping, so
            // lookups at 0.0 and 1.0 do not wrap around to the opposite end.
            if (this.textureIds[0] == 0) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glGenTextures(1, this.textureIds, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            } else {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
            }
            // If any table is shorter than 256, the upload is skipped and the texture keeps its
            // earlier contents.
            if (this.diffRed.size() >= 256 && this.diffGreen.size() >= 256 && this.diffBlue.size() >= 256 && this.diffTable.size() >= 256) {
                byte[] pixels = new byte[1024];
                for (int i = 0; i < 256; i++) {
                    int offset = i * 4;
                    // The channel value is i plus the channel offset plus the shared offset,
                    // clamped to 0..255. For example, i = 250 with offsets 10 and 0 gives 260,
                    // stored as 255. Values above 127 become negative Java bytes, but GL reads
                    // them as unsigned.
                    pixels[offset] = (byte) (0xff & Math.min(Math.max(i + ((Integer) this.diffRed.get(i)).intValue() + ((Integer) this.diffTable.get(i)).intValue(), 0), 255));
                    pixels[offset + 1] = (byte) (0xff & Math.min(Math.max(i + ((Integer) this.diffGreen.get(i)).intValue() + ((Integer) this.diffTable.get(i)).intValue(), 0), 255));
                    pixels[offset + 2] = (byte) (0xff & Math.min(Math.max(i + ((Integer) this.diffBlue.get(i)).intValue() + ((Integer) this.diffTable.get(i)).intValue(), 0), 255));
                    // -1 is the byte 0xFF, so alpha is fully opaque.
                    pixels[offset + 3] = -1;
                }
                // Uploads into whichever texture the branch above left bound on unit 3.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(pixels));
            }
        }
        // Rebinds on every call, so the sampler set to unit 3 reads this texture even on frames
        // with no upload.
        if (this.textureIds[0] != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
            this.setInt("toneCurveTexture", 3);
        }
    }

    /**
     * Returns false when any curve is null or has fewer than 256 points. Otherwise it returns true
     * as soon as any curve's y at level i differs from i/255. Only y is compared, so moving an x
     * value alone does not count as a change.
     */
    public final boolean isCurveModified() {
        if (this.curveRgb == null || this.curveRed == null || this.curveBlue == null || this.curveGreen == null) {
            return false;
        }
        if (this.curveRgb.size() < 256 || this.curveRed.size() < 256 || this.curveBlue.size() < 256 || this.curveGreen.size() < 256) {
            return false;
        }
        for (int i = 0; i <= 255; i++) {
            float f1 = i / 255.0f;
            if (!FloatArrayUtils.FloatCompare.isEqual(((PointF) this.curveRgb.get(i)).y, f1) || !FloatArrayUtils.FloatCompare.isEqual(((PointF) this.curveRed.get(i)).y, f1) || !FloatArrayUtils.FloatCompare.isEqual(((PointF) this.curveBlue.get(i)).y, f1) || !FloatArrayUtils.FloatCompare.isEqual(((PointF) this.curveGreen.get(i)).y, f1)) {
                return true;
            }
        }
        return false;
    }
}
