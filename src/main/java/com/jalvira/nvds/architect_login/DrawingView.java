package com.jalvira.nvds.architect_login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent layer laid over an image, on which the finger draws strokes (pencil) or wipes
 * them out again (eraser). The strokes live in the view's own bitmap, so erasing clears only them
 * and never the image underneath; capturing the parent's drawing cache gives image plus strokes.
 */
public class DrawingView extends View {

    /** Brush width in dp, used until setBrushSize is called. */
    private static final float DEFAULT_BRUSH_DP = 5f;

    private final Path drawPath = new Path();
    private final Paint drawPaint = new Paint();
    private final Paint canvasPaint = new Paint(Paint.DITHER_FLAG);
    private Bitmap canvasBitmap;
    private Canvas drawCanvas;

    private float brushSize;
    private float lastBrushSize;
    private boolean erase;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushSize = dpToPx(DEFAULT_BRUSH_DP);
        lastBrushSize = brushSize;
        drawPaint.setColor(Color.RED);
        drawPaint.setAntiAlias(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setStrokeWidth(brushSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (canvasBitmap != null) {
            // Keeps the strokes already made when the view is resized.
            canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
            canvasBitmap.recycle();
        }
        canvasBitmap = bitmap;
        drawCanvas = canvas;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvasBitmap != null) {
            canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
        }
        if (!erase) {
            // The stroke in progress; it goes into the bitmap when the finger lifts.
            canvas.drawPath(drawPath, drawPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawPath.reset();
                drawPath.moveTo(x, y);
                // A tap leaves a dot.
                drawPath.lineTo(x + 0.1f, y);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    drawPath.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                drawPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                drawPath.lineTo(x, y);
                commitPath();
                break;
            case MotionEvent.ACTION_CANCEL:
                commitPath();
                break;
            default:
                return false;
        }
        if (erase && drawCanvas != null) {
            // Erasing shows while the finger moves: the path is cleared out of the bitmap at once.
            drawCanvas.drawPath(drawPath, drawPaint);
        }
        invalidate();
        return true;
    }

    private void commitPath() {
        if (drawCanvas != null) {
            drawCanvas.drawPath(drawPath, drawPaint);
        }
        drawPath.reset();
    }

    /**
     * Switches between the eraser (true: strokes are wiped out) and the pencil (false).
     */
    public void setErase(boolean isErase) {
        erase = isErase;
        drawPaint.setXfermode(isErase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    /**
     * The width of the pencil or eraser, in dp.
     */
    public void setBrushSize(float newSize) {
        brushSize = dpToPx(newSize);
        drawPaint.setStrokeWidth(brushSize);
    }

    /**
     * Remembers the pencil's size (in dp) while the eraser has another.
     */
    public void setLastBrushSize(float lastSize) {
        lastBrushSize = dpToPx(lastSize);
    }

    /**
     * Wipes out every stroke.
     */
    public void startNew() {
        drawPath.reset();
        if (drawCanvas != null) {
            drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }
        invalidate();
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
