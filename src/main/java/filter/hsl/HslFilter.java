/*
 * Runs an asset-loaded fragment shader with 24 float parameters, all starting at 0.5; prepare
 * uploads them as u_Params and isModified reports whether any has moved from 0.5.
 */
package filter.hsl;

import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import app.util.FloatArrayUtils;

import java.util.Arrays;

import app.gpu.filter.AntiAliasedFilter;

public final class HslFilter extends AntiAliasedFilter {

    public final float[] params;

    public HslFilter() {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("koloro_filter_hsl_fs_original.glsl"));
        params = new float[24];
        Arrays.fill(params, 0.5f);
    }

    @Override
    public final void prepare() {
        super.prepare();
        // 24 floats form 8 three-component vectors; a location of -1 means the shader has no such
        // uniform, so nothing is uploaded.
        int count = params.length / 3;
        int loc = getUniformLocation("u_Params");
        if (loc != -1) {
            GLES20.glUniform3fv(loc, count, params, 0);
        }
    }

    public boolean isModified() {
        for (float param : params) {
            if (!FloatArrayUtils.FloatCompare.equal(param, 0.5f)) {
                return true;
            }
        }

        return false;
    }
}
