/*
 * One Runnable class carries three different jobs, chosen by kind. Kind 0 shows a highlighted
 * custom toast, kind 1 starts a video decoder and releases its latch, and any other value restarts
 * body detection at a frame. target, intValue and payload change type with the kind, and run casts
 * them to match.
 */
package app.util3;

import android.graphics.SurfaceTexture;
import android.view.ViewGroup;
import android.widget.TextView;

import app.media2.TrackReader;
import app.portrait.PortraitCache;
import app.toast.CompatToast;
import video.edit.DetectModule;
import app.video.player.VideoDecoder;
import com.prilaren.prettyo.detect.video.DetectorManager;

import java.util.Objects;

public final class MultiTaskRunnable implements Runnable {
    public final int kind;

    public final Object target;
    public final int intValue;
    public final Object payload;

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                // intValue is the toast duration. The two-argument constructor sets it to 1, which
                // Toast reads as LENGTH_LONG. The custom toast is built once and reused.
                int t = this.intValue;
                String style = (String) this.payload;
                CharSequence c = (CharSequence) this.target;
                try {
                    if (ToastUtil.customToast == null) {
                        ToastUtil.customToast = (CompatToast) ToastUtil.createCustomToast();
                    }
                    ToastUtil.customToast.setDuration(t);
                    ToastUtil.customToast.setText(c);

                    // 获取 TextView 并设置高亮
                    ViewGroup toastView = (ViewGroup) ToastUtil.customToast.getView();
                    // The highlight is applied only when the layout's first child is a TextView;
                    // otherwise the plain text set above is shown.
                    if (toastView.getChildAt(0) instanceof TextView) {
                        TextView tv;
                        tv = (TextView) toastView.getChildAt(0);
                        if (tv != null) {
                            HighlightTextUtil.setHighlightText(tv, String.valueOf(c), style, ToastUtil.toastTextColor);
                        }
                    }
                    ToastUtil.customToast.show();
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            break;
            case 1: {
                VideoDecoder videoDecoder = (VideoDecoder) this.target;
                int p2 = this.intValue;
                SurfaceTexture.OnFrameAvailableListener listener2 = (SurfaceTexture.OnFrameAvailableListener) this.payload;
                Objects.requireNonNull(videoDecoder);
                try {
                    TrackReader iDecoderState = videoDecoder.codecState;
                    if (iDecoderState != null) {
                        iDecoderState.startDecoder(p2, listener2);
                    }
                } catch (Exception unused) {
                }
                // The latch is counted down even when starting the decoder failed or no state
                // exists, so a thread waiting on it is not left blocked. Only a null decoder
                // throws before this line is reached.
                videoDecoder.latch.countDown();
            }

            return;
            default: {
                DetectModule detectModule = (DetectModule) this.target;
                int p2 = this.intValue;
                Runnable r = (Runnable) this.payload;
                // The old masks are cleared before detection restarts at frame p2. r runs only
                // after the detector's frame index has been set.
                detectModule.lastIndex = p2;
                detectModule.bodyDone = false;
                PortraitCache.maskCache.clear();
                detectModule.startDetection(2, detectModule.activity.srcPath, detectModule.engine.getRotation(), detectModule.bodyListener);
                DetectorManager.secondDetector.frameIndex = p2;
                r.run();
            }
            break;
        }
    }

    public MultiTaskRunnable(CharSequence charSequence, String str) {
        this.kind = 0;
        this.intValue = 1;
        this.target = charSequence;
        this.payload = str;
    }

    /**
     * kind is the last argument, as in (decoder, frame, listener, 1) for the decoder job.
     */
    public MultiTaskRunnable(Object obj, int p1, Object obj2, int p3) {
        this.kind = p3;
        this.target = obj;
        this.intValue = p1;
        this.payload = obj2;
    }
}
