/*
 * Pairs an Android Matrix with an id and a round id; the copy constructor copies matrix values, so
 * copies never share a Matrix.
 */
package com.prilaren.prettyo.model.image;

import android.graphics.Matrix;

public class EditMatrix {

    public final int id;
    public final int roundId;

    public final Matrix matrix = new Matrix();

    @Deprecated
    public EditMatrix() {
        id = -1;
        roundId = -1;
    }

    public EditMatrix(int id, int roundId) {
        this.id = id;
        this.roundId = roundId;
    }

    public EditMatrix(EditMatrix src) {
        this.id = src.id;
        this.roundId = src.roundId;
        this.matrix.set(src.matrix);
    }

    /**
     * Reads the raw MSCALE_Y entry, which is the y scale only without rotation or skew; after a 90
     * degree rotation it is 0.
     */
    public float getMatrixScaleY() {
        float[] v = new float[9];
        matrix.getValues(v);
        return v[Matrix.MSCALE_Y];
    }

    public float[] getMatrixScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return new float[]{v[Matrix.MSCALE_X], v[Matrix.MSCALE_Y]};
    }
}
