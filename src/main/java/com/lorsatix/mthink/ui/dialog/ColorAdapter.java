/*
 * Grid adapter that draws each palette entry as a CircleView, sized and padded from the pixel cell
 * fields of the owning ColorPickerDialogBuilder. Each list element is unboxed to an int color. A
 * recycled view is only recolored, not rebuilt. The owner's context and cell fields must be set
 * before the grid asks for views.
 */
package com.lorsatix.mthink.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.lorsatix.mthink.ui.view.CircleView;

import java.util.List;

class ColorAdapter extends BaseAdapter {

    final ColorPickerDialogBuilder owner;

    /**
     * Raw list in which each element must be an Integer, because getView casts it.
     */
    private List colors = null;

    public ColorAdapter(ColorPickerDialogBuilder owner, List colors) {
        this.owner = owner;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int color = (Integer) colors.get(position);
        View view = convertView;
        // Only a fresh view gets layout params and padding; a recycled convertView keeps those
        // from when it was created and just takes the new color.
        if (null == view) {
            CircleView colorCircle = new CircleView(owner.context);
            colorCircle.setLayoutParams(new AbsListView.LayoutParams(owner.cellHeight, owner.cellWidth));
            colorCircle.setPadding(owner.cellPadding, owner.cellPadding, owner.cellPadding, owner.cellPadding);
            view = colorCircle;
        }
        ((CircleView) view).setCircleColor(color);
        return view;
    }

}
