/*
 * Handles clicks for a CropImageActivity by view id: done starts a new CropTask for the activity,
 * cancel calls onBackPressed2, and any other id is ignored.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

class CropButtonClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    CropButtonClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_done) {
            new CropTask(activity).launch();
        } else if (id == ViewIds.btn_cancel) {
            activity.onBackPressed2();
        }
    }

}
