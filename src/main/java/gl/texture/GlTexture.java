/*
 * Wraps one GL texture name with its size, its format and a manual reference count. retain shares
 * a texture and release gives it up; the call that brings the count to zero runs delete, which the
 * pool's subclass overrides to keep the name for reuse. The constructors allocate empty RGBA
 * storage, upload a Bitmap, or record a size without creating a GL object.
 */
package gl.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.Objects;

public class GlTexture {
    public final int border;
    /**
     * Starts at 1 in every constructor.
     */
    public int refCount;
    public final int format;
    public final int id;
    /** The same GL id as id, under the name the filters read. */
    public final int textureId;
    public final int internalFormat;
    public final int type;
    public final int width;
    public final int height;
    public final int level;
    public final int target;

    public void delete() {
        GLES20.glDeleteTextures(1, new int[]{this.id}, 0);
    }

    /**
     * For example, after one retain the count is 2, and the second release reaches 0 and deletes;
     * a further release takes it to -1 without deleting again.
     */
    public final void release() {
        int i = this.refCount - 1;
        this.refCount = i;
        if (i == 0) {
            delete();
        }
    }

    /**
     * Identity is the GL id alone, matching hashCode, so two textures with id -1 are equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof GlTexture) && this.id == ((GlTexture) obj).id;
    }

    public String toString() {
        return "GLTexture{texture=" + this.id + ", width=" + this.width + ", height=" + this.height + ", internalformat=" + this.internalFormat + ", format=" + this.format + ", type=" + this.type + ", target=" + this.target + ", level=" + this.level + ", border=" + this.border + '}';
    }

    /**
     * Creates no GL texture: id stays -1 and only the fifth and sixth arguments are kept, as width
     * and height.
     */
    public GlTexture(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9) {
        this.id = -1;
        this.width = i5;
        this.height = i6;
        this.internalFormat = GLES20.GL_RGBA;
        this.format = GLES20.GL_RGBA;
        this.type = GLES20.GL_UNSIGNED_BYTE;
        this.target = GLES20.GL_TEXTURE_2D;
        int i0 = 0;
        this.level = i0;
        this.border = i0;
        this.refCount = 1;
        this.textureId = this.id;
    }

    public GlTexture(int i, int i2) {
        int[] iArr = new int[1];
        GLES20.glGenTextures(1, iArr, 0);
        this.id = iArr[0];
        this.width = i;
        this.height = i2;
        this.internalFormat = GLES20.GL_RGBA;
        this.format = GLES20.GL_RGBA;
        this.type = GLES20.GL_UNSIGNED_BYTE;
        this.target = GLES20.GL_TEXTURE_2D;
        this.level = 0;
        this.border = 0;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.id);
        // A null data pointer allocates storage without contents; the texture is left bound and no
        // sampling parameters are set here.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, this.format, i, i2, 0, this.format, this.type, null);
        this.refCount = 1;
        this.textureId = this.id;
    }

    public GlTexture(Bitmap bitmap) {
        int[] iArr = new int[1];
        GLES20.glGenTextures(1, iArr, 0);
        this.id = iArr[0];
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.internalFormat = GLUtils.getInternalFormat(bitmap);
        this.format = this.internalFormat;
        this.type = GLUtils.getType(bitmap);
        this.target = GLES20.GL_TEXTURE_2D;
        this.level = 0;
        this.border = 0;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.id);
        // Format and type come from the bitmap's own config, and the texture is left bound after
        // linear filtering and edge clamping are set.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.format, bitmap, this.type, 0);
        GLES20.glTexParameteri(this.target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(this.target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(this.target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(this.target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        this.refCount = 1;
        this.textureId = this.id;
    }

    public final GlTexture retain() {
        this.refCount++;
        return this;
    }

    public final int hashCode() {
        return Objects.hash(this.id);
    }
}
