/*
 * Replacement for the image-cropping library com.theartofdev.edmodo.cropper, written for this app:
 * the view of the crop screen, an image with a frame the user moves and resizes.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/** Drag inside the frame to move it, drag a corner to resize it; it stays on the image. */
final class CropView extends View {

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int TOP_LEFT = 2;
    private static final int TOP_RIGHT = 3;
    private static final int BOTTOM_LEFT = 4;
    private static final int BOTTOM_RIGHT = 5;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /** Where the image is drawn, in view coordinates. */
    private final RectF imageRect = new RectF();
    /** The crop frame, in view coordinates, always inside imageRect. */
    private final RectF crop = new RectF();

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    /** The image less the frame: the part drawn dimmed. */
    private final Path dimPath = new Path();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private final float touchRadius;
    private final float minSize;

    private int mode = NONE;
    private float lastX;
    private float lastY;

    CropView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 6 * density;
        touchRadius = 24 * density;
        minSize = 48 * density;
        dimPaint.setColor(0x99000000);
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.WHITE);
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        crop.setEmpty();
        place();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        crop.setEmpty();
        place();
    }

    /** Fits the image into the view and, if none is set, puts a centred square frame on it. */
    private void place() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(availW / bitmap.getWidth(), availH / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (availW - w) / 2;
        float top = getPaddingTop() + (availH - h) / 2;
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        imageRect.set(left, top, left + w, top + h);
        if (crop.isEmpty()) {
            float side = 0.8f * Math.min(w, h);
            crop.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
                    imageRect.centerX() + side / 2, imageRect.centerY() + side / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || crop.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        dimPath.reset();
        dimPath.addRect(imageRect, Path.Direction.CW);
        dimPath.addRect(crop, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        canvas.drawRect(crop, framePaint);
        canvas.drawCircle(crop.left, crop.top, handleRadius, handlePaint);
        canvas.drawCircle(crop.right, crop.top, handleRadius, handlePaint);
        canvas.drawCircle(crop.left, crop.bottom, handleRadius, handlePaint);
        canvas.drawCircle(crop.right, crop.bottom, handleRadius, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || crop.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = hit(x, y);
                if (mode == NONE) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return mode != NONE;
        }
    }

    private int hit(float x, float y) {
        if (near(x, y, crop.left, crop.top)) return TOP_LEFT;
        if (near(x, y, crop.right, crop.top)) return TOP_RIGHT;
        if (near(x, y, crop.left, crop.bottom)) return BOTTOM_LEFT;
        if (near(x, y, crop.right, crop.bottom)) return BOTTOM_RIGHT;
        return crop.contains(x, y) ? MOVE : NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= touchRadius && Math.abs(y - py) <= touchRadius;
    }

    private void drag(float dx, float dy) {
        switch (mode) {
            case MOVE:
                dx = Math.max(imageRect.left - crop.left, Math.min(dx, imageRect.right - crop.right));
                dy = Math.max(imageRect.top - crop.top, Math.min(dy, imageRect.bottom - crop.bottom));
                crop.offset(dx, dy);
                break;
            case TOP_LEFT:
                crop.left = clamp(crop.left + dx, imageRect.left, crop.right - minSize);
                crop.top = clamp(crop.top + dy, imageRect.top, crop.bottom - minSize);
                break;
            case TOP_RIGHT:
                crop.right = clamp(crop.right + dx, crop.left + minSize, imageRect.right);
                crop.top = clamp(crop.top + dy, imageRect.top, crop.bottom - minSize);
                break;
            case BOTTOM_LEFT:
                crop.left = clamp(crop.left + dx, imageRect.left, crop.right - minSize);
                crop.bottom = clamp(crop.bottom + dy, crop.top + minSize, imageRect.bottom);
                break;
            case BOTTOM_RIGHT:
                crop.right = clamp(crop.right + dx, crop.left + minSize, imageRect.right);
                crop.bottom = clamp(crop.bottom + dy, crop.top + minSize, imageRect.bottom);
                break;
            default:
                break;
        }
    }

    /** Keeps v within [min, max]; when the image is smaller than minSize, min wins. */
    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(v, max));
    }

    /** The part of the image inside the frame, at the image's own resolution; null if none. */
    Bitmap getCroppedBitmap() {
        if (bitmap == null || crop.isEmpty() || imageRect.width() <= 0) {
            return null;
        }
        float scale = imageRect.width() / bitmap.getWidth();
        int left = Math.max(0, Math.round((crop.left - imageRect.left) / scale));
        int top = Math.max(0, Math.round((crop.top - imageRect.top) / scale));
        int right = Math.min(bitmap.getWidth(), Math.round((crop.right - imageRect.left) / scale));
        int bottom = Math.min(bitmap.getHeight(), Math.round((crop.bottom - imageRect.top) / scale));
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }
}
