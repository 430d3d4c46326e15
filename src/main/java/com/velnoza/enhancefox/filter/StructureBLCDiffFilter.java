/*
 * Renders a single-pass structure difference shader, feeding it the output size and a sampling
 * step that grows with the image size.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import app.util3.GlUtils;

public class StructureBLCDiffFilter extends GPUImageFilter {

    private int uSizeHandle;
    private int uBstepHandle;
    public boolean notNeedDraw;

    @Override
    public void onInit() {
        super.onInit();
        uSizeHandle = GLES20.glGetUniformLocation(getProgram(), "u_Size");
        uBstepHandle = GLES20.glGetUniformLocation(getProgram(), "bstep");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        float[] size = {width, height};
        setFloatVec2(uSizeHandle, size);
        int maxWidth = Math.max(width, height);
        // maxWidth / 500 is integer division, so a longest side of 1920 gives 3.0 and any side
        // under 1000 gives 1.0.
        float bstep = Math.max(maxWidth / 500, 1.0f);
        setFloat(uBstepHandle, bstep);
    }

    public StructureBLCDiffFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlUtils.readRawResource(R.raw.filter_structure_blc_diff_fs));
    }
}
