/*
 * Draws a tag as a badge: the subclass's getText() is painted in black over a light-green
 * rectangle fitted to the text, in place of the spanned characters. Subclasses supply only the
 * text and a type code, getSize reserves the width, and draw paints the badge there.
 */
package com.lorsatix.mthink.ui.hashtag;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.lorsatix.mthink.filter.DisplayUtil;

/**
 * A custom ReplacementSpan for user and thing that draws a textual badge with specified text and view.
 */
public abstract class TagBadgeSpan extends ReplacementSpan {

    private static final int highlightColor = Color.parseColor("#CAEEA0");
    private static final int textColor = Color.parseColor("#000000");
    private static final float paddingVertical = DisplayUtil.dpToPx(1.5f);
    private static final float paddingHorizontal = DisplayUtil.dpToPx(0.5f);

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // Width is zero when getText() is null, and draw then paints nothing. Otherwise it is the
        // measured text plus 2 px, rounded: a measure of 40.3 gives 42.
        int size = 0;
        if (getText() != null) {
            size = Math.round((paint.measureText(getText(), 0, getText().length())) + 2.0f);
        }
        return size;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (getText() != null) {
            paint.setColor(highlightColor);
            Path path = new Path();
            // The rectangle comes from the glyph outline at baseline y, not from top and bottom,
            // so its height follows the actual letters before padding is added.
            paint.getTextPath(getText(), 0, getText().length(), x, y, path);
            RectF rect = new RectF();
            path.computeBounds(rect, false);
            rect.set(rect.left - paddingHorizontal, rect.top - paddingVertical, rect.right + paddingHorizontal, rect.bottom + paddingVertical);
            canvas.drawRect(rect, paint);

            paint.setColor(textColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(getText(), 0, getText().length(), x, y, paint);
        }
    }

    public abstract int getType();

    public abstract String getText();
}
