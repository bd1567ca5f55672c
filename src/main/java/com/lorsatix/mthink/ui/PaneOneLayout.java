package com.lorsatix.mthink.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorsatix.mthink.ViewIds;

/**
 * Root of the one-pane layout. Fragments pushed by OnePaneStack go into the child with id
 * one_pane, or into this layout itself when there is no such child.
 */
public class PaneOneLayout extends FrameLayout {

    private View onePane = null;

    public PaneOneLayout(Context context) {
        super(context);
    }

    public PaneOneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaneOneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        onePane = findViewById(ViewIds.one_pane);
    }

    /**
     * The id of the container that fragments are added to.
     */
    public int getOnePaneId() {
        return onePane != null ? onePane.getId() : getId();
    }
}
