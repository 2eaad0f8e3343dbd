/*
 * Shows the bitmap as a plain scale and offset that are clamped after every fit, drag and pinch so
 * the frame stays covered, darkens the view outside the frame, and has crop() map the frame back
 * into bitmap pixels.
 */
package com.lyft.android.scissors;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import ru.velrefen.R;

/**
 * Stand-in for com.lyft.android.scissors.CropView (not served here): shows a bitmap under a crop
 * frame (width/height ratio app:cropviewViewportRatio, 1 by default) centred in the view and
 * darkens what lies outside it. The image covers the frame; it is moved by dragging and zoomed
 * by pinching, never leaving part of the frame empty. crop() returns the part inside the frame.
 */
public class CropView extends AppCompatImageView {

    /**
     * Zoom is capped here at ten times the scale that just covers the frame, and the overlay
     * colour set in the constructor is fixed, whereas the library's CropView lets both the maximum
     * scale and the overlay colour be set through XML attributes or setters.
     */
    private static final float MAX_ZOOM = 10f;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint viewportPaint = new Paint();
    private final Matrix transform = new Matrix();
    private final RectF viewport = new RectF();
    private final float viewportRatio;
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /** Scale of the image in view pixels per bitmap pixel, and the view position of its top left. */
    private float scale;
    private float minScale;
    private float left;
    private float top;
    private float lastX;
    private float lastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float ratio = 1f;
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CropView);
            try {
                ratio = attributes.getFloat(R.styleable.CropView_cropviewViewportRatio, 1f);
            } finally {
                attributes.recycle();
            }
        }
        viewportRatio = ratio > 0 ? ratio : 1f;
        viewportPaint.setColor(Color.argb(0xA0, 0, 0, 0));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        fitImage();
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public CropViewExtensions extensions() {
        return new CropViewExtensions(this);
    }

    /**
     * The part of the image inside the crop frame, at the image's own resolution; null without an
     * image or before the view is laid out.
     */
    public Bitmap crop() {
        if (bitmap == null || viewport.isEmpty() || scale <= 0) {
            return null;
        }
        int x = clamp(Math.round((viewport.left - left) / scale), 0, bitmap.getWidth() - 1);
        int y = clamp(Math.round((viewport.top - top) / scale), 0, bitmap.getHeight() - 1);
        int width = clamp(Math.round(viewport.width() / scale), 1, bitmap.getWidth() - x);
        int height = clamp(Math.round(viewport.height() / scale), 1, bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Places the crop frame in the middle of the view and the image centred over it. */
    private void fitImage() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            viewport.setEmpty();
            return;
        }
        float frameWidth = width;
        float frameHeight = frameWidth / viewportRatio;
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = frameHeight * viewportRatio;
        }
        float frameLeft = getPaddingLeft() + (width - frameWidth) / 2f;
        float frameTop = getPaddingTop() + (height - frameHeight) / 2f;
        viewport.set(frameLeft, frameTop, frameLeft + frameWidth, frameTop + frameHeight);
        if (bitmap == null) {
            return;
        }
        minScale = Math.max(frameWidth / bitmap.getWidth(), frameHeight / bitmap.getHeight());
        scale = minScale;
        left = viewport.centerX() - bitmap.getWidth() * scale / 2f;
        top = viewport.centerY() - bitmap.getHeight() * scale / 2f;
        keepFrameCovered();
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (bitmap == null) {
            return;
        }
        float newScale = Math.max(minScale, Math.min(scale * factor, minScale * MAX_ZOOM));
        float applied = newScale / scale;
        left = focusX - (focusX - left) * applied;
        top = focusY - (focusY - top) * applied;
        scale = newScale;
        keepFrameCovered();
        invalidate();
    }

    private void keepFrameCovered() {
        float imageWidth = bitmap.getWidth() * scale;
        float imageHeight = bitmap.getHeight() * scale;
        left = Math.min(viewport.left, Math.max(viewport.right - imageWidth, left));
        top = Math.min(viewport.top, Math.max(viewport.bottom - imageHeight, top));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastX = averageX(event);
                lastY = averageY(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = averageX(event);
                float y = averageY(event);
                if (!scaleDetector.isInProgress() || event.getPointerCount() > 1) {
                    left += x - lastX;
                    top += y - lastY;
                    keepFrameCovered();
                    invalidate();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private static float averageX(MotionEvent event) {
        float sum = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            sum += event.getX(i);
        }
        return sum / event.getPointerCount();
    }

    private static float averageY(MotionEvent event) {
        float sum = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            sum += event.getY(i);
        }
        return sum / event.getPointerCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || viewport.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        transform.setScale(scale, scale);
        transform.postTranslate(left, top);
        canvas.drawBitmap(bitmap, transform, bitmapPaint);
        canvas.drawRect(0, 0, getWidth(), viewport.top, viewportPaint);
        canvas.drawRect(0, viewport.bottom, getWidth(), getHeight(), viewportPaint);
        canvas.drawRect(0, viewport.top, viewport.left, viewport.bottom, viewportPaint);
        canvas.drawRect(viewport.right, viewport.top, getWidth(), viewport.bottom, viewportPaint);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
