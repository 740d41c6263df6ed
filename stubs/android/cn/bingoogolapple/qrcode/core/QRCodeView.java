/*
 * Stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode, not on Maven Central): the camera scan
 * view. It has no camera: while the "camera" is started and spotting runs, it reads the text a run
 * hands in through the system property "scan.text" and gives it (posted on the main thread) to
 * Delegate.onScanQRCodeSuccess; spotting then stops, as after a real read. Without the property
 * nothing is scanned.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean flashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraOpen = true;
    }

    public void stopCamera() {
        spotting = false;
        flashlightOn = false;
        cameraOpen = false;
    }

    public void startSpot() {
        if (!cameraOpen || spotting) return;
        spotting = true;
        mainHandler.post(this::deliverHandedInText);
    }

    /** The scan frame is not drawn in the stand-in. */
    public void startSpotAndShowRect() {
        startSpot();
    }

    public void openFlashlight() {
        flashlightOn = cameraOpen;
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void deliverHandedInText() {
        String text = System.getProperty("scan.text");
        if (!spotting || text == null || delegate == null) return;
        spotting = false;
        delegate.onScanQRCodeSuccess(text);
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
