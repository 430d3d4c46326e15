/*
 * Rebuilds the activity's shared image matrix on each animation frame from the animated integer
 * angle, then applies it to both crop views. The scale is sin(|deg|° + angleOffset°) /
 * sin(sinDivisor), where sinDivisor is already in radians. So at 0° the scale is 1 exactly when
 * sinDivisor equals angleOffset converted to radians.
 */
package com.velnoza.enhancefox.activity.album;

import android.animation.ValueAnimator;

public final class CropRotateAnimatorListener implements ValueAnimator.AnimatorUpdateListener{
 public final float angleOffset,sinDivisor,pivotX,pivotY;    public final AlbumADEditActivity activity;@Override public final void onAnimationUpdate(ValueAnimator va){int deg=(int)va.getAnimatedValue();AlbumADEditActivity act=activity;
float offset=angleOffset;float scaleFactor=(float)(Math.sin(Math.toRadians(Math.abs(deg)+offset))/
                        Math.sin(sinDivisor));
// The matrix is reset first so that each frame starts from identity rather than stacking on the
// previous frame. The scale and the rotation both use the same pivot.
float pvx=pivotX,pvy=pivotY;act.imageMatrix.reset();act.imageMatrix.postScale(scaleFactor,scaleFactor,pvx,pvy);act.imageMatrix.postRotate(deg,pvx,pvy);
                    act.imgCrop.setImageMatrix(act.imageMatrix);act.imgCropData.setImageMatrix(act.imageMatrix);}
public CropRotateAnimatorListener(AlbumADEditActivity x,float o,float f,float px,float py){activity=x;angleOffset=o;sinDivisor=f;pivotX=px;pivotY=py;}
}
