/*
 * startPreview picks the still and preview sizes, binds an ImageReader and the screen's texture
 * into one capture session, and starts the repeating preview once the session is configured. It
 * then posts the preview size to the main thread. Every reader, session and message callback runs
 * on workHandler's looper. A still follows the path capture → reader → onImageAvailable →
 * listener. The preview stays stopped after a still until message 7 or resumePreview runs again.
 */
package camera;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

import camconfig.CameraConfig;
import camera.image.CameraOrientation;
import camera.image.SizeAreaComparator;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The scan camera's capture session: a continuous-focus preview on the screen's texture and still
 * captures into an ImageReader. Requests go through sendRequest/takePhoto as messages: 7 resumes
 * the preview, 8 takes a still. Events go to the screen's cameraStateListener.
 */
public final class CameraSession implements Handler.Callback {
    public static final int MSG_RESUME_PREVIEW = 7;
    public static final int MSG_CAPTURE = 8;
    /** The preview's longer side is kept at or under this many pixels. */
    public static final int MAX_PREVIEW_SIDE = 1920;

    public final ScanPhotoActivity activity;
    public final Handler mainHandler;
    public final CameraCallback settings;
    public Handler workHandler;
    public CameraDevice cameraDevice;
    public CameraCharacteristics characteristics;
    public CameraCaptureSession captureSession;
    public ImageReader imageReader;
    public CaptureRequest.Builder previewRequest;
    public Size previewSize;
    /**
     * The last focus state reported. It is null until the first result, so the first non-null
     * state is always reported.
     */
    public Integer afState;

    public CameraSession(ScanPhotoActivity activity, Handler mainHandler, CameraCallback settings) {
        this.activity = activity;
        this.mainHandler = mainHandler;
        this.settings = settings;
    }

    /** The preview thread's handler, taken once the preview view exists. */
    public Handler workHandler() {
        if (workHandler == null) {
            // Binds to the preview view's GL thread looper with this session as callback, so
            // handleMessage runs on that thread.
            workHandler = new Handler(activity.cameraView.glThread.getLooper(), this);
        }
        return workHandler;
    }

