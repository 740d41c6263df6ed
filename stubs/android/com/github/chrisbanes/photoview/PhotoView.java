// Stand-in for PhotoView (not served on Maven Central): an ImageView that fits its image in the
// view and lets the user zoom it (pinch, or double tap to toggle) and move it while zoomed.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private static final float MAX_ZOOM = 3f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    /** The user's zoom and move, applied on top of fitting the image in the view. */
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector d) {
                        float now = zoomLevel();
                        float next = Math.max(1f, Math.min(MAX_ZOOM, now * d.getScaleFactor()));
                        zoom.postScale(next / now, next / now, d.getFocusX(), d.getFocusY());
                        if (next == 1f) zoom.reset();
                        updateImageMatrix();
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomLevel() > 1f) zoom.reset();
                else zoom.setScale(DOUBLE_TAP_ZOOM, DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                updateImageMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (zoomLevel() <= 1f) return false;
                zoom.postTranslate(-dx, -dy);
                updateImageMatrix();
                return true;
            }
        });
    }

    private float zoomLevel() {
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateImageMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageMatrix();
    }

    /** Fits the image in the view (centred), then applies the user's zoom. */
    private void updateImageMatrix() {
        Drawable d = getDrawable();
        // zoom is null while the superclass constructor sets an image from the layout
        if (zoom == null || d == null || getWidth() == 0 || getHeight() == 0) return;
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        Matrix m = new Matrix();
        if (dw > 0 && dh > 0) {
            float fit = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
            m.setScale(fit, fit);
            m.postTranslate((getWidth() - dw * fit) / 2f, (getHeight() - dh * fit) / 2f);
        }
        m.postConcat(zoom);
        setImageMatrix(m);
    }
}
