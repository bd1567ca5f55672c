/*
 * Draws a circular progress ring. Inside the ring it draws a filled background circle, a finished
 * arc of progress * 360 / max degrees from startingDegree, an unfinished arc covering the rest of
 * the circle, a centred text line and an optional second line below the centre. The constructor
 * reads the style attributes into fields, and initPaints then copies those values into the paints
 * once. After construction, only progress, max and text change, through their setters, each of
 * which triggers a redraw.
 */
package com.lorsatix.mthink.ui.view.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.ResourceIds;

/**
 * A ring that fills clockwise with progress / max, starting at circle_starting_degree (0 is three
 * o'clock, 270 is twelve o'clock). Inside it shows the text set with setText; while no text is
 * set it shows prefix + progress + suffix. An empty text shows nothing. An optional second line
 * (inner bottom text) sits below the centre.
 */
public class DonutProgress extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerBottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    private int progress = 0;
    private int max = 100;
    private int finishedColor;
    private int unfinishedColor;
    private float finishedStrokeWidth;
    private float unfinishedStrokeWidth;
    private int innerBackgroundColor;
    private int startingDegree;
    private String text = null;
    private String prefixText = "";
    private String suffixText = "%";
    private String innerBottomText = null;
    private float innerBottomTextSize;
    private int innerBottomTextColor;
    private float textSize;
    private int textColor;
    private final int minSize;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // The size asked for in onMeasure, 100dp in pixels.
        minSize = Math.round(100 * density);

        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.DonutProgress, defStyleAttr, 0);
        try {
            finishedColor = a.getColor(ResourceIds.DonutProgress_donut_finished_color,
                    getResources().getColor(ColorResources.color_control_donut_progress_finished));
            unfinishedColor = a.getColor(ResourceIds.DonutProgress_donut_unfinished_color,
                    getResources().getColor(ColorResources.color_control_donut_progress_unfinished));
            finishedStrokeWidth = a.getDimension(ResourceIds.DonutProgress_donut_finished_stroke_width, 10 * density);
            unfinishedStrokeWidth = a.getDimension(ResourceIds.DonutProgress_donut_unfinished_stroke_width, 10 * density);
            innerBackgroundColor = a.getColor(ResourceIds.DonutProgress_donut_background_color, Color.TRANSPARENT);
            startingDegree = a.getInt(ResourceIds.DonutProgress_donut_circle_starting_degree, 270);
            // max is set before progress, because setProgress clamps against the current max.
            // Progress 150 with max 200 would otherwise be cut to 100 against the default max.
            setMax(a.getInt(ResourceIds.DonutProgress_donut_max, 100));
            setProgress(a.getInt(ResourceIds.DonutProgress_donut_progress, 0));
            // The text color defaults to the finished color, and the bottom text color defaults to
            // the text color, so these reads must stay in this order.
            textColor = a.getColor(ResourceIds.DonutProgress_donut_text_color, finishedColor);
            textSize = a.getDimension(ResourceIds.DonutProgress_donut_text_size, 18 * scaledDensity);
            // Reads these only when present, so that without them the defaults "" and "%" stay.
            if (a.hasValue(ResourceIds.DonutProgress_donut_prefix_text)) {
                prefixText = a.getString(ResourceIds.DonutProgress_donut_prefix_text);
            }
            if (a.hasValue(ResourceIds.DonutProgress_donut_suffix_text)) {
                suffixText = a.getString(ResourceIds.DonutProgress_donut_suffix_text);
            }
            // When no text is given, text stays null and the percentage is shown.
            text = a.getString(ResourceIds.DonutProgress_donut_text);
            innerBottomText = a.getString(ResourceIds.DonutProgress_donut_inner_bottom_text);
            innerBottomTextSize = a.getDimension(ResourceIds.DonutProgress_donut_inner_bottom_text_size, 18 * scaledDensity);
            innerBottomTextColor = a.getColor(ResourceIds.DonutProgress_donut_inner_bottom_text_color, textColor);
        } finally {
            a.recycle();
        }
        initPaints();
    }

    private void initPaints() {
        finishedPaint.setColor(finishedColor);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(finishedStrokeWidth);

        unfinishedPaint.setColor(unfinishedColor);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);

        innerCirclePaint.setColor(innerBackgroundColor);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        innerBottomTextPaint.setColor(innerBottomTextColor);
        innerBottomTextPaint.setTextSize(innerBottomTextSize);
        innerBottomTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Progress above max is shown as max; a negative value as 0.
     */
    public void setProgress(int progress) {
        // Clamps to the range 0 to max, so 130 with max 100 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    /**
     * Values of 0 or less are ignored. A progress above the new max is cut down to it.
     */
    public void setMax(int max) {
        // Keeps max above 0, which the sweep division in onDraw depends on.
        if (max > 0) {
            this.max = max;
            if (progress > max) {
                progress = max;
            }
            invalidate();
        }
    }

    /**
     * Text shown in the centre instead of the percentage; "" shows nothing, null the percentage.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for minSize in both directions. An exact spec overrides it, and an at-most spec
        // caps it.
        setMeasuredDimension(resolveSize(minSize, widthMeasureSpec), resolveSize(minSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The ring fits the smaller side and is centred in the other. Content of 200 by 300 gives
        // a 200 px square 50 px below the top padding.
        float size = Math.min(width, height);
        float left = getPaddingLeft() + (width - size) / 2f;
        float top = getPaddingTop() + (height - size) / 2f;
        float delta = Math.max(finishedStrokeWidth, unfinishedStrokeWidth);
        // Insets by half the thicker stroke so both arcs stay inside the square; a 10 px stroke
        // insets by 5.
        ringRect.set(left + delta / 2f, top + delta / 2f, left + size - delta / 2f, top + size - delta / 2f);

        // With size 200 and both strokes 10, the background circle has a radius of 90.
        float innerRadius = (size - Math.min(finishedStrokeWidth, unfinishedStrokeWidth) * 2f) / 2f;
        canvas.drawCircle(ringRect.centerX(), ringRect.centerY(), innerRadius, innerCirclePaint);

        // Progress 25 of 100 sweeps 90 degrees, and the unfinished arc then covers the remaining
        // 270 degrees.
        float sweep = progress * 360f / max;
        canvas.drawArc(ringRect, startingDegree, sweep, false, finishedPaint);
        canvas.drawArc(ringRect, startingDegree + sweep, 360f - sweep, false, unfinishedPaint);

        // With the defaults, progress 42 shows as "42%".
        String shown = text != null ? text : prefixText + progress + suffixText;
        if (!TextUtils.isEmpty(shown)) {
            // The ascent is negative, so subtracting half of descent plus ascent centres the
            // glyphs vertically on the ring's centre.
            float textY = ringRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(shown, ringRect.centerX(), textY, textPaint);
        }
        if (!TextUtils.isEmpty(innerBottomText)) {
            // The second line is centred halfway between the ring's centre and the inner edge.
            float bottomY = ringRect.centerY() + innerRadius / 2f
                    - (innerBottomTextPaint.descent() + innerBottomTextPaint.ascent()) / 2f;
            canvas.drawText(innerBottomText, ringRect.centerX(), bottomY, innerBottomTextPaint);
        }
    }
}
