package com.jalvira.nvds.new_module.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

/**
 * An ImageView that shows its whole image centred and lets the user zoom it with two fingers
 * (up to MAX_SCALE times) and move the zoomed image with one or two fingers, without leaving gaps
 * at its edges. Zooming back out below the fitted size returns exactly to it. A new image starts
 * unzoomed.
 */
public class ZoomageView extends AppCompatImageView {

    private static final float START_SCALE = 1f;
    private static final float MAX_SCALE = 8f;

    // Fits the drawable into the view; the user's zoom and pan are applied on top of it.
    private Matrix baseMatrix;
    private Matrix zoomMatrix;
    private final Matrix drawMatrix = new Matrix();
    private final RectF bounds = new RectF();

    private ScaleGestureDetector scaleDetector;
    private float scale = START_SCALE;
    private float lastFocusX;
    private float lastFocusY;

    public ZoomageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        baseMatrix = new Matrix();
        zoomMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The image is drawn inside the padding, so the focus is taken from there too.
                zoomBy(detector.getScaleFactor(), detector.getFocusX() - getPaddingLeft(), detector.getFocusY() - getPaddingTop());
                return true;
            }
        });
        fitImage();
    }

    /**
     * The current zoom: START_SCALE (see getStartScale) while the image is not zoomed.
     */
    public float getCurrentScale() {
        return scale;
    }

    /**
     * The zoom of the fitted, unzoomed image.
     */
    public float getStartScale() {
        return START_SCALE;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called by the ImageView constructor too, before this view's own fields exist.
        if (baseMatrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);

        // The focus is the mean of the fingers that stay down.
        int action = event.getActionMasked();
        boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
        int skipIndex = pointerUp ? event.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        float focusX = count > 0 ? sumX / count : lastFocusX;
        float focusY = count > 0 ? sumY / count : lastFocusY;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastFocusX = focusX;
                lastFocusY = focusY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scale > START_SCALE) {
                    zoomMatrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
                    keepInBounds();
                    applyMatrix();
                }
                lastFocusX = focusX;
                lastFocusY = focusY;
                break;
            default:
                break;
        }

        // A parent (e.g. a pager) must not take over the gesture while the image is zoomed or pinched.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(scale > START_SCALE || event.getPointerCount() > 1);
        }
        super.onTouchEvent(event);
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float newScale = Math.max(START_SCALE, Math.min(MAX_SCALE, scale * factor));
        if (newScale == START_SCALE) {
            scale = START_SCALE;
            zoomMatrix.reset();
        } else {
            float applied = newScale / scale;
            scale = newScale;
            zoomMatrix.postScale(applied, applied, focusX, focusY);
            keepInBounds();
        }
        applyMatrix();
    }

    /**
     * Starts again from the whole image, centred in the view.
     */
    private void fitImage() {
        scale = START_SCALE;
        zoomMatrix.reset();
        baseMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Moves the zoomed image so that it covers the view where it is large enough, and is centred
     * where it is smaller than the view.
     */
    private void keepInBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(bounds);
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        zoomMatrix.postTranslate(shift(bounds.left, bounds.right, viewWidth), shift(bounds.top, bounds.bottom, viewHeight));
    }

    private static float shift(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }
}
