package com.welnolix.perfectme.view.gltouch;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.view.touch.FaceTouchView;

/** The touch layer over the selfie editor's picture: zoom, face outlines and choosing a face. */
public class GLFaceTouchView extends FaceTouchView {
    /** Set while a detection started here runs; the screen clears it with the result. */
    public boolean detecting;

    public GLFaceTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextureView(com.welnolix.perfectme.view.texture.EditTextureView textureView) {
        setBaseSurface(textureView);
    }

    /** The chosen face's landmarks (a copy: setLandmark scales them in place). */
    public void setFaceInfos(int[] landmarks) {
        setLandmark(landmarks);
    }

    /** Back to the whole picture, unzoomed, with no face chosen. */
    public void resetTouch() {
        reset();
        invalidate();
    }

    public void resetState() {
        resetTouch();
    }

    /** Shows the outline of every detected face so one can be chosen. */
    public void showAllFaces() {
        drawFaces = true;
        showFaces = true;
        invalidate();
    }

    /** The multi-face tip shows every face's outline so one can be chosen. */
    public void showTip(int tip) {
        if (tip == com.welnolix.perfectme.view.texture.EditTextureView.TIP_MULTI_FACE) {
            showAllFaces();
        }
    }

    /** Crops the area under the detect frame for a new detection (see getDetectBitmap). */
    public void prepareDetect() {
        detecting = true;
        cropDetectBitmap();
    }

    /** Zooms to the face at index (selectRegion). */
    public void selectFace(int index) {
        selectRegion(index);
    }

    /** Choosing a face is over: the outlines are hidden again. */
    public void finishSelection() {
        showFaces = false;
        invalidate();
    }
}
