/*
 * Builds a color-palette dialog whose grid shows the colors from AppConfig.getPaletteColors and
 * reports the tapped position. The builder instance holds the shared state: ColorAdapter reads its
 * context and cell sizes, and ColorItemClickListener reads its listener and dialog when a cell is
 * clicked.
 */
package com.lorsatix.mthink.ui.dialog;

import android.content.Context;
import android.widget.GridView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.filter.DisplayUtil;

public class ColorPickerDialogBuilder {
    /**
     * Starting values only; buildDialog replaces all three with dp-to-pixel conversions before the
     * adapter is created.
     */
    int cellWidth = 50;
    int cellHeight = 50;
    int cellPadding = 10;
    Context context = null;
    CustomDialog dialog = null;
    ColorSelectListener listener = null;

    /**
     * Returns the dialog without showing it, so the caller must call show().
     */
    public static CustomDialog show(Context context, ColorSelectListener listener) {
        ColorPickerDialogBuilder dialogBuilder = new ColorPickerDialogBuilder();
        return dialogBuilder.buildDialog(context, listener);
    }

    private CustomDialog buildDialog(Context anContext, ColorSelectListener callback) {
        context = anContext;
        listener = callback;
        cellWidth = DisplayUtil.dpToPx(50.0F);
        cellHeight = DisplayUtil.dpToPx(50.0F);
        cellPadding = DisplayUtil.dpToPx(10.0F);
        DialogBuilder builder = new DialogBuilder(context, CustomDialog.TYPE_COLORS);
        // The dialog is kept on the builder so that ColorItemClickListener can dismiss it after a
        // tap.
        dialog = builder.build();
        dialog.setCanceledOnTouchOutside(true);
        ColorAdapter adapter = new ColorAdapter(this, AppConfig.getPaletteColors());
        GridView view = (GridView) dialog.findViewById(ViewIds.grid_view);
        view.setAdapter(adapter);
        view.setOnItemClickListener(new ColorItemClickListener(this));
        return dialog;
    }

}