    /** Builds the preview and still outputs for device and starts the session on them. */
    public void startPreview(CameraDevice device) throws CameraAccessException {
        cameraDevice = device;
        characteristics = activity.cameraController.cameraManager.getCameraCharacteristics(device.getId());
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // The format is stored per camera as a decimal ImageFormat code. The same code picks the
        // still sizes and configures the reader.
        int format = Integer.parseInt(settings.getString(device.getId(), "pref_picture_format", CameraConfig.defaultFormat));
        // Integer.MAX_VALUE puts no limit on the still's sides.
        Size still = pickSize(map.getOutputSizes(format), Integer.MAX_VALUE);
        previewSize = pickSize(map.getOutputSizes(SurfaceTexture.class), MAX_PREVIEW_SIDE);
        // The reader holds at most two images. onImageAvailable takes the latest and closes it at
        // once, freeing its slot.
        imageReader = ImageReader.newInstance(still.getWidth(), still.getHeight(), format, 2);
        imageReader.setOnImageAvailableListener(this::onImageAvailable, workHandler());
        SurfaceTexture texture = activity.surfaceTexture;
        // Makes the camera's output on this texture match the chosen preview size.
        texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        Surface surface = new Surface(texture);
        previewRequest = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        previewRequest.addTarget(surface);
        previewRequest.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        // A request can only target surfaces given to the session here, so the still request on
        // the reader's surface depends on it being listed.
        device.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(@NonNull CameraCaptureSession session) {
                captureSession = session;
                // captureSession is now set, so the repeating preview can start.
                resumePreview();
                // The sensor is landscape; the screen shows it portrait, so the sides swap.
                mainHandler.post(() -> {
                    activity.cameraActive = true;
                    // For a 1920×1440 preview, the listener gets onViewChange(1440, 1920).
                    activity.cameraStateListener.onViewChange(previewSize.getHeight(), previewSize.getWidth());
                });
            }

            @Override
            public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                // captureSession stays null, so resumePreview and capture do nothing afterwards.
                Log.e("CameraSession", "session configure failed");
            }
        }, workHandler());
    }

    /** The largest 4:3 size whose longer side is at most maxSide, else the largest such size. */
    public static Size pickSize(Size[] sizes, int maxSide) {
        // The caller's array is copied rather than reordered. The loop walks sizes in the
        // comparator's order and returns the first 4:3 size within maxSide. If there is none, it
        // returns the first size within maxSide, else the last sorted size. An empty array ends in
        // ArrayIndexOutOfBoundsException at the return.
        Size[] sorted = sizes.clone();
        Arrays.sort(sorted, new SizeAreaComparator());
        Size fallback = null;
        for (Size size : sorted) {
            if (Math.max(size.getWidth(), size.getHeight()) > maxSide) {
                continue;
            }
            // Cross-multiplied, so only landscape 4:3 matches. Example with maxSide 1920, in order
            // 4000×3000, 1920×1080, 1440×1080: 4000×3000 is skipped because 4000 > 1920. 1920×1080
            // becomes the fallback because 5760 ≠ 4320. 1440×1080 is returned because 4320 = 4320.
            if (size.getWidth() * 3 == size.getHeight() * 4) {
                return size;
            }
            if (fallback == null) {
                fallback = size;
            }
        }
        return fallback != null ? fallback : sorted[sorted.length - 1];
    }

    public void sendRequest(int what, Object arg, Object extra) {
        // Queues what, with extra as the message object, onto the preview thread. handleMessage
        // acts on what alone.
        workHandler().obtainMessage(what, extra).sendToTarget();
    }

    public void takePhoto(int what, int arg, Object extra) {
        // Same as sendRequest, except arg goes into the message's arg1.
        workHandler().obtainMessage(what, arg, 0, extra).sendToTarget();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_RESUME_PREVIEW:
                resumePreview();
                return true;
            case MSG_CAPTURE:
                capture();
                return true;
            default:
                // Other codes return false, so the Handler falls back to its own handling.
                return false;
        }
    }

    public void resumePreview() {
        if (captureSession == null) {
            return;
        }
        try {
            // Replaces any earlier repeating request. The callback passes on only changes of focus
            // state, not every frame's state.
            captureSession.setRepeatingRequest(previewRequest.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                    Integer state = result.get(CaptureResult.CONTROL_AF_STATE);
                    if (state != null && !state.equals(afState)) {
                        afState = state;
                        activity.cameraStateListener.onAFStateChanged(state);
                    }
                }
            }, workHandler());
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e("CameraSession", "resumePreview: ", e);
        }
    }

    /** Stops the preview and takes one still, turned upright for the screen's rotation. */
    public void capture() {
        if (captureSession == null || cameraDevice == null) {
            return;
        }
        try {
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(imageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // getRotation gives 0–3, so this is degrees. For example, ROTATION_90 (1) gives 90.
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
            builder.set(CaptureRequest.JPEG_ORIENTATION, CameraOrientation.getSensorRotation(characteristics, rotation));
            // The preview is halted before the still and not restarted here.
            captureSession.stopRepeating();
            // There is no capture callback; the result arrives only through the reader's listener.
            captureSession.capture(builder.build(), null, workHandler());
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e("CameraSession", "capture: ", e);
        }
    }

    public void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        byte[] data;
        int width = image.getWidth();
        int height = image.getHeight();
        try {
            // For an encoded format, the first plane holds the whole byte stream. It is copied out
            // because the buffer is no longer valid once the image closes.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            data = new byte[buffer.remaining()];
            buffer.get(data);
        } finally {
            image.close();
        }
        // The listener is called on the work thread, with width and height read before the image
        // was closed.
        activity.cameraStateListener.onCaptureRequested(data, width, height);
    }
}
