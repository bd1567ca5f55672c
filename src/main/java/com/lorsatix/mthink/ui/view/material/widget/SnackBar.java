package com.lorsatix.mthink.ui.view.material.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.mthink.ResourceIds;

/**
 * A message bar shown at the bottom of the screen, with an optional action button on its right.
 * The bar sits in the layout hidden (GONE); a() shows it and hide() takes it away again. After the
 * duration of the applied style it hides by itself; a duration of 0 or less keeps it until hide()
 * or an action click.
 * <p>
 * The short member names are the ones the callers use: a(int) applies a style, b(int) sets the
 * message, g(int) sets the action text, a(SnackBarListener) sets the action listener and a()
 * shows the bar.
 * <p>
 * The bar also keeps one int for its owner (setError/getError): the request code of the failed
 * request, so that the action can repeat the same request.
 */
public class SnackBar extends LinearLayout {

    /** Duration used when the style does not give sb_duration. */
    public static final int DEFAULT_DURATION = 5000;

    private TextView messageText;
    private Button actionButton;
    private GradientDrawable background;

    private SnackBarListener listener = null;
    /** String resource of the action text; handed to the listener as the action id. */
    private int actionTextId = 0;
    private int duration = DEFAULT_DURATION;
    private int inAnimationId = 0;
    private int outAnimationId = 0;
    private int error = 0;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public SnackBar(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public SnackBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public SnackBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        addView(messageText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        actionButton = new Button(context);
        actionButton.setBackgroundResource(android.R.color.transparent);
        actionButton.setVisibility(View.GONE);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClicked();
            }
        });
        addView(actionButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        background = new GradientDrawable();
        background.setColor(0xFF323232);
        setBackgroundDrawable(background);

        if (attrs != null || defStyleAttr != 0) {
            applyStyle(context, attrs, defStyleAttr, defStyleRes);
        }
        // The bar stays out of the layout until it is shown.
        setVisibility(View.GONE);
    }

    /**
     * Applies a SnackBar style, e.g. Style.Material_Widget_SnackBar_Mobile_Single. Attributes the
     * style does not give keep their current values.
     */
    public void a(int styleId) {
        applyStyle(getContext(), null, 0, styleId);
    }

    private void applyStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.SnackBar, defStyleAttr, defStyleRes);
        try {
            if (a.hasValue(ResourceIds.SnackBar_sb_backgroundColor)) {
                background.setColor(a.getColor(ResourceIds.SnackBar_sb_backgroundColor, 0));
            }
            if (a.hasValue(ResourceIds.SnackBar_sb_backgroundCornerRadius)) {
                background.setCornerRadius(a.getDimensionPixelSize(ResourceIds.SnackBar_sb_backgroundCornerRadius, 0));
            }
            int horizontal = a.getDimensionPixelSize(ResourceIds.SnackBar_sb_horizontalPadding, getPaddingLeft());
            int vertical = a.getDimensionPixelSize(ResourceIds.SnackBar_sb_verticalPadding, getPaddingTop());
            setPadding(horizontal, vertical, horizontal, vertical);
            if (a.hasValue(ResourceIds.SnackBar_sb_minWidth)) {
                setMinimumWidth(a.getDimensionPixelSize(ResourceIds.SnackBar_sb_minWidth, 0));
            }
            if (a.hasValue(ResourceIds.SnackBar_sb_minHeight)) {
                setMinimumHeight(a.getDimensionPixelSize(ResourceIds.SnackBar_sb_minHeight, 0));
            }
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                if (a.hasValue(ResourceIds.SnackBar_sb_width)) {
                    params.width = a.getLayoutDimension(ResourceIds.SnackBar_sb_width, params.width);
                }
                if (a.hasValue(ResourceIds.SnackBar_sb_height)) {
                    params.height = a.getLayoutDimension(ResourceIds.SnackBar_sb_height, params.height);
                }
                if (params instanceof MarginLayoutParams) {
                    MarginLayoutParams margins = (MarginLayoutParams) params;
                    margins.leftMargin = a.getDimensionPixelSize(ResourceIds.SnackBar_sb_marginStart, margins.leftMargin);
                    margins.bottomMargin = a.getDimensionPixelSize(ResourceIds.SnackBar_sb_marginBottom, margins.bottomMargin);
                }
                setLayoutParams(params);
            }

            int textAppearance = a.getResourceId(ResourceIds.SnackBar_sb_textAppearance, 0);
            if (textAppearance != 0) {
                messageText.setTextAppearance(context, textAppearance);
            }
            if (a.hasValue(ResourceIds.SnackBar_sb_textSize)) {
                messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(ResourceIds.SnackBar_sb_textSize, 0));
            }
            ColorStateList textColor = a.getColorStateList(ResourceIds.SnackBar_sb_textColor);
            if (textColor != null) {
                messageText.setTextColor(textColor);
            }
            CharSequence text = a.getText(ResourceIds.SnackBar_sb_text);
            if (text != null) {
                messageText.setText(text);
            }
            if (a.hasValue(ResourceIds.SnackBar_sb_singleLine)) {
                messageText.setSingleLine(a.getBoolean(ResourceIds.SnackBar_sb_singleLine, false));
            }
            if (a.hasValue(ResourceIds.SnackBar_sb_maxLines)) {
                messageText.setMaxLines(a.getInteger(ResourceIds.SnackBar_sb_maxLines, Integer.MAX_VALUE));
            }
            if (a.hasValue(ResourceIds.SnackBar_sb_lines)) {
                messageText.setLines(a.getInteger(ResourceIds.SnackBar_sb_lines, 1));
            }
            if (a.hasValue(ResourceIds.SnackBar_sb_ellipsize)) {
                // Same values as android:ellipsize: 1 start, 2 middle, 3 end, 4 marquee.
                switch (a.getInteger(ResourceIds.SnackBar_sb_ellipsize, 0)) {
                case 1:
                    messageText.setEllipsize(TextUtils.TruncateAt.START);
                    break;
                case 2:
                    messageText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    break;
                case 3:
                    messageText.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                case 4:
                    messageText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    break;
                default:
                    messageText.setEllipsize(null);
                    break;
                }
            }

            int actionAppearance = a.getResourceId(ResourceIds.SnackBar_sb_actionTextAppearance, 0);
            if (actionAppearance != 0) {
                actionButton.setTextAppearance(context, actionAppearance);
            }
            if (a.hasValue(ResourceIds.SnackBar_sb_actionTextSize)) {
                actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(ResourceIds.SnackBar_sb_actionTextSize, 0));
            }
            ColorStateList actionColor = a.getColorStateList(ResourceIds.SnackBar_sb_actionTextColor);
            if (actionColor != null) {
                actionButton.setTextColor(actionColor);
            }
            CharSequence actionText = a.getText(ResourceIds.SnackBar_sb_actionText);
            if (actionText != null) {
                setActionText(actionText);
            }

            duration = a.getInteger(ResourceIds.SnackBar_sb_duration, duration);
            inAnimationId = a.getResourceId(ResourceIds.SnackBar_sb_inAnimation, inAnimationId);
            outAnimationId = a.getResourceId(ResourceIds.SnackBar_sb_outAnimation, outAnimationId);
        } finally {
            a.recycle();
        }
    }

    /**
     * Sets the message from a string resource.
     */
    public void b(int textId) {
        messageText.setText(textId);
    }

    /**
     * Sets the action text from a string resource; 0 removes the action. The resource id is also
     * the action id the listener receives.
     */
    public void g(int textId) {
        actionTextId = textId;
        setActionText(textId != 0 ? getResources().getText(textId) : null);
    }

    private void setActionText(CharSequence text) {
        actionButton.setText(text);
        actionButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the listener told about action clicks; null removes it.
     */
    public void a(SnackBarListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the bar with its in-animation. A bar that is already shown only restarts its duration.
     */
    public void a() {
        removeCallbacks(dismissRunnable);
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            startAnimation(loadAnimation(inAnimationId, true));
        }
        if (duration > 0) {
            postDelayed(dismissRunnable, duration);
        }
    }

    /**
     * Hides the bar with its out-animation. Nothing happens while it is hidden.
     */
    public void hide() {
        removeCallbacks(dismissRunnable);
        if (getVisibility() == View.VISIBLE) {
            startAnimation(loadAnimation(outAnimationId, false));
            setVisibility(View.GONE);
        }
    }

    private Animation loadAnimation(int animationId, boolean in) {
        if (animationId != 0) {
            return AnimationUtils.loadAnimation(getContext(), animationId);
        }
        // Without an animation in the style the bar slides in from, or out to, the bottom.
        Animation animation = in
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        return animation;
    }

    private void onActionClicked() {
        if (listener != null) {
            listener.onActionClick(this, actionTextId);
        }
        hide();
    }

    /**
     * Keeps the request code of the failed request, read back by the retry.
     */
    public void setError(int error) {
        this.error = error;
    }

    public int getError() {
        return error;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(dismissRunnable);
        super.onDetachedFromWindow();
    }
}
