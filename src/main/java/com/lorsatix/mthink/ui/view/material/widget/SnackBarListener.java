package com.lorsatix.mthink.ui.view.material.widget;

/**
 * Told when the action button of a SnackBar is clicked.
 */
public interface SnackBarListener {
    /**
     * @param snackBar the bar whose action was clicked
     * @param actionId the id of the bar's action view
     */
    void onActionClick(SnackBar snackBar, int actionId);
}
