package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * CheckBox whose left padding is the gap between the check mark and the text on every API level.
 * From API 17 CompoundButton adds the check mark's width to the left padding itself; before that
 * the text would be drawn over the check mark, so the width is added here.
 */
public class CustomPaddingCheckBox extends CheckBox {

    /**
     * Set from the CompoundButton constructor through setButtonDrawable, so it has no initializer.
     */
    private Drawable buttonDrawable;

    public CustomPaddingCheckBox(Context context) {
        super(context);
    }

    public CustomPaddingCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPaddingCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setButtonDrawable(Drawable d) {
        super.setButtonDrawable(d);
        buttonDrawable = d;
    }

    @Override
    public int getCompoundPaddingLeft() {
        int padding = super.getCompoundPaddingLeft();
        if (Build.VERSION.SDK_INT < 17 && buttonDrawable != null) {
            padding += buttonDrawable.getIntrinsicWidth();
        }
        return padding;
    }
}
