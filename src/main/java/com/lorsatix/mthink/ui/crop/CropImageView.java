package com.lorsatix.mthink.ui.crop;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;

import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.logging.AppLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a bitmap scaled to fit and centred, with a crop window over it. The window is moved by
 * dragging inside it and resized by dragging its corners and sides; after setAspectRatio it keeps
 * that ratio. Outside the window the image is dimmed. getCroppedImage returns the part of the
 * bitmap under the window.
 *
 * The window's sides are the positions of the Edge constants, in view pixels.
 */
public class CropImageView extends ImageView {

    private static final String TAG = "CropImageView";

    // Constants /////////////////////////////////////////////////////////////////////////////////

    /** setGuidelines modes: never shown, shown while a handle is dragged, always shown. */
    private static final int GUIDELINES_OFF = 0;
    private static final int GUIDELINES_ON_TOUCH = 1;
    private static final int GUIDELINES_ON = 2;

    private static final float BORDER_THICKNESS_DP = 3;
    private static final float CORNER_THICKNESS_DP = 5;
    private static final float CORNER_LENGTH_DP = 20;
    private static final float GUIDELINE_THICKNESS_PX = 1;
    /** How far from a corner or side a touch still grabs it. */
    private static final float HANDLE_RADIUS_DP = 24;
    /** How close to the image's border a side must come to stick to it. */
    private static final float SNAP_RADIUS_DP = 3;

    /** A free window starts this share of the image's width and height inside each side. */
    private static final float INITIAL_MARGIN = 0.1f;

    /** setImageUri decodes the image halved until its longer side is at most this. */
    private static final int MAX_DECODE_SIZE = 2048;

    private static final int BORDER_COLOR = 0xAAFFFFFF;
    private static final int GUIDELINE_COLOR = 0xAAFFFFFF;
    private static final int CORNER_COLOR = Color.WHITE;
    private static final int SURROUNDING_COLOR = 0xB0000000;

    // Member Variables //////////////////////////////////////////////////////////////////////////

    private Paint borderPaint;
    private Paint guidelinePaint;
    private Paint cornerPaint;
    private Paint surroundingPaint;

    private float borderThickness;
    private float cornerThickness;
    private float cornerLength;
    private float handleRadius;
    private float snapRadius;

    private Bitmap bitmap = null;

    /** Where the image is drawn, clipped to the view; null until the view is laid out with a bitmap. */
    private Rect bitmapRect = null;

    /** The image's drawn size in view pixels, before clipping. */
    private float displayedWidth;
    private float displayedHeight;

    private boolean fixedAspectRatio = false;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;

    private int guidelines = GUIDELINES_ON_TOUCH;

    /** The handle being dragged, or null. */
    private CropHandle pressedHandle = null;

    /** From the touch point to the handle's own point, kept for the whole drag. */
    private float touchOffsetX;
    private float touchOffsetY;

