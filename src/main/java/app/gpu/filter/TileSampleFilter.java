/*
 * Feeds a tile-sampling fragment shader loaded from assets. prepare uploads opacity, viewport size
 * and tile mode, plus two matrices: one moves coordinates from the viewport into a tile-origin
 * area, the other from that area into texture space. The viewport size follows
 * onOutputSizeChanged, while the tile-origin area size and the texture size are uploaded as zero.
 */
package app.gpu.filter;

import android.opengl.Matrix;

import androidx.annotation.NonNull;

import assets.ShaderAssets;

import matrix.MatrixHolder;

public final class TileSampleFilter extends BaseTextureFilter {
    public float opacity = 1f;

    public int tileMode;
    public float viewportWidth, viewportHeight;
    public final MatrixHolder inverseTileMatrix = new MatrixHolder();
    public final MatrixHolder tileToTexMatrix = new MatrixHolder();
    public final MatrixHolder tileOriginMatrix = new MatrixHolder();
    public final MatrixHolder scaleMatrix = new MatrixHolder();

    public TileSampleFilter() {
        super("attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\n\nuniform mat4 uVertexMatrix;\nuniform mat4 uTextureMatrix;\nvarying vec2 textureCoordinate;\n\nvoid main(){\n    gl_Position = uVertexMatrix*position;\n    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n}",
                ShaderAssets.loadShaderSource("shader/tile_sample/tile_sample_fs.glsl"));
    }

    @Override
    public final void prepare() {
        super.prepare();

        setFloat("opacity", opacity);
        setVec2("vpSize", viewportWidth, viewportHeight);
        setVec2("tileOriginAreaSize", 0f, 0f);
        setVec2("texSize", 0f, 0f);
        setInt("tileMode", tileMode);

        tileOriginMatrix.setIdentity();
        tileOriginMatrix.translate(0f, 0f, 0f);
        tileOriginMatrix.scale(1f, 1f);

        // The viewport-to-tile matrix is the inverse of the tile-origin transform. invertM writes
        // into the values array, which is then copied into the buffer and rewound for upload.
        Matrix.invertM(inverseTileMatrix.values, 0, tileOriginMatrix.values, 0);
        inverseTileMatrix.buffer.put(inverseTileMatrix.values).position(0);
        setMatrix4("matVPCSYS2TileOriginAreaCSYS", inverseTileMatrix.buffer);

        scaleMatrix.setIdentity();
        // Translating, scaling and translating back scales about a pivot; with the pivot at 0 and
        // a scale of 1 the result is the identity matrix.
        float scale = 1f;
        Matrix.translateM(scaleMatrix.values, 0, 0f, 0f, 0f);
        Matrix.scaleM(scaleMatrix.values, 0, scale, scale, 1f);
        Matrix.translateM(scaleMatrix.values, 0, -0f, -0f, -0f);
        scaleMatrix.buffer.put(scaleMatrix.values).position(0);

        tileOriginMatrix.setIdentity();
        tileOriginMatrix.translate(0f, 0f, 0f);
        tileOriginMatrix.scale(1f, 1f);

        // The tile-to-texture matrix starts from identity and combines the scale matrix and then
        // the rebuilt tile-origin matrix.
        tileToTexMatrix.setIdentity();
        tileToTexMatrix.multiply(scaleMatrix);
        tileToTexMatrix.multiply(tileOriginMatrix);
        setMatrix4("matTileOriginAreaCSYS2TexCSYS", tileToTexMatrix.buffer);
    }

    @Override
    @NonNull
    public final void bindParams() {

    }

    @Override
    public final void release() {
        super.release();
    }

    @Override
    @NonNull
    public final void prepareDrawing() {

    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        viewportWidth = width;
        viewportHeight = height;
    }
}
