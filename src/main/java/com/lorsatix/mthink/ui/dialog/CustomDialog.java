/*
 * Dialog whose layout resource also serves as its type: the same int picks the theme, the content
 * view and the sizing done after inflation. The constructor sets the width of the root view
 * dialog_layout to the screen width or the design width, whichever is smaller, minus a margin on
 * each side. For the login type it also sets the height, and for the barcode type it makes the
 * second button dismiss the dialog. The button helpers find the three standard buttons by id and
 * do nothing in layouts that lack them.
 */
package com.lorsatix.mthink.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.mthink.DimenResources;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.Style;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.logging.AppLogger;

public class CustomDialog extends Dialog {

    /**
     * Each TYPE_ constant is a layout resource id that goes straight to setContentView.
     */
    public final static int TYPE_MESSAGE = Layout2.dialog_message;
    public final static int TYPE_PROGRESS = Layout2.dialog_progress;
    public final static int TYPE_LOGIN = Layout2.dialog_login;
    public final static int TYPE_LOGIN_CHANNEL = Layout2.dialog_login_channel;
    public final static int TYPE_MENU = Layout2.dialog_menu;
    public final static int TYPE_COLORS = Layout2.dialog_colors;
    public final static int TYPE_NUMBER = Layout2.dialog_number;
    public final static int TYPE_LOGGER = Layout2.dialog_logger;
    public final static int TYPE_BARCODE = Layout2.dialog_barcode;
    protected boolean autoCancel = false;
    /**
     * Read by the button listeners when they have no callback: if true, they finish the hosting
     * Activity after dismissing.
     */
    protected boolean finishOnDismiss = false;
    protected Object tag = null;

    protected CustomDialog(Context context, int type) {
        // themeFor is static because the theme has to be chosen before super() runs.
        super(context, themeFor(context, type));
        setContentView(type);
        int ScreenWidth = DisplayUtil.getScreenWidth(context.getResources());
        int designWidth = (int) context.getResources().getDimension(DimenResources.dialig_box_width);
        int designHeight = (int) context.getResources().getDimension(DimenResources.dialig_box_height);
        int designMargin = (int) context.getResources().getDimension(DimenResources.dialig_box_margin);
        View view = null;
        int width = 0;
        int height = 0;
        // Example: a 720px screen, an 800px design width and a 20px margin give 720 - 40 = 680; a
        // 1080px screen gives 800 - 40 = 760, so the width never exceeds the design width minus
        // both margins.
        if (ScreenWidth < designWidth) {
            width = ScreenWidth - designMargin * 2;
        } else {
            width = designWidth - designMargin * 2;
        }
        // These types only get a width; their height stays as the layout declares it.
        if ((type == TYPE_MESSAGE) || (type == TYPE_MENU)
                || (type == TYPE_COLORS) || (type == TYPE_LOGIN_CHANNEL)
                || (type == TYPE_NUMBER)) {
            view = findViewById(ViewIds.dialog_layout);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width;
            view.setLayoutParams(lp);
        } else if (type == TYPE_LOGIN) {
            // Half the screen height minus one margin, e.g. a 1280px screen and a 20px margin give
            // 640 - 20 = 620px.
            height = DisplayUtil.getScreenHeight(context.getResources()) / 2 - designMargin;
            view = findViewById(ViewIds.dialog_layout);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        } else if (type == TYPE_BARCODE) {
            // For the barcode layout only the second button is wired, as a close button; the width
            // is left to the layout.
            Button button2 = (Button) findViewById(ViewIds.dialog_button2);
            button2.setOnClickListener(new DialogDismissClickListener(this));
        }
    }

    /**
     * Login and progress dialogs use the dim-disabled theme, the number type uses the light theme,
     * and every other type uses the dim-enabled theme.
     */
    private final static int themeFor(Context context, int type) {
        if ((type == TYPE_LOGIN) ||
                (type == TYPE_PROGRESS)) {
            return Style.Theme_DimDiable_Dialog;
        } else if (type == TYPE_NUMBER) {
            return Style.Theme_HoloLight_Dialog;
        }
        return Style.Theme_DimEnable_Dialog;
    }

    /**
     * findViewById returns null when the current layout has no such button, so each of these
     * setters does nothing in that case.
     */
    public void setSecondButtonText(String message) {
        TextView text = (TextView) findViewById(ViewIds.dialog_button2);
        if (null != text) {
            text.setText(message);
        }
    }

    public void setMiddleButtonText(String message) {
        TextView text = (TextView) findViewById(ViewIds.dialog_btn_middle);
        if (null != text) {
            text.setText(message);
        }
    }

    /**
     * Takes a string resource id, which TextView resolves to text.
     */
    public void setFirstButtonText(int message) {
        TextView text = (TextView) findViewById(ViewIds.dialog_button1);
        if (null != text) {
            text.setText(message);
        }
    }

    public void setSecondButtonText(int message) {
        TextView text = (TextView) findViewById(ViewIds.dialog_button2);
        if (null != text) {
            text.setText(message);
        }
    }


    /**
     * Uses the same bit ranges as MessageDialogBuilder; e.g. 0xff0000ffL touches the first and
     * second buttons but not the middle one, because 0xff0000ff & 0x00ffff00 is 0.
     */
    public void applyPaintFlags(long buttons, int flags) {
        TextView button1 = (TextView) findViewById(ViewIds.dialog_button1);
        TextView button2 = (TextView) findViewById(ViewIds.dialog_button2);
        TextView button3 = (TextView) findViewById(ViewIds.dialog_btn_middle);
        if ((0xff000000L & buttons) > 0) {
            applyPaintFlag(button1, flags);
        }
        if ((0xffff00L & buttons) > 0) {
            applyPaintFlag(button3, flags);
        }
        if ((0xffL & buttons) > 0) {
            applyPaintFlag(button2, flags);
        }
    }

    // the inverted flag clears it, any other value is added
    private void applyPaintFlag(TextView button, int flags) {
        // Only the exact value ~FAKE_BOLD_TEXT_FLAG takes the AND branch, which clears the bold
        // bit and keeps every other bit.
        if (flags == ~Paint.FAKE_BOLD_TEXT_FLAG) {
            button.setPaintFlags(button.getPaintFlags() & flags);
        } else {
            button.setPaintFlags(button.getPaintFlags() | flags);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void dismiss() {
        // A dismiss that throws is logged and not rethrown to the caller.
        try {
            super.dismiss();
        } catch (Exception e) {
            AppLogger.logException("MTHINK",
                    "Exception=" + e.getMessage(), e);
        }
    }

    public boolean getFinishOnDismiss() {
        return finishOnDismiss;
    }
}