    // Constructors //////////////////////////////////////////////////////////////////////////////

    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.FIT_CENTER);

        borderThickness = dpToPx(context, BORDER_THICKNESS_DP);
        cornerThickness = dpToPx(context, CORNER_THICKNESS_DP);
        cornerLength = dpToPx(context, CORNER_LENGTH_DP);
        handleRadius = dpToPx(context, HANDLE_RADIUS_DP);
        snapRadius = dpToPx(context, SNAP_RADIUS_DP);

        borderPaint = newStrokePaint(BORDER_COLOR, borderThickness);
        guidelinePaint = newStrokePaint(GUIDELINE_COLOR, GUIDELINE_THICKNESS_PX);
        cornerPaint = newStrokePaint(CORNER_COLOR, cornerThickness);

        surroundingPaint = new Paint();
        surroundingPaint.setColor(SURROUNDING_COLOR);
    }

    // Public Methods ////////////////////////////////////////////////////////////////////////////

    /**
     * Fixes the window's ratio to aspectRatioX : aspectRatioY and starts the window over again at
     * the largest size of that ratio.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("aspect ratio must be positive: " + aspectRatioX + ":" + aspectRatioY);
        }

        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        fixedAspectRatio = true;

        if (bitmapRect != null) {
            initCropWindow(bitmapRect);
            invalidate();
        }
    }

    /**
     * 0 never shows the thirds lines inside the window, 1 shows them while a handle is dragged and
     * 2 always shows them.
     */
    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * Decodes the image behind the uri, turned upright by its EXIF orientation, and shows it. An
     * image that cannot be read leaves the view as it was.
     */
    public void setImageUri(Uri uri) {
        Bitmap decoded = decodeUri(uri);

        if (decoded != null) {
            setImageBitmap(decoded);
        }
        else {
            AppLogger.error(TAG, "setImageUri - cannot decode image, uri=" + uri);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        // The window is placed again once the new image has been laid out.
        bitmapRect = null;
        super.setImageBitmap(bm);
        requestLayout();
        invalidate();
    }

    /**
     * The part of the bitmap under the crop window, in the bitmap's own pixels. Null when there is
     * no bitmap or the view is not laid out yet.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || bitmapRect == null) {
            return null;
        }

        float[] values = new float[9];
        getImageMatrix().getValues(values);

        float imageLeft = getPaddingLeft() + values[Matrix.MTRANS_X];
        float imageTop = getPaddingTop() + values[Matrix.MTRANS_Y];

        // Bitmap pixels per view pixel
        float scaleX = bitmap.getWidth() / displayedWidth;
        float scaleY = bitmap.getHeight() / displayedHeight;

        int x = Math.max(0, Math.round((Edge.LEFT.getPosition() - imageLeft) * scaleX));
        int y = Math.max(0, Math.round((Edge.TOP.getPosition() - imageTop) * scaleY));
        int width = Math.round((Edge.RIGHT.getPosition() - Edge.LEFT.getPosition()) * scaleX);
        int height = Math.round((Edge.BOTTOM.getPosition() - Edge.TOP.getPosition()) * scaleY);

        width = Math.min(width, bitmap.getWidth() - x);
        height = Math.min(height, bitmap.getHeight() - y);
        // The sides round and clamp apart, so a fixed ratio is set again within both.
        if (fixedAspectRatio) {
            width = Math.min(width, Math.round(height * getTargetAspectRatio()));
            height = Math.round(width / getTargetAspectRatio());
        }

        if (width <= 0 || height <= 0) {
            return null;
        }

        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    // View Methods //////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Rect rect = computeBitmapRect();

        // The window starts over only when the image lands somewhere new.
        if (rect != null && !rect.equals(bitmapRect)) {
            bitmapRect = rect;
            initCropWindow(bitmapRect);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmapRect == null) {
            return;
        }

        float left = Edge.LEFT.getPosition();
        float top = Edge.TOP.getPosition();
        float right = Edge.RIGHT.getPosition();
        float bottom = Edge.BOTTOM.getPosition();

        // Dim the image around the window: above, below, then left and right of it.
        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, top, surroundingPaint);
        canvas.drawRect(bitmapRect.left, bottom, bitmapRect.right, bitmapRect.bottom, surroundingPaint);
        canvas.drawRect(bitmapRect.left, top, left, bottom, surroundingPaint);
        canvas.drawRect(right, top, bitmapRect.right, bottom, surroundingPaint);

        if (guidelines == GUIDELINES_ON || (guidelines == GUIDELINES_ON_TOUCH && pressedHandle != null)) {
            float thirdWidth = (right - left) / 3;
            float thirdHeight = (bottom - top) / 3;

            canvas.drawLine(left + thirdWidth, top, left + thirdWidth, bottom, guidelinePaint);
            canvas.drawLine(right - thirdWidth, top, right - thirdWidth, bottom, guidelinePaint);
            canvas.drawLine(left, top + thirdHeight, right, top + thirdHeight, guidelinePaint);
            canvas.drawLine(left, bottom - thirdHeight, right, bottom - thirdHeight, guidelinePaint);
        }

        canvas.drawRect(left, top, right, bottom, borderPaint);

        drawCorners(canvas, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || bitmapRect == null) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedHandle = findPressedHandle(x, y);

                if (pressedHandle == null) {
                    return false;
                }

                // A scrolling parent must not take the drag away.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                invalidate();
                return true;

            case MotionEvent.ACTION_MOVE:
                if (pressedHandle == null) {
                    return false;
                }

                x += touchOffsetX;
                y += touchOffsetY;

                if (fixedAspectRatio) {
                    pressedHandle.resizeEdges(x, y, getTargetAspectRatio(), bitmapRect, snapRadius);
                }
                else {
                    pressedHandle.moveEdges(x, y, bitmapRect, snapRadius);
                }

                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedHandle == null) {
                    return false;
                }

                pressedHandle = null;
                invalidate();
                return true;

            default:
                return pressedHandle != null;
        }
    }

    // Private Methods ///////////////////////////////////////////////////////////////////////////

    private float getTargetAspectRatio() {
        return aspectRatioX / (float) aspectRatioY;
    }

    /**
     * Where the image is drawn in the view, from the image matrix FIT_CENTER set up, clipped to the
     * view. Null without an image or before layout.
     */
    private Rect computeBitmapRect() {
        Drawable drawable = getDrawable();

        if (drawable == null || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }

        float[] values = new float[9];
        getImageMatrix().getValues(values);

        displayedWidth = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        displayedHeight = drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y];

        float imageLeft = getPaddingLeft() + values[Matrix.MTRANS_X];
        float imageTop = getPaddingTop() + values[Matrix.MTRANS_Y];

        int left = Math.max(0, Math.round(imageLeft));
        int top = Math.max(0, Math.round(imageTop));
        int right = Math.min(getWidth(), Math.round(imageLeft + displayedWidth));
        int bottom = Math.min(getHeight(), Math.round(imageTop + displayedHeight));

        if (right <= left || bottom <= top) {
            return null;
        }

        return new Rect(left, top, right, bottom);
    }

    /**
     * With a fixed ratio the window is the largest of that ratio, centred on the image. Otherwise it
     * leaves INITIAL_MARGIN of the image on each side.
     */
    private void initCropWindow(Rect rect) {
        if (fixedAspectRatio) {
            float targetAspectRatio = getTargetAspectRatio();

            if (rect.width() / (float) rect.height() > targetAspectRatio) {
                // The image is wider than the ratio: full height, width from the ratio.
                float cropWidth = Math.max(Edge.MIN_CROP_LENGTH_PX,
                        CropMath.widthForHeight(rect.top, rect.bottom, targetAspectRatio));
                float centerX = rect.exactCenterX();

                Edge.TOP.setPosition(rect.top);
                Edge.BOTTOM.setPosition(rect.bottom);
                Edge.LEFT.setPosition(centerX - cropWidth / 2);
                Edge.RIGHT.setPosition(centerX + cropWidth / 2);
            }
            else {
                // The image is taller than the ratio: full width, height from the ratio.
                float cropHeight = Math.max(Edge.MIN_CROP_LENGTH_PX,
                        CropMath.heightForWidth(rect.left, rect.right, targetAspectRatio));
                float centerY = rect.exactCenterY();

                Edge.LEFT.setPosition(rect.left);
                Edge.RIGHT.setPosition(rect.right);
                Edge.TOP.setPosition(centerY - cropHeight / 2);
                Edge.BOTTOM.setPosition(centerY + cropHeight / 2);
            }
        }
        else {
            float marginX = INITIAL_MARGIN * rect.width();
            float marginY = INITIAL_MARGIN * rect.height();

            Edge.LEFT.setPosition(rect.left + marginX);
            Edge.TOP.setPosition(rect.top + marginY);
            Edge.RIGHT.setPosition(rect.right - marginX);
            Edge.BOTTOM.setPosition(rect.bottom - marginY);
        }
    }

    /**
     * Corners first, then sides, then the inside of the window. Also records the offset from the
     * touch to the handle's point, so the handle does not jump to the finger.
     */
    private CropHandle findPressedHandle(float x, float y) {
        float left = Edge.LEFT.getPosition();
        float top = Edge.TOP.getPosition();
        float right = Edge.RIGHT.getPosition();
        float bottom = Edge.BOTTOM.getPosition();

        CropHandle handle = null;
        float handleX = x;
        float handleY = y;

        if (isNear(x, y, left, top)) {
            handle = CropHandle.TOP_LEFT;
            handleX = left;
            handleY = top;
        }
        else if (isNear(x, y, right, top)) {
            handle = CropHandle.TOP_RIGHT;
            handleX = right;
            handleY = top;
        }
        else if (isNear(x, y, left, bottom)) {
            handle = CropHandle.BOTTOM_LEFT;
            handleX = left;
            handleY = bottom;
        }
        else if (isNear(x, y, right, bottom)) {
            handle = CropHandle.BOTTOM_RIGHT;
            handleX = right;
            handleY = bottom;
        }
        else if (x > left && x < right && Math.abs(y - top) <= handleRadius) {
            handle = CropHandle.TOP;
            handleY = top;
        }
        else if (x > left && x < right && Math.abs(y - bottom) <= handleRadius) {
            handle = CropHandle.BOTTOM;
            handleY = bottom;
        }
        else if (y > top && y < bottom && Math.abs(x - left) <= handleRadius) {
            handle = CropHandle.LEFT;
            handleX = left;
        }
        else if (y > top && y < bottom && Math.abs(x - right) <= handleRadius) {
            handle = CropHandle.RIGHT;
            handleX = right;
        }
        else if (x > left && x < right && y > top && y < bottom) {
            handle = CropHandle.CENTER;
            handleX = (left + right) / 2;
            handleY = (top + bottom) / 2;
        }

        touchOffsetX = handleX - x;
        touchOffsetY = handleY - y;

        return handle;
    }

    private boolean isNear(float x, float y, float pointX, float pointY) {
        return Math.abs(x - pointX) <= handleRadius && Math.abs(y - pointY) <= handleRadius;
    }

    /**
     * An L of cornerLength at each corner, laid just outside the border.
     */
    private void drawCorners(Canvas canvas, float left, float top, float right, float bottom) {
        // Centre line of the thick stroke, so its inner side meets the border's outer side.
        float outset = (cornerThickness - borderThickness) / 2;
        // Lets the two strokes of an L overlap fully at the corner.
        float reach = cornerThickness - borderThickness / 2;

        // Top-left
        canvas.drawLine(left - outset, top - reach, left - outset, top + cornerLength, cornerPaint);
        canvas.drawLine(left - reach, top - outset, left + cornerLength, top - outset, cornerPaint);

        // Top-right
        canvas.drawLine(right + outset, top - reach, right + outset, top + cornerLength, cornerPaint);
        canvas.drawLine(right + reach, top - outset, right - cornerLength, top - outset, cornerPaint);

        // Bottom-left
        canvas.drawLine(left - outset, bottom + reach, left - outset, bottom - cornerLength, cornerPaint);
        canvas.drawLine(left - reach, bottom + outset, left + cornerLength, bottom + outset, cornerPaint);

        // Bottom-right
        canvas.drawLine(right + outset, bottom + reach, right + outset, bottom - cornerLength, cornerPaint);
        canvas.drawLine(right + reach, bottom + outset, right - cornerLength, bottom + outset, cornerPaint);
    }

    /**
     * Decodes at most MAX_DECODE_SIZE on the longer side and rotates by the file's EXIF
     * orientation. Null when the image cannot be read.
     */
    private Bitmap decodeUri(Uri uri) {
        ContentResolver resolver = getContext().getContentResolver();

        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(uri.getPath()));
        }

        InputStream in = null;

        try {
            // First pass: the size only
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            in = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            in = null;

            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }

            int longer = Math.max(options.outWidth, options.outHeight);
            int sampleSize = 1;

            while (longer / sampleSize > MAX_DECODE_SIZE) {
                sampleSize *= 2;
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;

            in = resolver.openInputStream(uri);
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);

            if (decoded == null) {
                return null;
            }

            int degrees = getExifRotation(FileLoader.getFile(uri));

            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);

                Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);

                if (rotated != decoded) {
                    decoded.recycle();
                    decoded = rotated;
                }
            }

            return decoded;
        } catch (IOException e) {
            AppLogger.error(TAG, "decodeUri - uri=" + uri + ", Exception=" + e.getMessage(), e);
        } catch (OutOfMemoryError e) {
            AppLogger.error(TAG, "decodeUri - out of memory, uri=" + uri);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to do with a stream that fails to close
                }
            }
        }

        return null;
    }

    private static int getExifRotation(File file) {
        if (!file.exists()) {
            return 0;
        }

        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            AppLogger.error(TAG, "getExifRotation - Exception=" + e.getMessage(), e);
            return 0;
        }
    }

    private static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private static Paint newStrokePaint(int color, float width) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        return paint;
    }
}
// END OF FILE /////////////////////////////////////////////////////////////////////////
