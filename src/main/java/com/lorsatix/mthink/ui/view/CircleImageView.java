package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorsatix.mthink.ResourceIds;

/**
 * ImageView that draws its image as a circle, centre-cropped into the largest circle that fits
 * inside the padding, with an optional border ring. Any drawable is drawn through a bitmap, which
 * getImageBitmap returns.
 * <p>
 * Layout attributes (styleable CircleImageView): border_width, border_color and border_overlay.
 * Without overlay the image circle shrinks by the border width so the ring sits around it; with
 * overlay the ring is drawn over the image's edge.
 */
public class CircleImageView extends ImageView {

    private final RectF drawableRect = new RectF();
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private boolean borderOverlay = false;

    private Bitmap bitmap;
    private float drawableRadius;
    private float borderRadius;

    /**
     * ImageView's constructor may set a drawable before the fields above exist. Until init has
     * run, image changes only store the drawable; init then builds the bitmap once.
     */
    private boolean ready;

    public CircleImageView(Context context) {
        super(context);
        init(null, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceIds.CircleImageView, defStyle, 0);
            borderWidth = a.getDimensionPixelSize(ResourceIds.CircleImageView_border_width, 0);
            borderColor = a.getColor(ResourceIds.CircleImageView_border_color, Color.BLACK);
            borderOverlay = a.getBoolean(ResourceIds.CircleImageView_border_overlay, false);
            a.recycle();
        }
        // The shader matrix does the centre crop, so the platform scale type is not used.
        super.setScaleType(ScaleType.CENTER_CROP);
        ready = true;
        updateBitmap();
    }

    /**
     * Sets the border ring width in pixels; 0 draws no ring.
     */
    public void setBorderWidth(int borderWidth) {
        if (this.borderWidth == borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        setup();
    }

    /**
     * Sets the border ring colour from a colour resource.
     */
    public void setBorderColorResource(int borderColorRes) {
        int color = getContext().getResources().getColor(borderColorRes);
        if (this.borderColor == color) {
            return;
        }
        this.borderColor = color;
        borderPaint.setColor(color);
        invalidate();
    }

    /**
     * The bitmap drawn for the current drawable, or null when there is no drawable.
     */
    public Bitmap getImageBitmap() {
        return bitmap;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        setup();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A drawable without its own size is drawn at the view's size, so it is redrawn here.
        updateBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawCircle(drawableRect.centerX(), drawableRect.centerY(), drawableRadius, bitmapPaint);
        if (borderWidth > 0) {
            canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), borderRadius, borderPaint);
        }
    }

    private void updateBitmap() {
        if (!ready) {
            return;
        }
        bitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    /**
     * A BitmapDrawable gives its own bitmap. Other drawables are drawn into a new bitmap of their
     * intrinsic size, or of the view's size when they have none (a colour, for example).
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = getWidth();
            height = getHeight();
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return result;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Recomputes the circles and the shader for the current bitmap, size, padding and border.
     */
    private void setup() {
        if (!ready) {
            return;
        }
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        // A bitmap its owner has recycled can no longer be shaded or drawn.
        if (bitmap == null || bitmap.isRecycled()) {
            invalidate();
            return;
        }

        bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        // The largest square inside the padding, centred.
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int side = Math.min(availableWidth, availableHeight);
        float left = getPaddingLeft() + (availableWidth - side) / 2f;
        float top = getPaddingTop() + (availableHeight - side) / 2f;
        borderRect.set(left, top, left + side, top + side);
        // The stroke is centred on the radius, so half the width is inside the square.
        borderRadius = (side - borderWidth) / 2f;

        drawableRect.set(borderRect);
        if (!borderOverlay && borderWidth > 0) {
            drawableRect.inset(borderWidth, borderWidth);
        }
        drawableRadius = Math.min(drawableRect.width(), drawableRect.height()) / 2f;

        updateShaderMatrix();
        invalidate();
    }

    /**
     * Scales the bitmap so it covers drawableRect and centres it there (centre crop).
     */
    private void updateShaderMatrix() {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scale;
        float dx = 0;
        float dy = 0;

        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / (float) bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = drawableRect.width() / (float) bitmapWidth;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.set(null);
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate((int) (dx + 0.5f) + drawableRect.left, (int) (dy + 0.5f) + drawableRect.top);
        bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
    }
}
